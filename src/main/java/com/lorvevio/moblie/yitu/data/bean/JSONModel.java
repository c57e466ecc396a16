/*
 * Cleans a response before handing it to JSONUtil, dropping the "data" member unless it parses as
 * a non-empty JSON object. parseModel rebuilds the text from the cleaned object. A response whose
 * data is an array, a plain value or {} therefore reaches JSONUtil with no data key. parseList
 * runs the same steps but parses the original content. toJsonString serializes any subclass back
 * to text through JSONUtil.
 */
package com.lorvevio.moblie.yitu.data.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供格式化JSON响应的超类
 *
 */
public class JSONModel {




    /**
     * If content is not valid JSON, there is no model to parse and null is returned.
     */
    public static <T> T parseModel(String content, Class<T> clazz) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        String dataString = null;
        try {
            // optString gives "" for a missing key, which then fails the object check below.
            dataString = jsonObject.optString("data");

            try {
                // Only a JSON object passes. A string such as "[1,2]" or "ok" throws, and data is
                // removed, because put with a null value drops the key.
                new JSONObject(dataString);
            } catch (Exception e1) {
                jsonObject.put("data", null);
            }
        } catch(Exception e) {
            try {
                jsonObject.put("data", null);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Catches objects that parsed but are empty: "{ }" is trimmed and loses its spaces to
        // become "{}", so it is removed too.
        if (!TextUtils.isEmpty(dataString)) {
            String str = dataString.trim().replace(" ", "");
            if (TextUtils.equals("[]", str) || TextUtils.equals("{}", str)) {
                try {
                    jsonObject.put("data", null);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return JSONUtil.parseModel(jsonObject.toString(), clazz);
    }

    /**
     * The cleaned jsonObject is never used; the list is parsed from the original content, also
     * when it is not a JSON object, such as a JSON array.
     */
    public static <T> List<T> parseList(String content, TypeToken<List<T>> typeToken) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            // Content that is not an object, for example a top-level array, is passed straight to
            // the list parser.
            return JSONUtil.parseModelList(content, typeToken);
        }
        String dataString = null;
        try {
            // Unlike parseModel, getString throws on a missing key, so the outer catch takes over.
            dataString = jsonObject.getString("data");
            try {
                new JSONObject(dataString);
            } catch (Exception e1) {
                jsonObject.put("data", null);
            }
        } catch(Exception e) {
            try {
                jsonObject.put("data", null);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(dataString)) {
            String str = dataString.trim().replace(" ", "");
            if (TextUtils.equals("[]", str) || TextUtils.equals("{}", str)) {
                try {
                    jsonObject.put("data", null);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return JSONUtil.parseModelList(content, typeToken);
    }



    public String toJsonString(){
        return JSONUtil.objectToJson(this);
    }
}
