/*
 * A Serializable alarm record whose fields Gson binds to JSON keys through @SerializedName, so
 * renaming a Java field leaves the wire name unchanged. Unlike the string-only warning beans,
 * equipment_id and type are ints here.
 */
package com.lorvevio.moblie.yitu.data.bean.warningdetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RabbitAlarm implements Serializable {

    @SerializedName("alarm_unique_id")
    private String alarm_unique_id;
    @SerializedName("alarm_start_time")
    private String alarm_start_time;
    /**
     * Because this is an int, it stays 0 rather than null when the key is absent, so a missing id
     * cannot be told apart from a real id of 0.
     */
    @SerializedName("equipment_id")
    private int equipment_id;
    @SerializedName("content")
    private String content;
    @SerializedName("title")
    private String title;
    /**
     * Like equipment_id, this int reads as 0 when the key is absent.
     */
    @SerializedName("type")
    private int type;

    public String getAlarm_unique_id() {
        return alarm_unique_id;
    }

    public void setAlarm_unique_id(String alarm_unique_id) {
        this.alarm_unique_id = alarm_unique_id;
    }

    public String getAlarm_start_time() {
        return alarm_start_time;
    }

    public void setAlarm_start_time(String alarm_start_time) {
        this.alarm_start_time = alarm_start_time;
    }

    public int getEquipment_id() {
        return equipment_id;
    }

    public void setEquipment_id(int equipment_id) {
        this.equipment_id = equipment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
