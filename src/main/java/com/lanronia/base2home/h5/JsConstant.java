/*
 * Holds the four request names that page script passes to H5Js.postMessage and that H5Js answers
 * itself instead of forwarding.
 */
package com.lanronia.base2home.h5;

public final class JsConstant {

    public static final String JS_R_NAME_APP_DEF_IME = "applyDefaultInputMethod";
    public static final String JS_R_NAME_USER_INFO = "getUserInfo";
    public static final String JS_R_NAME_H5_ACTION = "analytics";
    public static final String JS_R_NAME_DEVICE_INFO = "getPhoneInfo";

    private JsConstant() {
    }
}
