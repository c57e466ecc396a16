/*
 * Response envelope carrying a GetSettingData payload of alarm settings; the overriding getData
 * returns the concrete type, so callers read the alarm fields without casting.
 */
package com.lorvevio.moblie.yitu.data.bean.getsetting;

import com.lorvevio.moblie.yitu.data.bean.BaseResponse;

public class GetSettingBean extends BaseResponse {

    /**
     * alarm_switch : alarm_switch
     * alarm_start_time : alarm_start_time
     * alarm_end_time : alarm_end_time
     */

    private GetSettingData data;

    public void setData(GetSettingData data) {
        this.data = data;
    }

    @Override
    public GetSettingData getData() {
        return data;
    }
}
