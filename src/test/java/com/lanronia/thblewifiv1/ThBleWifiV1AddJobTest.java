/*
 * A single test drives the whole add flow against the stub cloud server and a stub Bluetooth
 * device. The setup order matters: sign in, reset and create the Bluetooth and module parts,
 * register the goods type, then give the stub device the answers it returns over the link. From
 * the parsed scan result onward, each stage is reached by polling with await while idling the main
 * looper. Each next screen is built by hand from the intent the previous one recorded, since
 * Robolectric records started activities without launching them.
 */
package com.lanronia.thblewifiv1;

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
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.thblewifiv1.add.DeviceNameAc;
import com.lanronia.thblewifiv1.add.WifiChooseAc;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

/**
 * Adding an H5179 (Bluetooth and Wi-Fi, goods type 7, protocol 1/1 in its advertisement): the
 * thermo-hygrometer found in the scan opens the connect dialog, which connects, reads its
 * versions (Bluetooth and Wi-Fi), alarm ranges, upload rate and id, binds it on the server with
 * them and opens the naming screen; its naming skipped, the Wi-Fi screen gives it the network's
 * name and password as a multi-packet command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThBleWifiV1AddJobTest {

    @BeforeClass
    public static void startServer() {
        // The stub server is started once for the class, before any test signs in.
        LightJobs.startServer();
    }

    @Test
    public void foundThermoHygrometerIsConnectedBoundAndNamed() throws Exception {
        CloudState.Account account = LightJobs.signIn("h5179@example.com");
        // Bluetooth is closed before the Bluetooth and module application parts are created, so
        // the flow starts from a closed controller with both parts set up anew.
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new THBleWifiV1ApplicationImp().create();
        // The sku is mapped to goods type 7 before the scan result is parsed.
        Pact.instance.addGoodsTypes(new HashMap<>(Collections.singletonMap("H5179", 7)));
        BleDevice th = new BleDevice("H5179", "A4:C1:38:00:51:79").advertisement(Advertisement.pact(1, 1));
        // The state entries are keyed by command byte, and the asserts below show where each one
        // lands: for example, 0x0E becomes bleSoftVersion and 0x21 becomes wifiSoftVersion.
        // Two-byte values are read low byte first, so E8 03 is 0x03E8 = 1000 (temMin), B8 0B is
        // 3000, D0 07 is 2000 and 40 1F is 8000.
        th.protocol().state(0x0E, "1.00.04".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII))
                // alarm on from 10.00 to 30.00 degrees, humidity 20.00 to 80.00 % (little-endian)
                .state(0x04, (byte) 1, (byte) 0xE8, (byte) 0x03, (byte) 0xB8, (byte) 0x0B)
                .state(0x03, (byte) 0, (byte) 0xD0, (byte) 0x07, (byte) 0x40, (byte) 0x1F)
                .state(0x08, (byte) 77)
                .state(0x05, (byte) 0, (byte) 10) // upload every 0 h 10 min
                .state(0x21, "1.02.00".getBytes(StandardCharsets.US_ASCII))
                .state(0x0C, new byte[]{0x79, 0x51, 0x00, 0x38, (byte) 0xC1, (byte) 0xA4, 0, 0}); // id, least significant byte first

        // The scan record is built from the same pact(1, 1) as the device's advertisement, with an
        // RSSI of -50.
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(
                new ScanEvent(th.bluetoothDevice(), Advertisement.pact(1, 1).toScanRecord(), -50));
        assertEquals("H5179", found.getSku());
        AppCompatActivity choose = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(choose.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // A bare AppCompatActivity hosts the flow, and a true result from onItemClick is asserted
        // before the test waits on what it starts.
        assertTrue(BleProcessorManager.getInstance().onItemClick(choose, found, true));

        // The connect, the reads and the bind take many main-looper turns, so each poll idles the
        // looper for 300 ms until the account holds exactly one device.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return account.devices.size() == 1;
        });
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H5179", bound.sku);
        assertEquals("A4:C1:38:00:51:79", bound.device);
        assertEquals("1.00.04", bound.settings.get("bleSoftVersion").getAsString());
        assertEquals("A4:C1:38:00:51:79", bound.settings.get("address").getAsString());
        assertEquals(1000, bound.settings.get("temMin").getAsInt());
        assertEquals(3000, bound.settings.get("temMax").getAsInt());
        assertEquals(2000, bound.settings.get("humMin").getAsInt());
        assertEquals(8000, bound.settings.get("humMax").getAsInt());
        assertEquals(77, bound.settings.get("battery").getAsInt());
        assertEquals(10, bound.settings.get("uploadRate").getAsInt());
        assertEquals("1.02.00", bound.settings.get("wifiSoftVersion").getAsString());
        // peek leaves the recorded intent in place, so getNextStartedActivity below still returns
        // it.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(choose).peekNextStartedActivity() != null;
        });
        Intent naming = shadowOf(choose).getNextStartedActivity();
        assertEquals(DeviceNameAc.class.getName(), naming.getComponent().getClassName());

        // naming skipped, the Wi-Fi screen sends the network's name and password over the link
        DeviceNameAc name = Robolectric.buildActivity(DeviceNameAc.class, naming).setup().get();
        // The pause keeps this tap apart from the previous click by more than the screens'
        // quick-click guard.
        Thread.sleep(400);
        Tap.tap(name.findViewById(R.id.skip));
        await(() -> shadowOf(name).peekNextStartedActivity() != null);
        Intent wifi = shadowOf(name).getNextStartedActivity();
        assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
        WifiChooseAc setting = Robolectric.buildActivity(WifiChooseAc.class, wifi).setup().get();
        // the Wi-Fi search ends (15 s without results: the typed network, "Other") and shows Send
        await(java.time.Duration.ofSeconds(1), () -> setting.findViewById(R.id.send_wifi).isShown());
        ((EditText) setting.findViewById(R.id.other_wifi_name)).setText("HomeNet");
        ((EditText) setting.findViewById(R.id.password)).setText("pass1234");
        // The writes made so far are counted, so that only the writes caused by Send are examined
        // below.
        int before = th.writes().size();
        Thread.sleep(400);
        Tap.tap(setting.findViewById(R.id.send_wifi));
        // the name packets (A1 01 01), the password packets (A1 01 02), then the flag packet (A1 01 03)
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The flag packet comes after the name and password groups, so its arrival means those
            // packets were already written.
            return th.writes().stream().skip(before).anyMatch(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x01 && w.value[2] == 0x03);
        });
        StringBuilder sent = new StringBuilder();
        // The 16 bytes from offset 3 of each A1 packet are joined, and ISO-8859-1 maps every byte
        // to one char. contains is used because the flag packet's bytes and any padding are joined
        // too. A packet shorter than 19 bytes would make the String constructor throw.
        th.writes().stream().skip(before).filter(w -> w.value[0] == (byte) 0xA1)
                .forEach(w -> sent.append(new String(w.value, 3, 16, StandardCharsets.ISO_8859_1)));
        assertTrue(sent.toString(), sent.toString().contains("HomeNet") && sent.toString().contains("pass1234"));
        // The link is closed and the looper idled, so the disconnect's callbacks run before the
        // test ends.
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
