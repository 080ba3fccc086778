/*
 * Reads one sub-device entry by position and parses its reply: index, flag, then a 6-byte address
 * or a length-prefixed name, then a status byte. A valid entry is posted as an event; anything
 * else asks for the info again.
 */
package com.lanronia.pickupbox.ble;

import android.text.TextUtils;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsOnlyReadSingleController;
import com.solritor.base2app.infra.LogInfra;

public class DeviceInfoController extends AbsOnlyReadSingleController {
    public int pos;

    public DeviceInfoController(int pos) {
        this.pos = pos;
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{(byte) pos};
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_device_info;
    }

    @Override
    protected void onResultFailed() {
        EventH1161.EventDeviceInfo.requestInfo(getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        int p = 0;
        // Byte 0 is the index and byte 1 is the flag, which chooses between the address and name
        // layouts.
        byte index = bytes[p++];
        byte flag = bytes[p++];
        String address = "";
        String name = "";
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "DeviceInfoController pos:" + index + "--flag:" + flag);
        }
        if (BleProtocol.value_device_flag_4_ble_address == flag) {
            byte[] addressBys = new byte[6];
            System.arraycopy(bytes, p, addressBys, 0, 6);
            p += 6;
            address = BleUtil.bytesToMac(addressBys, false);
        } else if (BleProtocol.value_device_flag_4_ble_name == flag) {
            int len = bytes[p++];
            // The check leaves room for the status byte after the name. With 10 bytes and len 6,
            // 3+6=9 < 10, so status is read at index 9.
            if (len < 0 || p + len >= bytes.length) {
                return false;
            }
            // The name starts at index 3, which is where p points after the index, flag and length
            // bytes.
            int l = 3;
            byte[] nameBys = new byte[len];
            System.arraycopy(bytes, l, nameBys, 0, len);
            p += len;
            // Decoded with the platform default charset.
            name = new String(nameBys);
        } else {
            return false;
        }
        // The status byte comes right after the address or name.
        byte status = bytes[p];
        boolean suc = false;
        suc = !TextUtils.isEmpty(address);
        suc = suc || !TextUtils.isEmpty(name);
        if (suc) {
            EventH1161.EventDeviceInfo.postInfo(getCommandType(), getProType(), index, name, address, status);
        } else {
            EventH1161.EventDeviceInfo.requestInfo(getCommandType(), getProType());
        }
        return suc;
    }
}
