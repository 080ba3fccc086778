/*
 * Maps a command name to its JSON key: "ptReal" gives "op", and anything else, including null,
 * gives "state".
 */
package com.lanronia.hollowlamp.iot;

public final class Cmd {
    private Cmd() {
    }

    public static String getKeyForCmd(String cmd) {
        if ("ptReal".equals(cmd)) {
            return "op";
        } else {
            return "state";
        }
    }
}
