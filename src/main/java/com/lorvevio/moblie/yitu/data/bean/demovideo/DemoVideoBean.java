/*
 * Wraps a DemoVideoData payload in the BaseResponse envelope, and getData overrides the base
 * accessor to return that concrete type.
 */
package com.lorvevio.moblie.yitu.data.bean.demovideo;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class DemoVideoBean extends BaseResponse {

    private DemoVideoData data;

    public void setData(DemoVideoData data) {
        this.data = data;
    }

    @Override
    public DemoVideoData getData() {
        return data;
    }
}
