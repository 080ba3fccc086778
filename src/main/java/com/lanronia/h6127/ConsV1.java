/*
 * Has no members, and the private constructor prevents creating instances.
 */
package com.lanronia.h6127;

public final class ConsV1 {

    private ConsV1() {
    }
}
