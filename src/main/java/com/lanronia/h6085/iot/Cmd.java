/*
 * Empty final class whose private constructor stops any instance from being made.
 */
package com.lanronia.h6085.iot;

public final class Cmd {
    private Cmd() {
    }
}
