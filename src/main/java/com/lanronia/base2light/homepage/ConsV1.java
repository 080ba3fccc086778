/*
 * Holds no members, and its private constructor prevents instances.
 */
package com.lanronia.base2light.homepage;

public final class ConsV1 {

    private ConsV1() {

    }
}
