/*
 * Holds nothing and cannot be instantiated outside itself.
 */
package com.lanronia.bbqmulti;

public class ConsV1 {
    private ConsV1() {
    }
}
