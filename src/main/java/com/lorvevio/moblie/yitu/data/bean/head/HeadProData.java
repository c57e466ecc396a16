package com.lorvevio.moblie.yitu.data.bean.head;

import java.io.Serializable;

public class HeadProData implements Serializable {


    /**
     * Field name must stay "avatar" to match the JSON key; the accessors use the name Favatar but
     * read and write this same field.
     */
    private String avatar;

    public void setFavatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFavatar() {
        return avatar;
    }
}
