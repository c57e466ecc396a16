/*
 * A Serializable payload with a single rtmp_addr string, which stays null until setRtmp_addr is
 * called.
 */
package com.lorvevio.moblie.yitu.data.bean.test;

import java.io.Serializable;

public class GetAddressData implements Serializable
{

    private String rtmp_addr;

    public void setRtmp_addr(String rtmp_addr)
    {
        this.rtmp_addr = rtmp_addr;
    }

    public String getRtmp_addr()
    {
        return rtmp_addr;
    }
}
