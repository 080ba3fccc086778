/*
 * Holder class that cannot be instantiated, since its only constructor is private.
 */
package com.lanronia.h7014.iot;

public final class Cmd {
    private Cmd() {
    }
}
