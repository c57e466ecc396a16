/*
 * Read-only: with no setters, mobile and name are filled only by reflection, as in a Gson parse.
 */
package com.lorvevio.moblie.yitu.data.bean.hotline;

import java.io.Serializable;

/**
 * Service hotline: number and title.
 */
public class HotLineData implements Serializable {
    private String mobile;
    private String name;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
