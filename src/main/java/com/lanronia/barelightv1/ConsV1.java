/*
 * Holds no members, and its private constructor prevents instances.
 */
package com.lanronia.barelightv1;

public class ConsV1 {
    private ConsV1() {

    }

}
