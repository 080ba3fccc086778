/*
 * Splits a Wi-Fi SSID and password into fixed 20-byte packets queued in packets. The order is the
 * SSID header and chunks, then the password header and chunks, then one flag packet. Every packet
 * carries proType, command type 0x01, a kind byte (1 for SSID, 2 for password, 3 for flag), up to
 * 16 data bytes at offsets 3–18, and the BleUtil.xorChecksum result in byte 19. Failure is
 * reported as an EventWifi request event and success as a response event.
 */
package com.lanronia.base2newth;

import android.text.TextUtils;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.pact.BleUtil;
import com.solritor.base2app.infra.LogInfra;

/**
 * 设置wifi名称及密码的命令 <br>
 */
public class MultiWifiController extends AbsMultiController {
    /**
     * multiGroup 0 selects Constant.getReportRunModeNumber() for the flag byte; any other value
     * selects getRunModeNumber().
     */
    public MultiWifiController(String ssid, String password) {
        this(ssid, password, 0);
    }

    public MultiWifiController(String ssid, String password, int multiGroup) {
        // Clearing first leaves the inherited queue holding only this command's packets.
        packets.clear();
        makeSsidPackets(ssid);
        makePasswordPackets(password);
        addFlagPacket(multiGroup);
    }

    @Override
    public byte getCommandType() {
        return 0x01;
    }

    private byte[] buildPasswordPacket(byte[] data) {
        byte[] parent = new byte[20];
        parent[0] = getProType();
        parent[1] = getCommandType();
        parent[2] = 0x2;
        // data must be at most 16 bytes (the header is 2, each chunk is 16) so that it fills
        // offsets 3–18 and leaves byte 19 for the checksum.
        System.arraycopy(data, 0, parent, 3, data.length);
        parent[parent.length - 1] = BleUtil.xorChecksum(parent, parent.length - 1);
        return parent;
    }

    private byte[] buildSsidPacket(byte[] data) {
        byte[] parent = new byte[20];
        parent[0] = getProType();
        parent[1] = getCommandType();
        parent[2] = 0x1;
        System.arraycopy(data, 0, parent, 3, data.length);
        parent[parent.length - 1] = BleUtil.xorChecksum(parent, parent.length - 1);
        return parent;
    }

    private byte[] buildFlagPacket(int multiGroup) {
        byte[] parent = new byte[20];
        parent[0] = getProType();
        parent[1] = getCommandType();
        parent[2] = 0x3;
        parent[3] = (byte) (multiGroup == 0 ? Constant.getReportRunModeNumber() : Constant.getRunModeNumber());
        parent[parent.length - 1] = BleUtil.xorChecksum(parent, parent.length - 1);
        return parent;
    }

    private void addFlagPacket(int multiGroup) {
        byte[] parent = buildFlagPacket(multiGroup);
        packets.add(parent);
    }

    private void makePasswordPackets(String wifiPassword) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultiWifiController", "makePasswordPackages() passwordEmpty = " + TextUtils.isEmpty(wifiPassword));
        }
        // A null or empty password yields only a header with length 0 and no chunk packets.
        if (TextUtils.isEmpty(wifiPassword)) {
            byte[] datas = new byte[]{(byte) 0xFF, (byte) 0x00};
            byte[] packet = buildPasswordPacket(datas);
            packets.add(packet);
        } else {
            // getBytes uses the platform default charset, which is UTF-8 on Android, so len counts
            // bytes, not characters.
            byte[] values = wifiPassword.getBytes();
            int len = values.length;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MultiWifiController", "makePasswordPackages() length = " + len);
            }
            byte[] datas = new byte[]{(byte) 0xFF, (byte) len};
            byte[] packet = buildPasswordPacket(datas);
            packets.add(packet);
            int curr = 0;
            // Each chunk holds 15 bytes after a 1-based index. For example, 20 bytes gives count 2
            // and finalLen 5: chunk 1 copies bytes 0–14 and chunk 2 copies bytes 15–19. 30 bytes
            // gives count 2 with finalLen 15. Unused tail bytes stay 0.
            int count = (int) (len / 15) + (len % 15 == 0 ? 0 : 1);
            int finalLen = len % 15 == 0 ? 15 : len % 15;
            for (int i = 1; i <= count; i++) {
                byte[] subDatas = new byte[16];
                subDatas[0] = (byte) i;
                if (i == count) {
                    System.arraycopy(values, curr, subDatas, 1, finalLen);
                } else {
                    System.arraycopy(values, curr, subDatas, 1, 15);
                }
                curr += 15;
                packet = buildPasswordPacket(subDatas);
                packets.add(packet);
            }
        }
    }

    private void makeSsidPackets(String wifiName) {
        // wifiName must be non-null. Unlike the password path, an empty SSID still yields a header
        // with length 0; since count is then 0, no chunks follow.
        byte[] values = wifiName.getBytes();
        int len = values.length;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultiWifiController", "makeSsidPackages()wifiName = " + wifiName + " ; length = " + len);
        }
        byte[] datas = new byte[]{(byte) 0xFF, (byte) len};
        byte[] packet = buildSsidPacket(datas);
        packets.add(packet);
        int curr = 0;
        int count = (int) (len / 15) + (len % 15 == 0 ? 0 : 1);
        int finalLen = len % 15 == 0 ? 15 : len % 15;
        for (int i = 1; i <= count; i++) {
            byte[] subDatas = new byte[16];
            subDatas[0] = (byte) i;
            if (i == count) {
                System.arraycopy(values, curr, subDatas, 1, finalLen);
            } else {
                System.arraycopy(values, curr, subDatas, 1, 15);
            }
            curr += 15;
            packet = buildSsidPacket(subDatas);
            packets.add(packet);
        }
    }

    @Override
    protected void onFailed() {
        // Failure posts the EventWifi with received set to false; onSuccess posts it with received
        // set to true.
        EventWifi.postWifiRequest(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected void onSuccess() {
        EventWifi.postWifiResponse(isWrite(), getCommandType(), getProType());
    }
}
