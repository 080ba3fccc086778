/*
 * Chooses the message key for a command name: "op" for "pt" and "ptReal", and "state" for anything
 * else, including null.
 */
package com.lanronia.dreamcolorlightv1.iot;

public final class Cmd {
    private Cmd() {
    }

    public static String getCmdKey(String cmd) {
        return "ptReal".equals(cmd) || "pt".equals(cmd) ? "op" : "state";
    }
}
