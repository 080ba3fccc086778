/*
 * Sound choice: RINGTONE plays the default ringtone, and any other value plays the default
 * notification sound.
 */
package com.lanronia.base2home.alarm;

public enum RingType {
    RINGTONE,
    NOTIFICATION
}
