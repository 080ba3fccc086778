/*
 * Picks the JSON key for an operation: "op" for "pt", and "state" for any other value, null
 * included.
 */
package com.lanronia.bulblightstringv1.iot;

public final class Cmd {

    private Cmd() {
    }

    public static String getJsonKey(String op) {
        String key = "state";
        if ("pt".equals(op)) {
            key = "op";
        }
        return key;
    }
}
