/*
 * Maps the ptReal command to the JSON key op, and every other command to state.
 */
package com.lanronia.bulblightv3.iot;

public final class Cmd {

    private Cmd() {
    }

    public static String getJsonKey(String cmd) {
        if ("ptReal".equals(cmd)) return "op";
        return "state";
    }

}
