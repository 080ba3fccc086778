// Stand-in for a BLE light or sensor (the devices are not rebuilt), over Robolectric's Bluetooth
// shadows as the radio. A device of a given SKU and address shows in the app's scans with its
// advertisement, accepts the app's GATT connection, offers the services and characteristics
// that the app's UUIDs name, records every characteristic write, and answers each write on the
// written characteristic as a notification (by default with PacketProtocol, the app's 20-byte
// command packets); the write's acknowledgement (on the main looper) and answers (from the
// device's thread) come after the write call has returned, and so does the app's own disconnect
// (on the main looper); a gatt that the app closed reports nothing more, as a phone's stack does.
// A run reads the writes (writes(), awaitWrites()) and may push notifications of its own (notify()).
package com.lanronia.stub.device.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BleDevice {
    /** Lights: command service and characteristic. */
    public static final UUID LIGHT_SERVICE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    public static final UUID LIGHT_CHARACTERISTIC = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");
    /** Lights and sensors: firmware update service and characteristic. */
    public static final UUID OTA_SERVICE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public static final UUID OTA_CHARACTERISTIC = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
    /** Sensors: one service, command (2011), heart (2012) and data (2013) characteristics. */
    public static final UUID SENSOR_SERVICE = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    public static final UUID SENSOR_COMMAND = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");
    public static final UUID SENSOR_HEART = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");
    public static final UUID SENSOR_DATA = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2013");
    /** Sensors' firmware update (SUOTA): service, memory device, GPIO map, memory info, patch length, patch data, status. */
    public static final UUID SUOTA_SERVICE = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    public static final UUID SUOTA_MEM_DEV = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    public static final UUID SUOTA_GPIO_MAP = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    public static final UUID SUOTA_MEM_INFO = UUID.fromString("6c53db25-47a1-45fe-a022-7c92fb334fd4");
    public static final UUID SUOTA_PATCH_LEN = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    public static final UUID SUOTA_PATCH_DATA = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    public static final UUID SUOTA_STATUS = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    /** Older lights: serial-port service and characteristic. */
    public static final UUID SERIAL_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** Client characteristic configuration: written by the app to turn notifications on. */
    public static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Answers one write: the packets that the device notifies back, in order (may be empty). */
    public interface Responder {
        List<byte[]> answer(UUID service, UUID characteristic, byte[] written);
    }

    /** One characteristic write that reached the device. */
    public static final class Write {
        public final UUID service;
        public final UUID characteristic;
        public final byte[] value;

        Write(UUID service, UUID characteristic, byte[] value) {
            this.service = service;
            this.characteristic = characteristic;
            this.value = value;
        }
    }

    private final String sku;
    private final BluetoothDevice device;
    private final Map<UUID, UUID[]> services = new LinkedHashMap<>();
    private final List<Write> writes = new CopyOnWriteArrayList<>();
    private final ExecutorService radio;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Advertisement advertisement;
    private int rssi = -50;
    private boolean accepting = true;
    private Responder responder = new PacketProtocol();
    private volatile Link link;

    /**
     * A device of this SKU at this address, named as the app's scan expects
     * ("Lanronia_SKU_XXXX", the address' last two bytes), advertising no protocol yet.
     * Turns the phone's Bluetooth on.
     */
    public BleDevice(String sku, String address) {
        this.sku = sku;
        enableBluetooth();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        String tail = address.replace(":", "");
        name("Lanronia_" + sku + "_" + tail.substring(tail.length() - 4));
        advertisement = new Advertisement();
        ((PacketProtocol) responder).device = this;
        services.put(LIGHT_SERVICE, new UUID[]{LIGHT_CHARACTERISTIC});
        services.put(OTA_SERVICE, new UUID[]{OTA_CHARACTERISTIC});
        services.put(SENSOR_SERVICE, new UUID[]{SENSOR_COMMAND, SENSOR_HEART, SENSOR_DATA});
        services.put(SERIAL_SERVICE, new UUID[]{SERIAL_CHARACTERISTIC});
        services.put(SUOTA_SERVICE, new UUID[]{SUOTA_MEM_DEV, SUOTA_GPIO_MAP, SUOTA_MEM_INFO, SUOTA_PATCH_LEN, SUOTA_PATCH_DATA, SUOTA_STATUS});
        radio = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "BleDevice-" + address);
            t.setDaemon(true);
            return t;
        });
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(this::onNewConnection);
    }

    /** Turns the phone's Bluetooth adapter on. */
    public static void enableBluetooth() {
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
    }

    public String sku() {
        return sku;
    }

    public BluetoothDevice bluetoothDevice() {
        return device;
    }

    /** The name the device reports (the app takes SKU and more from it). */
    public BleDevice name(String name) {
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        return this;
    }

    public BleDevice advertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
        return this;
    }

    public BleDevice rssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    /** Whether the device takes connections (otherwise each attempt fails with status 133). */
    public BleDevice acceptConnections(boolean accepting) {
        this.accepting = accepting;
        return this;
    }

    /** How the device answers writes; by default a PacketProtocol. */
    public BleDevice responder(Responder responder) {
        this.responder = responder;
        return this;
    }

    public Responder responder() {
        return responder;
    }

    /** The default responder, to give the device its state. */
    public PacketProtocol protocol() {
        return (PacketProtocol) responder;
    }

    /**
     * Advertises once: running scans that this device passes get it now, scans started later
     * get it when they start (each advertisement shown stays among those).
     */
    public BleDevice show() {
        byte[] record = advertisement.toScanRecord();
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), rssi, SystemClock.elapsedRealtimeNanos());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            ShadowBluetoothLeScanner shadowScanner = Shadow.extract(scanner);
            shadowScanner.addScanResult(result);
            for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowScanner.getActiveScans())) {
                if (scan.scanCallback() == null || !passes(scan.scanFilters(), result)) {
                    continue;
                }
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowAdapter.getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, record);
        }
        return this;
    }

    private static boolean passes(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    public boolean isConnected() {
        Link l = link;
        return l != null && ((ShadowBluetoothGatt) Shadow.extract(l.gatt)).isConnected();
    }

    /** Every characteristic write so far, in order. */
    public List<Write> writes() {
        return Collections.unmodifiableList(new ArrayList<>(writes));
    }

    /** The values written to one characteristic, in order. */
    public List<byte[]> writesTo(UUID characteristic) {
        List<byte[]> values = new ArrayList<>();
        for (Write w : writes) {
            if (w.characteristic.equals(characteristic)) {
                values.add(w.value.clone());
            }
        }
        return values;
    }

    /**
     * Waits (at most timeoutMillis of real time) until count writes have arrived; the app writes
     * from its own threads. Returns the writes so far.
     */
    public List<Write> awaitWrites(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (writes.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return writes();
    }

    /** Sends a notification on the characteristic to the connected app (from the device's thread). */
    public void notify(UUID service, UUID characteristic, byte[] value) {
        final byte[] data = value.clone();
        radio.execute(() -> {
            Link l = link;
            if (l != null) {
                l.deliver(service, characteristic, data);
            }
        });
    }

    /** Sends a notification from the main looper, after the acknowledgements already posted there. */
    public void notifyAfterAcks(UUID service, UUID characteristic, byte[] value) {
        final byte[] data = value.clone();
        main.post(() -> {
            Link l = link;
            if (l != null) {
                l.deliver(service, characteristic, data);
            }
        });
    }

    /** The device drops the link (as when it goes out of range). */
    public void disconnect() {
        Link l = link;
        if (l != null) {
            l.dropping = true;
            ((ShadowBluetoothGatt) Shadow.extract(l.gatt)).notifyDisconnection(device.getAddress());
            l.dropping = false;
        }
    }

    /**
     * Called by the shadow device inside connectGatt: the new gatt gets this device's services
     * and the link stands between the gatt and the app's callback. The connection itself follows
     * on the main looper, after connectGatt has returned the gatt to the app.
     */
    private void onNewConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        BluetoothGattCallback appCallback = shadowGatt.getGattCallback();
        Link l = new Link(gatt, appCallback);
        shadowGatt.setGattCallback(l);
        shadowGatt.setRssi(rssi);
        for (Map.Entry<UUID, UUID[]> entry : services.entrySet()) {
            BluetoothGattService service = new BluetoothGattService(entry.getKey(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattService notifying = new BluetoothGattService(entry.getKey(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID uuid : entry.getValue()) {
                BluetoothGattCharacteristic characteristic = newCharacteristic(uuid);
                service.addCharacteristic(characteristic);
                shadowGatt.allowCharacteristicNotification(characteristic);
                notifying.addCharacteristic(newCharacteristic(uuid));
            }
            shadowGatt.addDiscoverableService(service);
            l.notifying.put(entry.getKey(), notifying);
        }
        link = l;
        // a gatt that the app closed before this runs is not connected (the shadow's connect would)
        if (accepting) {
            main.post(() -> {
                if (!shadowGatt.isClosed()) {
                    gatt.connect();
                }
            });
        } else {
            main.post(() -> l.report(gatt, 133, BluetoothProfile.STATE_DISCONNECTED));
        }
    }

    private static BluetoothGattCharacteristic newCharacteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCC_DESCRIPTOR,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    /**
     * Stands between one gatt and the app's callback: passes every callback on, records each
     * characteristic write and has the responder's answers notified from the device's thread.
     */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        /** Per service, copies of its characteristics that carry notifications. */
        final Map<UUID, BluetoothGattService> notifying = new LinkedHashMap<>();

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        void deliver(UUID service, UUID characteristic, byte[] value) {
            BluetoothGattService s = notifying.get(service);
            BluetoothGattCharacteristic c = s == null ? null : s.getCharacteristic(characteristic);
            if (c == null || !((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected()) {
                return;
            }
            c.setValue(value);
            app.onCharacteristicChanged(gatt, c, value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            UUID service = characteristic.getService().getUuid();
            UUID uuid = characteristic.getUuid();
            writes.add(new Write(service, uuid, value));
            // The radio acknowledges after the write call has returned.
            main.post(() -> {
                if (!((ShadowBluetoothGatt) Shadow.extract(g)).isClosed()) {
                    app.onCharacteristicWrite(g, characteristic, status);
                }
            });
            radio.execute(() -> {
                List<byte[]> answers = responder.answer(service, uuid, value.clone());
                if (answers != null) {
                    for (byte[] answer : answers) {
                        deliver(service, uuid, answer);
                    }
                }
            });
        }

        /** The link's last reported state: a disconnect reported again (the app's own close of a
         *  link that the shadow reports as disconnecting) is not handed on twice. */
        int state = -1;
        /** Set while the device drops the link (disconnect()), which is reported at once. */
        volatile boolean dropping;

        /**
         * The app's own disconnect (the shadow reports it inside gatt.disconnect()) reaches the app
         * from the main looper, and not at all once the app has closed the gatt: reported at once,
         * the BLE controller's handling of it could post to the main looper after a test's end.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && !dropping) {
                main.post(() -> {
                    if (!((ShadowBluetoothGatt) Shadow.extract(g)).isClosed()) {
                        report(g, status, newState);
                    }
                });
                return;
            }
            report(g, status, newState);
        }

        void report(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && state == newState) {
                return;
            }
            state = newState;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            app.onCharacteristicRead(g, characteristic, value, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            app.onCharacteristicChanged(g, characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            app.onCharacteristicChanged(g, characteristic, value);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorRead(g, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(g, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyRead(g, txPhy, rxPhy, status);
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            app.onServiceChanged(g);
        }
    }
}
