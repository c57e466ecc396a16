/*
 * Wraps one GetSettingData reference, set by the constructor and replaceable by setData, with no
 * null check.
 */
package com.lorvevio.moblie.yitu.data.events;

import com.lorvevio.moblie.yitu.data.bean.getsetting.GetSettingData;

public class SaveSettingEvent {
    private GetSettingData data;

    public SaveSettingEvent(GetSettingData data) {
        this.data = data;
    }

    public void setData(GetSettingData data) {
        this.data = data;
    }

    public GetSettingData getData() {
        return data;
    }
}
