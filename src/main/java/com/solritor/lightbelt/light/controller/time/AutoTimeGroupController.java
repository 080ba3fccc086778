/*
 * Asks the device which schedule group is currently being set up and posts EventAutoTimeGroup with
 * the answer. The reply's first byte becomes the group, and a failure posts -1.
 */
package com.solritor.lightbelt.light.controller.time;

import com.solritor.lightbelt.light.controller.BaseSingleController;
import com.solritor.lightbelt.light.event.EventAutoTimeGroup;

import org.greenrobot.eventbus.EventBus;

public class AutoTimeGroupController extends BaseSingleController {

    private int group;

    /**
     * 查询当前正在设置的组别
     */
    public AutoTimeGroupController() {
        super(false);
    }

    @Override
    public void parseResponse(byte[] response) {
        // The byte is read as a signed Java byte, so values 0x80 to 0xFF come out as -128 to -1.
        group = response[0];
    }

    @Override
    protected void notifySuccess() {
        EventBus.getDefault().post(new EventAutoTimeGroup(true, isQuery(), group));
    }

    @Override
    protected void notifyFailure() {
        EventBus.getDefault().post(new EventAutoTimeGroup(false, isQuery(), -1));
    }

    @Override
    protected byte[] getPayload() {
        // This command sends no payload bytes.
        return null;
    }

    @Override
    public byte getCommand() {
        return 12;
    }
}
