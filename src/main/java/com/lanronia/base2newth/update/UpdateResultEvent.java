/*
 * Posts the final update result on the default EventBus; the private constructor leaves only the
 * two factories, so a success always carries a type and a failure leaves type null.
 */
package com.lanronia.base2newth.update;

import org.greenrobot.eventbus.EventBus;

public class UpdateResultEvent {
    /**
     * ThUpdateDialog acts only on suc_wait_rebooting; suc_send_rebooting changes nothing there.
     */
    public enum SucType {
        suc_send_rebooting,
        suc_wait_rebooting,
    }

    private UpdateResultEvent() {
    }

    public boolean success;
    public SucType type;

    public static void postFailure() {
        UpdateResultEvent event = new UpdateResultEvent();
        event.success = false;
        EventBus.getDefault().post(event);
    }

    public static void postSuccess(SucType type) {
        UpdateResultEvent event = new UpdateResultEvent();
        event.success = true;
        event.type = type;
        EventBus.getDefault().post(event);
    }
}
