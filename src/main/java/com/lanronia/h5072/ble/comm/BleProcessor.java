/*
 * Single entry point tying together a heart component, a data component and an H5072BleComm
 * controller queue. Incoming characteristic data is routed by service and characteristic UUID to
 * the first of the three that claims the pair, checked in that fixed order. Registration,
 * controller scheduling and connection calls are forwarded to the matching components, and
 * messages from the data component go out through the heart component via the IDataComm callback.
 */
package com.lanronia.h5072.ble.comm;

import android.bluetooth.BluetoothDevice;

import com.lanronia.h5072.ble.BleUtil;
import com.lanronia.h5072.ble.comm.data.DataController;
import com.lanronia.h5072.ble.comm.data.IData;
import com.lanronia.h5072.ble.comm.data.IDataComm;
import com.lanronia.h5072.ble.comm.heart.HeartController;
import com.lanronia.h5072.ble.comm.heart.IHeart;
import com.lanronia.h5072.ble.controller.IController;
import com.lanronia.h5072.chart.Sku;
import com.lanronia.h5072.chart.WaitingReadConfig;

public class BleProcessor implements IDataComm {
    private IHeart heartComm;
    private IData dataComm;
    private IBleComm bleComm;

    private BleProcessor() {
        heartComm = new HeartController();
        // DataController receives this instance as its IDataComm, so its outgoing messages come
        // back through sendMsg below.
        dataComm = new DataController(this);
        bleComm = new H5072BleComm();
    }

    /**
     * The nested holder creates the instance during class initialisation, which the JVM performs
     * only once, even with concurrent first access.
     */
    public static BleProcessor INSTANCE = Builder.instance;

    private static class Builder {
        private static BleProcessor instance = new BleProcessor();
    }

    public boolean connectDevice(BluetoothDevice device) {
        return bleComm.connectBle(device);
    }

    public boolean connectBleByAddress(String macAddr) {
        return bleComm.connectBle(macAddr);
    }

    /**
     * The heart and data components compare against string lists, while the queue compares
     * UUID.toString(), which is lowercase, so callers must pass lowercase strings for that match.
     */
    public boolean supportsCharacteristic(String serviceUUID, String characteristicUUID) {
        if (heartComm.getServiceUuidArray().contains(serviceUUID) && heartComm.getCharacteristicUuidArray().contains(characteristicUUID)) {
            return true;
        }
        if (dataComm.getServiceUuidArray().contains(serviceUUID) && dataComm.getCharacteristicUuidArray().contains(characteristicUUID)) {
            return true;
        }
        if (bleComm.getServiceUuid().toString().equals(serviceUUID) && bleComm.getCharacteristicUuid().toString().equals(characteristicUUID)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same order as supportsCharacteristic; data for a pair that no component claims is
     * dropped.
     */
    public void dispatchData(String serviceUUID, String characteristicUUID, byte[] data) {
        if (heartComm.getServiceUuidArray().contains(serviceUUID) && heartComm.getCharacteristicUuidArray().contains(characteristicUUID)) {
            heartComm.parse(data);
        } else if (dataComm.getServiceUuidArray().contains(serviceUUID) && dataComm.getCharacteristicUuidArray().contains(characteristicUUID)) {
            dataComm.parse(data);
        } else if (bleComm.getServiceUuid().toString().equals(serviceUUID) && bleComm.getCharacteristicUuid().toString().equals(characteristicUUID)) {
            bleComm.parse(data);
        }
    }

    public void updateEventRegistration(boolean unregister, String eventKey) {
        if (unregister) {
            heartComm.unregisterEvent(eventKey);
            dataComm.unregisterEvent(eventKey);
            bleComm.unregisterEvent(eventKey);
        } else {
            heartComm.registerEvent(eventKey);
            dataComm.registerEvent(eventKey);
            bleComm.registerEvent(eventKey);
        }
    }

    /**
     * Like updateEventRegistration, but leaves the data component's registration untouched.
     */
    public void updateBleEventRegistration(boolean unregister, String eventKey) {
        if (unregister) {
            heartComm.unregisterEvent(eventKey);
            bleComm.unregisterEvent(eventKey);
        } else {
            heartComm.registerEvent(eventKey);
            bleComm.registerEvent(eventKey);
        }
    }

    /**
     * Without clear, new controllers are appended behind any already queued, and startNext sends
     * whatever is at the head.
     */
    public void startControllers(boolean clear, IController... controllers) {
        if (clear) {
            bleComm.clearControllers();
        }
        bleComm.addControllers(controllers);
        bleComm.startNext();
    }

    public void resetControllers() {
        bleComm.clearControllers();
    }

    public void requestStatus() {
        // Builds a header-only packet for type bytes 51 and 3 and sends it on the heart channel.
        byte[] payload = BleUtil.buildPacket((byte) 51, (byte) 3, null);
        heartComm.sendMsg((byte) 51, (byte) 3, payload);
    }

    public void startReadData(Sku sku, String macAddress, WaitingReadConfig config, int maxPeriod) {
        // maxPeriod arrives in minutes and is converted to milliseconds here.
        dataComm.startReadData(sku, macAddress, config, BleUtil.minutesToMillis(maxPeriod));
    }

    @Override
    public void sendMsg(byte proType, byte commandType, byte[] payload) {
        heartComm.sendMsg(proType, commandType, payload);
    }
}
