/*
 * Holds no members, and the private constructor blocks creating any instance.
 */
package com.lanronia.base2home.vip;

public class Cons {
    private Cons() {
    }
}
