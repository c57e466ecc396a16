/*
 * Carries a message string, a BaseRetData result and a URL; the URL is set only by the
 * constructor, while message and data also have setters.
 */
package com.lorvevio.moblie.yitu.data.events;

import com.lorvevio.moblie.yitu.data.bean.BaseRetData;
import com.lorvevio.moblie.yitu.data.bean.news.NewsListBean;

public class NewsDataEvents {
    private String mMsg;
    private BaseRetData data;
    private String url;

    public NewsDataEvents(String mMsg, BaseRetData data, String url) {
        this.mMsg = mMsg;
        this.data = data;
        this.url = url;
    }

    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    /**
     * This overload stores a NewsListBean in the same BaseRetData field, which compiles only
     * because NewsListBean must be a BaseRetData subtype.
     */
    public void setData(NewsListBean data) {
        this.data = data;
    }

    public String getmMsg() {
        return mMsg;
    }

    public void setData(BaseRetData data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public BaseRetData getData() {
        return data;
    }
}
