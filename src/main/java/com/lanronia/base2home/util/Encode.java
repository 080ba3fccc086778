/*
 * Wraps android.util.Base64 with catch-all error handling. The byte variants use NO_WRAP, the
 * string variants DEFAULT, which inserts line breaks in long output and ends it with a newline. On
 * failure decodeBytes returns null and the others return an empty string.
 */
package com.lanronia.base2home.util;

import android.util.Base64;

public class Encode {
    public static byte[] decodeBytes(String text) {

        byte[] data = null;
        try {
            data = android.util.Base64.decode(text, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static String decodeString(String text) {
        String decode = "";

        try {
            byte[] data = android.util.Base64.decode(text, Base64.DEFAULT);
            // Bytes are turned into text with the platform default charset.
            decode = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decode;
    }


    public static String encodeString(String text){
        String encode = "";

        try {
            // getBytes uses the platform default charset; a null text is caught and gives the
            // empty result.
            encode = Base64.encodeToString(text.getBytes(),android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encode;
    }

    public static String encodeBytes(byte[] data){
        String encode = "";

        try {
            encode = Base64.encodeToString(data,android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encode;
    }
}
