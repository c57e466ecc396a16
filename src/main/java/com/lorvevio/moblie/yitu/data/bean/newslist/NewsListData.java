package com.lorvevio.moblie.yitu.data.bean.newslist;

import java.io.Serializable;

/**
 * One news line: who (mobile), when (time stamp in milliseconds, as text) and what.
 */
public class NewsListData implements Serializable {
    private String mobile;
    /**
     * Milliseconds as text; parse to a number before any date formatting.
     */
    private String time;
    private String content;

    public String getMobile() {
        return mobile;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
