/*
 * Reads a playback response whose data holds address and pub_address, returning an empty string
 * rather than null when data or either field is missing.
 */
package com.lorvevio.moblie.yitu.data.bean;

import com.google.gson.annotations.SerializedName;

public class HistoryVideoUrl extends BaseResponse{

    @SerializedName("data")
    private Data data;

    public String getUrl(){
        return data != null && data.address != null?data.address:"";
    }

    public String getPubUrl(){
        return data != null && data.pubAddress != null?data.pubAddress:"";
    }

    public static class Data {
        @SerializedName("address")
        String address;

        @SerializedName("pub_address")
        String pubAddress;
    }
}
