/*
 * Reads a heart-rate record and posts EventHeart either with a min/max range or with the rate
 * alone. The payload holds a two-byte min at bytes 0–1, a two-byte max at bytes 2–3 and the rate
 * at byte 4; a 0xFF 0xFF pair in either range slot means no range is reported. A failed read posts
 * nothing.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;

public class ControllerHeart extends AbsOnlyReadSingleController {

    // 0xFF 0xFF marks a missing value
    private static final byte[] sentinelBytes = new byte[]{(byte) 0xFF, (byte) 0xFF};

    @Override
    protected void onFailed() {

    }

    /**
     * Compares two arrays element by element; two nulls count as equal, a single null as unequal,
     * and arrays of different length as unequal.
     */
    private boolean equalBytes(byte[] left, byte[] right) {
        if (left == null) {
            return right == null;
        }
        if (right == null) {
            return false;
        }
        int len = left.length;
        if (len != right.length) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (left[i] != right[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Byte 4 is read first because every branch reports the rate; the payload must hold at
        // least five bytes.
        int heartRate = BleUtil.unsignedByte(bytes[4]);
        byte[] mins = new byte[2];
        System.arraycopy(bytes, 0, mins, 0, 2);
        // A missing min sends the rate alone, without looking at the max.
        if (equalBytes(mins, sentinelBytes)) {
            EventHeart.postHeartRate(isWrite(), getCommandType(), getProType(), heartRate);
            return true;
        }
        int min = BleUtil.bytesToShortBe(mins[0], mins[1]);

        byte[] maxs = new byte[2];
        System.arraycopy(bytes, 2, maxs, 0, 2);
        // The max is decoded before its sentinel check but only used once both slots hold real
        // values.
        int max = BleUtil.bytesToInt(maxs, true);
        if (equalBytes(maxs, sentinelBytes)) {
            EventHeart.postHeartRate(isWrite(), getCommandType(), getProType(), heartRate);
            return true;
        }
        EventHeart.postRange(isWrite(), getCommandType(), getProType(), min, max, heartRate);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_HEART;
    }
}
