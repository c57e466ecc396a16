/*
 * Response wrapper whose getData override returns UpDateInforData, so callers get the typed,
 * field-less payload without a cast.
 */
package com.lorvevio.moblie.yitu.data.bean.updateinfo;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class UpDateInforBean extends BaseResponse
{

    private UpDateInforData data;

    public void setData(UpDateInforData data)
    {
        this.data = data;
    }

    @Override
    public UpDateInforData getData()
    {
        return data;
    }
}
