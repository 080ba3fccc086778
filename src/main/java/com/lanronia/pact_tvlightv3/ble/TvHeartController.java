/*
 * Heartbeat controller for command 0x33 that decodes the tv and pc flags from the first valid byte
 * and posts them as an EventTvHeart.
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2light.ble.controller.HeartController;

public class TvHeartController extends HeartController {

    @Override
    public boolean parseValidBytes(byte[] valid) {
        boolean tv;
        boolean pc;
        boolean pcOrTv = false;
        // Uses the same nibble layout as the music segment byte: 0x01 sets tv, 0x10 sets pc and
        // 0x11 sets both. Any other value clears both and leaves pcOrTv false.
        switch (valid[0]) {
            case 0x01:
                pcOrTv = true;
                tv = true;
                pc = false;
                break;
            case 0x10:
                pcOrTv = true;
                tv = false;
                pc = true;
                break;
            case 0x11:
                pcOrTv = true;
                tv = true;
                pc = true;
                break;
            default:
                tv = false;
                pc = false;
                break;
        }
        EventTvHeart.post(pcOrTv, tv, pc, getCommandType(), getProType());
        // Returns true whatever the byte held.
        return true;
    }

    @Override
    public byte getCommandType() {
        return 0x33;
    }
}
