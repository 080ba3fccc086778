/*
 * Uninstantiable final holder class that declares no members, only a private constructor.
 */
package com.lanronia.base2home.push;

public final class Constant {

    private Constant() {
    }
}
