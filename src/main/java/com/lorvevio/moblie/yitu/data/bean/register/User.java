package com.lorvevio.moblie.yitu.data.bean.register;

import java.io.Serializable;

/**
 * The logged-in user as the login, register and reset replies give it; field names are the JSON
 * keys.
 */
public class User implements Serializable {
    /**
     * Field names are the JSON keys with no SerializedName, so renaming one breaks parsing. A
     * missing user_id stays 0.
     */
    private long user_id;
    private String username;
    private String nickname;
    private String mobile;
    private String avatar;
    private String address;

    public long getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddress() {
        return address;
    }
}
