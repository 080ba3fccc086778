package com.dravanex.scale.decoder.ble;

import com.dravanex.scale.config.DoubleDecoderAdapter;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import java.nio.charset.StandardCharsets;

/**
 * The dual-mode (Bluetooth and Wi-Fi) scale's decoder: readings as QNDecoderImpl, and it hands
 * the scale a Wi-Fi network over the BLE-module characteristic as
 * [server type, encryption, name length, name, password length, password].
 */
public class DoubleDecoderImpl extends QNDecoderImpl implements DoubleDecoderAdapter {
    public DoubleDecoderImpl(BleScale scale, BleUser user, QNDecoderCallback callback) {
        super(scale, user, callback);
    }

    @Override
    public void sendWIFIInfo(String ssid, String pwd, int serverType, int encryptType) {
        byte[] name = ssid == null ? new byte[0] : ssid.getBytes(StandardCharsets.UTF_8);
        byte[] pass = pwd == null ? new byte[0] : pwd.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[4 + name.length + pass.length];
        out[0] = (byte) serverType;
        out[1] = (byte) encryptType;
        out[2] = (byte) name.length;
        System.arraycopy(name, 0, out, 3, name.length);
        out[3 + name.length] = (byte) pass.length;
        System.arraycopy(pass, 0, out, 4 + name.length, pass.length);
        callback.onMeasureStateChange(20);
        callback.onWriteBleData(BleConst.UUID_IBT_BLE_READER, out);
    }
}
