/*
 * Response wrapper whose getData override returns a List of UserWarningData, one element per
 * warning. The list is null, not empty, until setData is called.
 */
package com.lorvevio.moblie.yitu.data.bean.userwarninfor;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

import java.util.List;

public class UserWarningInforBean extends BaseResponse
{

    private List<UserWarningData> data;

    public void setData(List<UserWarningData> data)
    {
        this.data = data;
    }

    @Override
    public List<UserWarningData> getData()
    {
        return data;
    }
}
