/*
 * Reads or writes a device secret key as one command of type -0x02 and reports the result as an
 * EventSecretKey on the EventBus. The key constructor sets up a write of the key's bytes, and the
 * no-argument form sets up a read. For a read, parse stores a status flag and the key that follows
 * it, and onSuccess publishes both.
 */
package com.lanronia.temhum.controller.single;

import android.text.TextUtils;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventSecretKey;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;

public class SecretKeyController extends BaseSingleController {
    private String secretKey;
    private boolean success;

    public SecretKeyController() {
        super(false);
    }

    public SecretKeyController(String secretKey) {
        super(true);
        // A null or empty key becomes "", so translateWrite has a non-null string to encode for a
        // write.
        if (TextUtils.isEmpty(secretKey))
            secretKey = "";
        this.secretKey = secretKey;
    }

    @Override
    protected void onFail() {
        EventSecretKey.sendEventSecretKey(isWrite(), getType());
    }

    @Override
    public boolean checkRetry() {
        // Only writes ask for a retry; reads return false.
        return isWrite();
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventSecretKey(true, isWrite(), getType(), success, secretKey));
    }

    @Override
    public void parse(byte[] analysisBytes) {
        // only the status byte is logged, the rest carries the secret key
        String bytesToHexString = BleUtil.toHexString(new byte[]{analysisBytes[0]});
        LogInfra.Log.i("SecretKeyController", "bytesToHexString = " + bytesToHexString);
        // Any first byte other than 0x01 leaves success false, and secretKey keeps its previous
        // value.
        success = analysisBytes[0] == 0x01;
        if (success) {
            // The buffer drops the status byte: a 6-byte reply gives a 5-byte buffer holding bytes
            // 1 to 5.
            byte[] buffer = new byte[analysisBytes.length - 1];
            int destPos = 0;
            System.arraycopy(analysisBytes, 1, buffer, destPos, buffer.length);
            secretKey = BleUtil.readCString(buffer);
        }
    }

    @Override
    public byte getType() {
        return -0x02;
    }

    @Override
    public byte[] translateWrite() {
        // getBytes uses the platform default charset.
        return secretKey.getBytes();
    }


}
