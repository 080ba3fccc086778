/*
 * Picks the payload key for a command: "op" for "pt", otherwise "state".
 */
package com.lanronia.pact_tvlightv4.iot;

public final class Cmd {
    private Cmd() {
    }

    public static String getOpKey(String cmd) {
        if ("pt".equals(cmd)) {
            return "op";
        }
        return "state";
    }
}
