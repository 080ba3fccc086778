package com.lanronia.thblev1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The firmware update's steps from a thermo-hygrometer's settings, shared by the update tests. */
public final class ThFirmwareJobs {
    public static final byte[] FIRMWARE = new byte[500];
    static {
        for (int i = 0; i < FIRMWARE.length; i++) FIRMWARE[i] = (byte) (i * 7);
    }

    private ThFirmwareJobs() {
    }

    /** Firmware 1.00.05 for hardware 1.00.00 at the server, with the file's checksum (MD5's middle). */
    public static void newerFirmwareAtServer(String sku) throws Exception {
        newerFirmwareAtServer(sku, "1.00.00");
    }

    public static void newerFirmwareAtServer(String sku, String versionHard) throws Exception {
        JsonObject release = new JsonObject();
        release.addProperty("versionHard", versionHard);
        release.addProperty("versionSoft", "1.00.05");
        release.addProperty("des", "fixes");
        release.addProperty("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(FIRMWARE))).substring(8, 24));
        CloudServer.state().firmware.put(sku, release);
    }

    /**
     * With the firmware's file already on the phone, taps the settings' version row until it opens
     * the update screen (once the server's newer version is taken), and taps its update button.
     */
    public static <T extends Activity> ActivityController<T> startUpdate(Activity settings, String sku, Class<T> screen) throws Exception {
        JsonObject release = CloudServer.state().firmware.get(sku).deepCopy();
        release.addProperty("sku", sku);
        CheckVersion version = new Gson().fromJson(release, CheckVersion.class);
        Files.write(version.getHardFile(settings).toPath(), FIRMWARE);
        Intent[] started = new Intent[1];
        await(() -> { // the version row opens the update screen once the server's answer is taken
            java.util.concurrent.locks.LockSupport.parkNanos(400_000_000L); // past the quick-click guard
            shadowOf(Looper.getMainLooper()).idle();
            Tap.tap(settings.findViewById(R.id.version_container));
            return (started[0] = shadowOf(settings).getNextStartedActivity()) != null;
        });
        ActivityController<T> update = Robolectric.buildActivity(screen, started[0]).setup();
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Tap.tap(update.get().findViewById(R.id.btn_update));
        return update;
    }

    /** The image as the update service receives it: the file and its XOR checksum byte. */
    public static byte[] imageWithChecksum() {
        byte[] sent = Arrays.copyOf(FIRMWARE, FIRMWARE.length + 1);
        for (byte b : FIRMWARE) sent[FIRMWARE.length] ^= b;
        return sent;
    }

    /** The firmware as written to the OTA characteristic: start [01 FF], 16-byte blocks as [index][data][crc], end [02 FF][index]. */
    public static void assertOtaImage(BleDevice device) {
        List<byte[]> ota = device.writesTo(BleDevice.OTA_CHARACTERISTIC);
        assertEquals(1, ota.get(0)[0]);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ota.subList(1, ota.size() - 1).forEach(p -> image.write(p, 2, 16));
        assertArrayEquals(FIRMWARE, Arrays.copyOf(image.toByteArray(), FIRMWARE.length));
        assertEquals(2, ota.get(ota.size() - 1)[0]);
    }
}
