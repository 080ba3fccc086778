/*
 * Holds no members, and its private constructor stops any instance from being created.
 */
package com.lanronia.h613839;

public class ConsV1 {
    private ConsV1() {
    }
}
