/*
 * Runs the H6072 floor lamp through whole user jobs against a LightJobs server and BleDevice
 * lamps. Each job first calls join, which creates the BLE and H6072 modules and records goods type
 * 30 for H6072 so that lookups by type find the module. The add test parses a scan result, binds
 * the lamp at the server, names it and gives it Wi-Fi. The builder and status tests work without a
 * device. The screen tests open the control screen through controlScreen, which sets the lamp's
 * answers and opens AdjustAc from a device-list item. They then drive the switch, modes, settings,
 * firmware update, remote pairing and timers. The After hook closes screens, scan and link between
 * jobs.
 */
package com.lanronia.straightfloorlamp;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.view.View;
import com.lanronia.straightfloorlamp.adjust.v1.RemoteControlAc;
import com.lanronia.stub.device.ble.PacketProtocol;
import org.robolectric.shadows.ShadowToast;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stringlightv2.StringLightJobsTest;
import com.lanronia.straightfloorlamp.add.BindExt;
import com.lanronia.straightfloorlamp.adjust.AdjustAc;
import com.lanronia.straightfloorlamp.adjust.v1.SettingAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.straightfloorlamp.pact.bleiot.H6072Item;
import com.lanronia.tap.Tap;
import com.solritor.base2app.util.JsonUtil;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.straightfloorlamp.add.DeviceNameAc;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.SubModeColor;
import com.lanronia.straightfloorlamp.iot.CmdStatusV0;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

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
 * The floor lamp H6072 (BLE + Wi-Fi, goods type 30) as the program joins it
 * (H6072ApplicationImp.create): adding one found in the scan, switching it from the control
 * screen its device-list entry opens, its scene switch command and the status it reads back over
 * IoT, against the BLE light and server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class FloorLampJobsTest {

    /**
     * Starts the server once for the class; each job signs in its own account.
     */
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** The screens, scan and BLE link of one job are closed before the next job starts, also when it failed. */
    @After
    public void close() {
        // null leaves the job's own objects to H61Jobs, which closes what it has open.
        H61Jobs.close(null);
    }

    /**
     * Version strings go to the lamp as ASCII bytes.
     */
    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Joins two arrays, for example a one-byte prefix and a version text, into one read answer.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** The program's start as far as these jobs need it: the BLE module and this module created. */
    private static void join() {
        // The BLE module is created first, then the lamp module that joins it.
        new BleApplicationImp().create();
        new H6072ApplicationImp().create();
        HashMap<String, Integer> types = new HashMap<>();
        types.put("H6072", 30);
        // Without this type map, the lookups by goods type 30 below would find nothing.
        Pact.instance.addGoodsTypes(types);
    }

    @Test
    public void addsAFoundLampReadsItsVersionsAndBindsIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("floor@example.com");
        BleDevice.enableBluetooth();
        join();
        // The add-device item and the creator are both found by goods type, not by SKU.
        assertTrue(ModelMaker.getInstance().hasSkuItemByType(30));
        assertNotNull(Creator.getInstance().getCreatorByGoodsType(30));

        // The lamp advertises the name that the scan parser reads.
        Advertisement adv = Advertisement.pact(1, 1).name("Lanronia_H6072_4455");
        BleDevice lamp = new BleDevice("H6072", "A4:C1:38:33:44:55").name("Lanronia_H6072_4455").advertisement(adv).show();
        // The lamp's answers are set before the scan, because adding reads them. The 1.02.03 kept
        // under 0x06 is what the server later records as versionSoft.
        lamp.protocol().state(0x06, text("1.02.03"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.01")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x10, 0x20, 0x30, 0x40, 0x50, 0x60})
                .state(0x21, text("1.01.00")).state(0x20, text("1.00.02"))
                .state(0x14, new byte[]{0x11, 0x22, 0x33, 0x44, 0x55, 0x66});

        // Parses the scan as if it came from the system, at a signal of -50.
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(lamp.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals(30, found.goodsType);
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // true means the click started adding this device.
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));

        // Waits until the binding reaches the server and exactly one device is listed.
        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H6072", bound.sku);
        assertEquals("1.02.03", bound.versionSoft);
        // The lamp's BLE address is stored in the binding's settings, which is where the control
        // screen later looks for it.
        assertEquals("A4:C1:38:33:44:55", bound.settings.get("address").getAsString());
        // The next screen is only peeked at here, so it stays queued for getNextStartedActivity
        // below.
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        // named, then given the Wi-Fi, after which its control screen opens
        StringLightJobsTest.mainScreen();
        DeviceNameAc name = H61Jobs.name(shadowOf(addList).getNextStartedActivity(), DeviceNameAc.class, bound, "Reading lamp");
        ActivityController<com.lanronia.straightfloorlamp.add.WifiChooseAc> wifi = StringLightJobsTest.next(name, com.lanronia.straightfloorlamp.add.WifiChooseAc.class);
        H61Jobs.sendWifi(wifi.get(), lamp);
        StringLightJobsTest.controlOpened(AdjustAc.class);
    }

    @Test
    public void switchSendsTheSwitchFrameWithItsChecksum() {
        // Builders are registered by join, so this test needs no device or account.
        join();
        // the scene and device screens look builders up by the device's goods type
        DeviceModel light = new DeviceModel();
        light.setGoodsType(30);
        // The builder is looked up by the model's goods type, as scene screens do.
        BleCmdBuilder<SwitchModel> builder = CmdBuilderManager.getInstance().getBleBuilder(light, light.getKey(), SwitchModel.class);
        assertNotNull(builder);
        byte[] on = builder.createCmd(new SwitchModel(light, true)).getBleCmd();
        byte[] off = builder.createCmd(new SwitchModel(light, false)).getBleCmd();
        // A switch frame is always 20 bytes long.
        assertEquals(20, on.length);
        assertArrayEquals(new byte[]{0x33, 0x01, 0x01}, Arrays.copyOf(on, 3));
        // On and off differ in byte 2: 0x01 against 0x00.
        assertEquals(0x00, off[2]);
        // The last byte is the XOR of the first 19; for the on frame that covers 0x33, 0x01, 0x01
        // and the 16 bytes after them.
        byte xor = 0;
        for (int i = 0; i < 19; i++) xor ^= on[i];
        assertEquals(xor, on[19]);
    }

    @Test
    public void iotStatusGivesSwitchBrightnessAndColourMode() {
        // op packets: the colour mode (0x05, sub mode 0x14, brightness 80) and one colour packet
        byte[] modePacket = new byte[20];
        modePacket[0] = (byte) 0xAA;
        modePacket[1] = 0x05;
        modePacket[2] = 0x14;
        modePacket[3] = 80;
        // Each op packet reaches the parser as an encoded string inside the command array.
        String mode = Encode.encodeBytes(modePacket);
        // The state's brightness (42) and the mode packet's value (80) are separate fields, read
        // from different parts of the reply.
        String json = "{\"state\":{\"onOff\":1,\"brightness\":42},\"op\":{\"command\":[\"" + mode + "\"]}}";
        CmdStatusV0 status = CmdStatusV0.parseStatus("1.02.03", json);
        assertNotNull(status);
        assertTrue(status.on);
        // brightness comes from state, while color below comes from the op packet.
        assertEquals(42, status.brightness);
        assertEquals("1.02.03", status.device);
        Mode m = status.mode1;
        assertNotNull(m);
        assertTrue(m.subMode instanceof SubModeColor);
        // The mode packet's value 80 ends up in color.
        assertEquals(80, status.color);
        // only onOff 1 counts as on; an empty reply gives no status
        assertFalse(CmdStatusV0.parseStatus("1.02.03", "{\"state\":{\"onOff\":2}}").on);
        assertNull(CmdStatusV0.parseStatus("1.02.03", ""));
    }

    @Test
    public void iotStatusGivesTheColourModesBrightnessAlsoAfterATimerPacket() {
        // op packets: the timer packet (0x23) first, then the colour mode (sub mode 0x14, brightness 80)
        byte[] timerPacket = new byte[20];
        // A packet of another kind placed before the mode packet.
        timerPacket[0] = (byte) 0xAA;
        timerPacket[1] = 0x23;
        byte[] modePacket = new byte[20];
        modePacket[0] = (byte) 0xAA;
        modePacket[1] = 0x05;
        modePacket[2] = 0x14;
        modePacket[3] = 80;
        String json = "{\"state\":{\"onOff\":1,\"brightness\":42},\"op\":{\"command\":[\""
                + Encode.encodeBytes(timerPacket) + "\",\"" + Encode.encodeBytes(modePacket) + "\"]}}";
        // The mode is still taken from the 0x05 packet, although that packet is not first in the
        // list.
        CmdStatusV0 status = CmdStatusV0.parseStatus("1.02.03", json);
        assertTrue(status.mode1.subMode instanceof SubModeColor);
        assertEquals(80, status.color);
    }

    /**
     * A bound lamp in reach (switched on, with its three groups of bulbs), and its control screen
     * opened from its device-list entry once the screen has read it.
     */
    private static ActivityController<AdjustAc> controlScreen(BleDevice lamp, String address, String bleName) throws Exception {
        // The lamp starts switched on (state 0x01 is 1), which the switch test relies on.
        lamp.protocol().state(0x01, (byte) 1).state(0x06, text("1.02.03"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.01")));
        // each group: [group, then brightness and RGB of three bulbs]
        for (int g = 1; g <= 3; g++) {
            // Each group's answer starts with its group number, which lets each read be matched to
            // its group.
            lamp.protocol().readAnswer(0xA5, g, new byte[]{(byte) g, 100, (byte) 255, 0, 0, 100, 0, (byte) 255, 0, 100, 0, 0, (byte) 255});
        }
        // the lamp as the server lists it, with the settings its binding stored
        BindExt settings = new BindExt(1, 1);
        settings.address = address;
        settings.bleName = bleName;
        DeviceExtMode ext = new DeviceExtMode();
        // An empty last state, so the list entry has data but no saved status.
        ext.setLastDeviceData("{}");
        ext.setDeviceSettings(JsonUtil.toJson(settings));
        // Device id, SKU, hardware 1.00.01, software 1.02.03, the name later passed to the update
        // screen, and goods type 30.
        AbsDevice device = new AbsDevice("10:20:30:40:50:60", "H6072", "1.00.01", "1.02.03", "Floor lamp", 30, ext);

        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The list item is made by the same creator the device list uses, so clicking it opens
        // what a person would see.
        H6072Item item = (H6072Item) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        item.onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        // Granted before the screen opens, since it connects over BLE at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Opened through H61Jobs, so the close hook can shut it down after the job.
        ActivityController<AdjustAc> screen = H61Jobs.open(AdjustAc.class, opened);
        await(lamp::isConnected);
        // the screen has read the lamp (versions, timers, mode and its three bulb groups)
        await(() -> lamp.writes().stream().anyMatch(w -> (w.value[1] & 0xFF) == 0xA5 && w.value[2] == 3));
        return screen;
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheLamp() throws Exception {
        LightJobs.signIn("floor2@example.com");
        BleDevice.enableBluetooth();
        join();
        BleDevice lamp = new BleDevice("H6072", "A4:C1:38:55:66:77").name("Lanronia_H6072_6677")
                .advertisement(Advertisement.pact(1, 1).name("Lanronia_H6072_6677")).show();
        // The lamp is in reach and already read, so the switch tap acts on a connected lamp.
        ActivityController<AdjustAc> screen = controlScreen(lamp, "A4:C1:38:55:66:77", "Lanronia_H6072_6677");
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.btn_switch));
        // the switch-off frame reaches the lamp, which is now off
        await(() -> lamp.protocol().state(0x01)[0] == 0);
        // The frame written is the off form of the switch frame that the builder test checks.
        assertTrue(lamp.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x00));
    }

    @Test
    public void brightnessTheMusicColourAndDiyModesAndTheMicOfTheAdjustScreenReachTheLamp() throws Exception {
        LightJobs.signIn("floor6@example.com");
        BleDevice.enableBluetooth();
        join();
        BleDevice lamp = new BleDevice("H6072", "A4:C1:38:55:66:78").name("Lanronia_H6072_6678")
                .advertisement(Advertisement.pact(1, 1).name("Lanronia_H6072_6678")).show();
        ActivityController<AdjustAc> screen = controlScreen(lamp, "A4:C1:38:55:66:78", "Lanronia_H6072_6678");
        // The bar only takes a slide once it is shown.
        android.view.View bar = screen.get().findViewById(com.lanronia.base2home.R.id.brightness_progress);
        await(bar::isShown);
        H61Jobs.slideToMiddle(bar);
        // A frame beginning 0x33 0x04 carries the new brightness.
        await(() -> lamp.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x04));
        // music (sub mode 0x0F), colour (0x15), scenes (0x04) and DIY (0x0A)
        H61Jobs.mode(screen.get(), lamp, com.lanronia.base2home.R.id.mode_1_icon, 0x0F);
        H61Jobs.mode(screen.get(), lamp, com.lanronia.base2home.R.id.mode_2_icon, 0x15);
        H61Jobs.mode(screen.get(), lamp, com.lanronia.base2home.R.id.mode_3_icon, 0x04);
        H61Jobs.mode(screen.get(), lamp, com.lanronia.base2home.R.id.mode_4_icon, 0x0A);
        // firmware 1.02.03 (from 1.00.09 on): the music mode's phone pick-up drives the lamp from the microphone
        H61Jobs.micMode(screen.get(), lamp);
    }

    @Test
    public void renameAndDeleteFromTheSettingsOfTheControlScreenReachTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("floor3@example.com");
        // Bound under the same device id the controlScreen list entry uses, so the rename and
        // delete hit this device at the server.
        CloudState.Device bound = CloudServer.state().bind(account, "H6072", "10:20:30:40:50:60");
        BleDevice.enableBluetooth();
        join();
        BleDevice lamp = new BleDevice("H6072", "A4:C1:38:66:77:88").name("Lanronia_H6072_7788")
                .advertisement(Advertisement.pact(1, 1).name("Lanronia_H6072_7788")).show();
        ActivityController<AdjustAc> screen = controlScreen(lamp, "A4:C1:38:66:77:88", "Lanronia_H6072_7788");
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.btn_setting));
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SettingAc.class.getName(), opened.getComponent().getClassName());
        SettingAc setting = H61Jobs.open(SettingAc.class, opened).get();
        Thread.sleep(400); // past the quick-click guard
        Tap.tap(setting.findViewById(com.lanronia.base2home.R.id.device_name_edit)); // the name opens for editing, with Done
        ((android.widget.EditText) setting.findViewById(com.lanronia.base2home.R.id.device_name_edit)).setText("Reading lamp");
        Thread.sleep(400); // a second tap within 350 ms counts as a rapid repeat and is dropped
        Tap.tap(setting.findViewById(com.lanronia.base2home.R.id.btn_device_name_done));
        // The new name has to reach the server's copy of the device.
        await(() -> "Reading lamp".equals(bound.deviceName));
        H61Jobs.delete(setting, account);
    }

    @Test
    public void aNewerFirmwareAtTheServerIsOfferedDownloadedAndSentToTheLamp() throws Exception {
        LightJobs.signIn("floor8@example.com");
        // Serves the firmware file; one queued response answers one download.
        okhttp3.mockwebserver.MockWebServer files = new okhttp3.mockwebserver.MockWebServer();
        byte[] firmware = "firmware of the H6072, version 1.03.00".getBytes(StandardCharsets.US_ASCII);
        files.enqueue(new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(firmware)));
        com.google.gson.JsonObject release = new com.google.gson.JsonObject();
        release.addProperty("versionHard", "1.00.01");
        release.addProperty("versionSoft", "1.03.00");
        release.addProperty("downloadUrl", files.url("/firmware/H6072.bin").toString());
        // The release lists the middle 16 characters (8 to 23) of the firmware's MD5 string and
        // its size, which the download is checked against.
        release.addProperty("md5", com.solritor.base2app.util.Md5Util.getMd5Str(firmware).substring(8, 24));
        release.addProperty("size", firmware.length);
        // The server offers this release for any H6072 asking for firmware.
        CloudServer.state().firmware.put("H6072", release);
        BleDevice.enableBluetooth();
        join();
        BleDevice lamp = new BleDevice("H6072", "A4:C1:38:55:66:7A").name("Lanronia_H6072_667A")
                .advertisement(Advertisement.pact(1, 1).name("Lanronia_H6072_667A")).show();
        ActivityController<AdjustAc> screen = controlScreen(lamp, "A4:C1:38:55:66:7A", "Lanronia_H6072_667A");
        // the screen asks the server for the lamp's firmware (1.02.03 on hardware 1.00.01) and shows the newer one
        await(() -> screen.get().findViewById(com.lanronia.base2home.R.id.version_new_flag).getVisibility() == View.VISIBLE);
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.version_showing));
        Intent ota = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(com.lanronia.straightfloorlamp.adjust.OtaUpdateAcV2.class.getName(), ota.getComponent().getClassName());
        // The update screen gets the name from the list entry, Floor lamp.
        assertEquals("Floor lamp", ota.getStringExtra("intent_ac_key_deviceName"));
        android.app.Activity update = H61Jobs.open(com.lanronia.straightfloorlamp.adjust.OtaUpdateAcV2.class, ota).get();
        H61Jobs.pause();
        Tap.tap(update.findViewById(com.lanronia.base2light.R.id.btn_update));
        // start 01 FF, the firmware in 16-byte packets, the end 02 FF .. over the lamp's OTA characteristic
        await(() -> lamp.writesTo(BleDevice.OTA_CHARACTERISTIC).stream().anyMatch(w -> w.length > 1 && w[0] == 0x02 && w[1] == (byte) 0xFF));
        assertArrayEquals(new byte[]{0x01, (byte) 0xFF}, lamp.writesTo(BleDevice.OTA_CHARACTERISTIC).get(0));
        // The firmware text is 38 bytes, which makes 3 packets of 16 bytes, so 5 writes with start
        // and end.
        assertEquals("start, 3 packets, end", 5, lamp.writesTo(BleDevice.OTA_CHARACTERISTIC).size());
        // Six seconds of looper time let the update screen get past the lamp's reboot.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6)); // the lamp reboots
        await(update::isFinishing);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(update.getString(com.lanronia.base2light.R.string.b2light_update_lable_suc)));
        // Stopped at the end; a failed assertion before this line leaves the server running.
        files.shutdown();
    }

    @Test
    public void wifiFromTheSettingsReachesTheLampAsAMultiPacketCommand() throws Exception {
        LightJobs.signIn("floor4@example.com");
        BleDevice.enableBluetooth();
        join();
        BleDevice lamp = new BleDevice("H6072", "A4:C1:38:77:88:99").name("Lanronia_H6072_8899")
                .advertisement(Advertisement.pact(1, 1).name("Lanronia_H6072_8899")).show();
        ActivityController<AdjustAc> screen = controlScreen(lamp, "A4:C1:38:77:88:99", "Lanronia_H6072_8899");
        SettingAc setting = H61Jobs.settings(screen.get(), SettingAc.class);
        // The Wi-Fi is sent as a command of several packets that the lamp puts back together.
        H61Jobs.giveWifi(setting, com.lanronia.straightfloorlamp.add.WifiChooseAc.class, lamp);
    }

    @Test
    public void remoteControlFromTheSettingsPairsARemoteWithTheLamp() throws Exception {
        LightJobs.signIn("floor5@example.com");
        BleDevice.enableBluetooth();
        join();
        BleDevice lamp = new BleDevice("H6072", "A4:C1:38:88:99:AA").name("Lanronia_H6072_99AA")
                .advertisement(Advertisement.pact(1, 1).name("Lanronia_H6072_99AA")).show();
        // Set before the screen opens, so its read finds no remote paired.
        lamp.protocol().state(0xA4, (byte) 0); // no remote paired yet
        ActivityController<AdjustAc> screen = controlScreen(lamp, "A4:C1:38:88:99:AA", "Lanronia_H6072_99AA");
        SettingAc setting = H61Jobs.settings(screen.get(), SettingAc.class);
        // the control screen hands the settings its channel (BLE) and connect state (lamp read)
        H61Jobs.pause();
        // The settings screen opens the remote screen only with the BLE channel and connect state
        // the control screen handed it.
        Tap.tap(setting.findViewById(com.lanronia.base2home.R.id.connect_control_container));
        Intent opened = shadowOf(setting).getNextStartedActivity();
        assertEquals(RemoteControlAc.class.getName(), opened.getComponent().getClassName());
        RemoteControlAc remote = H61Jobs.open(RemoteControlAc.class, opened).get();
        // the screen reads the pairing state from the lamp and offers to pair
        await(() -> lamp.writes().stream().anyMatch(w -> (w.value[0] & 0xFF) == 0xAA && (w.value[1] & 0xFF) == 0xA4));
        H61Jobs.pause();
        // Offering to pair, not a failed read, shows that the read got an answer.
        assertEquals(View.VISIBLE, remote.findViewById(com.lanronia.straightfloorlamp.R.id.to_connect_container).getVisibility());
        assertEquals(View.GONE, remote.findViewById(com.lanronia.straightfloorlamp.R.id.read_info_fail_container).getVisibility());
        Tap.tap(remote.findViewById(com.lanronia.straightfloorlamp.R.id.btn_confirm));
        // Confirm changes the lamp's pairing state to 1.
        await(() -> lamp.protocol().state(0xA4)[0] == 1);
        assertEquals(View.VISIBLE, remote.findViewById(com.lanronia.straightfloorlamp.R.id.is_connecting_container).getVisibility());
        // the lamp tells that the remote is paired: the screen says so and closes
        lamp.notify(BleDevice.LIGHT_SERVICE, BleDevice.LIGHT_CHARACTERISTIC, PacketProtocol.packet(0xEE, 0xA4, new byte[]{1}));
        await(remote::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.lanronia.straightfloorlamp.R.string.control_remote_connect_success),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstTimerSwitchedOnInTheTimerScreenReachesTheLamp() throws Exception {
        LightJobs.signIn("floor7@example.com");
        BleDevice.enableBluetooth();
        join();
        BleDevice lamp = new BleDevice("H6072", "A4:C1:38:55:66:79").name("Lanronia_H6072_6679")
                .advertisement(Advertisement.pact(1, 1).name("Lanronia_H6072_6679")).show();
        ActivityController<AdjustAc> screen = controlScreen(lamp, "A4:C1:38:55:66:79", "Lanronia_H6072_6679");
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.timer_new_container));
        await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(com.lanronia.base2light.ac.timer.NewShowTimerAcV1.class.getName(), opened.getComponent().getClassName());
        android.app.Activity timers = H61Jobs.open(com.lanronia.base2light.ac.timer.NewShowTimerAcV1.class, opened).get();
        // Counts the writes made so far, so only writes after the tap are searched.
        int before = lamp.writes().size();
        H61Jobs.pause();
        Tap.tap(timers.findViewById(com.lanronia.base2light.R.id.timer_switch_1));
        // the first timer goes to the lamp with its number 0 and its enable bit set: 33 23 00 ..
        await(() -> lamp.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x23 && w.value[2] == 0 && (w.value[3] & 0x80) != 0));
    }
}
