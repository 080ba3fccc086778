/*
 * Reads per-bulb colors in packets of four bulbs, three bytes each. It asks for packet 1, stores
 * the reply, waits 50 ms and asks for the next packet, until the packet index equals targetCount.
 * The collected buffer is then posted as EventBulbColor, while a failed exchange posts a
 * query-type EventBulbColor instead.
 */
package com.lanronia.h7022.ble;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ReadBulbColorController extends AbsSingleController {
    private static final String logTag = "ReadBulbColorController";

    private int sendCount = 1;

    private int targetCount;

    /**
     * Holds 24 bulbs, so valid packet indexes run from 1 to 6.
     */
    private byte[][] colorBuffer = new byte[24][3];

    private Handler handler = new Handler(Looper.getMainLooper());

    public ReadBulbColorController(int bulbCount) {
        super(false);
        targetCount = bulbCount;
    }

    private void resendRequest() {
        sendCount ++;
        LogInfra.Log.i(logTag, "onSuc send:"+sendCount);
        H7022Ble.instance.startControllers(this);
    }

    @Override
    public byte getCommandType() {
        return -94;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    @Override
    protected byte[] getReadData() {
        // The single request byte is the packet index wanted next.
        return new byte[] {(byte) sendCount};
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // byte 0 is the packet index, followed by 4 bulbs of 3 color bytes each
        if (validBytes == null || validBytes.length < 1 + 4 * 3) {
            return false;
        }
        int packetIndex = validBytes[0];
        // Example: index 3 passes (12 ≤ 24), and its bytes 1–12 fill bulbs 8 to 11. Index 7 is
        // rejected because it would reach bulb 28. Any index at or below 0 is also rejected,
        // including raw bytes above 127, which read as negative.
        if (packetIndex < 1 || packetIndex * 4 > colorBuffer.length) {
            return false;
        }
        byte[][] bufferTemp = new byte[4][3];
        for (int m=0; m<4; m++) {
            for (int n=0; n<3; n++) {
                int position = m*3+n+1;
                bufferTemp[m][n] = validBytes[position];
            }
        }
        sendCount = packetIndex;
        System.arraycopy(bufferTemp, 0, colorBuffer, (sendCount-1)*4, 4);
        if (sendCount == targetCount) {
            EventBulbColor.postWrite(this.isWrite(), this.getCommandType(), this.getProType(), colorBuffer);
        } else {
            // Runs on the main looper. resendRequest advances sendCount and restarts this
            // controller for the following packet.
            handler.postDelayed(() -> resendRequest(), 50);
        }
        return true;
    }

    @Override
    protected boolean postEvent(boolean suc) {
        return false;
    }

    @Override
    protected void onResultFailed() {
        EventBulbColor.postQuery(this.isWrite(), this.getCommandType(), this.getProType());
    }
}
