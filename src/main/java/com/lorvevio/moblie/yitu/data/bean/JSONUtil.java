/*
 * Wraps one shared Gson instance, which Gson allows across threads, in static helpers.
 */
package com.lorvevio.moblie.yitu.data.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson conversions used by JSONModel; fields map by name (or SerializedName).
 */
public class JSONUtil {

    private static final Gson gson = new Gson();

    public static <T> T parseModel(String content, Class<T> clazz) {
        return gson.fromJson(content, clazz);
    }

    /**
     * The TypeToken carries the element type, which erasure removes from a plain Class.
     */
    public static <T> List<T> parseModelList(String content, TypeToken<List<T>> typeToken) {
        return gson.fromJson(content, typeToken.getType());
    }

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }
}
