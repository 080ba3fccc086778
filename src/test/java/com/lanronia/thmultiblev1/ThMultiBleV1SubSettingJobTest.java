package com.lanronia.thmultiblev1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.tap.Tap;
import com.lanronia.thmultiblev1.adjust.setting.SubSettingAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The outdoor sensor's settings screen of a B5175 group (bound on the server) connects to the
 * group, switches its link to the outdoor sensor (command 0x33 0x20 with order 1) and reads it;
 * lowering the temperature alarm's upper bound writes the temperature range command (0x33 0x04)
 * and stores the range on the server under the outdoor sensor's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThMultiBleV1SubSettingJobTest {
    private static final String MAC = "A4:C1:38:00:51:76";
    private BleDevice th;
    private ActivityController<SubSettingAc> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void openSettings() throws Exception {
        CloudState.Account account = LightJobs.signIn("sub5175@example.com");
        CloudServer.state().bind(account, "B5175", MAC);
        CloudServer.state().bind(account, "B5175", MAC + "_1");
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new THMultiBleV1ApplicationImp().create();
        th = new BleDevice("B5175", MAC).name("Lanronia_B5175_5176");
        th.protocol().state(0x0E, "1.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII))
                // alarm on from 10.00 to 30.00 degrees (little-endian hundredths)
                .state(0x04, (byte) 1, (byte) 0xE8, (byte) 0x03, (byte) 0xB8, (byte) 0x0B);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(detail.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        SubSettingAc.launch(detail, 14, "B5175", MAC + "_1", MAC, 1, MAC, "Lanronia_B5175_5176", "Outdoor");
        screen = Robolectric.buildActivity(SubSettingAc.class, shadowOf(detail).getNextStartedActivity()).setup();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return th.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xaa && w.value[1] == 0x08); // order switched, read up to the battery
        });
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) throws InterruptedException {
        Thread.sleep(400); // apart from the last click by more than the screens' guard
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(screen.get().findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void temperatureAlarmChangeIsWrittenAndStored() throws Exception {
        // the settings read at the connection reach the server first
        await(() -> !CloudServer.calls("device/rest/devices/v1/settings").isEmpty());
        assertTrue(th.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x20 && w.value[2] == 1));
        click(R.id.high_tempture_sub);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return th.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x04);
        });
        // a new install shows Fahrenheit: 86 °F lowered to 85 °F, 29.44 degrees, minimum kept
        // the payload of the command as written: [0x33][command][payload]
        byte[] command = th.writes().stream().filter(w -> w.value[0] == 0x33 && w.value[1] == 0x04)
                .reduce((a, b) -> b).get().value;
        byte[] written = java.util.Arrays.copyOfRange(command, 2, command.length);
        assertEquals(1, written[0]);
        assertEquals(1000, (written[1] & 0xFF) | (written[2] << 8));
        assertEquals(2944, (written[3] & 0xFF) | (written[4] << 8));
        CloudState.Device device = CloudServer.state().device("B5175", MAC + "_1");
        await(() -> device.settings.has("temMax") && device.settings.get("temMax").getAsInt() == 2944);
        assertEquals(1000, device.settings.get("temMin").getAsInt());
    }
}
