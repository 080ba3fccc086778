/*
 * Reads per-bulb colours in groups of four, one request per group, until the group given to the
 * constructor arrives. Each request sends the current group index. Each valid reply is copied into
 * a 24-slot buffer. A lower group then triggers the next request 50 ms later on the main thread,
 * and the last group posts EventBulbColor with the whole buffer. A failed request posts
 * EventBulbColor without colours.
 */
package com.lanronia.h7024.ble;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ReadBulbColorController extends AbsSingleController {
    private static final String LOG_TAG = "ReadBulbColorController";
    private int currentGroup = 1;
    /**
     * Group n fills slots (n-1)*4 to (n-1)*4+3; for example, group 3 fills slots 8 to 11.
     */
    private byte[][] colorBuffer = new byte[24][3];
    private Handler handler;

    public ReadBulbColorController(int group) {
        super(false);
        this.group = group;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onResultFailed() {
        EventBulbColor.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getReadData() {
        // index of the group of bulbs to read
        return new byte[]{(byte) currentGroup};
    }

    /**
     * This is the last group to read. H7024BleReadManager passes 6, which covers all 24 slots.
     */
    private int group;

    @Override
    public boolean parseValidBytes(byte[] value) {
        // each response carries the group index followed by 4 RGB colors
        if (value == null || value.length < 1 + 4 * 3) {
            // A valid reply is at least 13 bytes: one group index plus 4 times 3 colour bytes.
            return false;
        }
        int receivedGroup = value[0];
        // value[0] is a signed byte, so this check rejects 0, negatives, and any group whose four
        // slots would pass the buffer end; with 24 slots the highest accepted group is 6.
        if (receivedGroup < 1 || receivedGroup * 4 > colorBuffer.length) {
            return false;
        }
        byte[][] buffer = new byte[4][3];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                buffer[i][j] = value[1 + i * 3 + j];
            }
        }
        // The group index in the reply, not the one requested, decides where the colours go and
        // which group is asked for next.
        currentGroup = receivedGroup;
        LogInfra.Log.e(LOG_TAG, "onRec " + currentGroup + "--group:" + group);
        System.arraycopy(buffer, 0, colorBuffer, (currentGroup - 1) * 4, 4);
        if (currentGroup == group) {
            EventBulbColor.postWithColors(isWrite(), getCommandType(), getProType(), colorBuffer);
            return true;
        } else {
            // The same controller instance is restarted after 50 ms with currentGroup advanced by
            // one.
            handler.postDelayed(() -> sendNextGroup(), 50);
        }
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xA2;
    }

    @Override
    protected boolean postEvent(boolean result) {
        return false;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    private void sendNextGroup() {
        currentGroup++;
        LogInfra.Log.i(LOG_TAG, "onSuc send:" + currentGroup);
        H7024Ble.instance.startControllers(this);
    }
}
