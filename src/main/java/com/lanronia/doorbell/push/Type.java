/*
 * Lists the message type strings carried in Msg and checks a given string against them.
 */
package com.lanronia.doorbell.push;

import android.text.TextUtils;

/**
 * 留言类型、表现形式
 */
public final class Type {
    private Type() {
    }

    /**
     * Case-sensitive match against the four constants, where null or empty gives false. For
     * example, "voice" passes but "Voice" does not.
     */
    public static boolean isValidType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if (VOICE_CALL.equals(type) || CALL.equals(type)) {
            return true;
        }
        if (VOICE.equals(type)) {
            return true;
        }
        if (WARN.equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * 语音通话
     */
    public final static String VOICE_CALL = "invice_call";

    public final static String CALL = "call";
    /**
     * 语音留言
     */
    public final static String VOICE = "voice";

    /**
     * 门铃电量低，更换电池
     */
    public final static String WARN = "warn";
}
