/*
 * Event carrying two flags, success and applied, posted on the default EventBus by the static post
 * method; subscribers read them through the getters.
 */
package com.lanronia.pact_tvlightv3.ble;

import org.greenrobot.eventbus.EventBus;

public class SwapLightResult {
    private boolean success;
    private boolean applied;

    public SwapLightResult(boolean success, boolean applied) {
        this.success = success;
        this.applied = applied;
    }

    public static void post(boolean success, boolean applied) {
        EventBus.getDefault().post(new SwapLightResult(success, applied));
    }

    public boolean getApplied() {
        return applied;
    }

    public boolean getSuccess() {
        return success;
    }
}
