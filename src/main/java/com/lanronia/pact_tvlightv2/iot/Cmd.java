/*
 * Picks the status JSON key for an opcode: "pt" reads "op", anything else reads "state".
 */
package com.lanronia.pact_tvlightv2.iot;

/**
 * Iot 指令集
 */
public final class Cmd {
    private Cmd() {
    }

    public static String keyFor(String op) {
        if ("pt".equals(op)) {
            return "op";
        } else {
            return "state";
        }

    }
}
