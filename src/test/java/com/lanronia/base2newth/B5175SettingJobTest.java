/*
 * Runs a B5175 main sensor's settings screen against a simulated BLE device and the stub server.
 * The device is seeded with version replies and a humidity alarm state. The screen is launched the
 * way a detail screen launches it, and the test waits until the server has received a settings
 * call. It then taps high_humidity_sub, decodes the last 0x33 0x03 write the device received, and
 * waits for the server to store the new upper bound.
 */
package com.lanronia.base2newth;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.thmultiblev1.R;
import com.lanronia.thmultiblev1.THMultiBleV1ApplicationImp;
import com.lanronia.thmultiblev1.adjust.setting.SettingAc;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/**
 * The main (indoor) sensor's settings screen of a B5175 group, opened as its detail screen opens
 * it, connects and reads it; lowering the humidity alarm's upper bound writes the humidity range
 * command (0x33 0x03) and stores the range on the server under the main sensor's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class B5175SettingJobTest {
    private static final String MAC = "A4:C1:38:00:51:77";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void humidityAlarmChangeIsWrittenAndStored() throws Exception {
        CloudState.Account account = LightJobs.signIn("main5175@example.com");
        CloudServer.state().bind(account, "B5175", MAC);
        // Closes Bluetooth on the shared controller, then creates the BLE and sensor modules, all
        // before any device or screen exists.
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new THMultiBleV1ApplicationImp().create();
        BleDevice th = new BleDevice("B5175", MAC).name("Lanronia_B5175_5177");
        // Seeded alarm payload: flag 1, then the lower and upper bounds as little-endian
        // hundredths, 0x0BB8 = 3000 and 0x1B58 = 7000.
        th.protocol().state(0x0E, "1.00.01".getBytes(StandardCharsets.US_ASCII)).state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII))
                .state(0x03, (byte) 1, (byte) 0xB8, (byte) 0x0B, (byte) 0x58, (byte) 0x1B); // alarm on from 30 to 70 %
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants the Bluetooth and location permissions up front, so the screen can connect
        // without any permission request.
        shadowOf(detail.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        SettingAc.launch(detail, 14, "B5175", MAC, 0, MAC, "Lanronia_B5175_5177", "Indoor");
        ActivityController<SettingAc> screen = Robolectric.buildActivity(SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup();
        await(() -> {
            // Moves the looper on by 300 ms on each poll, so that the screen's delayed connect and
            // reads proceed; the wait ends at the first settings call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return !CloudServer.calls("device/rest/devices/v1/settings").isEmpty(); // read and reported
        });

        Thread.sleep(400); // the taps' quick-click guard
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(screen.get().findViewById(R.id.high_humidity_sub));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return th.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x03);
        });
        // reduce keeps the last matching write, which is the one sent after the tap, even if an
        // earlier 0x33 0x03 write was made.
        byte[] command = th.writes().stream().filter(w -> w.value[0] == 0x33 && w.value[1] == 0x03).reduce((a, b) -> b).get().value;
        // Bytes 2 to 6 follow the seeded state's layout: flag, lower bound, upper bound.
        byte[] written = Arrays.copyOfRange(command, 2, 7);
        assertEquals(1, written[0]);
        assertEquals(3000, (written[1] & 0xFF) | (written[2] & 0xFF) << 8);
        // 6900 is the seeded 7000 lowered by one step of 100 by the tap.
        assertEquals(6900, (written[3] & 0xFF) | (written[4] & 0xFF) << 8);
        CloudState.Device device = CloudServer.state().device("B5175", MAC);
        // humMax is stored in the same hundredths as the write.
        await(() -> device.settings.has("humMax") && device.settings.get("humMax").getAsInt() == 6900);
        // Closes the screen and the simulated connection, then idles so their posted work runs
        // inside this test.
        screen.pause().stop().destroy();
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
