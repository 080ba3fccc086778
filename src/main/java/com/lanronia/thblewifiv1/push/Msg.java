/*
 * Push payload decoded from JSON. The notification title comes from the deviceName key, and a
 * message missing its type, title or text is treated as invalid.
 */
package com.lanronia.thblewifiv1.push;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Msg {
    /**
     * Gson fills this field from the JSON key deviceName.
     */
    @SerializedName("deviceName")
    private String contentTitle;
    private String type;
    private String message;

    public Msg() {
    }

    public Msg(String contentTitle, String type, String message) {
        this.contentTitle = contentTitle;
        this.type = type;
        this.message = message;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    /**
     * True when any of the three fields is null or empty.
     */
    public boolean isInvalidMsg() {
        return TextUtils.isEmpty(type) || TextUtils.isEmpty(contentTitle) || TextUtils.isEmpty(message);
    }
}
