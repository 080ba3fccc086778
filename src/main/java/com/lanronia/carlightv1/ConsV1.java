/*
 * Holds no members, and the private constructor blocks outside instantiation.
 */
package com.lanronia.carlightv1;

public class ConsV1 {
    private ConsV1() {
    }
}
