/*
 * Declares a final class with only a private constructor, so it cannot be instantiated.
 */
package com.lanronia.h6160.iot;

public final class Cmd {
    private Cmd() {
    }
}
