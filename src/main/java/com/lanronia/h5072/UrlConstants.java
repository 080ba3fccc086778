/*
 * Non-instantiable holder with no members; the private constructor blocks outside instantiation.
 */
package com.lanronia.h5072;

public final class UrlConstants {
    private UrlConstants() {
    }
}
