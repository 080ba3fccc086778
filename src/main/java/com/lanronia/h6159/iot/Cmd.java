/*
 * Holds no members; the private constructor prevents creating instances.
 */
package com.lanronia.h6159.iot;

public final class Cmd {
    private Cmd() {
    }
}
