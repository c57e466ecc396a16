package com.lorvevio.moblie.yitu.data.bean.resetpwd;

import com.lorvevio.moblie.yitu.data.bean.login.LoginData;

/**
 * Payload of a password reset: token and user, as after a login.
 */
public class ResetData extends LoginData {
}
