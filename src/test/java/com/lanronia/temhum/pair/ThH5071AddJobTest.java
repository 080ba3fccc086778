package com.lanronia.temhum.pair;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.R;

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
 * Adding an H5071 (Bluetooth and Wi-Fi), as the program joins its modules: the thermo-hygrometer
 * found in the scan is paired and bound, its own naming screen writes the upload interval to it,
 * stores the name on the server and opens the Wi-Fi screen; the device tab then lists it (its
 * settings from the server name its sku, which its bind did not send).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThH5071AddJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void pairedThermoHygrometerIsBoundNamedAndGoesToWifi() throws Exception {
        CloudState.Account account = LightJobs.signIn("th5071@example.com");
        BleController.getInstance().closeBt();
        BleDevice th = new BleDevice("H5071", "A4:C1:38:00:50:71").name("GVH5071_5071");
        th.protocol().state(0xFE, "\u0001key5071".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "1.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x0E, "1.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x0C, new byte[]{0, 0, (byte) 0xA4, (byte) 0xC1, 0x38, 0x00, 0x50, 0x71});

        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(th.bluetoothDevice(), new byte[62], -50));
        assertEquals("H5071", found.getSku());
        AppCompatActivity choose = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(choose, found, true));
        Intent pairing = shadowOf(choose).getNextStartedActivity();
        assertEquals(PairActivity.class.getName(), pairing.getComponent().getClassName());
        shadowOf(choose.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        ActivityController<PairActivity> screen = Robolectric.buildActivity(PairActivity.class, pairing).setup();
        PairActivity pair = screen.get();

        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return account.devices.size() == 1;
        });
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H5071", bound.sku);
        assertEquals("A4:C1:38:00:50:71", bound.settings.get("address").getAsString());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(pair).peekNextStartedActivity() != null;
        });
        Intent naming = shadowOf(pair).getNextStartedActivity();
        assertEquals(DeviceNameAcH5071.class.getName(), naming.getComponent().getClassName());

        DeviceNameAcH5071 name = Robolectric.buildActivity(DeviceNameAcH5071.class, naming).setup().get();
        ((EditText) name.findViewById(R.id.sensor_name_edit)).setText("Greenhouse");
        Thread.sleep(400);
        Tap.tap(name.findViewById(R.id.done));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(name).peekNextStartedActivity() != null;
        });
        assertEquals(WifiChooseAc.class.getName(), shadowOf(name).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Greenhouse", bound.deviceName);
        assertEquals(10, bound.settings.get("uploadRate").getAsInt());
        screen.pause().stop().destroy();
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        com.lanronia.temhum.main.ThCardReadingJobTest.deviceTab("Greenhouse");
    }
}
