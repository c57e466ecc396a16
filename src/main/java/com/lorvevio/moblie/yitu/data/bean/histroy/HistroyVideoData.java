/*
 * Serializable holder for one recorded video: its start time, end time and URL, all kept as plain
 * strings exactly as set.
 */
package com.lorvevio.moblie.yitu.data.bean.histroy;

import java.io.Serializable;

public class HistroyVideoData implements Serializable {
    private String record_start_time;
    /**
     * The end time is stored independently of the start time; nothing here checks their order or
     * derives a duration from them.
     */
    private String record_end_time;
    private String record_url;

    public void setRecord_start_time(String record_start_time) {
        this.record_start_time = record_start_time;
    }

    public void setRecord_end_time(String record_end_time) {
        this.record_end_time = record_end_time;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }

    public String getRecord_start_time() {
        return record_start_time;
    }

    public String getRecord_end_time() {
        return record_end_time;
    }

    public String getRecord_url() {
        return record_url;
    }
}
