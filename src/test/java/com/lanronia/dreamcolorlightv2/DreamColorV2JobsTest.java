package com.lanronia.dreamcolorlightv2;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.dreamcolorlightv1.DreamColorV1JobsTest.headerOpensUpdate;
import static com.lanronia.dreamcolorlightv1.DreamColorV1JobsTest.offerFirmware;
import static com.lanronia.dreamcolorlightv1.DreamColorV1JobsTest.timerOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.dreamcolorlightv2.add.BindExt;
import com.lanronia.dreamcolorlightv2.add.DeviceNameAc;
import com.lanronia.dreamcolorlightv2.add.WifiChooseAc;
import com.lanronia.dreamcolorlightv2.adjust.AdjustAc;
import com.lanronia.dreamcolorlightv2.adjust.SettingBleWifiAc;
import com.lanronia.dreamcolorlightv2.pact.bleiot.BleIotMainItem;
import com.lanronia.tap.Tap;
import com.solritor.base2app.util.JsonUtil;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import com.lanronia.base2light.ac.update.AbsOtaUpdateAcV1;
import com.lanronia.h6182.H61Jobs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The dream-colour BLE + Wi-Fi strips (goods type 21) as the program joins them
 * (DreamColorV2ApplicationImp.create): adding one found in the scan, controlling it and its
 * settings, against the BLE light and server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DreamColorV2JobsTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    private ActivityController<AdjustAc> adjustScreen;
    private WifiDevice wifi;

    /** The screen closes and the link drops, as when the person leaves the screen. */
    @After
    public void close() {
        H61Jobs.close(adjustScreen);
        if (wifi != null) wifi.offline();
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static final String ADDRESS = "A4:C1:38:11:22:33";
    private static final String NAME = "Lanronia_H6143_2233";
    private static final String DEVICE = "1A:2B:3C:4D:5E:6F";

    /** The program's start as far as these jobs need it: the BLE module and this module created. */
    private static CloudState.Account joined() {
        CloudState.Account account = LightJobs.signIn("dream@example.com");
        BleDevice.enableBluetooth();
        // no link or scan left over from an earlier job
        ScanManager.getInstance().stopScan();
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new DreamColorV2ApplicationImp().create();
        return account;
    }

    /** An H6143 strip in reach: firmware 1.04.05 / 1.00.01, Wi-Fi 1.06.00 / 1.00.02, switched on, in a scene. */
    private static BleDevice strip(Advertisement adv) {
        BleDevice light = new BleDevice("H6143", ADDRESS).name(NAME).advertisement(adv).show();
        light.protocol().state(0x06, text("1.04.05"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.01")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E, 0x6F})
                .state(0x21, text("1.06.00")).state(0x20, text("1.00.02"))
                .state(0x14, new byte[]{0x11, 0x22, 0x33, 0x44, 0x55, 0x66})
                .state(0x01, new byte[]{1}).state(0x04, new byte[]{(byte) 200})
                .readAnswer(0x05, 1, new byte[]{4, 0, 1});
        return light;
    }

    @Test
    public void addsAFoundStripReadsItsVersionsBindsItNamesItAndGivesItTheWifi() throws Exception {
        CloudState.Account account = joined();
        // the product list gives the sku its goods type
        HashMap<String, Integer> types = new HashMap<>();
        types.put("H6143", 21);
        Pact.instance.addGoodsTypes(types);
        assertTrue(ModelMaker.getInstance().hasSkuItemByType(21));
        assertNotNull(Creator.getInstance().getCreatorByGoodsType(21));
        Advertisement adv = Advertisement.pact(1, 1).name(NAME);
        BleDevice light = strip(adv);

        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals(21, found.goodsType);
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));

        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H6143", bound.sku);
        assertEquals("1.04.05", bound.versionSoft);
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        // named on the naming screen it opens, then given the home Wi-Fi on the Wi-Fi screen that opens next
        DeviceNameAc name = H61Jobs.name(shadowOf(addList).getNextStartedActivity(), DeviceNameAc.class, bound, "Desk strip");
        await(() -> shadowOf(name).peekNextStartedActivity() != null);
        Intent wifi = shadowOf(name).getNextStartedActivity();
        assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
        H61Jobs.sendWifi(Robolectric.buildActivity(WifiChooseAc.class, wifi).setup().get(), light);
    }

    /** The strip's adjust screen, opened from its device-list entry once the strip has been read. */
    private AdjustAc openAdjustScreen(BleDevice light) throws Exception {
        return openAdjustScreen(light, 1);
    }

    private AdjustAc openAdjustScreen(BleDevice light, int pactType) throws Exception {
        // the device as the server lists it, with the settings its binding stored
        BindExt settings = new BindExt(pactType, 1);
        settings.address = ADDRESS;
        settings.bleName = NAME;
        settings.wifiMac = "11:22:33:44:55:66";
        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        ext.setDeviceSettings(JsonUtil.toJson(settings));
        AbsDevice device = new AbsDevice(DEVICE, "H6143", "1.00.01", "1.04.05", "Strip", 21, ext);

        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BleIotMainItem item = (BleIotMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        item.onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        // the phone has given the app its Bluetooth and location permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        adjustScreen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        await(light::isConnected);
        // the screen reads the strip (versions, timers, brightness, switch, mode, last the Wi-Fi MAC: 0x14)
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x14));
        settle();
        return adjustScreen.get();
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheStrip() throws Exception {
        joined();
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        AdjustAc adjust = openAdjustScreen(light);

        // the strip is on: the switch turns it off with the switch frame 33 01 00
        Tap.tap(adjust.findViewById(R.id.btn_switch));
        await(() -> light.protocol().state(0x01)[0] == 0);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x00));
    }

    @Test
    public void switchOverWifiReachesTheStripOutOfBluetoothReach() throws Exception {
        LightJobs.signIn("dreamv2wifi@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        Iot.INSTANCE.register(); // as HomeApplicationImp.create does: the app's IoT link follows the MQTT connection
        new DreamColorV2ApplicationImp().create();
        wifi = new WifiDevice("H6143", DEVICE, "t/h6143", 2).pact(1, 1).softVersion("1.04.05").state("onOff", 1).state("brightness", 80).online();
        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        ext.setDeviceSettings("{\"pactType\":1,\"pactCode\":1,\"address\":\"" + ADDRESS + "\",\"bleName\":\"" + NAME
                + "\",\"wifiMac\":\"11:22:33:44:55:66\",\"topic\":\"t/h6143\"}");
        AbsDevice device = new AbsDevice(DEVICE, "H6143", "1.00.01", "1.04.05", "Strip", 21, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((BleIotMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        adjustScreen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        // the strip is out of Bluetooth reach: the screen asks it for its status through the cloud, then its switch turns it off there
        await(() -> wifi.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        settle();
        Tap.tap(adjustScreen.get().findViewById(R.id.btn_switch));
        await(() -> wifi.state().optInt("onOff", 1) == 0);
        // the strip reports its status after the write: the next tap turns it on again
        settle();
        Tap.tap(adjustScreen.get().findViewById(R.id.btn_switch));
        await(() -> wifi.state().optInt("onOff", 0) == 1);
    }

    @Test
    public void settingsRenameTheStripAtTheServerLeadToItsWifiScreenAndDeleteIt() throws Exception {
        CloudState.Account account = joined();
        CloudServer.state().bind(account, "H6143", DEVICE).deviceName = "Strip";
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        AdjustAc adjust = openAdjustScreen(light);

        Tap.tap(adjust.findViewById(R.id.btn_setting));
        Intent opened = shadowOf(adjust).getNextStartedActivity();
        assertEquals(SettingBleWifiAc.class.getName(), opened.getComponent().getClassName());
        SettingBleWifiAc setting = Robolectric.buildActivity(SettingBleWifiAc.class, opened).setup().get();

        Thread.sleep(400); // past the quick-click guard
        Tap.tap(setting.findViewById(R.id.device_name_edit)); // the name opens for editing, with Done
        ((EditText) setting.findViewById(R.id.device_name_edit)).setText("Desk strip");
        Thread.sleep(400); // past the quick-click guard
        Tap.tap(setting.findViewById(R.id.btn_device_name_done));
        await(() -> "Desk strip".equals(CloudServer.state().device("H6143", DEVICE).deviceName));

        Thread.sleep(400);
        Tap.tap(setting.findViewById(R.id.wifi_setting_container));
        Intent wifi = shadowOf(setting).getNextStartedActivity();
        assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());

        // deleting it, confirmed in the dialog, unbinds it at the server
        H61Jobs.delete(setting, account);
    }

    @Test
    public void brightnessAndColourModeOnTheAdjustScreenReachTheStrip() throws Exception {
        joined();
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        AdjustAc adjust = openAdjustScreen(light);

        // the brightness bar slid to its middle writes the brightness frame 33 04, which the strip keeps
        H61Jobs.slideToMiddle(adjust.findViewById(R.id.brightness_progress));
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x04));
        byte written = light.writes().stream().filter(w -> w.value[0] == 0x33 && w.value[1] == 0x04).findFirst().get().value[2];
        assertTrue((written & 0xFF) != 200);
        await(() -> light.protocol().state(0x04)[0] == written);

        // the colour mode writes the mode frame 33 05 0b; the screen then reads the colours of the
        // strip's four groups of bulbs, each with the read frame AA A2 n
        for (int g = 1; g <= 4; g++) {
            light.protocol().readAnswer(0xA2, g, new byte[]{(byte) g, (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, (byte) 255, (byte) 255, (byte) 255});
        }
        H61Jobs.pause();
        Tap.tap(adjust.findViewById(R.id.mode_2_icon));
        await(() -> light.writes().stream().anyMatch(w -> w.value.length == 20 && (w.value[0] & 0xFF) == 0xAA && (w.value[1] & 0xFF) == 0xA2 && w.value[2] == 4));
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x0B));
        // the colour page it shows holds the colours read
        await(() -> adjust.findViewById(R.id.select_all) != null && adjust.findViewById(R.id.select_all).isShown());
    }

    @Test
    public void aNewerFirmwareAtTheServerOpensTheUpdateScreenFromTheHeader() throws Exception {
        joined();
        offerFirmware("H6143", "1.00.01", "1.05.00");
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        AdjustAc adjust = openAdjustScreen(light);

        // the screen asks the server for the strip's firmware (1.04.05 on hardware 1.00.01) and flags the newer one
        Intent ota = headerOpensUpdate(adjust);
        assertTrue(AbsOtaUpdateAcV1.class.isAssignableFrom(Class.forName(ota.getComponent().getClassName())));
        assertEquals("Strip", ota.getStringExtra("intent_ac_key_deviceName"));
        assertEquals("1.04.05", ota.getStringExtra("intent_ac_key_softVersion"));
    }

    @Test
    public void aTimerSwitchedOnFromTheTimerScreenReachesTheStrip() throws Exception {
        joined();
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        AdjustAc adjust = openAdjustScreen(light);
        timerOn(adjust, light); // the first timer goes to the strip with its number 0 and its enable bit set: 33 23 00 ..
    }

    @Test
    public void aStripOfProtocol2TakesItsModesAndATimerAndANewerFirmwareOpensTheUpdateScreen() throws Exception {
        joined();
        offerFirmware("H6143", "1.00.01", "1.07.00");
        BleDevice light = strip(Advertisement.pact(2, 1).name(NAME));
        light.protocol().state(0x06, text("1.06.00")); // the phone's microphone drives it from 1.06.00 on
        AdjustAc adjust = openAdjustScreen(light, 2);
        // brightness, colour (15: the newer strip protocol of firmware 1.06.00), scenes (04) and DIY (0A), then the music mode's phone pick-up
        H61Jobs.brightnessAndModes(adjust, light, 0x15, 0x04, 0x0A);
        H61Jobs.micMode(adjust, light);
        // its timer screen (NewShowTimerAcV1): the first timer switched on goes with its number 0 and enable bit: 33 23 00 ..
        timerOn(adjust, light);
        // its own update path (UiV2): the header opens the update for the newer firmware
        Intent ota = headerOpensUpdate(adjust);
        assertTrue(AbsOtaUpdateAcV1.class.isAssignableFrom(Class.forName(ota.getComponent().getClassName())));
        assertEquals("1.06.00", ota.getStringExtra("intent_ac_key_softVersion"));
    }

    @Test
    public void musicModeReachesTheStripAndItsPhonePickUpDrivesItFromTheMicrophone() throws Exception {
        joined();
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        light.protocol().state(0x06, text("1.06.00")); // the phone's microphone drives it from firmware 1.06.00 on
        AdjustAc adjust = openAdjustScreen(light);
        // the music mode (sub mode 0x11) is written, then its phone pick-up drives the strip
        H61Jobs.micMode(adjust, light);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x11));
    }

    @Test
    public void theDiyModeWritesItsDiyToTheStrip() throws Exception {
        joined();
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        AdjustAc adjust = openAdjustScreen(light);
        H61Jobs.pause();
        Tap.tap(adjust.findViewById(R.id.mode_4_icon));
        // the mode's DIY goes as a multi-packet command (A1 02), then the DIY mode: 33 05 0A
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x0A));
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x02));
    }

    /** Lets the last answers reach the screen. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
