/*
 * Reads per-bulb colors in numbered packets of four. Each request sends the current packet index,
 * and each valid reply stores its four RGB triples. Once the last group arrives, all 24 slots are
 * posted as EventBulbColor; otherwise, after 50 ms on the main looper, the index is bumped and the
 * controller restarts itself on Ble.instance. A failed request posts a status event instead.
 */
package com.lanronia.h700123.ble;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.h700123.adjust.EventBulbColor;
import com.solritor.base2app.infra.LogInfra;

public class ReadBulbColorController extends AbsSingleController {

    private int packetIndex = 1;
    private byte[][] bulbColors = new byte[24][3];
    private Handler handler = new Handler(Looper.getMainLooper());
    private int group;
    private static final String TAG = "ReadBulbColorController";

    public ReadBulbColorController(int group) {
        super(false);
        this.group = group;
        LogInfra.Log.e(TAG, "group:" + group);
    }

    @Override
    protected void onResultFailed() {
        EventBulbColor.postStatus(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{(byte) packetIndex};
    }

    @Override
    protected boolean postEvent(boolean success) {
        return false;
    }

    /* Byte 0 is the packet index, followed by four RGB triples. */
    @Override
    public boolean parseValidBytes(byte[] data) {
        byte[][] colors = new byte[4][3];
        // A reply needs at least 13 bytes: the index plus 4 × 3 color bytes.
        if (data == null || data.length < colors.length * 3 + 1) {
            return false;
        }
        int index = data[0];
        // The index must fit the 24 slots, so it runs from 1 to 6; a byte of 0x80 or above reads
        // as negative and is rejected.
        if (index < 1 || index * colors.length > bulbColors.length) {
            return false;
        }
        for (int i = 0; i < colors.length; i++) {
            for (int j = 0; j < 3; j++) {
                colors[i][j] = data[i * 3 + j + 1];
            }
        }
        packetIndex = index;
        // For example, index 3 fills slots 8 to 11; the inner arrays are placed by reference.
        System.arraycopy(colors, 0, bulbColors, (packetIndex - 1) * 4, 4);
        // group is the packet count from BleReadManager, e.g. 3 for ten channels.
        if (packetIndex == group) {
            EventBulbColor.postColors(isWrite(), getCommandType(), getProType(), bulbColors);
        } else {
            handler.postDelayed(() -> {
                requestNextPacket();
            }, 50);
        }
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_READ_BULB_COLOR;
    }

    private void requestNextPacket() {
        packetIndex++;
        LogInfra.Log.i(TAG, "onSuc send:" + packetIndex);
        Ble.instance.startControllers(this);
    }

}
