package com.lanronia.h5074.ble.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;

import com.lanronia.h5074.update.TransportEvent;
import com.lanronia.h5074.update.UpdateEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The steps of a firmware update over the SPOTA service (Statics), driven by the results that
 * OtaManager hands in: 0 service found (status notifications get switched on), 2 notifications on
 * (memory device written once reset() started the update), 3 image started (GPIO map), 4 patch
 * length, 5 send the next block, or end and reboot once every block is written. The image is sent
 * with its XOR checksum appended, in blocks of 240 bytes cut into 20-byte chunks (or the MTU's);
 * progress goes out as TransportEvent, the end as UpdateEvent, and the finished callback runs once
 * the update ended either way.
 */
class OtaController {
    private static final int MEMORY_TYPE_SPI = 3;
    private static final int END_SIGNAL = 0xfe000000;
    private static final int REBOOT_SIGNAL = 0xfd000000;
    /** MISO 5, MOSI 6, CS 3, SCK 0 */
    private static final int SPI_GPIO_MAP = 0x05060300;

    private final Runnable onFinished;
    private BluetoothGatt gatt;
    private byte[] firmware;
    private final int blockSize = 240;
    private int chunkSize = 20;
    private int blockOffset;
    private int blockEnd;
    private int chunkIndex = -1;
    private boolean started;
    private boolean notificationsOn;
    private boolean gpioWritten;
    private boolean lastLenWritten;
    private boolean ending;
    private boolean rebooting;
    private UUID lastUuid;
    private byte[] lastValue;
    private boolean retried;

    OtaController(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    void loadFirmware(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        byte[] image = out.toByteArray();
        byte crc = 0;
        for (byte b : image) {
            crc ^= b;
        }
        firmware = Arrays.copyOf(image, image.length + 1);
        firmware[image.length] = crc;
    }

    void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    /** Starts the update: the memory device is written as soon as notifications are on. */
    void reset() {
        started = true;
        if (notificationsOn) {
            writeMemDev(MEMORY_TYPE_SPI << 24);
        }
    }

    int getMemoryType() {
        return MEMORY_TYPE_SPI;
    }

    int getChunkIndex() {
        return chunkIndex;
    }

    void writeGpioMap() {
        gpioWritten = true;
        write(Statics.gpioMapUuid, intBytes(SPI_GPIO_MAP, 4));
    }

    /** Writes the last value once more; false when it was retried already or nothing was written. */
    boolean retryWrite() {
        if (retried || lastUuid == null || gatt == null) {
            return false;
        }
        retried = true;
        write(lastUuid, lastValue);
        return true;
    }

    void processStep(Intent intent) {
        if (intent.hasExtra("error") && intent.getIntExtra("error", -1) >= 0) {
            // Once the reboot was asked for, the link dropping is the expected end.
            if (!rebooting) {
                UpdateEvent.send(false, null);
                onFinished.run();
            }
            return;
        }
        if (intent.hasExtra("suotaMtu")) {
            chunkSize = Math.max(20, Math.min(blockSize, intent.getIntExtra("suotaMtu", 23) - 3));
        }
        if (intent.hasExtra("step")) {
            onStep(intent.getIntExtra("step", -1));
        }
    }

    private void onStep(int step) {
        if (gatt == null || step < 0) {
            return;
        }
        if (step == 0) {
            BluetoothGattCharacteristic status = characteristic(Statics.servStatusUuid);
            gatt.setCharacteristicNotification(status, true);
            BluetoothGattDescriptor descriptor = status.getDescriptor(Statics.clientConfigDescriptorUuid);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        } else if (step == 2) {
            notificationsOn = true;
            if (started) {
                writeMemDev(MEMORY_TYPE_SPI << 24);
            }
        } else if (step == 3) {
            if (!gpioWritten && !ending) {
                writeGpioMap();
            }
        } else if (step == 4) {
            write(Statics.patchLenUuid, intBytes(blockSize, 2));
        } else if (step == 5) {
            sendNextBlockOrEnd();
        }
    }

    private void sendNextBlockOrEnd() {
        if (rebooting || firmware == null) {
            return;
        }
        if (ending) {
            rebooting = true;
            UpdateEvent.send(true, UpdateEvent.Type.suc_wait_rebooting);
            writeMemDev(REBOOT_SIGNAL);
            onFinished.run();
            return;
        }
        blockOffset = blockEnd;
        if (blockOffset >= firmware.length) {
            ending = true;
            writeMemDev(END_SIGNAL);
            return;
        }
        int remaining = firmware.length - blockOffset;
        if (remaining < blockSize && !lastLenWritten) {
            // The last block is shorter: its length goes first, and its write brings step 5 back.
            lastLenWritten = true;
            blockEnd = blockOffset;
            write(Statics.patchLenUuid, intBytes(remaining, 2));
            return;
        }
        blockEnd = blockOffset + Math.min(blockSize, remaining);
        chunkIndex = blockOffset;
        sendNextChunk();
    }

    void sendNextChunk() {
        if (chunkIndex < 0 || firmware == null) {
            return;
        }
        int end = Math.min(chunkIndex + chunkSize, blockEnd);
        byte[] chunk = Arrays.copyOfRange(firmware, chunkIndex, end);
        chunkIndex = end >= blockEnd ? -1 : end;
        if (chunkIndex == -1) {
            TransportEvent.postProgress(blockEnd * 100f / firmware.length);
        }
        write(Statics.patchDataUuid, chunk);
    }

    void release() {
        gatt = null;
        firmware = null;
        chunkIndex = -1;
    }

    private void writeMemDev(int value) {
        write(Statics.memDevUuid, intBytes(value, 4));
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGattService service = gatt.getService(Statics.fef5ServiceUuid);
        return service.getCharacteristic(uuid);
    }

    private void write(UUID uuid, byte[] value) {
        if (gatt == null) {
            return;
        }
        if (!uuid.equals(lastUuid) || !Arrays.equals(value, lastValue)) {
            retried = false;
        }
        lastUuid = uuid;
        lastValue = value;
        BluetoothGattCharacteristic characteristic = characteristic(uuid);
        characteristic.setValue(value);
        gatt.writeCharacteristic(characteristic);
    }

    /** Little-endian bytes of value. */
    private static byte[] intBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
