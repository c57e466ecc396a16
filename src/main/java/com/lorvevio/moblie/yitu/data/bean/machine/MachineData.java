/*
 * Describes one device as Gson deserializes it through explicit @SerializedName keys: cover, name,
 * RTMP and public RTMP addresses, ping address, numeric state and type, and an id. The getters for
 * cover, name and rtmp_addr turn null into an empty string, while pub_rtmp_addr and ping_addr come
 * back as stored. isOnline and isControllable derive flags from the raw state and type codes.
 */
package com.lorvevio.moblie.yitu.data.bean.machine;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MachineData implements Serializable {

    @SerializedName("cover")
    private String cover;
    @SerializedName("state")
    private int    state;
    @SerializedName("name")
    private String name;
    @SerializedName("rtmp_addr")
    private String rtmp_addr;
    @SerializedName("type")
    private int    type;
    @SerializedName("equipment_id")
    private long   equipment_id;

    @SerializedName("pub_rtmp_addr")
    private String pub_rtmp_addr;

    @SerializedName("ping_addr")
    private String ping_addr;

    /**
     * Type codes for the type field. isControllable compares only against PAN_TILT, so a type of 1
     * or any other value yields false.
     */
    public interface Type {
        int ONE   = 1;
        int PAN_TILT = 3;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover != null  ? cover : "";//封面URL
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRtmp_addr(String rtmp_addr) {
        this.rtmp_addr = rtmp_addr;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEquipment_id(long equipment_id) {
        this.equipment_id = equipment_id;
    }

    public int getState() {
        return state;
    }

    //状态：1 在线
    public boolean isOnline(){
        // Only state 1 counts as online. Zero, the int default when the key is absent, and any
        // other code both return false.
        return state == 1;
    }

    public String getName() {
        return name != null ? name : "";//设备名称
    }

    public String getRtmp_addr() {
        return rtmp_addr != null ? rtmp_addr : "";//RTMP地址
    }

    public int getType() {
        return type;
    }

    public boolean isControllable(){
        return type == Type.PAN_TILT;
    }

    public long getEquipment_id() {
        return equipment_id;
    }

    /**
     * Unlike getRtmp_addr, this getter has no empty-string fallback, so it can return null.
     */
    public String getPub_rtmp_addr() {
        return pub_rtmp_addr;
    }

    public void setPub_rtmp_addr(String pub_rtmp_addr) {
        this.pub_rtmp_addr = pub_rtmp_addr;
    }

    public String getPing_addr() {
        return ping_addr;
    }

    public void setPing_addr(String ping_addr) {
        this.ping_addr = ping_addr;
    }
}
