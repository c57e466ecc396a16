/*
 * Response envelope whose data key holds a JSON array of devices, which Gson maps into a list of
 * MachineData. getData returns that list as stored, possibly null.
 */
package com.lorvevio.moblie.yitu.data.bean.machine;

import com.google.gson.annotations.SerializedName;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

import java.util.List;

public class MachineListBean extends BaseResponse {
    @SerializedName("data")
    private List<MachineData> data;

    public void setData(List<MachineData> data) {
        this.data = data;
    }


    @Override
    public List<MachineData> getData() {
        return data;
    }



}
