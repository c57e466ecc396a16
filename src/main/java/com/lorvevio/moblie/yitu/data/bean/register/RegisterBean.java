/*
 * Response wrapper whose getData override returns RegisterData, so callers get the typed payload
 * without a cast.
 */
package com.lorvevio.moblie.yitu.data.bean.register;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class RegisterBean extends BaseResponse
{

    private RegisterData data;

    public void setData(RegisterData data)
    {
        this.data = data;
    }

    @Override
    public RegisterData getData()
    {
        return data;
    }
}
