/*
 * Maps a command name to the JSON key its payload sits under: "op" for "ptReal", "state" for every
 * other name.
 */
package com.lanronia.tablelampv1.iot;

public final class Cmd {
    private Cmd() {
    }

    public static String commandKey(String command) {
        String key;
        if ("ptReal".equals(command)) {
            key = "op";
        } else {
            key = "state";
        }
        return key;
    }

}
