/*
 * Writes a heart time range: the start and end given to the constructor each become two bytes of a
 * four-byte payload sent under the HEART_NOTIFY code, the same code ControllerHeart reads with.
 * Results are posted as EventHeartTimeRange events.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyWriteSingleController;

public class ControllerHeartTimeRange extends AbsOnlyWriteSingleController {
    /**
     * Set only in the constructor and not range-checked, so any int reaches shortToBytes.
     */
    private int startTime;
    private int endTime;

    public ControllerHeartTimeRange(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;

    }

    @Override
    protected void onFailed() {
        EventHeartTimeRange.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean writeQueueEmptyComplete) {
        EventHeartTimeRange.postWrite(writeQueueEmptyComplete, getCommandType(), getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        byte[] startTimeBytes = BleUtil.shortToBytes(startTime, true);
        byte[] endTimeBytes = BleUtil.shortToBytes(endTime, true);
        // Start bytes go to 0-1 and end bytes to 2-3, each pair kept in the order shortToBytes
        // returns with its true flag.
        byte[] payload = new byte[4];
        payload[0] = startTimeBytes[0];
        payload[1] = startTimeBytes[1];
        payload[2] = endTimeBytes[0];
        payload[3] = endTimeBytes[1];
        return payload;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.HEART_NOTIFY;
    }
}
