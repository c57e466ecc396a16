/*
 * Response wrapper whose getData override returns WarningDetailData, so callers get the typed
 * payload without a cast.
 */
package com.lorvevio.moblie.yitu.data.bean.warningdetail;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class WarningDetailBean extends BaseResponse {

    private WarningDetailData data;

    public void setData(WarningDetailData data){
        this.data = data;
    }

    @Override
    public WarningDetailData getData(){
        return data;
    }
}
