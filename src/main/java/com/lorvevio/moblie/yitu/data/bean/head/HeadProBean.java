/*
 * Wraps a HeadProData payload in the BaseResponse envelope, and getData returns it with its
 * concrete type.
 */
package com.lorvevio.moblie.yitu.data.bean.head;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class HeadProBean extends BaseResponse {

    private HeadProData data;

    public void setData(HeadProData data) {
        this.data = data;
    }

    @Override
    public HeadProData getData() {
        return data;
    }
}
