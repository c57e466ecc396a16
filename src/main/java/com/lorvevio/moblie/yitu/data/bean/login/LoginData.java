package com.lorvevio.moblie.yitu.data.bean.login;

import com.lorvevio.moblie.yitu.data.bean.register.User;

import java.io.Serializable;

/**
 * Payload of a login: the token for the Authorization header and the user. Register and reset
 * replies have the same shape (RegisterData, ResetData).
 */
public class LoginData implements Serializable {
    /**
     * Filled by Gson; token or user stays null when the reply lacks the key.
     */
    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
