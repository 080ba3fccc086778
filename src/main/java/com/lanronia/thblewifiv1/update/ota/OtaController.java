/*
 * Holds the SUOTA update state for one connection and turns each step number into the next GATT
 * write. The owner loads the image with setFileStream, passes the gatt with setGatt and calls
 * startUpdate; processStep then feeds in broadcast intents. blockOffset, blockEnd and pendingChunk
 * share the position in the image, and the boolean flags make each one-time write happen once.
 * sendNextBlock sends only one chunk, so the rest of a block goes out only when it is called
 * again. destroy drops the gatt and image, after which steps and writes return early.
 */
package com.lanronia.thblewifiv1.update.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;

import com.lanronia.base2newth.update.TransportEvent;
import com.lanronia.ble.BleController;
import com.lanronia.thblewifiv1.ble.ThBle;
import com.lanronia.base2newth.update.UpdateResultEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The steps of a firmware update over the SUOTA service, driven by the events that ThOta
 * hands in: 0 services found (notifications get switched on), 2 notifications on (memory device
 * written once started), 3 image started (GPIO map), 4 patch length, 5 send the next block, or end
 * and reboot once every block is acknowledged. The image is sent with its XOR checksum appended,
 * in blocks of 240 bytes cut into 20-byte chunks; progress goes out as TransportEvent and the end
 * as UpdateResultEvent.
 */
public class OtaController {
    /**
     * The memory device value puts this type in the top byte: 3 << 24 is 0x03000000, sent as 00 00
     * 00 03.
     */
    private static final int MEMORY_TYPE_SPI = 3;
    private static final int END_SIGNAL = 0xfe000000;
    private static final int REBOOT_SIGNAL = 0xfd000000;
    /** MISO 5, MOSI 6, CS 3, SCK 0 */
    private static final int SPI_GPIO_MAP = 0x05060300;

    private BluetoothGatt gatt;
    private byte[] firmware;
    private int blockSize = 240;
    private int chunkSize = 20;
    private int blockOffset;
    /**
     * blockEnd starts at 0, so the first block begins at offset 0.
     */
    private int blockEnd;
    /**
     * Start of the next chunk inside the current block, or -1 when the block has been sent in
     * full.
     */
    private int pendingChunk = -1;
    private int step = -1;
    private boolean started;
    private boolean notificationsOn;
    private boolean gpioWritten;
    private boolean lastLenWritten;
    private boolean ending;
    private boolean rebooting;

    public void setFileStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        byte[] image = out.toByteArray();
        // XOR of every image byte. An empty stream gives a one-byte firmware holding 0.
        byte crc = 0;
        for (byte b : image) {
            crc ^= b;
        }
        firmware = Arrays.copyOf(image, image.length + 1);
        firmware[image.length] = crc;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public void startUpdate() {
        started = true;
        if (gatt == null) {
            // the device is connected already: ThOta checks its update service and hands its gatt in (step 0)
            ThBle.instance.getOta().onServicesDiscovered(BleController.getInstance().getBluetoothGatt());
        } else if (notificationsOn) {
            writeMemDev(MEMORY_TYPE_SPI << 24);
        }
    }

    public int getMemoryType() {
        return MEMORY_TYPE_SPI;
    }

    public boolean isFinished() {
        return rebooting;
    }

    public int getCurrentBlock() {
        return pendingChunk;
    }

    public void continueUpdate() {
        onStep(step + 1);
    }

    public void processStep(Intent intent) {
        // Once rebooting, success has already been posted, so a later error posts no failure.
        if (intent.hasExtra("error") && intent.getIntExtra("error", -1) >= 0) {
            if (!rebooting) {
                UpdateResultEvent.postFailure();
            }
            return;
        }
        if (intent.hasExtra("suotaMtu")) {
            // Chunks are the MTU less 3 bytes, kept between 20 and the block size. MTU 247 gives
            // min(240, 244) = 240, and MTU 23 gives 20.
            chunkSize = Math.max(20, Math.min(blockSize, intent.getIntExtra("suotaMtu", 23) - 3));
        }
        // Intents that carry a value are skipped; only a bare step number moves the flow on.
        if (intent.hasExtra("step") && !intent.hasExtra("value")) {
            onStep(intent.getIntExtra("step", -1));
        }
    }

