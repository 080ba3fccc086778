/*
 * Holds no constants; its private constructor blocks creating instances.
 */
package com.lanronia.temhum;

public final class UrlConstants {
    private UrlConstants() {
    }
}
