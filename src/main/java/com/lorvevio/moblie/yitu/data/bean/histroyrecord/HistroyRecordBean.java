/*
 * Wraps a HistroyRecordData payload in the BaseResponse envelope, and getData overrides the base
 * accessor so it returns that concrete type.
 */
package com.lorvevio.moblie.yitu.data.bean.histroyrecord;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class HistroyRecordBean extends BaseResponse {

    private HistroyRecordData data;

    public void setData(HistroyRecordData data) {
        this.data = data;
    }

    @Override
    public HistroyRecordData getData() {
        return data;
    }
}
