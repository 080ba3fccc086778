/*
 * Call commands sent to the server, each with a numeric code.
 */
package com.lanronia.doorbell.call.voicetime;

public enum CallCtr {
    Answer(1),//接听
    HangUp(3),//挂机
    Reject(4);//拒接

    int value;

    CallCtr(int value) {
        this.value = value;
    }

    /**
     * Linear lookup; returns null for an unknown code such as 2.
     */
    public static CallCtr getCallCtrByValue(int value) {
        for (CallCtr callCtr : values()) {
            if (callCtr.value == value) {
                return callCtr;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
