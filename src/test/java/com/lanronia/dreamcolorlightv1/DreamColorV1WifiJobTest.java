/*
 * Drives the goods-type-19 strip end to end under Robolectric, with the light server started once
 * for the class. switchOverWifi reaches it only through a WifiDevice on the broker. The add test
 * parses a scanned strip, binds it, names it and sends it the Wi-Fi. openInReach instead connects
 * a BLE strip and opens AdjustAcV2 from its device-list entry for the mode, settings, music and
 * timer tests. Each test stores the screen and any Wi-Fi device in fields, so close() can tear
 * them down after it.
 */
package com.lanronia.dreamcolorlightv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV2;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.dreamcolorlightv1.add.v2.DeviceNameAcV2;
import com.lanronia.dreamcolorlightv1.add.v2.WifiChooseAc;
import com.lanronia.dreamcolorlightv1.adjust.AdjustAcV2;
import com.lanronia.dreamcolorlightv1.adjust.setting.SettingBleWifiAc;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The dream-colour BLE + Wi-Fi strip (goods type 19) out of Bluetooth reach: its control screen,
 * opened from its device-list entry, reaches it through the cloud (the Wi-Fi device on the MQTT
 * broker) and switches it off there; in Bluetooth reach, its modes and settings reach the strip
 * over BLE and the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DreamColorV1WifiJobTest {
    /**
     * Set by switchOverWifi and openInReach, so close() shuts whichever screen the test opened.
     */
    private ActivityController<AdjustAcV2> screen;
    /**
     * Stays null in tests that build no Wi-Fi device, hence the null check in close().
     */
    private WifiDevice wifi;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        // The screen is closed before the Wi-Fi device goes offline.
        H61Jobs.close(screen);
        if (wifi != null) wifi.offline();
    }

    @Test
    public void switchOverWifiReachesTheStripOutOfBluetoothReach() throws Exception {
        // The pact type goes both to the WifiDevice and to the stored settings, so the screen
        // picks the path matching what the device reports.
        switchOverWifi("dreamwifi@example.com", 1);
    }

    /** Of protocol 2/1 (UiV3), its own Wi-Fi path (IotOpV3). */
    @Test
    public void switchOverWifiReachesTheStripOfProtocol2OutOfBluetoothReach() throws Exception {
        switchOverWifi("dreamwifi2@example.com", 2);
    }

    /**
     * Starts things in the order the comment on Iot describes: sign-in, Bluetooth on, the BLE
     * module, the IoT link, then this module. No BleDevice is shown, so the strip can be reached
     * only over the cloud.
     */
    private void switchOverWifi(String email, int pactType) throws Exception {
        LightJobs.signIn(email);
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        Iot.INSTANCE.register(); // as HomeApplicationImp.create does: the app's IoT link follows the MQTT connection
        new DreamColorV1ApplicationImp().create();
        // Its MAC and topic equal wifiMac and topic in the settings below, which ties the screen's
        // commands to this device. It starts with onOff 1, so the single switch tap turns it off.
        wifi = new WifiDevice("H6116", "1A:2B:3C:4D:5E:70", "t/h6116", 2).pact(pactType, 1).softVersion("1.04.05")
                .state("onOff", 1).state("brightness", 80).online();

        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        // The BLE address and name here belong to no shown device, which keeps the strip out of
        // Bluetooth reach.
        ext.setDeviceSettings("{\"pactType\":" + pactType + ",\"pactCode\":1,\"address\":\"A4:C1:38:11:22:70\",\"bleName\":\"Lanronia_H6116_2270\","
                + "\"wifiMac\":\"1A:2B:3C:4D:5E:70\",\"topic\":\"t/h6116\"}");
        // Goods type 19 makes Creator build this module's model and item view for the entry.
        AbsDevice device = new AbsDevice("1A:2B:3C:4D:5E:70", "H6116", "1.00.02", "1.04.05", "Strip", 19, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        list.setContentView(entry); // the entry on the device list
        Tap.tap(entry);
        // getNextStartedActivity consumes the intent that tapping the entry recorded, then checks
        // its target.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAcV2.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The screen is built with setup() only after the permissions are granted.
        screen = Robolectric.buildActivity(AdjustAcV2.class, opened).setup();
        // the screen asks the strip for its status through the cloud
        await(() -> wifi.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        // 50 rounds of idling the main looper with 10 ms sleeps, about half a second, let the
        // status answer reach the screen before the switch is tapped.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.btn_switch));
        // The default of 1 means the wait ends only once the device state explicitly holds 0.
        await(() -> wifi.state().optInt("onOff", 1) == 0);
    }

    @Test
    public void addsAFoundWifiStripBindsItNamesItAndGivesItTheWifi() throws Exception {
        // The account is kept so the test can wait on its bindings; each test signs in with its
        // own email.
        CloudState.Account account = LightJobs.signIn("dreamadd@example.com");
        H61Jobs.join(new DreamColorV1ApplicationImp());
        // the product list gives the sku its goods type; the strip advertises the Wi-Fi protocol 2/1
        HashMap<String, Integer> types = new HashMap<>();
        types.put("H6116", 19);
        Pact.instance.addGoodsTypes(types);
        // Pair 2/1, which the rules test shows the Iot check accepts for type 19.
        Advertisement adv = Advertisement.pact(2, 1);
        BleDevice light = H61Jobs.strip("H6116", "A4:C1:38:11:22:72", adv);
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // True means the manager took the found strip and began adding it from addList.
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));
        // connected, read and bound with its Wi-Fi MAC; then named and given the home Wi-Fi
        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H6116", bound.sku);
        // The bound wifiMac differs from the strip's BLE address, so the binding stores a
        // separately read value rather than the scan address.
        assertEquals("11:22:33:44:55:66", bound.settings.get("wifiMac").getAsString());
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        DeviceNameAcV2 name = H61Jobs.name(shadowOf(addList).getNextStartedActivity(), DeviceNameAcV2.class, bound, "Shelf strip");
        await(() -> shadowOf(name).peekNextStartedActivity() != null);
        // This local Intent hides the wifi field, which stays null here, so close() skips taking a
        // device offline.
        Intent wifi = shadowOf(name).getNextStartedActivity();
        assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
        H61Jobs.sendWifi(Robolectric.buildActivity(WifiChooseAc.class, wifi).setup().get(), light);
    }

    /** The strip in Bluetooth reach (bound to the account), its control screen opened from its device-list entry. */
    private BleDevice openInReach(CloudState.Account account, String softVersion, int pactType) throws Exception {
        H61Jobs.join(new DreamColorV1ApplicationImp());
        BleDevice light = H61Jobs.strip("H6116", "A4:C1:38:11:22:71", Advertisement.pact(pactType, 1));
        // The firmware version the screen reads comes from softVersion; the music test passes
        // 1.06.00.
        light.protocol().state(0x06, H61Jobs.text(softVersion));
        light.protocol().readAnswer(0x05, 1, new byte[]{4, 0, 1}); // in a scene
        // Bound under the same Wi-Fi MAC as the AbsDevice id and the stored wifiMac.
        CloudServer.state().bind(account, "H6116", "1A:2B:3C:4D:5E:71");
        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        // bleName is taken from the shown BleDevice, so the screen can find and connect to it.
        ext.setDeviceSettings("{\"pactType\":" + pactType + ",\"pactCode\":1,\"address\":\"A4:C1:38:11:22:71\",\"bleName\":\"" + light.bluetoothDevice().getName()
                + "\",\"wifiMac\":\"1A:2B:3C:4D:5E:71\",\"topic\":\"t/h6116\"}");
        // The versions given here are fixed and independent of softVersion, which only the strip
        // reports.
        AbsDevice device = new AbsDevice("1A:2B:3C:4D:5E:71", "H6116", "1.00.03", "1.05.00", "Strip", 19, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        list.setContentView(entry); // the entry on the device list
        Tap.tap(entry);
        Intent opened = shadowOf(list).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAcV2.class, opened).setup();
        await(light::isConnected);
        // the screen reads the strip, its mode (AA 05) among the last
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        H61Jobs.pause();
        return light;
    }

    @Test
    public void inBluetoothReachItsModesAndSettingsReachTheStripAndTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("dreamble@example.com");
        // Firmware 1.05.00 and protocol 1/1.
        BleDevice light = openInReach(account, "1.05.00", 1);
        // colour (0B), scenes (04) and DIY (0A)
        H61Jobs.brightnessAndModes(screen.get(), light, 0x0B, 0x04, 0x0A);
        SettingBleWifiAc settings = H61Jobs.settings(screen.get(), SettingBleWifiAc.class);
        // The account holds only the strip bound in openInReach, so the first device is the one
        // renamed.
        H61Jobs.rename(settings, account.devices.values().iterator().next(), "Desk strip");
        H61Jobs.giveWifi(settings, WifiChooseAc.class, light);
        // Deleting comes last because it unbinds the strip the earlier steps depend on.
        H61Jobs.delete(settings, account);
    }

    @Test
    public void inBluetoothReachItsMusicModeAndATimerReachTheStrip() throws Exception {
        // from firmware 1.06.00 on, the music mode's phone pick-up drives the strip from the microphone
        BleDevice light = openInReach(LightJobs.signIn("dreamble2@example.com"), "1.06.00", 1);
        H61Jobs.micMode(screen.get(), light);
        // the timer row opens the timer screen; the first timer switched on goes to the strip: 33 0A 01 .. .. .. .. 00
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(R.id.timer_new_container));
        await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        // With protocol 1 the timer row opens NewShowTimerAcV2; with protocol 2 it opens
        // NewShowTimerAcV1.
        assertEquals(NewShowTimerAcV2.class.getName(), opened.getComponent().getClassName());
        NewShowTimerAcV2 timers = Robolectric.buildActivity(NewShowTimerAcV2.class, opened).setup().get();
        H61Jobs.pause();
        Tap.tap(timers.findViewById(R.id.timer_switch_1));
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x0A && w.value[2] == 1 && w.value[7] == 0));
    }

    @Test
    public void ofProtocol2ItsModesAndATimerReachTheStrip() throws Exception {
        // Same firmware, but protocol 2/1, which changes the timer screen and the timer frame.
        BleDevice light = openInReach(LightJobs.signIn("dreamble3@example.com"), "1.05.00", 2);
        // colour (0B), scenes (04) and DIY (0A)
        H61Jobs.brightnessAndModes(screen.get(), light, 0x0B, 0x04, 0x0A);
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(R.id.timer_new_container));
        await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(NewShowTimerAcV1.class.getName(), opened.getComponent().getClassName());
        NewShowTimerAcV1 timers = Robolectric.buildActivity(NewShowTimerAcV1.class, opened).setup().get();
        H61Jobs.pause();
        Tap.tap(timers.findViewById(R.id.timer_switch_1));
        // the first timer goes to the strip with its number 0 and its enable bit set: 33 23 00 ..
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x23 && w.value[2] == 0 && (w.value[3] & 0x80) != 0));
    }
}
