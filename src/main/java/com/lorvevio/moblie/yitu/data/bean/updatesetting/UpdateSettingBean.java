/*
 * Response wrapper whose getData override returns UpDateSettingData, so callers get the typed
 * payload without a cast.
 */
package com.lorvevio.moblie.yitu.data.bean.updatesetting;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class UpdateSettingBean extends BaseResponse
{

    private UpDateSettingData data;

    public void setData(UpDateSettingData data)
    {
        this.data = data;
    }

    @Override
    public UpDateSettingData getData()
    {
        return data;
    }
}
