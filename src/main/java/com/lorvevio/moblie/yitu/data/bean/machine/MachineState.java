/*
 * Reads one device state from a nested data object in the response, exposed through getState.
 */
package com.lorvevio.moblie.yitu.data.bean.machine;

import com.google.gson.annotations.SerializedName;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class MachineState extends BaseResponse {
    @SerializedName("data")
    Item data;

    public int getState(){
        // A missing data object yields 0, which MachineData.isOnline would treat as offline.
        return data!=null?data.state:0;
    }

    public static class Item{
        @SerializedName("state")
        int state;
    }
}
