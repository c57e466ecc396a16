/*
 * Response wrapper whose getData override returns ResetData, so callers get the typed payload
 * without a cast.
 */
package com.lorvevio.moblie.yitu.data.bean.resetpwd;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class ResetPwdBean extends BaseResponse
{

    private ResetData data;

    public void setData(ResetData data)
    {
        this.data = data;
    }

    @Override
    public ResetData getData()
    {
        return data;
    }
}
