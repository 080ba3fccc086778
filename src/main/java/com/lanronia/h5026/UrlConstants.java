/*
 * Constants holder with no members; the private constructor stops instantiation.
 */
package com.lanronia.h5026;

public final class UrlConstants {
    private UrlConstants() {

    }
}
