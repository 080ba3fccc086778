/*
 * Holds the push type string that H7205Push.checkPushData accepts.
 */
package com.lanronia.doorbell.push;

public final class PushType {
    private PushType() {

    }

    public static final String H7205 = "H7205";
}
