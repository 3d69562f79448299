/*
 * Static Gson helpers that share one Gson created when the class loads. fromJsonType,
 * fromJsonOrNull and toJson return null on a JsonSyntaxException, and getJsonString on any
 * exception; the others let Gson's exceptions reach the caller.
 */
package com.ys.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {

    private static Gson gson;
    static {
        gson = new Gson();
    }

    private JsonUtils(){
    }

    public static <T> T fromJson2(String json, Class<T> clazz){
        return null == gson ? null : gson.fromJson(json, clazz);
    }

    public static Object fromJsonType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null object becomes the text "null" rather than a null return.
     */
    public static String toJson(Object obj) {
        String gsonStr;
        if (obj == null) {
            gsonStr = gson.toJson(JsonNull.INSTANCE);
            return gsonStr;
        }

        try {
            gsonStr = gson.toJson(obj);
            return gsonStr;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Also null when the key is missing; a non-string value comes back in string form.
     */
    public static String getJsonString(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * T is erased, so values come back as Gson's default types, such as Double for numbers, not T.
     */
    public static <T> Map<String, T> fromJsonToMap(String json) {
        return null == gson ? null : gson.fromJson(json, new TypeToken<Map<String, T>>(){}.getType());
    }

    public static <T> Object fromJsonOrNull(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, (Type) clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a fresh Gson on every call instead of the shared one.
     */
    public static <T> T fromJsonFresh(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
