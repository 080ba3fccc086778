/*
 * Robolectric tests that drive the string-light module end to end. Each test signs in an account
 * on the local cloud server and creates the BLE module and this module. It then shows a simulated
 * BLE lamp, works the app's screens and checks what the lamp received, what the server holds and
 * which screen opened next. The add tests chain shared helpers: addAndName finds and binds the
 * lamp and names it, next reaches the Wi-Fi screen, and controlOpened waits for the control
 * screen. The control-screen tests pass through modes, timers and settings instead. The helpers
 * depend on singletons (BleProcessorManager, CmdBuilderManager, Pact.instance) and on the
 * started-activity queues of the application and of each screen.
 */
package com.lanronia.stringlightv2;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.lanronia.stringlightv2.add.DeviceNameAc;
import com.lanronia.stringlightv2.pact.Support;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import com.lanronia.h6182.H61Jobs;
import com.lanronia.tvlightv1.TvJobs;
import org.robolectric.android.controller.ActivityController;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The BLE string lights (goods type 2) as the program joins them (SlV2ApplicationImp.create):
 * adding one found in the scan, its switch command and the protocol and firmware rules the
 * screens go by, against the BLE light and server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class StringLightJobsTest {

    /**
     * The server is started once for the whole class. Each test signs in under its own name, so
     * checks such as account.devices.size() == 1 count only the devices bound in that test.
     */
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** The screens, scan and BLE link of one job are closed before the next job starts, also when it failed. */
    @After
    public void close() {
        TvJobs.close(null);
    }

    /**
     * Version strings go to the lamp as plain ASCII, so "1.02.03" becomes seven bytes with no
     * length or terminator.
     */
    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // Arrays.copyOf pads a with zeros up to the full length, and the next line overwrites that
        // tail with b. For example, {3} joined with "1.00.01" gives eight bytes that start with 3.
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** The program's start as far as these jobs need it: the BLE module and this module created. */
    private static void join() {
        // The BLE module is created before this one, because this module's creation registers with
        // the scan parsing and builder managers.
        new BleApplicationImp().create();
        new SlV2ApplicationImp().create();
        // Maps the sku to goods type 2, so a lamp advertising this sku is handed to this module's
        // creator and support rules.
        HashMap<String, Integer> types = new HashMap<>();
        types.put("H6170", 2);
        Pact.instance.addGoodsTypes(types);
    }

    @Test
    public void addsAFoundLampReadsItsVersionsBindsItAndNamesIt() throws Exception {
        // Signing in comes first, so the bind made during the add flow lands on this account.
        CloudState.Account account = LightJobs.signIn("string@example.com");
        // Bluetooth must be on before the scan result is parsed and the add flow connects.
        BleDevice.enableBluetooth();
        join();
        // Creating the module has registered both a sku item and a creator for goods type 2;
        // without them the parse below could not pick this module.
        assertTrue(ModelMaker.getInstance().hasSkuItemByType(2));
        assertNotNull(Creator.getInstance().getCreatorByGoodsType(2));

        // The advertisement claims protocol type 2, code 1, one of the protocols goods type 2
        // accepts. Its name matches the device name so that the parse can tie the two together.
        Advertisement adv = Advertisement.pact(2, 1).name("Lanronia_H6170_4455");
        BleDevice lamp = new BleDevice("H6170", "A4:C1:38:70:44:55").name("Lanronia_H6170_4455").advertisement(adv).show();
        // The lamp answers state 0x06 with the soft version. It answers read 0x07 with sub code 3
        // and sub code 2 with replies whose first byte repeats the sub code.
        lamp.protocol().state(0x06, text("1.02.03"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.01")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x10, 0x20, 0x30, 0x40, 0x50, 0x60});

        // The scan event carries an RSSI of -50. A goods type of 2 on the parsed model shows the
        // advertisement was matched to this module.
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(lamp.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals(2, found.goodsType);
        // A bare activity serves as the add list, so the screen the add flow starts from it can be
        // read from its shadow.
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // True means the click was taken up by the processor; binding and the next screen then
        // follow asynchronously, hence the waits below.
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));

        // Binding reaches the server on a background path, so the test waits for exactly one
        // device before reading it.
        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H6170", bound.sku);
        // The bound soft version equals the lamp's 0x06 answer, which shows the add flow read the
        // version before binding.
        assertEquals("1.02.03", bound.versionSoft);
        assertEquals("A4:C1:38:70:44:55", bound.settings.get("address").getAsString());
        // The add list's next start is the naming screen. The wait keeps getNextStartedActivity
        // below from returning null.
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        // named, after which its control screen opens
        mainScreen();
        H61Jobs.name(shadowOf(addList).getNextStartedActivity(), DeviceNameAc.class, bound, "Fence lights");
        // The naming screen passes the entered name on to the control screen in its ext-info
        // extra.
        assertEquals("Fence lights", controlOpened(com.lanronia.stringlightv2.adjust.AdjustAcV1.class)
                .<com.lanronia.stringlightv2.add.ExtInfo>getParcelableExtra("intent_ac_ext_info").deviceName);
    }

    @Test
    public void theBleWifiStringLightsAddedAreNamedAndGivenTheWifi() throws Exception {
        CloudState.Account account = LightJobs.signIn("string14@example.com");
        // The sku is mapped to goods type 1 here, which makes the add flow ask for Wi-Fi after
        // naming.
        TvJobs.join(new SlV2ApplicationImp(), "H6154", 1);
        BleDevice lamp = TvJobs.light("H6154", "A4:C1:38:54:44:68");
        // Protocol 1/1 leads to the plain naming screen. Its next screen is the Wi-Fi choice
        // rather than the control screen.
        DeviceNameAc name = addAndName(account, lamp, 1, 1, DeviceNameAc.class);
        ActivityController<?> wifi = next(name, com.lanronia.stringlightv2.add.WifiChooseAc.class);
        // The lamp's Wi-Fi answer is what finally opens the control screen, awaited by
        // controlOpened.
        H61Jobs.sendWifi(wifi.get(), lamp);
        controlOpened(com.lanronia.stringlightv2.adjust.AdjustAcV2.class);
    }

    @Test
    public void theNewBleStringLightsAddedAreNamedAndTheirControlScreenOpens() throws Exception {
        CloudState.Account account = LightJobs.signIn("string15@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6121", 39);
        // Goods type 39 lamps advertise protocol 10/1, which leads to the new BLE naming and
        // control screens.
        BleDevice lamp = TvJobs.light("H6121", "A4:C1:38:21:44:69", 10, 1);
        addAndName(account, lamp, 10, 1, com.lanronia.stringlightv2.add.DeviceNameAc4BKBle.class);
        Intent control = controlOpened(com.lanronia.stringlightv2.adjust.AdjustAcV3.class);
        // The new BLE control screen receives the name through the info4Ble extra instead of the
        // ext-info one.
        assertEquals("Garden lamp", control.<com.lanronia.base2home.pact.support.Info4Ble>getParcelableExtra("intent_ac_key_info4Ble").deviceName);
    }

    @Test
    public void theNewBleWifiStringLightsAddedAreNamedAndGivenTheWifi() throws Exception {
        CloudState.Account account = LightJobs.signIn("string16@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6141", 40);
        BleDevice lamp = TvJobs.light("H6141", "A4:C1:38:41:44:70", 2, 1);
        // Protocol 2/1 under goods type 40 picks the BLE-Wi-Fi naming screen, which opens a
        // different Wi-Fi choice screen.
        android.app.Activity name = addAndName(account, lamp, 2, 1, com.lanronia.stringlightv2.add.DeviceNameAc4BKBleWifi.class);
        ActivityController<?> wifi = next(name, com.lanronia.stringlightv2.add.NewBKWifiChooseAc.class);
        H61Jobs.sendWifi(wifi.get(), lamp);
        controlOpened(com.lanronia.stringlightv2.adjust.AdjustAcV4.class);
    }

    /** Adds the lamp (advertising the given protocol) found in the scan from the add list, then names it "Garden lamp" on the naming screen that opens. */
    private static <A extends android.app.Activity> A addAndName(CloudState.Account account, BleDevice lamp, int pactType, int pactCode, Class<A> nameAc) throws Exception {
        // The main screen is named before the flow starts, because the flow's last step opens the
        // control screen over it.
        mainScreen();
        // The advertisement reuses the device's own name, so parsing matches the scan record to
        // this device.
        Advertisement adv = Advertisement.pact(pactType, pactCode).name(lamp.bluetoothDevice().getName());
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(lamp.bluetoothDevice(), adv.toScanRecord(), -50));
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));
        await(() -> account.devices.size() == 1);
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        CloudState.Device bound = account.devices.values().iterator().next();
        // The server's settings keep the address and the advertised protocol type, so a bind made
        // with the wrong protocol fails here.
        assertEquals(lamp.bluetoothDevice().getAddress(), bound.settings.get("address").getAsString());
        assertEquals(pactType, bound.settings.get("pactType").getAsInt());
        return H61Jobs.name(shadowOf(addList).getNextStartedActivity(), nameAc, bound, "Garden lamp");
    }

    /** The app's start names its main screen, which an add flow opens the control screen over. */
    public static void mainScreen() {
        // Creating the config with the application sets up the main-screen entry that
        // controlOpened's control screen opens over.
        com.lanronia.base2home.config.Base2homeConfig.createConfig(new com.lanronia.base2home.config.Base2homeConfig(RuntimeEnvironment.getApplication()));
    }

    /**
     * The control screen that the add flow opened at its end (over the main screen). The Wi-Fi screen asked for
     * Bluetooth and location as it opened (the system's dialog: a start that names no screen), so a start is there
     * before the lamp's Wi-Fi answer opens the control screen: the wait is for the latest start to name a screen.
     */
    public static Intent controlOpened(Class<?> adjustAc) throws Exception {
        await(() -> {
            Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // A start with no component is the system's permission dialog; waiting goes on until
            // the latest start names a screen.
            return last != null && last.getComponent() != null;
        });
        // Taking the intent off the queue lets a later call to this method see only newer starts.
        Intent control = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(adjustAc.getName(), control.getComponent().getClassName());
        return control;
    }

    /** The screen that the given one opened next, of the given class, set up. */
    public static <A extends android.app.Activity> ActivityController<A> next(android.app.Activity from, Class<A> ac) throws Exception {
        // Starts are read from the given screen's own shadow, so starts made elsewhere in the app
        // do not count here.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(ac.getName(), opened.getComponent().getClassName());
        // The intent is opened as the expected class and set up, so the caller gets a live screen.
        return H61Jobs.open(ac, opened);
    }

    @Test
    public void switchSendsTheSwitchFrameWithItsChecksum() {
        join();
        // the scene and device screens look builders up by the device's goods type
        DeviceModel light = new DeviceModel();
        // Builders are chosen by goods type, so only this value ties the model to this module's
        // builder.
        light.setGoodsType(2);
        // The lookup is by the device's key and the model class; it returns null when no module
        // registered a switch builder for goods type 2.
        BleCmdBuilder<SwitchModel> builder = CmdBuilderManager.getInstance().getBleBuilder(light, light.getKey(), SwitchModel.class);
        assertNotNull(builder);
        byte[] on = builder.createCmd(new SwitchModel(light, true)).getBleCmd();
        byte[] off = builder.createCmd(new SwitchModel(light, false)).getBleCmd();
        // A switch frame is always 20 bytes: 0x33, then 0x01 for switch, then 1 for on or 0 for
        // off.
        assertEquals(20, on.length);
        assertArrayEquals(new byte[]{0x33, 0x01, 0x01}, Arrays.copyOf(on, 3));
        assertEquals(0x00, off[2]);
        // The last byte is the XOR of the first 19. For example, if the on frame were 33 01 01
        // followed by zeros, the checksum would be 0x33 ^ 0x01 ^ 0x01 = 0x33.
        byte xor = 0;
        for (int i = 0; i < 19; i++) xor ^= on[i];
        assertEquals(xor, on[19]);
    }

    @Test
    public void protocolAndFirmwareRules() {
        // goods type 2 takes the BLE strings' protocols (types 1 and 2, subtypes 1 and 2, and 10/1)
        assertTrue(Support.isSupportedProtocol(2, GoodsType.createProtocol(2, 2)));
        assertTrue(Support.isSupportedProtocol(2, GoodsType.createProtocol(10, 1)));
        // Type 10 is accepted only with code 1, so 10/2 is refused. A null protocol is refused
        // rather than raising an error.
        assertFalse(Support.isSupportedProtocol(2, GoodsType.createProtocol(10, 2)));
        assertFalse(Support.isSupportedProtocol(2, null));
        // goods type 1 below firmware 1.03.00 gets the old scenes; any other type the new ones
        assertEquals(0, Support.getSupportLevel("1.02.09", 1));
        assertEquals(1, Support.getSupportLevel("1.03.00", 1));
        // The same old firmware under goods type 2 still gets level 1, because the fallback is
        // tied to goods type 1 only.
        assertEquals(1, Support.getSupportLevel("1.02.09", 2));
        // without a goods type only the listed skus below 1.03.00 fall back
        assertEquals(0, Support.getSupportStatus("1.02.00", 0, "H6170"));
        assertEquals(1, Support.getSupportStatus("1.02.00", 0, "H6001"));
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheLamp() throws Exception {
        LightJobs.signIn("string2@example.com");
        // Goods type 2 matches the mapping join() makes for this sku.
        TvJobs.join(new SlV2ApplicationImp(), "H6170", 2);
        BleDevice lamp = TvJobs.light("H6170", "A4:C1:38:70:44:56");
        // The control screen is opened as if from the device list, with goods type 2 and the
        // lamp's default protocol.
        ActivityController<com.lanronia.stringlightv2.adjust.AdjustAcV1> screen = TvJobs.control(com.lanronia.stringlightv2.adjust.AdjustAcV1.class, lamp, 2);
        TvJobs.switchOff(screen.get(), lamp, com.lanronia.base2home.R.id.btn_switch);
    }

    @Test
    public void brightnessAndTheMusicColourAndDiyModesOfTheControlScreenReachTheLamp() throws Exception {
        LightJobs.signIn("string8@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6170", 2);
        BleDevice lamp = TvJobs.light("H6170", "A4:C1:38:70:44:58");
        ActivityController<?> screen = TvJobs.control(com.lanronia.stringlightv2.adjust.AdjustAcV1.class, lamp, 2);
        modes(screen, lamp);
    }

    @Test
    public void brightnessTheModesAndTheMicOfTheBleWifiStringLightsControlScreenReachIt() throws Exception {
        LightJobs.signIn("string9@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6154", 1);
        BleDevice wifiLamp = TvJobs.light("H6154", "A4:C1:38:54:44:63");
        // The comment below gives the microphone threshold; without this version the mic step of
        // the test would not be offered.
        wifiLamp.protocol().state(0x06, text("1.04.00")); // the phone's microphone drives it from firmware 1.04.00 on
        ActivityController<?> screen = TvJobs.control(com.lanronia.stringlightv2.adjust.AdjustAcV2.class, wifiLamp, 1);
        modes(screen, wifiLamp);
        H61Jobs.micMode(screen.get(), wifiLamp);
    }

    @Test
    public void brightnessTheModesAndTheMicOfTheNewBleStringLightsControlScreenReachIt() throws Exception {
        LightJobs.signIn("string10@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6121", 39);
        BleDevice lamp = TvJobs.light("H6121", "A4:C1:38:21:44:64", 10, 1);
        lamp.protocol().state(0x06, text("1.04.00")) // the phone's microphone drives it from firmware 1.04.00 on
                .state(0x04, (byte) 50); // brightness in percent
        ActivityController<?> screen = TvJobs.control(com.lanronia.stringlightv2.adjust.AdjustAcV3.class, lamp, 39, 10, 1);
        // The new BLE screens use music sub mode 0x13 and show the lamp's brightness as a plain
        // percent.
        modes(screen, lamp, 0x13, "50%");
        H61Jobs.micMode(screen.get(), lamp);
    }

    @Test
    public void brightnessTheModesAndTheMicOfTheNewBleWifiStringLightsControlScreenReachIt() throws Exception {
        LightJobs.signIn("string11@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6141", 40);
        BleDevice lamp = TvJobs.light("H6141", "A4:C1:38:41:44:65", 2, 1);
        lamp.protocol().state(0x06, text("1.04.05")) // the phone's microphone drives it from firmware 1.04.05 on
                .state(0x04, (byte) 50); // brightness in percent
        ActivityController<?> screen = TvJobs.control(com.lanronia.stringlightv2.adjust.AdjustAcV4.class, lamp, 40, 2, 1);
        modes(screen, lamp, 0x13, "50%");
        H61Jobs.micMode(screen.get(), lamp);
    }

    @Test
    public void theBleStringLightsTimersAreReadBackAddedAndDeleted() throws Exception {
        LightJobs.signIn("string19@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6170", 2);
        BleDevice lamp = TvJobs.light("H6170", "A4:C1:38:70:44:73");
        timers(com.lanronia.stringlightv2.adjust.AdjustAcV1.class, lamp, 2, 1, 1);
    }

    @Test
    public void theMicOfTheOlderBleStringLightsControlScreenReachesItAsColourFrames() throws Exception {
        // firmware 1.02.00 of the H6170 (goods type 2) takes the mic's beat in the colour order: 33 05 0D r g b
        LightJobs.signIn("string21@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6170", 2);
        BleDevice lamp = TvJobs.light("H6170", "A4:C1:38:70:44:75");
        ActivityController<?> screen = TvJobs.control(com.lanronia.stringlightv2.adjust.AdjustAcV1.class, lamp, 2);
        // Alternating samples of +20000 and -20000 give a loud, steady signal the mic mode can
        // turn into beats. The 2 ms sleep paces each read the way a real recorder would.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 2 == 0 ? 20000 : -20000);
                android.os.SystemClock.sleep(2);
                return size;
            }
        });
        try {
            // Without the record permission the screen would not start recording, and no colour
            // frames would follow.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
            android.app.Activity ac = screen.get();
            H61Jobs.pause();
            // Mode 1 is the music mode, and its panel holds the pick-up icon for the device or the
            // phone's microphone.
            Tap.tap(ac.findViewById(com.lanronia.base2home.R.id.mode_1_icon));
            int pickUp = com.lanronia.base2light.R.id.ivMicModeByDevice;
            // The icon is in the view tree only after the music panel opens, so both presence and
            // visibility are awaited.
            await(() -> ac.findViewById(pickUp) != null && ac.findViewById(pickUp).isShown());
            H61Jobs.pause();
            // Writes are counted before the tap, so frames sent earlier, such as the music mode
            // frame, cannot satisfy the check.
            int before = lamp.writes().size();
            Tap.tap(ac.findViewById(pickUp));
            // Any write starting 33 05 0D after the tap shows the mic's beat was sent as a colour
            // frame.
            await(() -> lamp.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x0D));
        } finally {
            // The audio source is cleared even when a wait fails, so later tests do not read this
            // signal.
            org.robolectric.shadows.ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void theBleWifiStringLightsTimersAreReadBackAddedAndDeleted() throws Exception {
        LightJobs.signIn("string20@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6154", 1);
        BleDevice lamp = TvJobs.light("H6154", "A4:C1:38:54:44:74");
        timers(com.lanronia.stringlightv2.adjust.AdjustAcV2.class, lamp, 1, 1, 1);
    }

    @Test
    public void theNewBleStringLightsTimersAreReadBackAddedAndDeleted() throws Exception {
        LightJobs.signIn("string12@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6121", 39);
        BleDevice lamp = TvJobs.light("H6121", "A4:C1:38:21:44:66", 10, 1);
        timers(com.lanronia.stringlightv2.adjust.AdjustAcV3.class, lamp, 39, 10, 1);
    }

    @Test
    public void theNewBleWifiStringLightsTimersAreReadBackAddedAndDeleted() throws Exception {
        LightJobs.signIn("string13@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6141", 40);
        BleDevice lamp = TvJobs.light("H6141", "A4:C1:38:41:44:67", 2, 1);
        timers(com.lanronia.stringlightv2.adjust.AdjustAcV4.class, lamp, 40, 2, 1);
    }

    /**
     * The lamp's timers read by the control screen (AA 23 FF: the first on at 07:30) show on the timer
     * screen it opens; a timer set on the second slot goes to the lamp as 33 23 01 81 .. and shows once
     * answered; the first one's switch deletes it (33 23 00 with the enable bit off) and shows it off once answered.
     */
    public static ActivityController<?> timers(Class<? extends android.app.Activity> adjust, BleDevice lamp, int goodsType, int pactType, int pactCode) throws Exception {
        // The 0xFF read answer lists the timers. The second byte 0x81 holds the enable bit 0x80
        // together with 0x01, followed by hour 7 and minute 30.
        lamp.protocol().readAnswer(0x23, 0xFF, new byte[]{(byte) 0xFF, (byte) 0x81, 7, 30, (byte) 0xFF});
        ActivityController<?> screen = TvJobs.control(adjust, lamp, goodsType, pactType, pactCode);
        // The control screen must have sent its AA 23 read before the timer screen opens, or that
        // screen would show no timers.
        await(() -> lamp.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x23));
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.timer_new_container));
        await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(com.lanronia.base2light.ac.timer.NewShowTimerAcV1.class.getName(), opened.getComponent().getClassName());
        android.app.Activity timers = H61Jobs.open(com.lanronia.base2light.ac.timer.NewShowTimerAcV1.class, opened).get();
        String on = timers.getString(com.lanronia.base2light.R.string.timer_status_cmd_des_open);
        // Hour 7 and minute 30 show as "7:30", with no zero in front of the hour.
        assertEquals("7:30", text(timers, com.lanronia.base2light.R.id.time_showing_1));
        assertEquals(on, text(timers, com.lanronia.base2light.R.id.timer_type_1));

        H61Jobs.pause();
        // The second slot is free, so tapping it opens the set-timer screen for a new timer.
        Tap.tap(timers.findViewById(com.lanronia.base2light.R.id.timer_2));
        android.app.Activity set = H61Jobs.open(com.lanronia.base2light.ac.timer.NewSetTimerAcV1.class, shadowOf(timers).getNextStartedActivity()).get();
        H61Jobs.pause();
        // Type 1 is the on type, which is why the second slot later shows the same on text as the
        // first.
        Tap.tap(set.findViewById(com.lanronia.base2light.R.id.type_1_choose));
        H61Jobs.pause();
        Tap.tap(set.findViewById(com.lanronia.base2light.R.id.btn_sure));
        // The third byte is the slot index counted from zero, so 1 is the second slot, and 0x81
        // carries the enable bit.
        await(() -> lamp.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x23 && w.value[2] == 1 && (w.value[3] & 0xFF) == 0x81));
        // The set screen finishes and the slot shows the timer only after the lamp answers.
        await(() -> set.isFinishing() && on.equals(text(timers, com.lanronia.base2light.R.id.timer_type_2)));

        android.widget.ImageView firstSwitch = timers.findViewById(com.lanronia.base2light.R.id.timer_switch_1);
        // The first timer's switch starts on, because the enable bit was set in the read answer.
        assertEquals(com.lanronia.base2light.R.mipmap.new_public_btn_switch_on, shadowOf(firstSwitch.getDrawable()).getCreatedFromResId());
        // Writes are counted before the tap, so the set frame for the second slot is not mistaken
        // for the delete.
        int before = lamp.writes().size();
        H61Jobs.pause();
        Tap.tap(firstSwitch);
        // Slot 0 is sent with 0x81 minus the enable bit, which is 0x01, followed by hour 7.
        await(() -> lamp.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x23 && w.value[2] == 0 && w.value[3] == 0x01 && w.value[4] == 7));
        // The icon turns off only once the lamp has answered the delete.
        await(() -> shadowOf(firstSwitch.getDrawable()).getCreatedFromResId() == com.lanronia.base2light.R.mipmap.new_public_btn_switch_off);
        return screen;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    private static void modes(ActivityController<?> screen, BleDevice lamp) throws Exception {
        modes(screen, lamp, 0x0E, "77%"); // brightness 200 on the scale 20..254
    }

    /**
     * The brightness read from the lamp shows as given; then brightness, music (the given sub mode), colour (0x0D),
     * scenes (0x04) and DIY (0x0A) reach the lamp from its control screen.
     */
    private static void modes(ActivityController<?> screen, BleDevice lamp, int music, String shown) throws Exception {
        android.view.View bar = screen.get().findViewById(com.lanronia.base2home.R.id.brightness_progress);
        // The bar is hidden until the lamp's state has been read, so the percent text is checked
        // after it shows.
        await(bar::isShown);
        await(() -> shown.equals(text(screen.get(), com.lanronia.base2home.R.id.brightness_percent)));
        // Moving the bar to the middle must send a 33 04 brightness frame. The value is not
        // checked, only the command.
        H61Jobs.slideToMiddle(bar);
        await(() -> lamp.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x04));
        // Each mode icon must reach the lamp as the given sub mode; music's sub mode differs
        // between the older and newer screens.
        H61Jobs.mode(screen.get(), lamp, com.lanronia.base2home.R.id.mode_1_icon, music);
        H61Jobs.mode(screen.get(), lamp, com.lanronia.base2home.R.id.mode_2_icon, 0x0D);
        H61Jobs.mode(screen.get(), lamp, com.lanronia.base2home.R.id.mode_3_icon, 0x04);
        H61Jobs.mode(screen.get(), lamp, com.lanronia.base2home.R.id.mode_4_icon, 0x0A);
    }

    @Test
    public void settingsOfTheControlScreenRenameTheLampAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("string3@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6170", 2);
        BleDevice lamp = TvJobs.light("H6170", "A4:C1:38:70:44:57");
        // The bind creates the server record that the settings rename and delete act on; the
        // control screen itself uses the lamp shown above.
        CloudState.Device bound = CloudServer.state().bind(account, "H6170", "11:22:33:44:44:57");
        ActivityController<com.lanronia.stringlightv2.adjust.AdjustAcV1> screen = TvJobs.control(com.lanronia.stringlightv2.adjust.AdjustAcV1.class, lamp, 2);
        com.lanronia.ui.ac.NormalBleSettingAc settings = H61Jobs.settings(screen.get(), com.lanronia.ui.ac.NormalBleSettingAc.class);
        H61Jobs.rename(settings, bound, "Garden lamp");
        H61Jobs.delete(settings, account);
    }

    @Test
    public void settingsOfTheBleWifiStringLightsGiveItTheWifiRenameItAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("string17@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6154", 1);
        BleDevice lamp = TvJobs.light("H6154", "A4:C1:38:54:44:71");
        settings(account, lamp, com.lanronia.stringlightv2.adjust.AdjustAcV2.class, 1, 1, com.lanronia.stringlightv2.adjust.v2.SettingAc.class,
                com.lanronia.stringlightv2.add.WifiChooseAc.class);
    }

    @Test
    public void settingsOfTheNewBleWifiStringLightsGiveItTheWifiRenameItAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("string18@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6141", 40);
        BleDevice lamp = TvJobs.light("H6141", "A4:C1:38:41:44:72", 2, 1);
        settings(account, lamp, com.lanronia.stringlightv2.adjust.AdjustAcV4.class, 40, 2, com.lanronia.stringlightv2.adjust.v2.SettingAcV1.class,
                com.lanronia.stringlightv2.add.NewBKWifiChooseAc.class);
    }

    /** From the control screen's settings: the Wi-Fi reaches the lamp, a new name the server, and the delete takes it off the account. */
    private static void settings(CloudState.Account account, BleDevice lamp, Class<? extends android.app.Activity> adjust, int goodsType, int pactType,
                                 Class<? extends android.app.Activity> settingAc, Class<? extends android.app.Activity> wifiAc) throws Exception {
        // The device is bound under the lamp's own device id, so rename and delete from settings
        // find this record.
        CloudState.Device bound = CloudServer.state().bind(account, lamp.sku(), H61Jobs.deviceId(lamp));
        // Protocol code 1 is the same for both BLE-Wi-Fi kinds; only goods type and protocol type
        // differ.
        ActivityController<?> screen = TvJobs.control(adjust, lamp, goodsType, pactType, 1);
        android.app.Activity settings = H61Jobs.settings(screen.get(), settingAc);
        // Wi-Fi goes first, while the device is still bound; the delete at the end removes it from
        // the account.
        H61Jobs.giveWifi(settings, wifiAc, lamp);
        H61Jobs.rename(settings, bound, "Porch lamp");
        H61Jobs.delete(settings, account);
    }

    @Test
    public void theBleWifiStringLightsControlScreenSwitchesItOff() throws Exception {
        LightJobs.signIn("string5@example.com");
        // Goods type 1 with the default protocol opens the BLE-Wi-Fi control screen.
        TvJobs.join(new SlV2ApplicationImp(), "H6154", 1);
        BleDevice lamp = TvJobs.light("H6154", "A4:C1:38:54:44:60");
        ActivityController<com.lanronia.stringlightv2.adjust.AdjustAcV2> screen = TvJobs.control(com.lanronia.stringlightv2.adjust.AdjustAcV2.class, lamp, 1);
        TvJobs.switchOff(screen.get(), lamp, com.lanronia.base2home.R.id.btn_switch);
    }

    @Test
    public void theNewBleStringLightsControlScreenSwitchesItOff() throws Exception {
        LightJobs.signIn("string6@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6121", 39);
        // goods type 39 speaks protocol 10/1
        BleDevice lamp = TvJobs.light("H6121", "A4:C1:38:21:44:61", 10, 1);
        // The goods type and protocol passed here must match what the lamp advertises, or a
        // different control screen would apply.
        ActivityController<com.lanronia.stringlightv2.adjust.AdjustAcV3> screen = TvJobs.control(com.lanronia.stringlightv2.adjust.AdjustAcV3.class, lamp, 39, 10, 1);
        TvJobs.switchOff(screen.get(), lamp, com.lanronia.base2home.R.id.btn_switch);
    }

    @Test
    public void theNewBleWifiStringLightsControlScreenSwitchesItOff() throws Exception {
        LightJobs.signIn("string7@example.com");
        TvJobs.join(new SlV2ApplicationImp(), "H6141", 40);
        // goods type 40 speaks protocol 2/1
        BleDevice lamp = TvJobs.light("H6141", "A4:C1:38:41:44:62", 2, 1);
        // Goods type 40 together with protocol 2/1 leads to the newest BLE-Wi-Fi control screen,
        // whose switch is checked like the others.
        ActivityController<com.lanronia.stringlightv2.adjust.AdjustAcV4> screen = TvJobs.control(com.lanronia.stringlightv2.adjust.AdjustAcV4.class, lamp, 40, 2, 1);
        TvJobs.switchOff(screen.get(), lamp, com.lanronia.base2home.R.id.btn_switch);
    }
}
