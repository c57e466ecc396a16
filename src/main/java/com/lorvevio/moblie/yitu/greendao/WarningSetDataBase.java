package com.lorvevio.moblie.yitu.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * Local copy of the alarm settings (row 1): switchState "1" on, "2" off; times as HH:mm.
 */
@Entity
public class WarningSetDataBase {
    @Id(autoincrement = true)
    private Long id;
    private String switchState;
    private String startTime;
    private String endTime;

    @Generated
    public WarningSetDataBase(Long id, String switchState, String startTime,
            String endTime) {
        this.id = id;
        this.switchState = switchState;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Generated
    public WarningSetDataBase() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSwitchState() {
        return this.switchState;
    }

    public void setSwitchState(String switchState) {
        this.switchState = switchState;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
