/*
 * Non-instantiable class with a private constructor and no members.
 */
package com.lanronia.h5074;

public final class UrlConstants {
    private UrlConstants() {
    }
}
