package com.lorvevio.moblie.yitu.utils;

import java.util.List;

public class CollectionUtils {

    /**
     * null或空列表， 返回true
     */
    public static <T> boolean isNullOrEmpty(List<T> list) {
        return Utils.isNull(list);
    }

    /**
     * 密码格式：6到16位字母或数字
     */
    public static boolean isRightPwd(String pwd) {
        // Null gives false; e.g. "abc123" passes, while "abc_123" and "abc12" fail.
        return pwd != null && pwd.matches("^[a-zA-Z0-9]{6,16}$");
    }

    /**
     * True when the password is not too simple: it holds both letters and digits.
     */
    public static boolean isSimplePwd(String pwd) {
        return Utils.isLetterDigit(pwd);
    }
}
