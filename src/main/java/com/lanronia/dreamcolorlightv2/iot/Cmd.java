/*
 * Maps a command type to its payload key: "op" for "ptReal", otherwise "state".
 */
package com.lanronia.dreamcolorlightv2.iot;

public final class Cmd {
    private Cmd() {
    }

    public static String keyFor(String cmdType) {
        if ("ptReal".equals(cmdType)) {
            return "op";
        }
        return "state";
    }
}
