/*
 * Wraps a LoginData payload in the BaseResponse envelope, and getData returns it with its concrete
 * type.
 */
package com.lorvevio.moblie.yitu.data.bean.login;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class LoginBean extends BaseResponse {

    private LoginData data;

    public void setData(LoginData data) {
        this.data = data;
    }

    @Override
    public LoginData getData() {
        return data;
    }
}
