/*
 * A push payload parsed from JSON: a title read from the "deviceName" key, a message and a type.
 */
package com.lanronia.h5072.push;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Msg {
    @SerializedName("deviceName")
    private String contentTitle;
    private Type type;
    private String message;

    /**
     * Gives Gson a no-argument constructor to build instances from JSON.
     */
    public Msg() {
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getMessage() {
        return message;
    }

    public Type getType() {
        return type;
    }

    /**
     * True when the type is null, or when the title or the message is null or empty.
     */
    public boolean isInvalidMsg() {
        return null == type || TextUtils.isEmpty(contentTitle) || TextUtils.isEmpty(message);
    }

    public Msg(String contentTitle, Type type, String message) {
        this.contentTitle = contentTitle;
        this.type = type;
        this.message = message;
    }

}
