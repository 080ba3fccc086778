/*
 * Reads the SN with read-only command 0x07 and argument 0x02, expecting the reply to echo 0x02
 * before 8 SN bytes. The bytes are formatted by BleUtil.bytesToMac and posted as an EventSn event.
 * A leading "00:00:" is dropped unless keepPrefix is set.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

/**
 * 获取SN号
 * args: 固定读取 0x02
 * 响应格式：0x02 + [data]
 * [data]: 8byte sn号
 */
public class SnController extends AbsOnlyReadSingleController {
    private boolean keepPrefix = false;

    /**
     * keepPrefix 为 true 时保留 00:00: 前缀
     */
    public SnController(boolean keepPrefix) {
        this.keepPrefix = keepPrefix;
    }

    public SnController() {
    }

    @Override
    public byte getCommandType() {
        return 0x07;
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{0x02};
    }

    @Override
    public boolean parseValidBytes(byte[] srcBytes) {
        // A reply that does not echo the 0x02 argument is rejected, and no event is posted.
        boolean passValid = srcBytes[0] == 0x02;
        if (passValid) {
            // Drops the echo byte. The next copy needs at least 8 bytes left, so the reply must be
            // 9 bytes or longer.
            byte[] temp = new byte[srcBytes.length - 1];
            System.arraycopy(srcBytes, 1, temp, 0, temp.length);
            byte[] mac = new byte[8];
            System.arraycopy(temp, 0, mac, 0, 8);
            String macAddress = BleUtil.bytesToMac(mac, false);
            // Only a prefix at the very start is removed, so a string beginning "00:00:" loses its
            // first 6 characters.
            if (!keepPrefix && macAddress.startsWith("00:00:")) {
                macAddress = macAddress.replaceFirst("00:00:", "");
            }
            EventSn.postWrite(isWrite(), getCommandType(), getProType(), macAddress);
        }
        return passValid;
    }

    @Override
    protected void onResultFailed() {
        EventSn.postRead(isWrite(), getCommandType(), getProType());
    }
}
