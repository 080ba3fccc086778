/*
 * Holds no members, and its private constructor blocks instantiation.
 */
package com.lanronia.tvlightv1;

public class ConsV1 {
    private ConsV1() {
    }
}
