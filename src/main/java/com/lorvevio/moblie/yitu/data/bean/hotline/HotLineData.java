package com.lorvevio.moblie.yitu.data.bean.hotline;

import java.io.Serializable;

/**
 * Service hotline: number and title.
 */
public class HotLineData implements Serializable {
    private String mobile;
    private String name;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
