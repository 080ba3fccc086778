/*
 * Tests BleController over Robolectric's Bluetooth shadows in three cases: scan, connect, write
 * and notify; a dropped link; and writes routed by service. The test registers itself on the
 * default EventBus, so onScan and onConnect collect ScanEvent and EventBleConnect objects into
 * events. first() searches that list, and waitFor polls it while advancing the main looper.
 * Notified values reach answers through the inner GattCallback handed to connect. BleController
 * and ScanManager are singletons, so each test enables the adapter and registers the controller,
 * and tearDown undoes the scan, the link and both registrations.
 */
package com.lanronia.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A BLE device is found by the scan, connected with its services discovered, a command is
 * written to it and its notification reaches the caller's GATT callback. Robolectric's Bluetooth
 * shadows are the radio; the test plays the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleControllerTest {
    /**
     * The device side offers this service and characteristic, and sendData addresses a write by
     * both UUIDs.
     */
    private static final UUID SERVICE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    private static final UUID CHARACTERISTIC = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");
    /**
     * The client characteristic configuration descriptor, added to every characteristic that has
     * the notify property.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String ADDRESS = "A4:C1:38:00:11:22";

    /**
     * Copy-on-write lists, because the bus delivers events on background threads while the test
     * thread reads them in first() and waitFor.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /**
     * Copies of the notified values, in the order they arrived.
     */
    private final List<byte[]> answers = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onScan(ScanEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onConnect(EventBleConnect event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // The scan is stopped and the link closed before the registrations go, so later tests in
        // the process find no running scan, link or subscriber left over.
        ScanManager.getInstance().stopScan();
        BleController.getInstance().closeBt();
        BleController.getInstance().unregisterEventBus();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void deviceIsFoundConnectedWrittenAndItsAnswerReachesTheCaller() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        EventBus.getDefault().register(this);
        BleController.getInstance().registerEventBus();

        // found
        ScanManager.getInstance().startScanWithParams(new ScanParams());
        // The scan starts on a delay, so the looper is advanced until the shadow scanner holds a
        // registered callback; the first one is taken as the scan's.
        waitFor(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        ScanCallback scanCallback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        byte[] advertisement = {2, 0x01, 0x06, 6, 0x09, 'H', '6', '1', '6', '0'};
        // The result carries the device's advertisement with RSSI -60; the ScanEvent must keep the
        // device address and the raw record bytes unchanged.
        scanCallback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(adapter.getRemoteDevice(ADDRESS),
                ScanRecord.parseFromBytes(advertisement), -60, System.nanoTime()));
        waitFor(() -> first(ScanEvent.class) != null);
        ScanEvent found = first(ScanEvent.class);
        assertEquals(ADDRESS, found.getDevice().getAddress());
        assertArrayEquals(advertisement, found.getScanRecord());

        // connected, services discovered
        GattCallback callback = new GattCallback();
        assertTrue(BleController.getInstance().connect(found.getDevice(), callback, true));
        BluetoothDevice device = found.getDevice();
        // The GATT at index 0 is the one that connect opened on the shadow device.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt deviceSide = shadowOf(gatt);
        // The device's service table is set on the shadow before the connection change, so the
        // services found after connecting include this one with its characteristic and descriptor.
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        deviceSide.addDiscoverableService(service);
        deviceSide.allowCharacteristicNotification(characteristic);
        // Once the link is reported up with GATT_SUCCESS, a success event for this address is
        // awaited, and isConnected must then be true.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor(() -> first(EventBleConnect.class) != null);
        EventBleConnect connected = first(EventBleConnect.class);
        assertTrue(connected.isSuccess());
        assertEquals(ADDRESS, connected.getAddress());
        assertTrue(BleController.getInstance().isConnected());

        // written
        byte[] command = {0x33, 0x01, 0x01, 0x00, 0x33};
        // sendData must return true, and the bytes the device side last received must equal the
        // command.
        assertTrue(BleController.getInstance().sendData(SERVICE, CHARACTERISTIC, command));
        assertArrayEquals(command, deviceSide.getLatestWrittenBytes());

        // the device's answer
        byte[] answer = {(byte) 0xaa, 0x01, 0x01, 0x00, (byte) 0xaa};
        // The device answers by changing the characteristic's value and calling the GATT callback
        // registered for this connection; the caller's GattCallback must then hold exactly one
        // answer with the same bytes.
        characteristic.setValue(answer);
        deviceSide.getGattCallback().onCharacteristicChanged(gatt, characteristic);
        assertEquals(1, answers.size());
        assertArrayEquals(answer, answers.get(0));
    }

    @Test
    public void linkDroppedAfterConnectingIsReportedAsFailedWithoutRetry() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        EventBus.getDefault().register(this);
        BleController.getInstance().registerEventBus();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        assertTrue(BleController.getInstance().connect(device, new GattCallback(), true));
        shadowOf(shadowOf(device).getBluetoothGatts().get(0))
                .addDiscoverableService(new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor(() -> first(EventBleConnect.class) != null);
        assertTrue(first(EventBleConnect.class).isSuccess());
        // Cleared so that the next first() can only find an event raised by the drop.
        events.clear();

        // The drop arrives with status GATT_SUCCESS and state DISCONNECTED, and must still be
        // reported as a failed event for this address.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        waitFor(() -> first(EventBleConnect.class) != null);
        EventBleConnect dropped = first(EventBleConnect.class);
        assertTrue(!dropped.isSuccess());
        assertEquals(ADDRESS, dropped.getAddress());
        assertTrue(!BleController.getInstance().isConnected());
        // no reconnect attempt: still the one GATT connection
        assertEquals(1, shadowOf(device).getBluetoothGatts().size());
    }

    @Test
    public void aCommandGoesToTheServiceItIsSentTo() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        EventBus.getDefault().register(this);
        BleController.getInstance().registerEventBus();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        assertTrue(BleController.getInstance().connect(device, new GattCallback(), true));
        ShadowBluetoothGatt deviceSide = shadowOf(shadowOf(device).getBluetoothGatts().get(0));
        // two services, each with a characteristic of the same UUID
        UUID otherService = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
        // Both characteristics share CHARACTERISTIC's UUID, so only the service UUID tells them
        // apart.
        BluetoothGattCharacteristic first = addService(deviceSide, SERVICE);
        BluetoothGattCharacteristic second = addService(deviceSide, otherService);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor(() -> first(EventBleConnect.class) != null);
        assertTrue(first(EventBleConnect.class).isSuccess());

        byte[] command = {0x33, 0x01, 0x01, 0x00, 0x33};
        byte[] otherCommand = {0x33, 0x02, 0x00, 0x00, 0x31};
        byte[] nextCommand = {0x33, 0x01, 0x00, 0x00, 0x32};
        // SERVICE gets two writes and otherService one, so each characteristic ends holding the
        // last command sent to its own service: first holds nextCommand (not command), and second
        // holds otherCommand. Matching writes by characteristic UUID alone would leave one of them
        // with the wrong bytes.
        assertTrue(BleController.getInstance().sendData(SERVICE, CHARACTERISTIC, command));
        assertTrue(BleController.getInstance().sendData(otherService, CHARACTERISTIC, otherCommand));
        assertTrue(BleController.getInstance().sendData(SERVICE, CHARACTERISTIC, nextCommand));
        assertArrayEquals(nextCommand, first.getValue());
        assertArrayEquals(otherCommand, second.getValue());
    }

    /**
     * Builds a primary service with the given UUID around one writable, notifiable CHARACTERISTIC
     * with its descriptor, and offers it on the device side. It returns the characteristic so the
     * test can read its value after the writes.
     */
    private static BluetoothGattCharacteristic addService(ShadowBluetoothGatt deviceSide, UUID uuid) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        deviceSide.addDiscoverableService(service);
        deviceSide.allowCharacteristicNotification(characteristic);
        return characteristic;
    }

    /**
     * The caller's callback, as a device module writes it: it keeps what the device notifies.
     */
    private class GattCallback extends AbsBluetoothGattCallback {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The base handling runs first, then a copy of the value is kept.
            super.onCharacteristicChanged(gatt, characteristic);
            // A copy is kept, so a later change to the characteristic's value array cannot alter
            // an answer already recorded.
            answers.add(characteristic.getValue().clone());
        }
    }

    /**
     * Returns the earliest collected event of the given type, or null if none has arrived; the
     * list is not consumed.
     */
    private <T> T first(Class<T> type) {
        for (Object event : events) {
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        return null;
    }

    /**
     * Lets the main looper's clock run (the scan starts on a delay; BleController's events arrive
     * on the bus's background threads) until the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 seconds of wall-clock time, after which the test fails with "timed
        // out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the main looper's clock on by 100 ms so delayed posts run, then
            // sleeps 10 ms of real time so the bus threads can deliver; for example, a post
            // delayed 250 ms runs on the third pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
