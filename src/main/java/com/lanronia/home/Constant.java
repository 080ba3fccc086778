/*
 * Holds one process-wide mutable string that stays null until code assigns it; the class cannot be
 * instantiated.
 */
package com.lanronia.home;

public final class Constant {
    public static String sharedValue = null;

    private Constant() {
    }
}
