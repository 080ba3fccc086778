/*
 * Sorts command names into the config or state section, matching the strings returned by the
 * timer, sleep, wakeup and mode commands.
 */
package com.lanronia.bulblightv1.iot;

public class Cmd {
    private Cmd() {
    }

    public static String getCategory(String cmd) {
        if ("timer".equals(cmd)) {
            return "config";
        }
        if ("sleep".equals(cmd)) {
            return "config";
        }
        if ("wakeup".equals(cmd)) {
            return "config";
        }
        if ("mode".equals(cmd)) {
            return "config";
        }
        // Any other name, including null, lands here, since equals is called on the literal.
        return "state";
    }
}
