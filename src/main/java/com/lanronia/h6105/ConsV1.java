/*
 * Declares no members, and its private constructor blocks creating instances.
 */
package com.lanronia.h6105;

public final class ConsV1 {
    private ConsV1() {
    }
}
