/*
 * Carries three strings, an alarm unique id, an alarm start time and an equipment id, all passed
 * to the constructor and each replaceable through its own setter. The start time stays plain text,
 * and nothing here parses, trims or checks any of the three values for null or empty.
 */
package com.lorvevio.moblie.yitu.data.events;

public class PushArriveEvent {
    private String alarm_unique_id;
    private String alarm_start_time;
    private String equipment_id;

    public PushArriveEvent(String alarm_unique_id, String alarm_start_time, String equipment_id) {
        this.alarm_unique_id = alarm_unique_id;
        this.alarm_start_time = alarm_start_time;
        this.equipment_id = equipment_id;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public void setAlarm_unique_id(String alarm_unique_id) {
        this.alarm_unique_id = alarm_unique_id;
    }

    public void setAlarm_start_time(String alarm_start_time) {
        this.alarm_start_time = alarm_start_time;
    }

    public String getAlarm_unique_id() {
        return alarm_unique_id;
    }

    public String getAlarm_start_time() {
        return alarm_start_time;
    }
}
