/*
 * A Serializable record of one warning, holding an alarm unique id, read state, start and end
 * time, equipment name and id, type, video address and content, all as strings. It is the element
 * type of UserWarningInforBean's data list. The fields are declared in two groups around the
 * accessors, and each stays null until its setter runs, so callers must handle missing values.
 */
package com.lorvevio.moblie.yitu.data.bean.userwarninfor;

import java.io.Serializable;

public class UserWarningData implements Serializable
{

    private String alarm_unique_id;


    public void setAlarm_unique_id(String alarm_unique_id)
    {
        this.alarm_unique_id = alarm_unique_id;
    }

    public void setRead_state(String read_state)
    {
        this.read_state = read_state;
    }

    public String getAlarm_unique_id()
    {
        return alarm_unique_id;
    }

    public String getRead_state()
    {
        return read_state;
    }

    /**
     * read_state is a string rather than a boolean, so any check on it must compare against the
     * exact text that was set.
     */
    private String read_state;

    public void setStart_time(String start_time)
    {
        this.start_time = start_time;
    }

    public void setEquipment_name(String equipment_name)
    {
        this.equipment_name = equipment_name;
    }

    public void setEnd_time(String end_time)
    {
        this.end_time = end_time;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setVideo_addr(String video_addr)
    {
        this.video_addr = video_addr;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setEquipment_id(String equipment_id)
    {
        this.equipment_id = equipment_id;
    }

    public String getStart_time()
    {
        return start_time;
    }

    public String getEquipment_name()
    {
        return equipment_name;
    }

    public String getEnd_time()
    {
        return end_time;
    }

    public String getType()
    {
        return type;
    }

    public String getVideo_addr()
    {
        return video_addr;
    }

    public String getContent()
    {
        return content;
    }

    public String getEquipment_id()
    {
        return equipment_id;
    }

    /**
     * The start and end times are raw strings that nothing here parses or orders, so a start_time
     * later than end_time is accepted as is.
     */
    private String start_time;
    private String equipment_name;
    private String end_time;
    private String type;
    private String video_addr;
    private String content;
    private String equipment_id;


}
