/*
 * Holds no members; the private constructor stops any instance from being created.
 */
package com.lanronia.base2home.user;

public class Cons4User {
    private Cons4User() {
    }
}
