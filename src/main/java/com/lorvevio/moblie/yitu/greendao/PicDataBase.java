package com.lorvevio.moblie.yitu.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A stored photo or recording. tid is the id of its TimeDataBase (day) row; videoName is the
 * device name; picType is "video" for a recording, otherwise the kind of picture; status is 1 for
 * a photo and 4 for a recording saved on the phone (2 and 3 while downloading).
 */
@Entity
public class PicDataBase {
    @Id(autoincrement = true)
    private Long id;
    private Long tid;
    private String picPath;
    private String picType;
    private String videoName;
    private String picTime;
    private int status;
    private String videoPath;

    @Generated
    public PicDataBase(Long id, Long tid, String picPath, String picType,
            String videoName, String picTime, int status, String videoPath) {
        this.id = id;
        this.tid = tid;
        this.picPath = picPath;
        this.picType = picType;
        this.videoName = videoName;
        this.picTime = picTime;
        this.status = status;
        this.videoPath = videoPath;
    }

    @Generated
    public PicDataBase() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTid() {
        return this.tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public String getPicPath() {
        return this.picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicType() {
        return this.picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getPicTime() {
        return this.picTime;
    }

    public void setPicTime(String picTime) {
        this.picTime = picTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
