/*
 * Holds no members and cannot be instantiated, as its sole constructor is private.
 */
package com.lanronia.h6160;

public final class ConsV1 {
    private ConsV1() {
    }
}
