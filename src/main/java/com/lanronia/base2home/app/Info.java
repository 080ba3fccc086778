/*
 * One upload entry: type is type_app or type_phone, and data is the JSON text of that App or Phone
 * change set.
 */
package com.lanronia.base2home.app;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
class Info {
    /**
     * 应用信息
     */
    public static final String type_app = "app";
    /**
     * 设备信息
     */
    public static final String type_phone = "phone";

    String type;
    // App or Phone 的对应json
    String data;

    public Info(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
