/*
 * Holds the code and message fields shared by the response beans, which Gson maps from the keys
 * "code" and "message". It also has a raw jsonString slot, and subclasses supply their payload
 * through getData.
 */
package com.lorvevio.moblie.yitu.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网络请求公用类
 *
 */
public abstract class BaseRetData extends JSONModel implements Serializable {

    /**
     * 状态码
     */
    @SerializedName("code")
    public int code;

    /**
     * 返回描述
     */
    @SerializedName("message")
    public String message;

    /**
     * Has no annotation, so it is filled only by setJsonString or by a JSON key of the same name.
     */
    public String jsonString;

    public void setMessages(String messages) {
        this.message = messages;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    public String getMessages() {
        return message;
    }

    abstract public Object getData();

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
