/*
 * Has only a private constructor, so no instance can be created.
 */
package com.lanronia.h6104.iot;

public class Cmd {
    private Cmd() {
    }
}
