/*
 * Maps command name "pt" to JSON key "op"; any other name, even null, maps to "state".
 */
package com.lanronia.homelightv1.iot;

public final class Cmd {
    private Cmd() {
    }

    public static String toJsonKey(String n) {
        if ("pt".equals(n)) {
            return "op";
        }

        return "state";
    }
}
