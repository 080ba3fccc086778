package com.lanronia.skipv1;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2light.ac.update.UpdateResultEvent;
import com.lanronia.skipv1.adjust.EventConnectStatus;
import com.lanronia.skipv1.sku.H5020Model;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICSkipFreqData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Talks to the skipping ropes: one GATT connection per rope (a phone may hold several), over the
 * rope's serial service. Every packet is [0xA5][command][length][payload][sum of the bytes before].
 * App to rope: 0x01 read info, 0x02 user (weight in 0.1 kg, 2 bytes; height cm; age; gender),
 * 0x03 start (mode ordinal; setting, 2 bytes), 0x04 stop. Rope to app: 0x81 info (firmware version
 * text), 0x83 session report (see {@link #parseSkipData(byte[])}). Numbers are big-endian.
 * Connection changes post EventConnectStatus, reports SkipDataEvent, info SkipDeviceInfoEvent.
 */
public class SkipM {
    public static final SkipM instance = new SkipM();

    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final byte HEAD = (byte) 0xA5;
    static final int CMD_INFO = 0x01;
    static final int CMD_USER = 0x02;
    static final int CMD_START = 0x03;
    static final int CMD_STOP = 0x04;
    static final int ANSWER_INFO = 0x81;
    static final int ANSWER_DATA = 0x83;

    /** The answer to a command: success once it is written to the rope, disconnected when no rope is. */
    public interface SettingCallback {
        void onCallBack(ICConstant.ICSettingCallBackCode code);
    }

    public boolean initialized;
    /** true while a session is on; the session screens set and clear it too. */
    public boolean isSkipping;
    /** Addresses of the connected ropes. */
    public final Set<String> connectedMacAddrs = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /** The same addresses, as the session screens' device ids. */
    public final Set<String> connectedDevices = connectedMacAddrs;
    /** Per address, the firmware version that the rope told. */
    public final Map<String, String> deviceInfos = new ConcurrentHashMap<>();

    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Map<String, H5020Model> models = new HashMap<>();

    private SkipM() {
    }

    public void startSdk() {
        initialized = true;
    }

    public synchronized void addModel(H5020Model model) {
        if (model != null) models.put(model.getDevice(), model);
    }

    public synchronized void removeModel(H5020Model model) {
        if (model != null) models.remove(model.getDevice());
    }

    /** true when every card's rope is connected. */
    public synchronized boolean isAllDevicesReady() {
        for (String device : models.keySet()) {
            if (!connectedMacAddrs.contains(device)) return false;
        }
        return true;
    }

    /** Connects to the rope at this address, unless already connected or connecting. */
    public void addDevice(String mac) {
        if (mac == null || gatts.containsKey(mac)) return;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return;
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        EventBus.getDefault().post(new EventConnectStatus(true, mac));
        BluetoothGatt gatt = device.connectGatt(BaseApplication.getContext(), false, new RopeCallback(mac));
        if (gatt != null) gatts.put(mac, gatt);
    }

    /** Disconnects from the rope and forgets it. */
    public void removeDevice(String mac) {
        if (mac == null) return;
        BluetoothGatt gatt = gatts.remove(mac);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        if (connectedMacAddrs.remove(mac)) {
            EventBus.getDefault().post(new EventConnectStatus(false, mac));
        }
    }

    public String getFirmwareVersion(String mac) {
        return deviceInfos.get(mac);
    }

    /** Tells the rope the user's weight, height, age and gender (its calories rest on them). */
    public void updateUserInfo(String mac, UserInfo userInfo) {
        if (userInfo == null) return;
        write(mac, userPacket(userInfo), null);
    }

    public void startFreeSkip(String mac, SettingCallback callback) {
        write(mac, startPacket(ICConstant.ICSkipMode.ICSkipModeFreedom, 0), callback);
    }

    public void startCountSkip(String mac, int count, SettingCallback callback) {
        write(mac, startPacket(ICConstant.ICSkipMode.ICSkipModeCount, count), callback);
    }

    public void stopSkip(String mac, SettingCallback callback) {
        write(mac, packet(CMD_STOP), callback);
    }

    /** The rope takes firmware only through its maker's own tool: the update ends as failed. */
    public void upgradeDevice(String mac, String url) {
        LogInfra.Log.w("SkipM", "upgradeDevice() no firmware transfer for the rope; mac = " + mac);
        UpdateResultEvent.postResult(false);
    }

    private void write(String mac, byte[] packet, SettingCallback callback) {
        BluetoothGatt gatt = mac == null ? null : gatts.get(mac);
        BluetoothGattService service = gatt == null || !connectedMacAddrs.contains(mac) ? null : gatt.getService(SERVICE);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(CHARACTERISTIC);
        ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeDeviceDisConnected;
        if (characteristic != null) {
            characteristic.setValue(packet);
            code = gatt.writeCharacteristic(characteristic) ? ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess
                    : ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
        }
        if (callback != null) callback.onCallBack(code);
    }

    /** [0xA5][command][length][payload][sum of the bytes before]. */
    static byte[] packet(int command, byte... payload) {
        byte[] bytes = new byte[payload.length + 4];
        bytes[0] = HEAD;
        bytes[1] = (byte) command;
        bytes[2] = (byte) payload.length;
        System.arraycopy(payload, 0, bytes, 3, payload.length);
        int sum = 0;
        for (int i = 0; i < bytes.length - 1; i++) sum += bytes[i] & 0xFF;
        bytes[bytes.length - 1] = (byte) sum;
        return bytes;
    }

    /** The payload of a packet whose head, length and sum are right; else null. */
    static byte[] payloadOf(byte[] bytes, int command) {
        if (bytes == null || bytes.length < 4 || bytes[0] != HEAD || (bytes[1] & 0xFF) != command) return null;
        int length = bytes[2] & 0xFF;
        if (bytes.length != length + 4) return null;
        int sum = 0;
        for (int i = 0; i < bytes.length - 1; i++) sum += bytes[i] & 0xFF;
        if ((byte) sum != bytes[bytes.length - 1]) return null;
        byte[] payload = new byte[length];
        System.arraycopy(bytes, 3, payload, 0, length);
        return payload;
    }

    static byte[] startPacket(ICConstant.ICSkipMode mode, int setting) {
        return packet(CMD_START, (byte) mode.ordinal(), (byte) (setting >> 8), (byte) setting);
    }

    static byte[] userPacket(UserInfo userInfo) {
        int weight = Math.round(userInfo.weight * 10);
        int age = 0;
        int[] birthday = userInfo.getBirthdaySet();
        if (birthday != null) {
            age = Math.max(0, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - birthday[0]);
        }
        return packet(CMD_USER, (byte) (weight >> 8), (byte) weight, (byte) Math.round(userInfo.height),
                (byte) age, (byte) userInfo.gender);
    }

    /**
     * A session report: mode (ordinal), stabilized (1 = final), start time (s, 4 bytes), setting,
     * elapsed time (s), skip count, calories (0.1 kcal), fat-burn efficiency (0.1), average and
     * fastest frequency (2 bytes each), the number of runs, then each run's skips and seconds
     * (2 bytes each). null for a packet that is not a well-formed report.
     */
    static ICSkipData parseSkipData(byte[] bytes) {
        byte[] p = payloadOf(bytes, ANSWER_DATA);
        if (p == null || p.length < 21) return null;
        ICConstant.ICSkipMode[] modes = ICConstant.ICSkipMode.values();
        int mode = p[0] & 0xFF;
        int runs = p[20] & 0xFF;
        if (mode >= modes.length || p.length != 21 + runs * 4) return null;
        ICSkipData data = new ICSkipData();
        data.mode = modes[mode];
        data.isStabilized = p[1] == 1;
        data.time = ((long) (p[2] & 0xFF) << 24) | ((p[3] & 0xFF) << 16) | ((p[4] & 0xFF) << 8) | (p[5] & 0xFF);
        data.setting = u16(p, 6);
        data.elapsed_time = u16(p, 8);
        data.skip_count = u16(p, 10);
        data.calories_burned = u16(p, 12) / 10.0;
        data.fat_burn_efficiency = u16(p, 14) / 10.0;
        data.avg_freq = u16(p, 16);
        data.fastest_freq = u16(p, 18);
        List<ICSkipFreqData> freqs = new ArrayList<>();
        for (int i = 0; i < runs; i++) {
            ICSkipFreqData freq = new ICSkipFreqData();
            freq.skip_count = u16(p, 21 + i * 4);
            freq.duration = u16(p, 23 + i * 4);
            freqs.add(freq);
        }
        data.freqs = freqs;
        return data;
    }

    private static int u16(byte[] p, int at) {
        return ((p[at] & 0xFF) << 8) | (p[at + 1] & 0xFF);
    }

    /** Handles the rope's packets: its info and its session reports. */
    void onPacket(String mac, byte[] bytes) {
        byte[] info = payloadOf(bytes, ANSWER_INFO);
        if (info != null) {
            deviceInfos.put(mac, new String(info, StandardCharsets.US_ASCII));
            EventBus.getDefault().post(new SkipDeviceInfoEvent(mac));
            return;
        }
        ICSkipData data = parseSkipData(bytes);
        if (data != null) {
            EventBus.getDefault().post(new SkipDataEvent(mac, data));
        }
    }

    private class RopeCallback extends BluetoothGattCallback {
        private final String mac;

        RopeCallback(String mac) {
            this.mac = mac;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatts.remove(mac);
                gatt.close();
                connectedMacAddrs.remove(mac);
                EventBus.getDefault().post(new EventConnectStatus(false, mac));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(CHARACTERISTIC);
            if (characteristic == null) {
                removeDevice(mac);
                return;
            }
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            connectedMacAddrs.add(mac);
            EventBus.getDefault().post(new EventConnectStatus(false, mac));
            write(mac, packet(CMD_INFO), null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (CHARACTERISTIC.equals(characteristic.getUuid())) {
                onPacket(mac, characteristic.getValue());
            }
        }
    }
}
