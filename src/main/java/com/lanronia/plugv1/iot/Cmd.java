package com.lanronia.plugv1.iot;

public final class Cmd {

    private Cmd() {
    }

    /**
     * Maps a command to the section of the device report that holds it.
     */
    public static String categoryOf(String cmd) {
        // Timer and delay settings live under "config"; every other command falls back to "state".
        if("timer".equals(cmd)){
            return "config";
        } else if("delay".equals(cmd)){
            return "config";
        }
        return "state";
    }

}
