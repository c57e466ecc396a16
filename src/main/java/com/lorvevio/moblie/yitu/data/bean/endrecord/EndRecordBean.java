/*
 * Wraps an EndRecordData payload in the BaseResponse envelope, and getData overrides the base
 * accessor to return that concrete type.
 */
package com.lorvevio.moblie.yitu.data.bean.endrecord;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class EndRecordBean extends BaseResponse {


    private EndRecordData data;

    @Override
    public EndRecordData getData() {
        return data;
    }

    public void setData(EndRecordData data) {
        this.data = data;
    }
}
