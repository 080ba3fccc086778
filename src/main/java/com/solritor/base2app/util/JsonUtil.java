/*
 * Converts objects to and from JSON with shared Gson instances, returning null instead of throwing
 * for null, empty or malformed input.
 */
package com.solritor.base2app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtil {
    private static Gson mGson = new Gson();
    /**
     * Variant that writes characters such as < and > literally instead of as unicode escapes.
     */
    private static Gson newGson = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtil(){}

    public static <T> T fromJson(@NonNull final String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object){
        return object == null ? null : mGson.toJson(object);
    }

    public static String toJsonWithDisableHtmlEscaping(Object object){
        return object == null ? null : newGson.toJson(object);
    }

    /**
     * Overload for generic targets such as a list type built with a TypeToken; it follows the same
     * null rules as the Class version.
     */
    public static <T> T fromJson(@NonNull final String json, Type typeOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
