/*
 * Parses heartbeat replies for command 0x01 into an open flag and a signal level. It publishes
 * them as this module's EventHeart and as the base read event.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsControllerEvent;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;

public class HeartController extends com.lanronia.base2light.ble.controller.HeartController {

    @Override
    public boolean parseValidBytes(byte[] values) {
        // Logs the raw bytes as hex only when logging is open.
        if (LogInfra.openLog()) {
            LogInfra.Log.d(tag, "parseValidBytes = " + BleUtil.bytesToHex(values));
        }
        // Needs at least two bytes. Byte 0 nonzero means open.
        boolean open = values[0] != 0;
        // Bit 7 of byte 1 forces level -1; otherwise bits 4-6 pick it. For example, 0x25 masks to
        // 0x20 and gives 2, 0x85 gives -1, and 0x00, 0x50, 0x60 or 0x70 fall through to 5.
        int isNegative = values[1] & 0x80;
        int level = values[1] & 0x70;
        int bleLevel = (isNegative != 0) ? -1 : level == 0x10 ? 1 : level == 0x20 ?
                2 : level == 0x30 ? 3 : level == 0x40 ? 4 : 5;
        // When disabled, no event is posted, but the method still returns true.
        if (!disabled) {
            EventHeart.post(open, bleLevel, getCommandType(), getProType());
        }
        return true;
    }

    @Override
    protected void onResultFailed() {

    }

    @Override
    public byte getCommandType() {
        return 0x01;
    }


    public static class EventHeart extends AbsControllerEvent {
        private int level;

        public int getLevel() {
            return level;
        }

        protected EventHeart(boolean isOpen, int level, byte cmd, byte type) {
            super(true, false, cmd, type, false);
            this.level = level;
        }

        /**
         * Posts two events in order: this EventHeart with the level, then the base EventHeart read
         * event with the open flag.
         */
        public static void post(boolean isOpen, int level, byte cmd, byte type) {
            EventHeart event = new EventHeart(isOpen, level, cmd, type);
            EventBus.getDefault().post(event);
            com.lanronia.base2light.ble.controller.EventHeart.postRead(isOpen, cmd, type);
        }
    }

    private boolean disabled;

    /**
     * Hex logging is suppressed while disabled; otherwise the base decides.
     */
    @Override
    protected boolean shouldLogHex() {
        if (disabled) return false;
        return super.shouldLogHex();
    }
}
