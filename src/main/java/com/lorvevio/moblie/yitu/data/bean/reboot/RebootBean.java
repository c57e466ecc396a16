/*
 * Response wrapper whose getData override returns RebootData rather than the base type, so callers
 * read the payload without a cast.
 */
package com.lorvevio.moblie.yitu.data.bean.reboot;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class RebootBean extends BaseResponse
{
    private RebootData data;

    public void setData(RebootData data)
    {
        this.data = data;
    }

    @Override
    public RebootData getData()
    {
        return data;
    }
}
