/*
 * Runs one heartbeat check per execution: if isHeartbeatAlive is true it reports
 * onHeartbeatResult(true), otherwise it calls reconnect first and then onHeartbeatResult(false).
 */
package com.lanronia.base2light.ble;

import com.lanronia.base2home.util.CaughtRunnable;

public abstract class AbsHeartRunnable extends CaughtRunnable {

    protected abstract boolean isHeartbeatAlive();

    protected abstract void reconnect();

    protected abstract void onHeartbeatResult(boolean alive);

    @Override
    protected void execute() {
        if (isHeartbeatAlive()) {
            onHeartbeatResult(true);
        } else {
            reconnect();
            onHeartbeatResult(false);
        }
    }

}
