/*
 * Picks the JSON key that holds a command's payload: "op" for ptReal, "state" for anything else.
 */
package com.lanronia.straightfloorlamp.iot;

public final class Cmd {
    private Cmd() {

    }

    public static String keyFor(String cmd) {
        if ("ptReal".equals(cmd)) {
            return "op";
        }
        return "state";
    }
}
