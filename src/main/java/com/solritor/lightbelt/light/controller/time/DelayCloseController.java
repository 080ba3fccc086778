/*
 * Reads or sets a delayed-close timer as a three-byte setting and posts EventDelayClose with the
 * outcome. The setting constructor supplies a DelayTimeInfo for getPayload. parseResponse builds a
 * new DelayTimeInfo from a five-byte reply that also holds the remaining time.
 */
package com.solritor.lightbelt.light.controller.time;

import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.controller.BaseSingleController;
import com.solritor.lightbelt.light.event.EventDelayClose;

import org.greenrobot.eventbus.EventBus;

public class DelayCloseController extends BaseSingleController {
    private DelayTimeInfo info;

    /**
     * 查询
     */
    public DelayCloseController() {
        super(false);
    }

    /**
     * 设置
     */
    public DelayCloseController(DelayTimeInfo timeInfo) {
        super(true);
        this.info = timeInfo;
    }

    @Override
    protected byte[] getPayload() {
        // The payload is the enabled flag as 1 or 0, then the entered hours and minutes, each cast
        // to a byte.
        return new byte[]{
                (byte) (info.enabled ? 0x01 : 0x00),
                (byte) info.inputHours,
                (byte) info.inputMinutes
        };
    }

    @Override
    public void parseResponse(byte[] response) {
        // Bytes 0 to 2 mirror the payload. Bytes 3 and 4 give the remaining hours and minutes.
        DelayTimeInfo info = new DelayTimeInfo();
        info.enabled = (response[0] != 0x00);
        info.inputHours = BleUtil.toUnsignedInt(response[1]);
        info.inputMinutes = BleUtil.toUnsignedInt(response[2]);

        info.hours = BleUtil.toUnsignedInt(response[3]);
        info.minutes = BleUtil.toUnsignedInt(response[4]);


        // An enabled timer that reports 0:00 remaining is shown as one minute, so it does not look
        // finished while still enabled.
        if (info.enabled && info.hours == 0 && info.minutes == 0) {
            info.minutes = 1;
        }

        this.info = info;
    }

    @Override
    protected void notifySuccess() {
        EventBus.getDefault().post(new EventDelayClose(true, isQuery(), info));
    }

    @Override
    protected void notifyFailure() {
        EventBus.getDefault().post(new EventDelayClose(false, isQuery(), null));
    }

    @Override
    public byte getCommand() {
        return 11;
    }
}
