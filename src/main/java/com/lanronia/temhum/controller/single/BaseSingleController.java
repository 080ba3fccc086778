/*
 * Builds the 20-byte request frames shared by the single-packet controllers, so each subclass only
 * supplies its type byte and a payload through ISingleMode.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.AbsController;

/**
 * 20字节包：头(读 -86 / 写 51)、类型、最多17字节数据、第19位为校验
 */
public abstract class BaseSingleController extends AbsController implements ISingleMode {

    public BaseSingleController(boolean isW) {
        super(isW, true);
    }

    @Override
    protected byte[] readValue() {
        byte[] body = new byte[20];
        body[0] = -86;
        body[1] = getType();
        byte[] data = translateRead();
        // If the payload is null or longer than 17 bytes, nothing is copied, and bytes 2 to 18
        // stay zero while the frame is still sent.
        if (data != null && data.length <= 17) {
            System.arraycopy(data, 0, body, 2, data.length);
        }
        // The checksum covers bytes 0 to 18, so it must be computed after the header, type and
        // payload are in place.
        body[19] = BleUtil.checksum(body, 19);
        return body;
    }

    @Override
    protected byte[] writeValue() {
        byte[] body = new byte[20];
        body[0] = 51;
        body[1] = getType();
        byte[] data = translateWrite();
        if (data != null && data.length <= 17) {
            System.arraycopy(data, 0, body, 2, data.length);
        }
        body[19] = BleUtil.checksum(body, 19);
        return body;
    }

    @Override
    public boolean needParse() {
        // Only read requests have a response payload to parse; write controllers skip parse.
        return !isWrite();
    }

    @Override
    public byte[] translateRead() {
        // By default a read request carries no payload.
        return null;
    }
}
