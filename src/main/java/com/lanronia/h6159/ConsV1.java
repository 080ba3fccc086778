/*
 * Holds no members; the private constructor blocks other classes from creating instances.
 */
package com.lanronia.h6159;

public class ConsV1 {
    private ConsV1() {
    }
}
