/*
 * Reads the state part of an IoT message; with no state, arming reads 0 and success reads false.
 */
package com.lanronia.h502324.sku;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
class IotInfo {
    private StateMsg state;

    @KeepNoProguard
    private static class StateMsg {
        private int result;
        private int armingState;
    }

    int getArmingState() {
        return (state != null) ? state.armingState : 0;
    }

    boolean isSuc() {
        return (state != null) && (state.result == 1);
    }
}
