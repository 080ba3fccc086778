package com.lanronia.h5072;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.temhum.main.ThCardReadingJobTest.deviceTab;
import static com.lanronia.temhum.main.ThCardReadingJobTest.openFromCard;
import static com.lanronia.temhum.main.ThCardReadingJobTest.texts;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h5072.chart.DeviceTHDetailActivity;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.thblev1.ThBleV1HistorySyncJobTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * From the program's start: an H5072's card on the device tab shows the humidity it advertises;
 * the card opens the detail screen, which connects to the sensor, and its back button closes it;
 * back on the tab, the card shows the sensor's next advertised reading (connecting had closed the
 * broadcast listening, which only a program restart opened again). The detail screen keeps its
 * readings in ObjectBox, whose native library is served for x86-64 Linux only, so elsewhere the
 * test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class H5072CardResumeJobTest {
    private static final String MAC = "A4:C1:38:00:50:7C";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void theCardFollowsANewAdvertisementAfterTheDetailScreenWasLeft() throws Exception {
        assumeTrue("ObjectBox native library", ThBleV1HistorySyncJobTest.objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("resume5072@example.com");
        CloudServer.state().bind(account, "H5072", MAC, d -> {
            d.deviceName = "Pantry shelf";
            d.lastDeviceData = "{}"; // no reading reported yet
            d.settings = JsonParser.parseString("{\"address\":\"" + MAC + "\",\"bleName\":\"GVH5072_507C\"}").getAsJsonObject();
        });
        // manufacturer data 0x88 0xEC: on, 20.00 degrees and 41.20 % little-endian, battery
        BleDevice th = new BleDevice("H5072", MAC).name("GVH5072_507C").advertisement(new Advertisement()
                .manufacturer((byte) 0x88, (byte) 0xEC, (byte) 0x00, (byte) 0xD0, (byte) 0x07, (byte) 0x18, (byte) 0x10, (byte) 64));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");

        ActivityController<MainTabActivity> main = deviceTab("Pantry shelf");
        View root = main.get().getWindow().getDecorView();
        await(Duration.ofSeconds(1), () -> {
            th.show();
            return texts(root).contains("41.2 %");
        });

        // the card opens the detail screen, which connects to the sensor and reads it; its back button closes it
        ActivityController<DeviceTHDetailActivity> screen = openFromCard(main, "Pantry shelf", DeviceTHDetailActivity.class);
        main.pause().stop();
        await(Duration.ofMillis(100), () -> !th.writes().isEmpty());
        Thread.sleep(400); // past the quick-click guard
        Tap.tap(screen.get().findViewById(R.id.btn_back));
        screen.pause();
        main.restart().start().resume();
        screen.stop().destroy();
        await(Duration.ofMillis(100), () -> !th.isConnected());

        // back on the tab, the sensor advertises 55.30 % (a stronger signal: the scan passes a later sighting)
        th.rssi(-40).advertisement(new Advertisement()
                .manufacturer((byte) 0x88, (byte) 0xEC, (byte) 0x00, (byte) 0xD0, (byte) 0x07, (byte) 0x9A, (byte) 0x15, (byte) 64));
        await(Duration.ofSeconds(1), () -> {
            th.show();
            return texts(root).contains("55.3 %");
        });
    }
}
