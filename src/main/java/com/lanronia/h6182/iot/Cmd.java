/*
 * Cmd is a final class that cannot be instantiated, because its only constructor is private.
 */
package com.lanronia.h6182.iot;

public final class Cmd {
    private Cmd() {
    }
}
