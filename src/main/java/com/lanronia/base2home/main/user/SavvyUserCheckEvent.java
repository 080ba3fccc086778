/*
 * Signal, with no payload, that a savvy user check should run.
 */
package com.lanronia.base2home.main.user;

import org.greenrobot.eventbus.EventBus;

public class SavvyUserCheckEvent {
    private SavvyUserCheckEvent() {
    }

    static void post() {
        EventBus.getDefault().post(new SavvyUserCheckEvent());
    }
}
