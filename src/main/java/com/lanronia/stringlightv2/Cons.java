/*
 * Has no members, and its private constructor keeps any instance from being created.
 */
package com.lanronia.stringlightv2;

public final class Cons {
    private Cons() {
    }
}