    private void onStep(int newStep) {
        if (gatt == null || newStep < 0) {
            return;
        }
        step = newStep;
        if (newStep == 0) {
            BluetoothGattCharacteristic status = characteristic(Statics.SERV_STATUS_UUID);
            gatt.setCharacteristicNotification(status, true);
            BluetoothGattDescriptor descriptor = status.getDescriptor(Statics.CLIENT_CONFIG_DESCRIPTOR_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        } else if (newStep == 2) {
            notificationsOn = true;
            if (started) {
                writeMemDev(MEMORY_TYPE_SPI << 24);
            }
        } else if (newStep == 3) {
            // The end signal brings step 3 back, and this guard keeps the GPIO map from being
            // written a second time.
            if (!gpioWritten && !ending) {
                gpioWritten = true;
                write(Statics.GPIO_MAP_UUID, intBytes(SPI_GPIO_MAP, 4));
            }
        } else if (newStep == 4) {
            write(Statics.PATCH_LEN_UUID, intBytes(blockSize, 2));
        } else if (newStep == 5) {
            sendNextBlockOrEnd();
        }
    }

    private void sendNextBlockOrEnd() {
        if (rebooting || firmware == null) {
            return;
        }
        // The write after the end signal leads here, so success is posted before the reboot value
        // is written.
        if (ending) {
            rebooting = true;
            UpdateResultEvent.postSuccess(UpdateResultEvent.SucType.suc_wait_rebooting);
            writeMemDev(REBOOT_SIGNAL);
            return;
        }
        blockOffset = blockEnd;
        if (blockOffset >= firmware.length) {
            ending = true;
            writeMemDev(END_SIGNAL);
            return;
        }
        int remaining = firmware.length - blockOffset;
        // For a 500-byte firmware, blocks 0–240 and 240–480 go out first. The 20 left are shorter
        // than a block, so length 20 is written and blockEnd stays 480. The next step 5 reads
        // offset 480 again and sends 480–500.
        if (remaining < blockSize && !lastLenWritten) {
            // The last block is shorter: its length goes first, and its write brings step 5 back.
            lastLenWritten = true;
            blockEnd = blockOffset;
            write(Statics.PATCH_LEN_UUID, intBytes(remaining, 2));
            return;
        }
        blockEnd = blockOffset + Math.min(blockSize, remaining);
        pendingChunk = blockOffset;
        sendNextBlock();
    }

    public void sendNextBlock() {
        if (pendingChunk < 0 || firmware == null) {
            return;
        }
        int end = Math.min(pendingChunk + chunkSize, blockEnd);
        byte[] chunk = Arrays.copyOfRange(firmware, pendingChunk, end);
        // Progress is posted only when a block is finished. For a 500-byte firmware the first
        // block gives 240 * 100 / 500 = 48.
        pendingChunk = end >= blockEnd ? -1 : end;
        if (pendingChunk == -1) {
            TransportEvent.post(blockEnd * 100 / firmware.length);
        }
        write(Statics.PATCH_DATA_UUID, chunk);
    }

    public void destroy() {
        gatt = null;
        firmware = null;
        pendingChunk = -1;
    }

    private void writeMemDev(int value) {
        write(Statics.MEM_DEV_UUID, intBytes(value, 4));
    }

    private BluetoothGattCharacteristic characteristic(java.util.UUID uuid) {
        BluetoothGattService service = gatt.getService(Statics.SERVICE_UUID);
        return service.getCharacteristic(uuid);
    }

    private void write(java.util.UUID uuid, byte[] value) {
        // After destroy the gatt is null, so late steps write nothing.
        if (gatt == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = characteristic(uuid);
        characteristic.setValue(value);
        gatt.writeCharacteristic(characteristic);
    }

    /** Little-endian bytes of value. */
    private static byte[] intBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // For example, SPI_GPIO_MAP with 4 bytes becomes 00 03 06 05, and 240 with 2 bytes
            // becomes F0 00.
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
