/*
 * Serializable holder for a record start time and a record URL, both kept as raw strings exactly
 * as set, with no parsing, validation or defaulting of null values.
 */
package com.lorvevio.moblie.yitu.data.bean.endrecord;

import java.io.Serializable;

public class EndRecordData implements Serializable {

    private String record_start_time;//记录开始时间
    private String   record_url;//记录URL

    public void setRecord_start_time(String   record_start_time) {
        this.record_start_time = record_start_time;
    }

    public void setRecord_url(String
                                      record_url) {
        this.record_url = record_url;
    }

    public String   getRecord_start_time() {
        return record_start_time;
    }

    public String   getRecord_url() {
        return record_url;
    }
}
