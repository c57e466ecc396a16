package com.lorvevio.moblie.yitu.data.bean.updatetoken;

import java.io.Serializable;

/**
 * Payload of TokenBean; nothing reads it.
 */
public class TokenData implements Serializable {
}
