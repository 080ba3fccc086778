/*
 * A holder class with no members; the private constructor blocks instances.
 */
package com.lanronia.ui;

public final class Cons {
    private Cons(){}
}
