/*
 * Wraps a HistroyVideoData payload in the BaseResponse envelope, and getData overrides the base
 * accessor to return that concrete type.
 */
package com.lorvevio.moblie.yitu.data.bean.histroy;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class HistroyVideoBean extends BaseResponse {

    private HistroyVideoData data;

    public void setData(HistroyVideoData data) {
        this.data = data;
    }

    @Override
    public HistroyVideoData getData() {
        return data;
    }
}
