/*
 * Response wrapper whose getData override returns RecordData, so callers reach record_addr without
 * casting the base result.
 */
package com.lorvevio.moblie.yitu.data.bean.record;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class RecordBean extends BaseResponse
{
    private RecordData data;

    public void setData(RecordData data)
    {
        this.data = data;
    }

    @Override
    public RecordData getData()
    {
        return data;
    }
}
