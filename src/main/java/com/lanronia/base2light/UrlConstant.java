/*
 * An empty holder whose private constructor prevents any instance being made.
 */
package com.lanronia.base2light;

public final class UrlConstant {
    private UrlConstant() {
    }
}
