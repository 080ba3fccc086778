/*
 * Maps pt and ptReal commands to key op, any other name to state.
 */
package com.lanronia.stringlightv2.iot;

public final class Cmd {
    private Cmd() {
    }

    public static String resolveKey(String what) {
        if ("pt".equals(what) || "ptReal".equals(what)) {
            return "op";
        }

        return "state";
    }
}
