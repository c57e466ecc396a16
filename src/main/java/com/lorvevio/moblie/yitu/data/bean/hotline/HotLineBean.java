/*
 * Wraps a HotLineData payload in the BaseResponse envelope, and getData overrides the base
 * accessor to return that concrete type.
 */
package com.lorvevio.moblie.yitu.data.bean.hotline;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class HotLineBean extends BaseResponse {



    private HotLineData data;

    public void setData(HotLineData data) {
        this.data = data;
    }

    @Override
    public HotLineData getData() {
        return data;
    }
}
