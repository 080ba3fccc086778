/*
 * Holds no members; it is final and its constructor is private, so it cannot be instantiated.
 */
package com.lanronia.h721214.push;

public final class Type {
    private Type() {
    }
}
