/*
 * Carries a red and blue value pair for the RED_BLUE_PROPORTION command. It writes them as two
 * bytes, reads them back from two reply bytes, and reports outcomes through EventRedBlue.
 */
package com.lanronia.h7017.adjust;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.h7017.ble.BleProtocol;

public class RedBlueController extends AbsSingleController {
    private int red;
    private int blue;

    RedBlueController() {
        super(false);
    }

    RedBlueController(int red, int blue) {
        super(true);
        this.blue = blue;
        this.red = red;
    }

    @Override
    protected void onResultFailed() {
        EventRedBlue.postReadResult(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        // Each int is cut to its low eight bits, so only values 0–255 arrive unchanged; for
        // example, 300 becomes 44.
        return new byte[]{
                (byte) red, (byte) blue
        };
    }

    @Override
    protected boolean postEvent(boolean isWrite) {
        EventRedBlue.postReadValues(isWrite, getCommandType(), getProType(), red, blue);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // validBytes needs at least two bytes, red first and then blue; a shorter array throws.
        red = BleUtil.unsignedByte(validBytes[0]);
        blue = BleUtil.unsignedByte(validBytes[1]);
        EventRedBlue.postWriteResult(isWrite(), getCommandType(), getProType(), red, blue);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.RED_BLUE_PROPORTION;
    }
}
