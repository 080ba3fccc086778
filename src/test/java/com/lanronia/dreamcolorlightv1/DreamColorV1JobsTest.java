package com.lanronia.dreamcolorlightv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV2;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.dreamcolorlightv1.add.BindExt;
import com.lanronia.dreamcolorlightv1.add.DeviceNameAc;
import com.lanronia.dreamcolorlightv1.adjust.AdjustAc;
import com.lanronia.dreamcolorlightv1.adjust.setting.LimitSettingAc;
import com.lanronia.dreamcolorlightv1.pact.ble.BleMainItem;
import com.lanronia.tap.Tap;
import com.solritor.base2app.util.JsonUtil;
import com.google.gson.JsonObject;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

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
import java.util.Arrays;
import java.util.HashMap;

/**
 * The dream-colour BLE + Wi-Fi strips (goods type 21) as the program joins them
 * (DreamColorV1ApplicationImp.create): adding one found in the scan, controlling it and its
 * settings, against the BLE light and server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DreamColorV1JobsTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    private ActivityController<AdjustAc> adjustScreen;

    /** The screen closes and the link drops, as when the person leaves the screen. */
    @After
    public void close() {
        H61Jobs.close(adjustScreen);
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static final String ADDRESS = "A4:C1:38:11:22:33";
    private static final String NAME = "Lanronia_H6102_2233";

    /** The program's start as far as these jobs need it: the BLE module and this module created. */
    private static CloudState.Account joined() {
        CloudState.Account account = LightJobs.signIn("dream@example.com");
        BleDevice.enableBluetooth();
        // no link or scan left over from an earlier job
        ScanManager.getInstance().stopScan();
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new DreamColorV1ApplicationImp().create();
        return account;
    }

    /** An H6102 strip in reach: firmware 1.04.05 / 1.00.02, switched on, in a scene. */
    private static BleDevice strip(Advertisement adv) {
        BleDevice light = new BleDevice("H6102", ADDRESS).name(NAME).advertisement(adv).show();
        light.protocol().state(0x06, text("1.04.05"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.02")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E, 0x6F})
                .state(0x01, new byte[]{1}).state(0x04, new byte[]{(byte) 200})
                .readAnswer(0x05, 1, new byte[]{4, 0, 1});
        return light;
    }

    @Test
    public void addsAFoundStripReadsItsVersionsBindsItAndNamesIt() throws Exception {
        CloudState.Account account = joined();
        // the product list gives the sku its goods type
        HashMap<String, Integer> types = new HashMap<>();
        types.put("H6102", 17);
        Pact.instance.addGoodsTypes(types);
        assertTrue(ModelMaker.getInstance().hasSkuItemByType(17));
        assertNotNull(Creator.getInstance().getCreatorByGoodsType(17));
        Advertisement adv = Advertisement.pact(1, 1).name(NAME);
        BleDevice light = strip(adv);

        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals(17, found.goodsType);
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));

        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H6102", bound.sku);
        assertEquals("1.04.05", bound.versionSoft);
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        // named on the naming screen it opens
        H61Jobs.name(shadowOf(addList).getNextStartedActivity(), DeviceNameAc.class, bound, "Desk strip");
    }

    /** The strip's adjust screen, opened from its device-list entry once the strip has been read. */
    private AdjustAc openAdjustScreen(BleDevice light, int goodsType) throws Exception {
        return openAdjustScreen(light, goodsType, 1);
    }

    private AdjustAc openAdjustScreen(BleDevice light, int goodsType, int pactType) throws Exception {
        // the device as the server lists it, with the settings its binding stored
        BindExt settings = new BindExt(pactType, 1);
        settings.address = ADDRESS;
        settings.bleName = NAME;
        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        ext.setDeviceSettings(JsonUtil.toJson(settings));
        AbsDevice device = new AbsDevice("1A:2B:3C:4D:5E:6F", "H6102", "1.00.02", "1.04.05", "Strip", goodsType, ext);

        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BleMainItem item = (BleMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        item.onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        // the phone has given the app its Bluetooth and location permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        adjustScreen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        await(light::isConnected);
        // the screen reads the strip (versions, timers, switch, brightness, mode, last the gradual setting: 0x14;
        // of protocol 10, the mode last: 0x05)
        int last = pactType == 1 ? 0x14 : 0x05;
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == last));
        settle();

        return adjustScreen.get();
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheStrip() throws Exception {
        joined();
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        AdjustAc adjust = openAdjustScreen(light, 17);

        // the strip is on: the switch turns it off with the switch frame 33 01 00
        Tap.tap(adjust.findViewById(R.id.btn_switch));
        await(() -> light.protocol().state(0x01)[0] == 0);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x00));
    }

    @Test
    public void limitSettingSwitchesTheStripsLimitOnRenamesItAndDeletesIt() throws Exception {
        CloudState.Account account = joined();
        CloudState.Device bound = CloudServer.state().bind(account, "H6102", "1A:2B:3C:4D:5E:6F");
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        AdjustAc adjust = openAdjustScreen(light, 18);

        // a type 18 strip from hardware 1.00.02 on has the limit setting
        Tap.tap(adjust.findViewById(R.id.btn_setting));
        Intent opened = shadowOf(adjust).getNextStartedActivity();
        assertEquals(LimitSettingAc.class.getName(), opened.getComponent().getClassName());
        LimitSettingAc setting = Robolectric.buildActivity(LimitSettingAc.class, opened).setup().get();
        Thread.sleep(400); // past the quick-click guard
        Tap.tap(setting.findViewById(R.id.limit_switch));
        await(() -> light.protocol().state(0x0E) != null && light.protocol().state(0x0E)[0] == 1);
        H61Jobs.rename(setting, bound, "Desk strip");
        H61Jobs.delete(setting, account);
    }

    @Test
    public void brightnessAndColourModeOnTheAdjustScreenReachTheStrip() throws Exception {
        joined();
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        AdjustAc adjust = openAdjustScreen(light, 17);

        // the brightness bar slid to its middle writes the brightness frame 33 04, which the strip keeps
        H61Jobs.slideToMiddle(adjust.findViewById(R.id.brightness_progress));
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x04));
        byte written = light.writes().stream().filter(w -> w.value[0] == 0x33 && w.value[1] == 0x04).findFirst().get().value[2];
        assertTrue((written & 0xFF) != 200);
        await(() -> light.protocol().state(0x04)[0] == written);

        // the colour mode: the mode frame 33 05 goes out and the screen reads the colours of the
        // strip's groups of bulbs (AA A2 n)
        for (int g = 1; g <= 4; g++) {
            light.protocol().readAnswer(0xA2, g, new byte[]{(byte) g, (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, (byte) 255, (byte) 255, (byte) 255});
        }
        H61Jobs.pause();
        Tap.tap(adjust.findViewById(R.id.mode_2_icon));
        await(() -> light.writes().stream().anyMatch(w -> w.value.length == 20 && (w.value[0] & 0xFF) == 0xAA && (w.value[1] & 0xFF) == 0xA2));
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05));
        // the scenes mode: 33 05 04
        H61Jobs.mode(adjust, light, R.id.mode_3_icon, 0x04);
    }

    @Test
    public void aTimerSwitchedOnFromTheTimerScreenReachesTheStrip() throws Exception {
        joined();
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        AdjustAc adjust = openAdjustScreen(light, 17);
        H61Jobs.pause();
        Tap.tap(adjust.findViewById(R.id.timer_new_container));
        await(() -> shadowOf(adjust).peekNextStartedActivity() != null);
        Intent opened = shadowOf(adjust).getNextStartedActivity();
        assertEquals(NewShowTimerAcV2.class.getName(), opened.getComponent().getClassName());
        NewShowTimerAcV2 timers = Robolectric.buildActivity(NewShowTimerAcV2.class, opened).setup().get();
        H61Jobs.pause();
        Tap.tap(timers.findViewById(R.id.timer_switch_1));
        // the first timer (group 0) goes to the strip switched on: 33 0A 01 .. .. .. .. 00
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x0A && w.value[2] == 1 && w.value[7] == 0));
    }

    @Test
    public void aStripOfProtocol10TakesItsModesAndATimerAndANewerFirmwareOpensTheUpdateScreen() throws Exception {
        joined();
        offerFirmware("H6102", "1.00.02", "1.07.00");
        BleDevice light = strip(Advertisement.pact(10, 1).name(NAME));
        light.protocol().state(0x06, text("1.06.00")); // the phone's microphone drives it from 1.06.00 on
        AdjustAc adjust = openAdjustScreen(light, 17, 10);
        // brightness, colour (0B), scenes (04) and DIY (0A), the music mode's phone pick-up, a timer
        H61Jobs.brightnessAndModes(adjust, light, 0x0B, 0x04, 0x0A);
        H61Jobs.micMode(adjust, light);
        timerOn(adjust, light);
        // the screen asks the server for the strip's firmware (1.06.00 on hardware 1.00.02); the header opens the update
        Intent ota = headerOpensUpdate(adjust);
        assertEquals(OtaUpdateAcV1.class.getName(), ota.getComponent().getClassName());
        assertEquals("1.06.00", ota.getStringExtra("intent_ac_key_softVersion"));
    }

    /** The timer row opens NewShowTimerAcV1; its first timer switched on goes to the strip with its number 0 and enable bit: 33 23 00 .. */
    public static void timerOn(android.app.Activity adjust, BleDevice light) throws Exception {
        H61Jobs.pause();
        Tap.tap(adjust.findViewById(R.id.timer_new_container));
        await(() -> shadowOf(adjust).peekNextStartedActivity() != null);
        Intent opened = shadowOf(adjust).getNextStartedActivity();
        assertEquals(NewShowTimerAcV1.class.getName(), opened.getComponent().getClassName());
        NewShowTimerAcV1 timers = Robolectric.buildActivity(NewShowTimerAcV1.class, opened).setup().get();
        int before = light.writes().size();
        H61Jobs.pause();
        Tap.tap(timers.findViewById(R.id.timer_switch_1));
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x23 && w.value[2] == 0 && (w.value[3] & 0x80) != 0));
    }

    /** The server offers the firmware versionSoft for the sku's hardware versionHard. */
    public static void offerFirmware(String sku, String versionHard, String versionSoft) {
        JsonObject release = new JsonObject();
        release.addProperty("versionHard", versionHard);
        release.addProperty("versionSoft", versionSoft);
        release.addProperty("downloadUrl", CloudServer.start() + "firmware/" + sku.toLowerCase() + ".bin");
        release.addProperty("md5", "0123456789abcdef");
        release.addProperty("size", 40);
        CloudServer.state().firmware.put(sku, release);
    }

    /** Once the control screen flags the newer firmware, its header's version opens the update: returns what it started. */
    public static Intent headerOpensUpdate(android.app.Activity adjust) throws InterruptedException {
        await(() -> adjust.findViewById(R.id.version_new_flag).getVisibility() == android.view.View.VISIBLE);
        H61Jobs.pause();
        Tap.tap(adjust.findViewById(R.id.version_showing));
        return shadowOf(adjust).getNextStartedActivity();
    }

    @Test
    public void musicModeReachesTheStripAndItsPhonePickUpDrivesItFromTheMicrophone() throws Exception {
        joined();
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        light.protocol().state(0x06, text("1.06.00")); // the phone's microphone drives it with its own frames from firmware 1.06.00 on
        AdjustAc adjust = openAdjustScreen(light, 17);
        // the music mode (sub mode 0x11) is written, then its phone pick-up drives the strip
        H61Jobs.micMode(adjust, light);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x11));
    }

    /** The account's DIY "Sunset" at the server shows on the DIY page, whichever of the DIY groups and the DIY mode's list answers first. */
    @Test
    public void theDiyPageListsTheAccountsDiyAndAChosenOneReachesTheStrip() throws Exception {
        H61Jobs.accountDiy(joined(), "goodsType17");
        BleDevice light = strip(Advertisement.pact(1, 1).name(NAME));
        AdjustAc adjust = openAdjustScreen(light, 17);
        H61Jobs.pause();
        Tap.tap(adjust.findViewById(R.id.mode_4_icon));
        // the mode's DIY goes as a multi-packet command (A1 02), then the DIY mode: 33 05 0A
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x0A));
        long before = light.writes().stream().filter(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x02).count();
        H61Jobs.tapDiy(adjust, "Sunset");
        // the DIY's own bytes: its colour count and colours (orange, violet), then the DIY mode with its code 7
        await(() -> light.writes().stream().filter(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x02).count() > before);
        await(() -> light.protocol().state(0x05)[0] == 0x0A && light.protocol().state(0x05)[1] == 7);
        assertArrayEquals(new byte[]{6, (byte) 0xFF, (byte) 0x80, 0, (byte) 0x80, 0, (byte) 0xFF}, Arrays.copyOfRange(light.protocol().multiState(0x02), 4, 11));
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
