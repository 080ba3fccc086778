/*
 * Splits a Wi-Fi name and password into 20-byte write frames and sends them one per round trip
 * through WifiComm. The constructor queues, in order: a name header with the byte length, the name
 * chunks, a password header and its chunks, and a final handshake frame. writeValue returns the
 * frame at packetPos. Each success advances packetPos and rebinds to WifiComm until the last
 * frame, which posts a successful EventWifiSettings. Any failure unbinds the controller and sends
 * the failure event.
 */
package com.lanronia.temhum.controller.multiple;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.Constant;
import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.AbsController;
import com.lanronia.temhum.controller.event.EventWifiSettings;
import com.lanronia.temhum.controller.mode.WifiSendMode;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WifiSettingsController extends AbsController {
    private static final String TAG = WifiSettingsController.class.getSimpleName();
    /**
     * Index in packets of the frame to send next. It starts at 0 and only grows.
     */
    private int packetPos;
    private List<byte[]> packets;

    public WifiSettingsController(@NonNull WifiSendMode mode) {
        super(true, false);
        this.packets = new ArrayList<>();
        String wifiName = mode.getWifiName();
        String wifiPass = mode.getWifiPassword();
        packetPos = 0;
        packets.clear();
        addName(wifiName);
        addPassword(wifiPass);
        addHandshake();
    }

    /**
     * Layout shared by every builder: byte 0 is -95, byte 1 is the type 1, and byte 2 is the
     * subcommand (1 name, 2 password, 3 handshake). The payload starts at byte 3, and byte 19 is a
     * checksum over bytes 0 to 18. The handshake payload is the run mode number from Constant.
     */
    private byte[] buildHandshake() {
        byte[] result = new byte[20];
        result[0] = -95;
        result[1] = getType();
        result[2] = 3;
        result[3] = (byte) Constant.getReportRunModeNumber();
        result[19] = BleUtil.checksum(result, 19);
        return result;
    }

    /**
     * temp must be at most 16 bytes so it fits in bytes 3 to 18 without reaching the checksum
     * byte.
     */
    private byte[] buildPasswordPacket(byte[] temp) {
        byte[] result = new byte[20];
        result[0] = -95;
        result[1] = getType();
        result[2] = 2;
        System.arraycopy(temp, 0, result, 3, temp.length);
        result[19] = BleUtil.checksum(result, 19);
        return result;
    }

    private byte[] buildNamePacket(byte[] temp) {
        byte[] result = new byte[20];
        result[0] = -95;
        result[1] = getType();
        result[2] = 1;
        System.arraycopy(temp, 0, result, 3, temp.length);
        result[19] = BleUtil.checksum(result, 19);
        return result;
    }

    private void addHandshake() {
        byte[] data = buildHandshake();
        packets.add(data);
    }

    private void addPassword(String wifiPass) {
        if (TextUtils.isEmpty(wifiPass)) {
            // An empty or null password still sends a header with length 0, and no chunks.
            byte[] bytes = new byte[]{-1, 0x00};
            byte[] reqPasswd = buildPasswordPacket(bytes);
            packets.add(reqPasswd);
            return;
        }
        // getBytes uses the platform default charset, so length counts encoded bytes, not
        // characters.
        byte[] bytes = wifiPass.getBytes();
        int length = bytes.length;
        LogInfra.Log.i(TAG, "length = " + length);
        // The header payload is -1 followed by the byte length cast to one byte.
        byte[] reqPasswd = buildPasswordPacket(new byte[]{-1, (byte) length});
        packets.add(reqPasswd);
        // Each chunk is 16 bytes: a 1-based sequence number, then up to 15 data bytes. Example: 32
        // bytes give mod 2, num 3, leftNum 2, so chunks copy bytes 0-14, 15-29 and 30-31. With 30
        // bytes, mod is 0, num is 2 and leftNum is 15.
        int mod = length % 15;
        int num = length / 15 + (mod == 0 ? 0 : 1);
        int leftNum = mod == 0 ? 15 : mod;
        int fromPos = 0;
        // This local shadows the field and numbers only the chunks, restarting at 1 for each
        // string.
        int packetPos = 1;
        for (int i = 1; i <= num; i++) {
            byte[] result = new byte[16];
            result[0] = (byte) packetPos;
            if (i == num) {
                System.arraycopy(bytes, fromPos, result, 1, leftNum);
            } else {
                System.arraycopy(bytes, fromPos, result, 1, 15);
            }
            fromPos += 15;
            packetPos++;
            byte[] data = buildPasswordPacket(result);
            packets.add(data);
        }
    }

    private void addName(String wifiName) {
        LogInfra.Log.i(TAG, "wifiName = " + wifiName);
        // Unlike the password, there is no empty check: an empty name gives a header with length 0
        // and no chunks.
        byte[] bytes = wifiName.getBytes();
        int length = bytes.length;
        LogInfra.Log.i(TAG, "length = " + length);
        byte[] reqPasswd = buildNamePacket(new byte[]{-1, (byte) length});
        packets.add(reqPasswd);
        int mod = length % 15;
        int num = length / 15 + (mod == 0 ? 0 : 1);
        int leftNum = mod == 0 ? 15 : mod;
        int fromPos = 0;
        int packetPos = 1;
        for (int i = 1; i <= num; i++) {
            byte[] result = new byte[16];
            result[0] = (byte) packetPos;
            if (i == num) {
                System.arraycopy(bytes, fromPos, result, 1, leftNum);
            } else {
                System.arraycopy(bytes, fromPos, result, 1, 15);
            }
            fromPos += 15;
            packetPos++;
            byte[] data = buildNamePacket(result);
            packets.add(data);
        }
    }

    @Override
    protected byte[] writeValue() {
        LogInfra.Log.i(TAG, "packagePos = " + packetPos);
        int size = packets.size();
        // Out of range returns null, so nothing is sent once packetPos passes the end of the list.
        if (packetPos < 0 || packetPos >= size) {
            return null;
        }
        return packets.get(packetPos);
    }

    @Override
    protected void onFail() {
        WifiComm.getInstance().clearController();
        EventWifiSettings.sendEventWifiSettings(isWrite(), getType());
    }

    @Override
    protected void onSuccess() {
        int size = packets.size();
        LogInfra.Log.i(TAG, "onSuc() size = " + size + " ; packagePos = " + packetPos);
        // Example: a 5-byte name and an 8-byte password give 5 frames (a header and one chunk
        // each, plus the handshake). The sequence completes on the success at packetPos 4.
        if (packetPos >= size - 1) {
            WifiComm.getInstance().clearController();
            EventWifiSettings eventWifiSettings = new EventWifiSettings(true, isWrite(), getType());
            EventBus.getDefault().post(eventWifiSettings);
        } else {
            // The increment comes before rebinding, so the next writeValue returns the following
            // frame.
            packetPos++;
            WifiComm.getInstance().bindController(this);
        }
    }

    @Override
    public byte getType() {
        return 1;
    }

    @Override
    public boolean needParse() {
        return false;
    }

    @Override
    protected byte[] readValue() {
        return null;
    }

    @Override
    public void parse(byte[] value) {
    }
}
