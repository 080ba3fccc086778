/*
 * Posts an operation result on the default EventBus as a code, optionally with a status; only
 * status 101 counts as success.
 */
package com.lanronia.base2light.ac.effect;

import org.greenrobot.eventbus.EventBus;

public class EventEffectSquareOpResult {
    public int code;
    public int status;

    private EventEffectSquareOpResult() {
    }

    public boolean isSuccess() {
        return status == 101;
    }

    /**
     * Leaves status at its default 0, so isSuccess returns false for events posted this way.
     */
    public static void postCode(int code) {
        EventEffectSquareOpResult eventEffectSquareOpResult = new EventEffectSquareOpResult();
        eventEffectSquareOpResult.code = code;
        EventBus.getDefault().post(eventEffectSquareOpResult);
    }

    public static void postCodeAndStatus(int code, int status) {
        EventEffectSquareOpResult eventEffectSquareOpResult = new EventEffectSquareOpResult();
        eventEffectSquareOpResult.code = code;
        eventEffectSquareOpResult.status = status;
        EventBus.getDefault().post(eventEffectSquareOpResult);
    }
}
