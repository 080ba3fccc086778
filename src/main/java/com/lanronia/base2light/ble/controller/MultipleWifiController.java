/*
 * Builds and sends a Wi-Fi setup payload as multi-packet command 0x11. The layout is a
 * length-prefixed network name, then a length-prefixed password, then four trailer bytes: run
 * mode, hour offset, IoT version and minute offset. The device's reply is not decoded. A
 * successful write and a failed result each post an EventMultipleWifi event.
 */
package com.lanronia.base2light.ble.controller;

import android.text.TextUtils;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.TimeZoneUtil;

public class MultipleWifiController extends AbsMultipleController {
    /**
     * Stays null when the string constructor gets an empty name, because that constructor returns
     * before assigning it.
     */
    private byte[] payload;

    /**
     * Takes an already encoded payload as is, which lets copyWithName reuse one without rebuilding
     * it.
     */
    public MultipleWifiController(byte[] payload) {
        super(true);
        this.payload = payload;
    }

    public MultipleWifiController(String wifiName, String wifiPass) {
        this(wifiName, wifiPass, 0);
    }

    /**
     * reportMode 0 selects the report run mode number for the trailer, and any other value selects
     * the plain run mode number.
     */
    public MultipleWifiController(String wifiName, String wifiPass, int reportMode) {
        super(true);
        // An empty or null name ends construction early with no payload built.
        if (TextUtils.isEmpty(wifiName)) {
            return;
        }
        byte[] nameBlockBytes;
        byte[] nameBytes = StrUtil.toUtf8(wifiName).getBytes();
        int nameLength = nameBytes.length;
        // Block is one length byte plus the name bytes. The (byte) cast keeps only the low 8 bits,
        // so a name longer than 255 bytes gets a wrapped length.
        nameBlockBytes = new byte[nameLength + 1];
        nameBlockBytes[0] = (byte) nameLength;
        System.arraycopy(nameBytes, 0, nameBlockBytes, 1, nameLength);
        byte[] passwordBlockBytes;
        String password = StrUtil.toUtf8(wifiPass);
        // An empty or null password becomes a single zero length byte with no data.
        if (TextUtils.isEmpty(password)) {
            passwordBlockBytes = new byte[1];
            passwordBlockBytes[0] = 0;
        } else {
            byte[] passwordBytes = password.getBytes();
            int passwordLength = passwordBytes.length;
            passwordBlockBytes = new byte[passwordLength + 1];
            passwordBlockBytes[0] = (byte) passwordLength;
            System.arraycopy(passwordBytes, 0, passwordBlockBytes, 1, passwordLength);
        }

        //内置一版本号
        int length = nameBlockBytes.length + passwordBlockBytes.length + 4;
        // Example: name "ab" gives a 3-byte block and password "xyz" a 4-byte block, so length is
        // 3+4+4=11 and the trailer sits at indexes 7 to 10.
        this.payload = new byte[length];
        System.arraycopy(nameBlockBytes, 0, this.payload, 0, nameBlockBytes.length);
        System.arraycopy(passwordBlockBytes, 0, this.payload, nameBlockBytes.length, passwordBlockBytes.length);


        int reportmode;
        if (0 == reportMode) {
            reportmode = Constant.getReportRunModeNumber();
        } else {
            reportmode = Constant.getRunModeNumber();
        }
        // The four trailer bytes are counted back from the end, so they stay last whatever the
        // name and password lengths are.
        this.payload[length - 4] = (byte) reportmode;
        this.payload[length - 3] = (byte) TimeZoneUtil.getTimeOffset();
        this.payload[length - 2] = (byte) Constant.getIotVersion();
        this.payload[length - 1] = (byte) TimeZoneUtil.getTimeOffset4Minute();
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "setWifiHexString = " + BleUtil.bytesToHex(this.payload));
        }
    }

    @Override
    protected byte[] getWriteBytes() {
        return payload;
    }

    @Override
    public boolean parseValidBytes(byte[] srcBytes) {
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventMultipleWifi.postRead(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        // Returning true after posting the event marks the write result as handled.
        EventMultipleWifi.postWrite(success,getCommandType(),getProType());
        return true;
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        AbsMultipleController controller = new MultipleWifiController(payload);
        controller.setName(name);
        return controller;
    }

    @Override
    public byte getCommandType() {
        return 0x11;
    }
}
