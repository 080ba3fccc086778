/*
 * Reads the device's IP address and port with command MSG_IP, sending an empty payload, and posts
 * the outcome as EventIp instead of using the base event path.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2home.util.ByteUtil;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class IPController extends AbsSingleController {
    private static final String TAG = "IPController";


    public IPController() {
        super(false);
    }

    @Override
    protected void onResultFailed() {
        EventIp.postEvent(false, "", 0);
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_IP;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    @Override
    protected boolean postEvent(boolean result) {
        // Posts nothing and returns false; results go out only through parseValidBytes and
        // onResultFailed.
        return false;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        LogInfra.Log.w(TAG, ByteUtil.bytesToHexString(validBytes));
        // The first four bytes are formatted as the address. The same buffer is then refilled with
        // bytes 4 to 7 for the port, so validBytes must hold at least eight bytes or arraycopy
        // throws.
        byte[] bytes = new byte[4];
        System.arraycopy(validBytes, 0, bytes, 0, 4);
        LogInfra.Log.w(TAG, ByteUtil.bytesToHexString(bytes));
        String ip = BleUtil.bytesToVersion(bytes);
        System.arraycopy(validBytes, 4, bytes, 0, 4);
        LogInfra.Log.w(TAG, ByteUtil.bytesToHexString(bytes));
        int port = com.solritor.base2app.util.ByteUtil.byteToInt(bytes, true);
        EventIp.postEvent(true, ip, port);
        return true;
    }
}
