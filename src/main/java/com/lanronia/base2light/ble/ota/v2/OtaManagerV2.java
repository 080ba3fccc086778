package com.lanronia.base2light.ble.ota.v2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ac.update.FileTransportEvent;
import com.lanronia.base2light.ac.update.IFileTransport;
import com.lanronia.base2light.ble.ota.OtaPacketParser;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.StreamUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * OTA transfer with a prepare step: the firmware file is loaded, EventOtaPrepareOp asks the light's
 * screen to put the device into OTA mode, and after a positive answer the MTU is raised and the
 * file goes out on the OTA characteristic as OtaPacketParser packets (start 01 FF, packets, end
 * 02 FF index ~index crc). Each packet waits for the write callback of the one before; a failed
 * write is resent twice before the transfer fails.
 */
public class OtaManagerV2 implements IFileTransport {
    protected static final UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    protected static final UUID CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
    private static final int OTA_MTU = 23;
    private static final int MAX_RETRY = 2;

    protected final OtaPacketParser packetParser = new OtaPacketParser();
    private boolean running;
    private boolean prepared;
    private boolean started;
    private boolean endSent;
    private int retryCount;
    private byte[] lastSent;

    protected String getTag() {
        return "OtaManagerV2";
    }

    /** Hooks this transfer to the callbacks that drive it. */
    protected void attach() {
        OtaFlagV2.INSTANCE.setListener(this);
    }

    protected void detach() {
        OtaFlagV2.INSTANCE.setListener(null);
    }

    /** Asks the device to enter OTA mode; it answers through onOtaPrepare. */
    protected void prepare() {
        EventOtaPrepareOp.post();
    }

    protected boolean requestMtu(int mtu) {
        return BleController.getInstance().requestMtu(mtu);
    }

    protected boolean write(byte[] data) {
        return BleController.getInstance().sendData(SERVICE_UUID, CHARACTERISTIC_UUID, data);
    }

    /** From the device's positive prepare answer on: until then its answers go to its own comm. */
    public boolean inOta() {
        return running && prepared;
    }

    @Override
    public void upgrade(String filePath, String version) {
        running = true;
        prepared = false;
        started = false;
        endSent = false;
        retryCount = 0;
        UtilFlag.instance.setFlag("key_flag_updating", true);
        attach();
        ThreadPoolUtil.getThreadPool().execute(() -> {
            byte[] bytes = null;
            try {
                bytes = StreamUtil.readFileStream(filePath);
            } catch (Exception e) {
                LogInfra.Log.e(getTag(), "read firmware: " + e);
            }
            if (bytes == null || bytes.length == 0) {
                fail("readFileStream fail");
                return;
            }
            packetParser.setData(bytes);
            prepare();
        });
    }

    public void onOtaPrepare(boolean result) {
        if (!running || started) {
            return;
        }
        if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onOtaPrepare() result = " + result);
        if (!result) {
            fail("prepare");
            return;
        }
        prepared = true;
        // Packets are 20 bytes: the start waits for the MTU answer unless the request cannot go out.
        if (!requestMtu(OTA_MTU)) {
            start();
        }
    }

    public void onMtuChanged(int mtu, int status) {
        if (running && !started) {
            start();
        }
    }

    private void start() {
        started = true;
        send(new byte[]{0x01, (byte) 0xFF});
    }

    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        if (!running || !started || characteristic == null || !CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            if (retryCount < MAX_RETRY) {
                retryCount++;
                send(lastSent);
            } else {
                fail("write status " + status);
            }
            return;
        }
        retryCount = 0;
        if (endSent) {
            success();
        } else if (packetParser.hasNext()) {
            byte[] packet = packetParser.nextPacket();
            FileTransportEvent.post(FileTransportEvent.Type.upgrade, packetParser.getTotalPackets(), packetParser.getCurrentIndex() + 1);
            send(packet);
        } else {
            sendEnd();
        }
    }

    /** The OTA characteristic's notifications carry nothing this transfer waits for. */
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        if (LogInfra.openLog() && characteristic != null) LogInfra.Log.i(getTag(), "onCharacteristicChanged() " + characteristic.getUuid());
    }

    private void sendEnd() {
        int index = packetParser.getCurrentIndex();
        byte[] end = new byte[8];
        end[0] = 0x02;
        end[1] = (byte) 0xFF;
        end[2] = (byte) (index & 0xFF);
        end[3] = (byte) ((index >> 8) & 0xFF);
        end[4] = (byte) ((~index) & 0xFF);
        end[5] = (byte) ((~index >> 8) & 0xFF);
        packetParser.setCrc(end, packetParser.crc16(end));
        endSent = true;
        send(end);
    }

    private void send(byte[] data) {
        lastSent = data;
        if (!write(data)) {
            fail("send");
        }
    }

    private void finish() {
        running = false;
        started = false;
        endSent = false;
        detach();
        packetParser.reset();
        UtilFlag.instance.setFlag("key_flag_updating", false);
    }

    private void fail(String error) {
        if (!running) {
            return;
        }
        LogInfra.Log.i(getTag(), "ota fail error = " + error);
        finish();
        EventBus.getDefault().post(new FileTransportEvent(FileTransportEvent.Type.fail));
    }

    private void success() {
        LogInfra.Log.i(getTag(), "ota success");
        finish();
        EventBus.getDefault().post(new FileTransportEvent(FileTransportEvent.Type.success));
    }

    @Override
    public void stop() {
        fail("stop");
    }

    @Override
    public boolean isOta() {
        return true;
    }
}
