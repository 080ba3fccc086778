/*
 * Empty final class whose private constructor prevents any instances.
 */
package com.lanronia.base2light.ac.club;

public final class Cons {
    private Cons() {
    }
}
