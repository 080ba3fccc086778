/*
 * Final class whose private constructor prevents instances; it has no members.
 */
package com.lanronia.base2light.iot;

public final class Cmd {
    private Cmd() {
    }
}
