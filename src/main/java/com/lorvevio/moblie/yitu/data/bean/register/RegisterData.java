package com.lorvevio.moblie.yitu.data.bean.register;

import com.lorvevio.moblie.yitu.data.bean.login.LoginData;

/**
 * Payload of a registration: token and user, as after a login.
 */
public class RegisterData extends LoginData {
}
