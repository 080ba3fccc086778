/*
 * Class with no members; the private constructor blocks any instance.
 */
package com.lanronia.home;

public final class ConsUrl {
    private ConsUrl() {
    }
}
