/*
 * Response wrapper whose getData override returns StartRecordData, so callers read the record
 * start time and url without a cast.
 */
package com.lorvevio.moblie.yitu.data.bean.startrecord;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class StartRecordBean  extends BaseResponse
{
    private StartRecordData data;

    public void setData(StartRecordData data)
    {
        this.data = data;
    }

    @Override
    public StartRecordData getData()
    {
        return data;
    }
}
