/*
 * Response wrapper whose getData override returns GetAddressData, so callers read rtmp_addr
 * without a cast.
 */
package com.lorvevio.moblie.yitu.data.bean.test;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class GetAddressBean extends BaseResponse
{

    private GetAddressData data;

    public void setData(GetAddressData data)
    {
        this.data = data;
    }

    @Override
    public GetAddressData getData()
    {
        return data;
    }
}
