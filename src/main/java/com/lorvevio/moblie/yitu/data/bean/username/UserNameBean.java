/*
 * Response wrapper whose getData override returns UserNameData, so callers get the typed payload
 * without a cast.
 */
package com.lorvevio.moblie.yitu.data.bean.username;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class UserNameBean extends BaseResponse
{
    private UserNameData data;

    public void setData(UserNameData data)
    {
        this.data = data;
    }

    @Override
    public UserNameData getData()
    {
        return data;
    }
}
