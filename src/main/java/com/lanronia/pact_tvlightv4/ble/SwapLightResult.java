/*
 * Carries two flags through the default EventBus. post builds and sends one, and subscribers read
 * the flags through the getters, since nothing changes them after construction.
 */
package com.lanronia.pact_tvlightv4.ble;

import org.greenrobot.eventbus.EventBus;

public class SwapLightResult {
    private boolean firstFlag;
    private boolean secondFlag;

    public static void post(boolean firstFlag, boolean secondFlag) {
        EventBus.getDefault().post(new SwapLightResult(firstFlag,secondFlag));
    }

    public SwapLightResult(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public boolean getSecondFlag(){
        return secondFlag;
    }

    public boolean getFirstFlag(){
        return firstFlag;
    }
}
