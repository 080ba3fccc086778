/*
 * Carries one push message from H7205Push's parsing through to its notification and click
 * handling. sku and device identify the doorbell, contentTitle and message fill the notification,
 * and type picks the behaviour when the notification is tapped.
 */
package com.lanronia.doorbell.push;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Msg {
    private String sku;
    private String device;
    private String contentTitle;
    private String type;
    private String message;

    public Msg(String sku, String device, String contentTitle, String type, String message) {
        this.sku = sku;
        this.device = device;
        this.contentTitle = contentTitle;
        this.type = type;
        this.message = message;
    }

    String getContentTitle() {
        return contentTitle;
    }

    public String getDevice() {
        return device;
    }

    public String getMessage() {
        return message;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /**
     * True if type is null, empty or not a Type constant, or if the title or text is empty; a Msg
     * like this is never shown.
     */
    boolean isInvalidMsg() {
        return !Type.isValidType(type) || TextUtils.isEmpty(contentTitle) || TextUtils.isEmpty(message);
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
