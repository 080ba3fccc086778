/*
 * Non-instantiable holder class; it declares no constants.
 */
package com.lanronia.base2home.community;

public final class UrlConstant {
    /**
     * Private, so the class cannot be created.
     */
    private UrlConstant() {
    }
}
