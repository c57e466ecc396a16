/*
 * Holds a GSYVideoManager reference next to a url string without creating, checking or releasing
 * either one. Unlike the data payloads it is not Serializable, because it holds a live manager
 * object.
 */
package com.lorvevio.moblie.yitu.data.bean.superversionlist;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class SuperversionBean
{
    private GSYVideoManager manager;
    private String url;

    public void setManager(GSYVideoManager manager)
    {
        this.manager = manager;
    }

    public GSYVideoManager getManager()
    {
        return manager;
    }


    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }
}
