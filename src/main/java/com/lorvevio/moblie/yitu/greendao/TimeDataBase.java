package com.lorvevio.moblie.yitu.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A day on which photos or recordings were stored; dataTime is the date as yyyyMMdd.
 */
@Entity
public class TimeDataBase {
    @Id(autoincrement = true)
    private Long id;
    private String dataTime;

    @Generated
    public TimeDataBase(Long id, String dataTime) {
        this.id = id;
        this.dataTime = dataTime;
    }

    @Generated
    public TimeDataBase() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDataTime() {
        return this.dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }
}
