/*
 * Holder with no members; the private constructor blocks creating instances.
 */
package com.lanronia.doorbell;

public final class UrlConstants {

    private UrlConstants() {
    }
}
