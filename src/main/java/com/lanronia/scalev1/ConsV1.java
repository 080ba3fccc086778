/*
 * A final class that cannot be instantiated and declares no constants or other members.
 */
package com.lanronia.scalev1;

public final class ConsV1 {
    private ConsV1() {
    }
}
