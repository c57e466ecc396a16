package com.lorvevio.moblie.yitu.data.bean.phtotvideo;

import java.io.Serializable;

/**
 * One stored photo or video, built from a PicDataBase row; travels in intents.
 */
public class PhotoVideoData implements Serializable {
    /**
     * PicDataBase row id
     */
    private Long id;
    /**
     * picture (cover) path
     */
    private String path;
    private String time;
    /**
     * device name
     */
    private String name;
    /**
     * "video" for a recording, otherwise the two-character kind
     */
    private String type;
    private String url;
    private String videoPath;
    /**
     * TimeDataBase row id, as text
     */
    private String tid;
    /**
     * 1 photo, 4 recording saved on the phone; 2 and 3 are download states
     */
    private int statue;
    /**
     * running number in the list
     */
    private int count;

    /**
     * Setters exist because the object is filled field by field from a PicDataBase row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * PicDataBase keeps tid as a Long; here it is text, so convert before comparing the two.
     */
    public String getTid() {
        return tid;
    }

    /**
     * Same values as PicDataBase.status: 1 photo, 4 saved recording, 2 and 3 during download.
     */
    public int getStatue() {
        return statue;
    }

    public int getCount() {
        return count;
    }

    /**
     * Recordings are filed with the type "video" (MyFileUtils.storeRecord).
     */
    public boolean isVideo() {
        // Comparing from the literal gives false for a null type instead of throwing.
        return "video".equals(type);
    }
}
