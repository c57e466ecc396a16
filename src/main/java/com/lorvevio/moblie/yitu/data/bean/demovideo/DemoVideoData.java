package com.lorvevio.moblie.yitu.data.bean.demovideo;

import java.io.Serializable;

/**
 * Address of the demo stream.
 */
public class DemoVideoData implements Serializable {
    private String url;

    /**
     * Set only by Gson from the reply; there is no setter.
     */
    public String getUrl() {
        return url;
    }
}
