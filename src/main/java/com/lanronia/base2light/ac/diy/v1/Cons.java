/*
 * Declares an empty class whose private constructor prevents creating instances.
 */
package com.lanronia.base2light.ac.diy.v1;

public class Cons {
    private Cons() {
    }
}
