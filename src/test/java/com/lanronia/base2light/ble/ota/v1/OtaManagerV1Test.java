/*
 * Drives OtaManagerV1 over a Robolectric GATT connection whose one service has a writable OTA
 * characteristic, with a callback that records each write and passes its result to OtaFlagV1. The
 * first test sends 40 bytes and checks the exact write sequence, the progress events and that both
 * update flags end up off. The second makes the light refuse every packet and checks the resend
 * limit and the failure result. Both wait by polling the collected bus events while running the
 * main looper.
 */
package com.lanronia.base2light.ble.ota.v1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;


import com.lanronia.base2light.ac.update.FileTransportEvent;
import com.lanronia.base2light.util.UtilFlag;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A firmware file goes to a light over its GATT connection (OtaManagerV1): the start command, one
 * 20-byte packet per acknowledged write (index, 16 payload bytes, CRC), the end command, and the
 * result on the bus. Robolectric's GATT acknowledges each write; the test's callback is the light
 * module's, which hands the write results to OtaFlagV1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaManagerV1Test {
    private static final UUID OTA_SERVICE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    private static final UUID OTA_CHARACTERISTIC = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");

    /**
     * Copy-on-write lists let the test thread read events and writes while the transfer, which
     * starts from a pool thread, may still be adding to them.
     */
    private final List<FileTransportEvent> events = new CopyOnWriteArrayList<>();
    private final LightGattCallback light = new LightGattCallback();
    private BluetoothGatt gatt;

    @Subscribe
    public void onTransport(FileTransportEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("A4:C1:38:00:11:33");
        // This callback receives every write result, so the transfer only advances through
        // LightGattCallback.
        gatt = device.connectGatt(RuntimeEnvironment.getApplication(), false, light);
        BluetoothGattService service = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(OTA_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The service is added before the connection change and discovery so the connected gatt
        // exposes the OTA characteristic.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        gatt.discoverServices();
        // Registering last means only events from the test body are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void firmwareGoesOutPacketByPacketAndTheEndIsReported() throws Exception {
        byte[] firmware = new byte[40];
        // Values 1..40 let each payload byte be traced to its file offset: offset n holds n + 1.
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i + 1);
        new OtaManagerV1(gatt).upgrade(writeFile(firmware), "1.00.02");
        awaitResult();

        assertEquals(FileTransportEvent.Type.success, last().eventType);
        // 40 bytes at 16 per packet make three packets of 16, 16 and 8 bytes, so start, three
        // packets and end are five writes.
        assertEquals(5, light.written.size());
        assertArrayEquals(new byte[]{0x01, (byte) 0xFF}, light.written.get(0));
        // packet 0: index 00 00, bytes 1..16, CRC-16 (Modbus) low byte first
        byte[] packet0 = light.written.get(1);
        assertEquals(20, packet0.length);
        assertEquals(0, packet0[0]);
        assertEquals(0, packet0[1]);
        for (int i = 0; i < 16; i++) assertEquals(i + 1, packet0[2 + i]);
        // The CRC covers the first 18 bytes, index and payload, and sits in bytes 18 and 19.
        int crc = crc16(packet0);
        assertEquals((byte) (crc & 0xFF), packet0[18]);
        assertEquals((byte) (crc >> 8), packet0[19]);
        assertEquals(1, light.written.get(2)[0]);
        // the last packet carries the 8 bytes left, then 0xFF padding
        byte[] packet2 = light.written.get(3);
        assertEquals(2, packet2[0]);
        // Packet 2 starts at file offset 32, whose value is 33; its eighth payload byte, at
        // position 9, is offset 39 with value 40.
        assertEquals(33, packet2[2]);
        assertEquals(40, packet2[9]);
        assertEquals((byte) 0xFF, packet2[10]);
        // end: 02 FF, last index and its complement, CRC
        byte[] end = light.written.get(4);
        // The last index 2 goes out as 02 00 and its 16-bit complement 0xFFFD as FD FF, both low
        // byte first.
        assertArrayEquals(new byte[]{0x02, (byte) 0xFF, 0x02, 0x00, (byte) 0xFD, (byte) 0xFF}, Arrays.copyOf(end, 6));
        assertEquals((byte) (crc16(end) & 0xFF), end[6]);

        // One upgrade progress event is posted per packet, three here.
        assertEquals(3, events.stream().filter(e -> e.eventType == FileTransportEvent.Type.upgrade).count());
        // Both flags are off again once the transfer has reported its result.
        assertFalse(OtaFlagV1.instance.isEnabled());
        assertFalse(UtilFlag.instance.isFlagOn("key_flag_updating"));
    }

    @Test
    public void aPacketThatKeepsFailingIsResentTwiceThenTheTransferFails() throws Exception {
        // With failPackets the start command is accepted and every later write refused.
        light.failPackets = true;
        // Three bytes fit in one packet, so every refused write here is packet 0.
        new OtaManagerV1(gatt).upgrade(writeFile(new byte[]{1, 2, 3}), "1.00.02");
        awaitResult();

        assertEquals(FileTransportEvent.Type.fail, last().eventType);
        // start, then packet 0 three times
        assertEquals(4, light.written.size());
        // Each resend carries the same bytes as the first attempt, index and CRC included.
        assertArrayEquals(light.written.get(1), light.written.get(2));
        assertArrayEquals(light.written.get(1), light.written.get(3));
        assertFalse(OtaFlagV1.instance.isEnabled());
        assertFalse(UtilFlag.instance.isFlagOn("key_flag_updating"));
    }

    private FileTransportEvent last() {
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    /** The file is read on a pool thread; the transfer then runs on the GATT callbacks. */
    private void awaitResult() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Progress events have type upgrade, so the loop waits until the last event is another
        // type, the final result, and gives up after 15 seconds.
        while (last() == null || last().eventType == FileTransportEvent.Type.upgrade) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each pass runs 50 ms of posted main-looper work, then sleeps 10 ms so the pool
            // thread reading the file can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static String writeFile(byte[] bytes) throws Exception {
        File file = File.createTempFile("firmware", ".bin");
        // deleteOnExit removes the file when the JVM ends, not after the test.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file.getAbsolutePath();
    }

    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        // Reflected CRC-16 with polynomial 0xA001 starting from 0xFFFF; the last two bytes are
        // left out because they hold the CRC itself.
        for (int i = 0; i < data.length - 2; i++) {
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
        }
        return crc;
    }

    /**
     * The light module's GATT callback: write results and MTU changes go to the OTA transfer. The
     * light keeps what is written to it; with failPackets it refuses every packet after the start.
     */
    private static class LightGattCallback extends BluetoothGattCallback {
        final List<byte[]> written = new CopyOnWriteArrayList<>();
        boolean failPackets;

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A copy is kept so values set later on the same characteristic cannot change the
            // recorded write.
            written.add(characteristic.getValue().clone());
            // Size greater than one skips the first write, the start command, so only packets are
            // refused.
            boolean refuse = failPackets && written.size() > 1;
            OtaFlagV1.instance.notifyCharacteristicWrite(characteristic, refuse ? BluetoothGatt.GATT_FAILURE : status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            OtaFlagV1.instance.notifyMtuChanged(mtu, status);
        }
    }
}
