package com.lorvevio.moblie.yitu.data.bean.code;

import java.io.Serializable;

/**
 * Payload of the SMS code reply; nothing reads it.
 */
public class CodeData implements Serializable {
}
