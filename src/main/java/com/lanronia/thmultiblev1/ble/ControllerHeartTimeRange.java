/*
 * Writes a start/end pair as two two-byte values and posts EventHeartTimeRange with the write
 * outcome; the response event does not carry the times.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyWriteSingleController;

public class ControllerHeartTimeRange extends AbsOnlyWriteSingleController {

    /**
     * Kept as ints, but only the two bytes produced by BleUtil.shortToBytes for each reach the
     * device.
     */
    private int startTime;
    private int endTime;

    public ControllerHeartTimeRange(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected void onFailed() {
        EventHeartTimeRange.postRequest(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean b) {
        EventHeartTimeRange.postResponse(b,getCommandType(),getProType());
        return true;
    }

    @Override
    protected byte[] getWritePayload() {
        byte[] startBytes = BleUtil.shortToBytes(startTime, true);
        byte[] endBytes = BleUtil.shortToBytes(endTime, true);

        // Payload layout is start then end, four bytes in total, each pair in the order
        // BleUtil.shortToBytes returns with its flag set to true.
        return new byte[]{startBytes[0], startBytes[1], endBytes[0], endBytes[1]};
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.Command.TYPE_HEART_TIME_RANGE;
    }
}
