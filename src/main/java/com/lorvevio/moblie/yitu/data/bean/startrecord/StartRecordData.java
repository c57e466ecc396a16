/*
 * A Serializable payload that pairs record_start_time with record_url. Both are kept exactly as
 * set, with no parsing or validation, so callers must turn the time into a date themselves and
 * check for null.
 */
package com.lorvevio.moblie.yitu.data.bean.startrecord;

import java.io.Serializable;

public class StartRecordData implements Serializable
{
    private String record_start_time;
    private String record_url;

    public void setRecord_start_time(String record_start_time) {
        this.record_start_time = record_start_time;
    }
    public String getRecord_start_time() {
        return record_start_time;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }
    public String getRecord_url() {
        return record_url;
    }
}
