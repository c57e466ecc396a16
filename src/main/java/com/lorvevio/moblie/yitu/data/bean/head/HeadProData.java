package com.lorvevio.moblie.yitu.data.bean.head;

import java.io.Serializable;

public class HeadProData implements Serializable {


    /**
     * Field name must stay "avatar" to match the JSON key.
     */
    private String avatar;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
