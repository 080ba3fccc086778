// Stand-in for the scale SDK's EncryptUtils (library not served, its key unknown): a reversible Base64 wrapping of the SDK's JSON strings.
package com.kitnew.ble.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptUtils {
    public static String encrypt(String plain) {
        if (plain == null) return null;
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The text that encrypt wrapped, or null when the input is not such a wrapping. */
    public static String decrypt(String wrapped) {
        if (wrapped == null) return null;
        try {
            return new String(Base64.decode(wrapped, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
