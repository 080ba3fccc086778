/*
 * Maps a command name to the JSON key of its reply; unknown names and null map to state.
 */
package com.lanronia.h6188.iot;

public final class Cmd {
    private Cmd() {
    }


    public static String jsonKeyFor(String cmd) {
        if ("timer".equals(cmd)) {
            return "config";
        }
        if ("pt".equals(cmd)) {
            return "op";
        }
        return "state";
    }


}
