/*
 * Push payload parsed from JSON by THPush: a title, a Type and the message text. isInvalidMsg
 * rejects any payload missing one of the three.
 */
package com.lanronia.h5074.push;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Msg {
    /**
     * The JSON field is deviceName, used here as the notification title.
     */
    @SerializedName("deviceName")
    private String contentTitle;
    private Type type;
    private String message;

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

    public boolean isInvalidMsg() {
        return  this.type == null
                || TextUtils.isEmpty(contentTitle)
                || TextUtils.isEmpty(message);
    }

    public Msg(String contentTitle, Type type, String message) {
        this.contentTitle = contentTitle;
        this.type = type;
        this.message = message;
    }
}
