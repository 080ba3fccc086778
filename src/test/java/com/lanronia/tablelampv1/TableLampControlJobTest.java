package com.lanronia.tablelampv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.tablelampv1.pact.BleIotExt;
import com.lanronia.tablelampv1.adjust.AdjustAc;
import com.lanronia.tablelampv1.adjust.v1.SettingAc;
import com.lanronia.tablelampv1.pact.BleIotMainItem;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.util.JsonUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * The BLE + Wi-Fi screen that the pact lights share (base2light's AbsPactAdjustAc4BleIot: table
 * lamp, bulbs v3, bulb strings v2, home light), run through the table lamp (goods type 22) as the
 * program joins it (TableLampV1ApplicationImp.create): opened from its device-list entry, it reads the
 * lamp over BLE and its switch reaches the lamp stand-in (out of Bluetooth reach, its brightness
 * and switch go to the Wi-Fi lamp over the cloud); its settings (AbsWifiBleSettingAcV1)
 * rename it, give it the Wi-Fi and delete it at the server; a newer firmware at the server is
 * offered in its header, and its update screen (OtaUpdateAcV2) sends it to the lamp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TableLampControlJobTest {
    private static final String ADDRESS = "A4:C1:38:22:10:01";
    private static final String NAME = "Lanronia_H6051_1001";
    private ActivityController<AdjustAc> screen;
    private WifiDevice wifi;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        com.lanronia.h6182.H61Jobs.close(screen);
        if (wifi != null) wifi.offline();
    }

    /** The lamp at the server and in reach, and its control screen opened from its device-list entry once it has read the lamp. */
    private BleDevice openScreen(CloudState.Account account) throws Exception {
        CloudServer.state().bind(account, "H6051", "11:22:33:44:10:01");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new TableLampV1ApplicationImp().create();
        BleDevice light = new BleDevice("H6051", ADDRESS).name(NAME).advertisement(Advertisement.pact(1, 1).name(NAME)).show();
        light.protocol().state(0x06, "1.03.00".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 4, (byte) 0);

        openFromList();
        await(light::isConnected);
        // the screen reads the lamp: versions, time, timers, wake-up, sleep, brightness, switch, last the mode
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        pause();
        return light;
    }

    /** The lamp's control screen, opened from its device-list entry as the server lists it. */
    private void openFromList() {
        // the light as the server lists it, with the settings its binding stored
        BleIotExt settings = new BleIotExt();
        settings.topic = "GD/lamp-1001";
        settings.address = ADDRESS;
        settings.bleName = NAME;
        DeviceExtMode ext = new DeviceExtMode("{}", JsonUtil.toJson(settings));
        AbsDevice device = new AbsDevice("11:22:33:44:10:01", "H6051", "1.00.02", "1.03.00", "Lamp", 22, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((BleIotMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
    }

    /** Past the quick-click guard (wall clock), as a person's next tap is. */
    private static void pause() throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Thread.sleep(400);
    }

    @Test
    public void brightnessTimerAndSwitchOnTheScreenOpenedFromTheListReachTheLamp() throws Exception {
        BleDevice light = openScreen(LightJobs.signIn("lamp@example.com"));

        // the brightness bar slid to its middle writes 33 04
        com.lanronia.h6182.H61Jobs.brightnessAndModes(screen.get(), light);
        // the timer row opens the timers (NewShowTimerAcV1); the first one switched on reaches the lamp as 33 23 00 (enable bit set)
        pause();
        Tap.tap(screen.get().findViewById(R.id.timer_new_container));
        await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent timers = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(com.lanronia.base2light.ac.timer.NewShowTimerAcV1.class.getName(), timers.getComponent().getClassName());
        android.app.Activity timerAc = Robolectric.buildActivity(com.lanronia.base2light.ac.timer.NewShowTimerAcV1.class, timers).setup().get();
        pause();
        Tap.tap(timerAc.findViewById(R.id.timer_switch_1));
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x23 && w.value[2] == 0 && (w.value[3] & 0x80) != 0));

        // it is on: the switch turns it off with 33 01 00
        pause();
        Tap.tap(screen.get().findViewById(R.id.btn_switch));
        await(() -> light.protocol().state(0x01)[0] == 0);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x00));
    }

    @Test
    public void outOfBluetoothReachTheSwitchAndBrightnessGoOverWifi() throws Exception {
        CloudState.Account account = LightJobs.signIn("lamp4@example.com");
        CloudServer.state().bind(account, "H6051", "11:22:33:44:10:01");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        com.lanronia.base2home.iot.Iot.INSTANCE.register(); // as HomeApplicationImp.create does
        new TableLampV1ApplicationImp().create();
        wifi = new WifiDevice("H6051", "11:22:33:44:10:01", "GD/lamp-1001", 2).pact(1, 1).softVersion("1.03.00")
                .state("onOff", 1).state("brightness", 80).online();
        openFromList();
        await(() -> wifi.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        pause();
        android.view.View bar = screen.get().findViewById(R.id.brightness_progress);
        await(bar::isShown);
        com.lanronia.h6182.H61Jobs.slideToMiddle(bar);
        await(() -> wifi.received().stream().anyMatch(m -> "brightness".equals(m.optString("cmd")) && m.optInt("type") == 1));
        pause();
        Tap.tap(screen.get().findViewById(R.id.btn_switch));
        await(() -> wifi.state().optInt("onOff", -1) == 0);
    }

    @Test
    public void settingsRenameTheLampGiveItTheWifiAndDeleteItAtTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("lamp2@example.com");
        BleDevice lamp = openScreen(account);
        CloudState.Device bound = account.devices.values().iterator().next();
        Tap.tap(screen.get().findViewById(R.id.btn_setting));
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SettingAc.class.getName(), opened.getComponent().getClassName());
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, opened).setup().get();

        EditText name = settings.findViewById(R.id.device_name_edit);
        pause();
        Tap.tap(name);
        name.setText("Reading lamp");
        pause();
        Tap.tap(settings.findViewById(R.id.btn_device_name_done));
        await(() -> "Reading lamp".equals(bound.deviceName));
        // their Wi-Fi row opens the Wi-Fi screen, whose Wi-Fi reaches the lamp
        com.lanronia.h6182.H61Jobs.giveWifi(settings, com.lanronia.tablelampv1.add.WifiChooseAc.class, lamp);

        pause();
        Tap.tap(settings.findViewById(R.id.btn_delete));
        pause();
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        await(() -> account.devices.isEmpty());
    }

    @Test
    public void aNewerFirmwareAtTheServerIsOfferedFromTheHeaderDownloadedAndSentToTheLamp() throws Exception {
        CloudState.Account account = LightJobs.signIn("lamp3@example.com");
        okhttp3.mockwebserver.MockWebServer files = new okhttp3.mockwebserver.MockWebServer();
        byte[] firmware = "firmware of the H6051, version 1.04.00".getBytes(StandardCharsets.US_ASCII);
        files.enqueue(new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(firmware)));
        com.google.gson.JsonObject release = new com.google.gson.JsonObject();
        release.addProperty("versionHard", "1.00.02");
        release.addProperty("versionSoft", "1.04.00");
        release.addProperty("downloadUrl", files.url("/firmware/h6051.bin").toString());
        release.addProperty("md5", com.solritor.base2app.util.Md5Util.getMd5Str(firmware).substring(8, 24));
        release.addProperty("size", firmware.length);
        CloudServer.state().firmware.put("H6051", release);
        BleDevice lamp = openScreen(account);
        // the screen asks the server for the lamp's firmware (1.03.00 on hardware 1.00.02) and flags the newer one
        await(() -> screen.get().findViewById(R.id.version_new_flag).getVisibility() == android.view.View.VISIBLE);
        pause();
        Tap.tap(screen.get().findViewById(R.id.version_showing));
        Intent ota = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(com.lanronia.tablelampv1.adjust.OtaUpdateAcV2.class.getName(), ota.getComponent().getClassName());
        assertEquals("1.03.00", ota.getStringExtra("intent_ac_key_softVersion"));
        android.app.Activity update = Robolectric.buildActivity(com.lanronia.tablelampv1.adjust.OtaUpdateAcV2.class, ota).setup().get();
        pause();
        Tap.tap(update.findViewById(com.lanronia.base2light.R.id.btn_update));
        // start 01 FF, the firmware in 16-byte packets, the end 02 FF .. over the lamp's OTA characteristic
        await(() -> lamp.writesTo(BleDevice.OTA_CHARACTERISTIC).stream().anyMatch(w -> w.length > 1 && w[0] == 0x02 && w[1] == (byte) 0xFF));
        org.junit.Assert.assertArrayEquals(new byte[]{0x01, (byte) 0xFF}, lamp.writesTo(BleDevice.OTA_CHARACTERISTIC).get(0));
        assertEquals("start, 3 packets, end", 5, lamp.writesTo(BleDevice.OTA_CHARACTERISTIC).size());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6)); // the lamp reboots
        await(update::isFinishing);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(update.getString(com.lanronia.base2light.R.string.b2light_update_lable_suc)));
        files.shutdown();
    }
}
