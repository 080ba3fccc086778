/*
 * Reads or writes the humidity alarm (type 3): an on/off flag plus an upper and a lower limit. The
 * no-argument constructor makes a read request, and the three-argument constructor makes a write.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventHumWarning;

import org.greenrobot.eventbus.EventBus;

/**
 * 湿度报警
 */
public class HumWarningController extends BaseSingleController {
    private boolean open;
    private int more;
    private int less;

    public HumWarningController() {
        super(false);
    }

    public HumWarningController(boolean open, int more, int less) {
        super(true);
        this.open = open;
        this.more = more;
        this.less = less;
    }


    @Override
    protected void onSuccess() {
        EventHumWarning eventHumWarning = new EventHumWarning(true, isWrite(), getType(), open, more, less);
        EventBus.getDefault().post(eventHumWarning);
    }

    @Override
    protected void onFail() {
        EventHumWarning.sendEventHumWarning(isWrite(), getType());
    }

    @Override
    public byte[] translateWrite() {
        int open = this.open ? 1 : 0;
        byte[] more = BleUtil.intToBytes(this.more, false);
        byte[] less = BleUtil.intToBytes(this.less, false);
        // Five-byte payload: flag, upper limit, lower limit. Only the first two bytes of each
        // intToBytes result are used, and parse decodes the same layout.
        return new byte[]{(byte) open, more[0], more[1], less[0], less[1]};
    }

    @Override
    public byte getType() {
        return 3;
    }

    @Override
    public void parse(byte[] data) {
        // Only a flag byte of exactly 1 counts as on; any other value reads as off.
        this.open = data[0] == 1;
        this.more = BleUtil.bytesToShort(data[1], data[2]);
        this.less = BleUtil.bytesToShort(data[3], data[4]);
    }
}
