/*
 * Push message payload parsed from JSON by Gson; the title is read from the "deviceName" key.
 */
package com.lanronia.temhum.push;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Msg {
    @SerializedName("deviceName")
    private String contentTitle;
    private String message;
    private Type type;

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
     * True when the type is missing or the title or message is null or empty; THPush drops such
     * messages.
     */
    public boolean isInvalidMsg() {
        return type == null || TextUtils.isEmpty(contentTitle) || TextUtils.isEmpty(message);
    }

    public Msg(String contentTitle, Type type, String message) {
        this.contentTitle = contentTitle;
        this.type = type;
        this.message = message;
    }
}
