/*
 * Joins the H6050 module as the app's start would, then checks adding a scanned lamp, the switch
 * frame's bytes and the control screen's features. join creates the BLE module and this module and
 * registers goods type 27 in Pact, which the scan parser, the Creator and the command builders
 * look up. BleDevice plays the lamp: protocol() gives preset answers to the app's reads, and
 * writes() records every frame the app sent, so most checks search that list. Most tests sign in
 * to their own account and use helpers shared with other light tests (LightJobs, TvJobs, H61Jobs,
 * StringLightJobsTest). close runs after each test, failed or not.
 */
package com.lanronia.hollowlamp;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.hollowlamp.add.DeviceNameAc;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import com.lanronia.h6182.H61Jobs;
import com.lanronia.stringlightv2.StringLightJobsTest;
import com.lanronia.tvlightv1.TvJobs;
import com.google.gson.JsonObject;
import android.view.View;
import org.robolectric.android.controller.ActivityController;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The hollow lamp H6050 (BLE + Wi-Fi, goods type 27) as the program joins it
 * (H6050ApplicationImp.create): adding one found in the scan and its switch command, against the
 * BLE light and server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class HollowLampJobsTest {

    @BeforeClass
    public static void startServer() {
        // Starts the server once for the class.
        LightJobs.startServer();
    }

    /** The screens, scan and BLE link of one job are closed before the next job starts, also when it failed. */
    @After
    public void close() {
        // Passes null because this class keeps no ActivityController field to hand over.
        TvJobs.close(null);
    }

    private static byte[] text(String s) {
        // US-ASCII gives one byte per character, the form version strings take in the lamp's
        // answers.
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads to the full length with zeros and arraycopy then fills the tail; for example
        // {3} and "1.00.01" give 8 bytes with 3 first.
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** The program's start as far as these jobs need it: the BLE module and this module created. */
    private static void join() {
        new BleApplicationImp().create();
        new H6050ApplicationImp().create();
        // SKU to goods type 27; without this entry the type checks in the first test and the
        // builder lookup in the second find nothing.
        HashMap<String, Integer> types = new HashMap<>();
        types.put("H6050", 27);
        Pact.instance.addGoodsTypes(types);
    }

    @Test
    public void addsAFoundLampReadsItsVersionsAndBindsIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("hollow@example.com");
        BleDevice.enableBluetooth();
        join();
        // Fails early if joining did not register type 27 with the model maker and the Creator.
        assertTrue(ModelMaker.getInstance().hasSkuItemByType(27));
        assertNotNull(Creator.getInstance().getCreatorByGoodsType(27));

        // The same advertisement is attached to the lamp and turned into the scan record parsed
        // below, so both carry the same name.
        Advertisement adv = Advertisement.pact(1, 1).name("Lanronia_H6050_4455");
        BleDevice lamp = new BleDevice("H6050", "A4:C1:38:50:44:55").name("Lanronia_H6050_4455").advertisement(adv).show();
        // Preset answers to the app's reads; the 0x06 answer is the soft version the server is
        // later expected to hold, and each 0x07 answer begins with its own sub code (3 or 2).
        lamp.protocol().state(0x06, text("1.02.03"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.01")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x10, 0x20, 0x30, 0x40, 0x50, 0x60})
                .state(0x21, text("1.01.00")).state(0x20, text("1.00.02"))
                .state(0x14, new byte[]{0x11, 0x22, 0x33, 0x44, 0x55, 0x66});

        // Builds the scan event the scanner would deliver, with an RSSI of -50, and lets the
        // processor turn it into a model.
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(lamp.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals(27, found.goodsType);
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The click starts adding: the app connects, reads the preset answers and binds at the
        // server.
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));

        // The bind counts only once the account holds exactly one device, which then carries the
        // SKU, version and address checked next.
        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H6050", bound.sku);
        assertEquals("1.02.03", bound.versionSoft);
        assertEquals("A4:C1:38:50:44:55", bound.settings.get("address").getAsString());
        // Waits for the add flow to start its next screen before taking it.
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        // named, then given the Wi-Fi, after which its control screen opens
        StringLightJobsTest.mainScreen();
        DeviceNameAc name = H61Jobs.name(shadowOf(addList).getNextStartedActivity(), DeviceNameAc.class, bound, "Hall lamp");
        ActivityController<com.lanronia.hollowlamp.add.WifiChooseAc> wifi = StringLightJobsTest.next(name, com.lanronia.hollowlamp.add.WifiChooseAc.class);
        H61Jobs.sendWifi(wifi.get(), lamp);
        StringLightJobsTest.controlOpened(com.lanronia.hollowlamp.adjust.AdjustAcV1.class);
    }

    @Test
    public void switchSendsTheSwitchFrameWithItsChecksum() {
        // No sign-in or lamp is needed: only the command builder is used.
        join();
        // the scene and device screens look builders up by the device's goods type
        DeviceModel light = new DeviceModel();
        light.setGoodsType(27);
        // The builder is found by the device's goods type, set just above to 27.
        BleCmdBuilder<SwitchModel> builder = CmdBuilderManager.getInstance().getBleBuilder(light, light.getKey(), SwitchModel.class);
        assertNotNull(builder);
        byte[] on = builder.createCmd(new SwitchModel(light, true)).getBleCmd();
        byte[] off = builder.createCmd(new SwitchModel(light, false)).getBleCmd();
        // The frame is 20 bytes: 33 01, then 01 for on or 00 for off, then the rest up to byte 18,
        // and a check byte last.
        assertEquals(20, on.length);
        assertArrayEquals(new byte[]{0x33, 0x01, 0x01}, Arrays.copyOf(on, 3));
        assertEquals(0x00, off[2]);
        byte xor = 0;
        // The check byte is the XOR of bytes 0 to 18 in turn, compared with byte 19.
        for (int i = 0; i < 19; i++) xor ^= on[i];
        assertEquals(xor, on[19]);
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheLamp() throws Exception {
        LightJobs.signIn("hollow2@example.com");
        TvJobs.join(new H6050ApplicationImp(), "H6050", 27);
        BleDevice lamp = TvJobs.light("H6050", "A4:C1:38:50:44:56");
        ActivityController<com.lanronia.hollowlamp.adjust.AdjustAcV1> screen = TvJobs.control(com.lanronia.hollowlamp.adjust.AdjustAcV1.class, lamp, 27);
        // The helper is given the lamp and the switch button's id, so it can tap it and look for
        // the frame in the lamp's writes.
        TvJobs.switchOff(screen.get(), lamp, com.lanronia.base2home.R.id.btn_switch);
    }

    @Test
    public void brightnessTheMusicColourAndDiyModesAndTheMicOfTheAdjustScreenReachTheLamp() throws Exception {
        LightJobs.signIn("hollow5@example.com");
        TvJobs.join(new H6050ApplicationImp(), "H6050", 27);
        BleDevice lamp = TvJobs.light("H6050", "A4:C1:38:50:44:59");
        ActivityController<com.lanronia.hollowlamp.adjust.AdjustAcV1> screen = TvJobs.control(com.lanronia.hollowlamp.adjust.AdjustAcV1.class, lamp, 27);
        android.view.View bar = screen.get().findViewById(com.lanronia.base2home.R.id.brightness_progress);
        await(bar::isShown);
        H61Jobs.slideToMiddle(bar);
        // A 33 04 frame is expected once the bar is moved to its middle.
        await(() -> lamp.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x04));
        // music (sub mode 0x0E), colour (0x0D) and DIY (0x0A)
        H61Jobs.mode(screen.get(), lamp, com.lanronia.base2home.R.id.mode_1_icon, 0x0E);
        H61Jobs.mode(screen.get(), lamp, com.lanronia.base2home.R.id.mode_2_icon, 0x0D);
        H61Jobs.mode(screen.get(), lamp, com.lanronia.base2home.R.id.mode_4_icon, 0x0A);
        // firmware 1.02.00 (from 1.00.07 on): the music mode's phone pick-up drives the lamp from the microphone
        H61Jobs.micMode(screen.get(), lamp);
    }

    @Test
    public void theTimersAreReadBackAddedAndDeleted() throws Exception {
        LightJobs.signIn("hollow6@example.com");
        TvJobs.join(new H6050ApplicationImp(), "H6050", 27);
        BleDevice lamp = TvJobs.light("H6050", "A4:C1:38:50:44:60");
        StringLightJobsTest.timers(com.lanronia.hollowlamp.adjust.AdjustAcV1.class, lamp, 27, 1, 1);
    }

    @Test
    public void settingsOfTheControlScreenRenameTheLampAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("hollow3@example.com");
        TvJobs.join(new H6050ApplicationImp(), "H6050", 27);
        BleDevice lamp = TvJobs.light("H6050", "A4:C1:38:50:44:57");
        // The device is bound to this account, so the rename can be checked on it and the delete
        // on the account.
        CloudState.Device bound = CloudServer.state().bind(account, "H6050", "11:22:33:44:44:57");
        ActivityController<com.lanronia.hollowlamp.adjust.AdjustAcV1> screen = TvJobs.control(com.lanronia.hollowlamp.adjust.AdjustAcV1.class, lamp, 27);
        com.lanronia.hollowlamp.adjust.SettingAc settings = H61Jobs.settings(screen.get(), com.lanronia.hollowlamp.adjust.SettingAc.class);
        H61Jobs.rename(settings, bound, "Garden lamp");
        H61Jobs.delete(settings, account);
    }

    @Test
    public void wifiFromTheSettingsReachesTheLampAsAMultiPacketCommand() throws Exception {
        LightJobs.signIn("hollow4@example.com");
        TvJobs.join(new H6050ApplicationImp(), "H6050", 27);
        BleDevice lamp = TvJobs.light("H6050", "A4:C1:38:50:44:58");
        ActivityController<com.lanronia.hollowlamp.adjust.AdjustAcV1> screen = TvJobs.control(com.lanronia.hollowlamp.adjust.AdjustAcV1.class, lamp, 27);
        com.lanronia.hollowlamp.adjust.SettingAc settings = H61Jobs.settings(screen.get(), com.lanronia.hollowlamp.adjust.SettingAc.class);
        H61Jobs.giveWifi(settings, com.lanronia.hollowlamp.add.WifiChooseAc.class, lamp);
    }

    @Test
    public void aNewerFirmwareAtTheServerIsOfferedAndItsUpdateScreenNamesTheLamp() throws Exception {
        LightJobs.signIn("hollow5@example.com");
        JsonObject release = new JsonObject();
        release.addProperty("versionHard", "1.00.01");
        release.addProperty("versionSoft", "1.03.00");
        // The URL is built on the address CloudServer.start() returns.
        release.addProperty("downloadUrl", CloudServer.start() + "firmware/h6050.bin");
        release.addProperty("md5", "0123456789abcdef");
        release.addProperty("size", 40);
        release.addProperty("des", "fixes");
        // Stored under the SKU, so the server's firmware answer for H6050 holds this newer 1.03.00
        // release.
        CloudServer.state().firmware.put("H6050", release);
        TvJobs.join(new H6050ApplicationImp(), "H6050", 27);
        BleDevice lamp = TvJobs.light("H6050", "A4:C1:38:50:44:59");
        ActivityController<com.lanronia.hollowlamp.adjust.AdjustAcV1> screen = TvJobs.control(com.lanronia.hollowlamp.adjust.AdjustAcV1.class, lamp, 27);
        // the screen asks the server for the lamp's firmware (1.02.00 on hardware 1.00.01) and shows the newer one
        View version = screen.get().findViewById(com.lanronia.base2home.R.id.version_showing);
        // The new-version flag shows only once the server's answer has come back and been
        // compared.
        await(() -> screen.get().findViewById(com.lanronia.base2home.R.id.version_new_flag).getVisibility() == View.VISIBLE);
        // Keeps this tap apart from earlier ones.
        H61Jobs.pause();
        Tap.tap(version);
        Intent ota = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(com.lanronia.hollowlamp.adjust.OtaUpdateAcV2.class.getName(), ota.getComponent().getClassName());
        assertEquals("TV", ota.getStringExtra("intent_ac_key_deviceName"));
        // The update screen is given the lamp's current version, not the offered one.
        assertEquals("1.02.00", ota.getStringExtra("intent_ac_key_softVersion"));
    }
}
