/*
 * A Serializable payload that pairs a share_id with a share_url. Both are plain strings that stay
 * null until set, and the class does not check or link the two values.
 */
package com.lorvevio.moblie.yitu.data.bean.sharevideo;

import java.io.Serializable;

public class ShareVideoData implements Serializable
{
    private String share_id;

    public void setShare_id(String share_id)
    {
        this.share_id = share_id;
    }

    public void setShare_url(String share_url)
    {
        this.share_url = share_url;
    }

    public String getShare_id()
    {
        return share_id;
    }

    public String getShare_url()
    {
        return share_url;
    }

    private String share_url;

}
