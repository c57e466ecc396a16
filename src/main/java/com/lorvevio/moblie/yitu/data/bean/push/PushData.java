/*
 * Holds three strings in a Serializable object: an equipment id, an alarm unique id and an alarm
 * start time. Each stays null until its setter runs, and the start time is kept as raw text with
 * no parsing.
 */
package com.lorvevio.moblie.yitu.data.bean.push;

import java.io.Serializable;

public class PushData implements Serializable
{


    private String equipment_id;
    private String alarm_unique_id;

    public void setEquipment_id(String equipment_id)
    {
        this.equipment_id = equipment_id;
    }

    public void setAlarm_unique_id(String alarm_unique_id)
    {
        this.alarm_unique_id = alarm_unique_id;
    }

    public String getEquipment_id()
    {
        return equipment_id;
    }

    public String getAlarm_unique_id()
    {
        return alarm_unique_id;
    }

    public void setAlarm_start_time(String alarm_start_time)
    {
        this.alarm_start_time = alarm_start_time;
    }

    public String getAlarm_start_time()
    {
        return alarm_start_time;
    }

    /**
     * This field is declared below the accessors that use it, which Java allows, so moving it
     * changes nothing.
     */
    private String alarm_start_time;


}
