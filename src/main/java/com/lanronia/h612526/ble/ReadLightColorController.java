/*
 * Reads bead colors in pages of four with command 0xA2, asking for one sequence number at a time
 * and reusing this same controller for every page. Each reply fills four slots of a 24-color
 * buffer. When the page number equals the expected count, the whole buffer is posted as
 * EventLightColor; otherwise the next page is requested after 50 ms.
 */
package com.lanronia.h612526.ble;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class ReadLightColorController extends AbsSingleController {
    private static final String TAG = "ReadLightColorController";
    /**
     * Page numbers start at 1, and getReadData sends the current one.
     */
    private int sequence = 1;
    private byte[][] colorBuffer = new byte[24][3];
    private int expectedSequence;
    private Handler handler = new Handler(Looper.getMainLooper());
    public ReadLightColorController(int expectedSequence) {
        super(false);
        this.expectedSequence = expectedSequence;

    }

    private void requestNextPacket() {
        sequence += 1;
        LogInfra.Log.i(TAG, "onSuc send:" + sequence);
        Ble.instance.startControllers(this);
    }

    @Override
    protected void onResultFailed() {
        EventLightColor.postRequest(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean postEvent(boolean result) {
        return false;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{(byte) sequence};
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // A reply is one sequence byte followed by four RGB triples, so it must hold at least 13
        // bytes.
        byte[][] buffer = new byte[4][3];
        for (int i=0; i<4; i++) {
            for (int j=0; j<3; j++) {
                buffer[i][j] = validBytes[i*3+j+1];
            }
        }
        int packetSequence = validBytes[0];
        // Pages outside 1 to 6 would run past the 24 slots, so they post the failure event
        // instead.
        if (packetSequence < 1 || packetSequence * 4 > colorBuffer.length) {
            EventLightColor.postRequest(isWrite(), getCommandType(), getProType());
            return true;
        }
        sequence = packetSequence;
        // Page n fills slots (n-1)*4 to (n-1)*4+3; page 2 fills slots 4 to 7.
        System.arraycopy(buffer, 0, colorBuffer, (sequence-1)*4, 4);
        if (sequence == this.expectedSequence) {
            EventLightColor.postColors(isWrite(), getCommandType(), getProType(), colorBuffer);
        } else {
            handler.postDelayed(() -> requestNextPacket(), 50);
        }
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xA2;
    }
}
