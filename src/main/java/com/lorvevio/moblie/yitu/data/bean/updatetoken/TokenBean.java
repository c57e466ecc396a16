/*
 * Response wrapper whose getData override returns TokenData, so callers get the typed payload
 * without a cast.
 */
package com.lorvevio.moblie.yitu.data.bean.updatetoken;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class TokenBean extends BaseResponse
{

    private TokenData data;

    public void setData(TokenData data)
    {
        this.data = data;
    }

    @Override
    public TokenData getData()
    {
        return data;
    }
}
