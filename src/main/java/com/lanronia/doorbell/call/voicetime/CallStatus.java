/*
 * Phases of a call; CallManager reopens the call screen only for wait.
 */
package com.lanronia.doorbell.call.voicetime;

public enum CallStatus {
    wait,
    accepting,
    calling,
    end,
}
