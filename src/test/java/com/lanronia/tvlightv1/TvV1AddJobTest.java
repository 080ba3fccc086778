/*
 * Drives the goods type 12 backlight through the app, using a simulated BLE light and the stub
 * server. The first test scans, taps the found entry, waits for the server binding and follows the
 * naming screen to the control screen. The second builds a device-list item from stored binding
 * settings, opens the control screen from it and taps the switch. The third uses the TvJobs
 * helpers to pick the colour mode and a colour piece. Each test signs in its own account, and the
 * checks read the light's recorded writes and protocol state.
 */
package com.lanronia.tvlightv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.tap.Tap;
import com.lanronia.tvlightv1.add.BindExt;
import com.lanronia.tvlightv1.adjust.AdjustAcV1;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.tvlightv1.pact.BleMainItem;
import com.solritor.base2app.util.JsonUtil;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tvlightv1.add.DeviceNameAc;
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

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Adding the TV backlight (goods type 12) as the program joins it (TvV1ApplicationImp.create):
 * found in the scan with its protocol, connected, its versions read, bound on the server with its
 * protocol and BLE address, and its naming screen opens; controlled from its device-list entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TvV1AddJobTest {

    /**
     * Starts the stub server once for the whole class. Each test then signs in with an account of
     * its own.
     */
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Turns version text into the plain ASCII bytes that the simulated light answers with.
     */
    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * copyOf pads a with zeros up to the joint length, and arraycopy then fills the tail with b.
     * For example, concat({3}, "1.00.01") gives 8 bytes, starting with 3.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    public void addsAFoundBacklightReadsItsVersionsBindsItAndNamesIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("tv@example.com");
        new HomeApplicationImp().create();
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new TvV1ApplicationImp().create();
        // Maps the light's SKU to goods type 12 in Pact before the scan. The parsed entry is then
        // expected to carry goods type 12.
        HashMap<String, Integer> types = new HashMap<>();
        types.put("H6179", 12);
        Pact.instance.addGoodsTypes(types);

        // The advertisement carries the protocol pair (1, 1) and the device's name. The bound
        // settings later record pactType 1.
        Advertisement adv = Advertisement.pact(1, 1).name("Lanronia_H6179_1234");
        BleDevice light = new BleDevice("H6179", "A4:C1:38:66:12:34").name("Lanronia_H6179_1234").advertisement(adv).show();
        // These are the answers the light gives while it is being added. State 0x06 holds the text
        // the binding stores as versionSoft. The two 0x07 reads, with sub-values 3 and 2, return
        // the payloads given here.
        light.protocol().state(0x06, text("1.02.00"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.01")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x11, 0x22, 0x33, 0x44, 0x12, 0x34});

        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals(12, found.goodsType);
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // onItemClick returns true for this entry. Connecting, reading versions and binding all
        // complete after it returns, which is why the awaits below poll for them.
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));

        // The binding is done once the account holds one device. That record must carry the SKU,
        // pactType 1, the soft version and the BLE address in its settings.
        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H6179", bound.sku);
        assertEquals(1, bound.settings.get("pactType").getAsInt());
        assertEquals("1.02.00", bound.versionSoft);
        assertEquals("A4:C1:38:66:12:34", bound.settings.get("address").getAsString());
        // The naming screen is started from the add-list activity, so its intent is read from that
        // activity's shadow.
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        Intent naming = shadowOf(addList).getNextStartedActivity();
        assertEquals(DeviceNameAc.class.getName(), naming.getComponent().getClassName());

        // named on its naming screen, which then opens its control screen under the new name
        DeviceNameAc name = Robolectric.buildActivity(DeviceNameAc.class, naming).setup().get();
        ((EditText) name.findViewById(com.lanronia.base2home.R.id.sensor_name_edit)).setText("Living room TV");
        // H61Jobs.pause runs before the tap, as it does before the other screen taps in these
        // tests.
        H61Jobs.pause();
        Tap.tap(name.findViewById(com.lanronia.base2home.R.id.done));
        await(() -> "Living room TV".equals(bound.deviceName));
        // The control screen is started from the application context, not from the naming screen,
        // so the application's shadow is polled. The intent's extras must carry the new name and
        // the BLE address.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent control = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdjustAcV1.class.getName(), control.getComponent().getClassName());
        assertEquals("Living room TV", control.getStringExtra("intent_ac_adjust_deviceName"));
        assertEquals("A4:C1:38:66:12:34", control.getStringExtra("intent_ac_adjust_bleAddress"));
    }

    /**
     * Holds the control screen's controller so that close can end it after the test. JUnit makes a
     * fresh instance for each test, so this stays null in the first test, which never opens the
     * screen.
     */
    private ActivityController<AdjustAcV1> adjustScreen;

    @After
    public void close() {
        H61Jobs.close(adjustScreen);
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheBacklight() throws Exception {
        LightJobs.signIn("tv2@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new TvV1ApplicationImp().create();
        BleDevice light = new BleDevice("H6179", "A4:C1:38:66:12:35").name("Lanronia_H6179_1235")
                .advertisement(Advertisement.pact(1, 1).name("Lanronia_H6179_1235")).show();
        // These are the states the control screen reads. State 0x01 starts at 1, and the switch
        // check later expects it to become 0. The 0x05 read with sub-value 1 answers last in the
        // screen's reading order.
        light.protocol().state(0x06, text("1.02.00")).readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.01")))
                .state(0x01, new byte[]{1}).state(0x04, new byte[]{(byte) 200}).readAnswer(0x05, 1, new byte[]{4, 0, 1});

        // the backlight as the server lists it, with the settings its binding stored
        BindExt settings = new BindExt(1, 1);
        settings.address = "A4:C1:38:66:12:35";
        settings.bleName = "Lanronia_H6179_1235";
        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        ext.setDeviceSettings(JsonUtil.toJson(settings));
        // Goods type 12 makes Creator build the backlight's model and item view. The click on that
        // item is what opens AdjustAcV1.
        AbsDevice device = new AbsDevice("11:22:33:44:12:35", "H6179", "1.00.01", "1.02.00", "TV", 12, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((BleMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAcV1.class.getName(), opened.getComponent().getClassName());
        // Bluetooth and location permissions are granted before the control screen is built. The
        // next await expects the screen to have connected to the light.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        adjustScreen = Robolectric.buildActivity(AdjustAcV1.class, opened).setup();
        await(light::isConnected);
        // the screen reads the backlight, the mode (0x05) last
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        // Runs the main looper 50 times with 10 ms sleeps, about half a second of wall clock. This
        // lets the answers to those reads be handled before the switch is tapped.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // it is on: the switch turns it off with the switch frame 33 01 00
        Tap.tap(adjustScreen.get().findViewById(R.id.btn_switch));
        // State 0x01 dropping to 0 shows the light took the command. The write log then confirms
        // which frame was sent.
        await(() -> light.protocol().state(0x01)[0] == 0);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x00));
    }

    @Test
    public void colourModeAndAColourPieceReachTheBacklight() throws Exception {
        LightJobs.signIn("tv4@example.com");
        // TvJobs joins the module for this SKU and goods type, creates the light and opens
        // AdjustAcV1 on it. This replaces the setup the second test writes out by hand.
        TvJobs.join(new TvV1ApplicationImp(), "H6179", 12);
        BleDevice light = TvJobs.light("H6179", "A4:C1:38:66:12:37");
        adjustScreen = TvJobs.control(AdjustAcV1.class, light, 12);
        H61Jobs.pause();
        Tap.tap(adjustScreen.get().findViewById(R.id.mode_2_icon));
        // the colour mode (sub mode 0x0D) is written, and the screen shows its colour pieces
        await(() -> light.protocol().state(0x05) != null && light.protocol().state(0x05)[0] == 0x0D);
        await(() -> adjustScreen.get().findViewById(R.id.color_3) != null);
        H61Jobs.pause();
        ColorItemView piece = adjustScreen.get().findViewById(R.id.color_3);
        Tap.tap(piece);
        // The colour is read from the piece after the tap, and the awaited write must match it.
        // Each byte is masked with 0xFF because Java bytes are signed. For example, a red of 200
        // is held as -56 and only equals Color.red once masked.
        int colour = piece.getColor();
        // the colour frame 33 05 0D carries the piece's RGB
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x0D
                && (w.value[3] & 0xFF) == Color.red(colour) && (w.value[4] & 0xFF) == Color.green(colour) && (w.value[5] & 0xFF) == Color.blue(colour)));
    }
}
