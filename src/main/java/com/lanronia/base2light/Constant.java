/*
 * Holds no members; its private constructor blocks creating instances.
 */
package com.lanronia.base2light;

public final class Constant {
    private Constant() {
    }
}
