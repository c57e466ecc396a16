/*
 * Serializable holder for one history record: a start time, a length in seconds and a URL, all
 * stored as strings and returned unchanged.
 */
package com.lorvevio.moblie.yitu.data.bean.histroyrecord;

import java.io.Serializable;

public class HistroyRecordData implements Serializable {

    private String record_start_time;
    /**
     * The duration arrives as a string, so callers needing a number must parse it and handle null
     * or non-numeric values themselves.
     */
    private String record_second;//秒
    private String record_url;

    public void setRecord_start_time(String record_start_time) {
        this.record_start_time = record_start_time;
    }

    public void setRecord_second(String record_second) {
        this.record_second = record_second;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }

    public String getRecord_start_time() {
        return record_start_time;
    }

    public String getRecord_second() {
        return record_second;
    }

    public String getRecord_url() {
        return record_url;
    }
}
