/*
 * Serializable holder for an alarm switch and an alarm start and end time, all stored as strings
 * exactly as set; nothing here parses them, checks that start precedes end, or replaces null.
 */
package com.lorvevio.moblie.yitu.data.bean.getsetting;

import java.io.Serializable;

public class GetSettingData implements Serializable {

    /**
     * The switch is held as a string rather than a boolean, so callers must interpret its value
     * themselves.
     */
    private String alarm_switch;
    private String alarm_start_time;
    private String alarm_end_time;

    public void setAlarm_switch(String alarm_switch) {
        this.alarm_switch = alarm_switch;
    }

    public void setAlarm_start_time(String alarm_start_time) {
        this.alarm_start_time = alarm_start_time;
    }

    public void setAlarm_end_time(String alarm_end_time) {
        this.alarm_end_time = alarm_end_time;
    }

    public String getAlarm_switch() {
        return alarm_switch;
    }

    public String getAlarm_start_time() {
        return alarm_start_time;
    }

    public String getAlarm_end_time() {
        return alarm_end_time;
    }
}
