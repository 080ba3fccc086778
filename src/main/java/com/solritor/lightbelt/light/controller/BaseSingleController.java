/*
 * Builds fixed 20-byte request frames and turns replies into events for single-command
 * controllers. A query controller gets a frame headed 0x33 carrying getPayload(), and any other
 * gets one headed 0xAA carrying getExtraPayload(). Both put getCommand() in byte 1 and a checksum
 * in byte 19. On a successful, non-null reply, non-query controllers first get bytes 2 to 18
 * through parseResponse, then notifySuccess runs; otherwise notifyFailure runs.
 */
package com.solritor.lightbelt.light.controller;

import com.solritor.lightbelt.ble.BleUtil;

public abstract class BaseSingleController implements IController {
    private static final String TAG = "BaseSingleController";
    private boolean ready;

    private boolean query;

    public BaseSingleController(boolean query) {
        this.query = query;
        ready = true;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    protected byte[] buildSetFrame() {
        byte[] data = new byte[20];
        data[0] = (byte) 0xAA;
        data[1] = getCommand();

        byte[] extra = getExtraPayload();
        if (extra != null)
        {
            // The payload fills from index 2: up to 17 bytes leave the checksum byte clear, an
            // 18th is overwritten by the checksum, and longer arrays make arraycopy throw.
            System.arraycopy(extra, 0, data, 2, extra.length);
        }
        data[19] = BleUtil.getChecksum(data, 19);
        return data;
    }

    protected byte[] buildGetFrame() {
        byte[] data = new byte[20];
        data[0] = (byte) 0x33;
        data[1] = getCommand();

        byte[] content = getPayload();
        if (content != null)
        {
            System.arraycopy(content, 0, data, 2, content.length);
        }
        data[19] = BleUtil.getChecksum(data, 19);
        return data;
    }


    @Override
    public void onResponse(boolean success, byte[] data) {
        if (success && data != null) {
            if (isSetting()) {
                byte[] payload = new byte[17];
                // The reply must be at least 19 bytes long or arraycopy throws; for a 20-byte
                // reply this takes indices 2 to 18, skipping the header, the command and the final
                // byte.
                System.arraycopy(data, 2, payload, 0, payload.length);
                parseResponse(payload);
            }
            notifySuccess();
        } else {
            notifyFailure();
        }
    }

    @Override
    public boolean isQuery() {
        return query;
    }

    public boolean isSetting() {
        return !isQuery();
    }

    @Override
    public byte[] buildRequest() {
        if (isQuery()) {
            return buildGetFrame();
        } else {
            return buildSetFrame();
        }
    }

    protected abstract byte[] getPayload();

    /**
     * Extra payload placed after the command byte by buildSetFrame()
     *
     * @return null:will not set extra payload
     */
    protected byte[] getExtraPayload() {
        return null;
    }

    protected abstract void notifySuccess();

    protected abstract void notifyFailure();

}
