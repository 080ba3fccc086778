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
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.R;
import com.lanronia.temhum.TemHumApplicationImp;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * Adding an H5051 (Bluetooth and Wi-Fi): the thermo-hygrometer found in the scan is paired and
 * bound as the H5052 is, and after the naming screen its Wi-Fi screen gives it the network's name
 * and password over the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThWifiAddJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void pairedThermoHygrometerIsGivenTheWifi() throws Exception {
        CloudState.Account account = LightJobs.signIn("th5051@example.com");
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new TemHumApplicationImp().create();
        BleDevice th = new BleDevice("H5051", "A4:C1:38:00:50:51").name("GVH5051_5051");
        th.protocol().state(0xFE, "\u0001key5051".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "1.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x0E, "1.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x0C, new byte[]{0, 0, (byte) 0xA4, (byte) 0xC1, 0x38, 0x00, 0x50, 0x51});

        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(th.bluetoothDevice(), new byte[62], -50));
        assertEquals("H5051", found.getSku());
        AppCompatActivity choose = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(choose, found, true));
        Intent pairing = shadowOf(choose).getNextStartedActivity();
        assertEquals(PairActivity.class.getName(), pairing.getComponent().getClassName());
        shadowOf(choose.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        ActivityController<PairActivity> screen = Robolectric.buildActivity(PairActivity.class, pairing).setup();
        PairActivity pair = screen.get();

        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            return account.devices.size() == 1;
        });
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H5051", bound.sku);
        assertEquals("1.00.02", bound.versionSoft);
        assertEquals("A4:C1:38:00:50:51", bound.settings.get("address").getAsString());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(pair).peekNextStartedActivity() != null;
        });
        Intent naming = shadowOf(pair).getNextStartedActivity();
        assertEquals(DeviceNameActivity.class.getName(), naming.getComponent().getClassName());

        DeviceNameActivity name = Robolectric.buildActivity(DeviceNameActivity.class, naming).setup().get();
        Thread.sleep(400);
        Tap.tap(name.findViewById(R.id.skip));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(name).peekNextStartedActivity() != null;
        });
        Intent wifi = shadowOf(name).getNextStartedActivity();
        assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
        WifiChooseAc setting = Robolectric.buildActivity(WifiChooseAc.class, wifi).setup().get();
        // the Wi-Fi search ends (15 s without results: the typed network, "Other") and shows Send
        await(java.time.Duration.ofSeconds(1), () -> setting.findViewById(R.id.send_wifi).isShown());
        ((EditText) setting.findViewById(R.id.other_wifi_name)).setText("HomeNet");
        ((EditText) setting.findViewById(R.id.password)).setText("pass1234");
        int before = th.writes().size();
        Thread.sleep(400);
        Tap.tap(setting.findViewById(R.id.send_wifi));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            StringBuilder sent = new StringBuilder();
            th.writes().stream().skip(before).forEach(w -> sent.append(new String(w.value, StandardCharsets.ISO_8859_1)));
            return sent.toString().contains("HomeNet") && sent.toString().contains("pass1234");
        });
        screen.pause().stop().destroy();
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
