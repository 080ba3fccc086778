/*
 * Sends a clock time to the device as hour, minute and second bytes, and posts EventSyncTime with
 * the outcome. Both constructors pass true to the base class. The reply is not read.
 */
package com.solritor.lightbelt.light.controller.time;

import com.solritor.lightbelt.light.controller.BaseSingleController;
import com.solritor.lightbelt.light.event.EventSyncTime;

import org.greenrobot.eventbus.EventBus;

public class SyncTimeController extends BaseSingleController {
    private SyncTimeInfo info;

    public SyncTimeController() {
        super(true);
    }

    public SyncTimeController(SyncTimeInfo info) {
        super(true);
        this.info = info;
    }

    @Override
    protected byte[] getPayload() {
        // Without a supplied time, the current time is captured on the first call and kept in the
        // field, so later calls send that same time.
        if (info == null) {
            info = SyncTimeInfo.now();
        }
        return new byte[]{(byte) info.hour, (byte) info.minute, (byte) info.second};
    }

    @Override
    public void parseResponse(byte[] response) {
    }

    @Override
    protected void notifySuccess() {
        EventBus.getDefault().post(new EventSyncTime(true, isQuery()));
    }

    @Override
    protected void notifyFailure() {
        EventBus.getDefault().post(new EventSyncTime(false, isQuery()));
    }

    @Override
    public byte getCommand() {
        return 9;
    }
}
