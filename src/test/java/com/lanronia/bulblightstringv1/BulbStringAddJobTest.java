/*
 * Walks the add flow for two bulb-string goods types against simulated devices and a local server.
 * Each test signs in, creates the modules and registers the sku's goods type with Pact. It then
 * shows a device advertising that type, parses a ScanEvent into a device model, taps it through
 * BleProcessorManager.onItemClick and waits for the server account to gain the bound device. For
 * goods type 3 the recorded versions and address are checked; goods type 5 goes on through the
 * naming, bulb-number and wifi screens, which next and twoStrings step through by catching each
 * started intent.
 */
package com.lanronia.bulblightstringv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.bulblightstringv1.add.v2.BulbNumSetAcV2;
import com.lanronia.bulblightstringv1.add.v2.DeviceNameAcV2;
import com.lanronia.bulblightstringv1.add.v2.WifiChooseAc;
import com.lanronia.h6182.H61Jobs;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Adding the BLE bulb string (goods type 3) as the program joins it (BLSV1ApplicationImp.create):
 * found in the scan with its protocol, connected, its versions read and bound on the server with
 * its protocol and BLE address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbStringAddJobTest {

    /**
     * The server starts once for the whole class, before any test signs in.
     */
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** The screens that the jobs opened, scan and BLE link are closed before the next job starts, also when it failed. */
    @After
    public void close() {
        // Runs after every test, passed or failed.
        H61Jobs.close(null);
    }

    /**
     * One byte per character; for example, "1.03.00" becomes 7 bytes.
     */
    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Returns a followed by b; for example, {3} with text("1.00.02") gives 8 bytes, 3 first.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    public void addsAFoundLightReadsItsVersionsAndBindsIt() throws Exception {
        // The account returned here is the one whose devices map is polled for the bind.
        CloudState.Account account = LightJobs.signIn("string1@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new BLSV1ApplicationImp().create();
        // H7002 is mapped to goods type 3 before the scan result is parsed, and the parse below
        // must then report 3.
        HashMap<String, Integer> types = new HashMap<>();
        types.put("H7002", 3);
        Pact.instance.addGoodsTypes(types);

        Advertisement adv = Advertisement.pact(3, 1).name("Lanronia_H7002_7788");
        BleDevice light = new BleDevice("H7002", "A4:C1:38:55:77:99").name("Lanronia_H7002_7788").advertisement(adv).show();
        // The 0x06 state answers the soft-version read with "1.03.00", later checked as
        // versionSoft. The two 0x07 answers are keyed by sub-command 3 and 2, and each reply
        // begins with its own sub-command byte.
        light.protocol().state(0x06, text("1.03.00"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.02")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66});

        // The scan result is parsed from the device and its advertisement's record, with RSSI -50.
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals(3, found.goodsType);
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // onItemClick must accept the model; from here the add runs without further taps until the
        // device is bound.
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));

        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H7002", bound.sku);
        // pactType 3 matches the advertisement's pact(3, 1), and the address is the one the
        // simulated device was shown with.
        assertEquals(3, bound.settings.get("pactType").getAsInt());
        assertEquals("1.03.00", bound.versionSoft);
        assertEquals("A4:C1:38:55:77:99", bound.settings.get("address").getAsString());
    }

    @Test
    public void addsAWifiBulbStringThroughItsNameBulbNumberAndWifiScreens() throws Exception {
        // goods type 5 (BleBroadcastProcessorV2): bound, then DeviceNameAcV2, BulbNumSetAcV2 (33 0F n), WifiChooseAc
        CloudState.Account account = LightJobs.signIn("string5@example.com");
        H61Jobs.join(new BLSV1ApplicationImp());
        HashMap<String, Integer> types = new HashMap<>();
        types.put("H7005", 5);
        Pact.instance.addGoodsTypes(types);
        Advertisement adv = Advertisement.pact(5, 1);
        BleDevice light = H61Jobs.strip("H7005", "A4:C1:38:55:70:05", adv);
        // The 0x0F state starts at 1, so the later wait for 2 can only pass once the bulb-number
        // screen writes.
        light.protocol().state(0x0F, (byte) 1);
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));
        await(() -> account.devices.size() == 1);
        // Both the bind and the start of the next screen are awaited before that intent is read.
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals(5, bound.settings.get("pactType").getAsInt());

        // The naming screen is named "Porch string", and next catches the screen it opens.
        DeviceNameAcV2 naming = H61Jobs.name(shadowOf(addList).getNextStartedActivity(), DeviceNameAcV2.class, bound, "Porch string");
        Intent opened = next(naming);
        assertEquals(BulbNumSetAcV2.class.getName(), opened.getComponent().getClassName());
        opened = twoStrings(Robolectric.buildActivity(BulbNumSetAcV2.class, opened).setup().get(), light);
        assertEquals(WifiChooseAc.class.getName(), opened.getComponent().getClassName());
        H61Jobs.sendWifi(Robolectric.buildActivity(WifiChooseAc.class, opened).setup().get(), light);
    }

    /** On the bulb-number screen of the add, two strings chosen and confirmed reach the string (33 0F 02); returns the screen opened next. */
    public static Intent twoStrings(Activity bulbs, BleDevice light) throws Exception {
        H61Jobs.pause();
        // Tapping the value opens a dialog; its list is taken from the latest dialog.
        Tap.tap(bulbs.findViewById(R.id.bulb_setting_num_value1));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // Laid out first so the rows exist before getChildAt is called.
        LightJobs.layout(rows);
        // The second row, index 1, chooses two strings, which the wait below sees as 0x0F becoming
        // 2 after done.
        Tap.tap(rows.getChildAt(1));
        H61Jobs.pause();
        Tap.tap(bulbs.findViewById(R.id.btn_done));
        await(() -> light.protocol().state(0x0F)[0] == 2);
        return next(bulbs);
    }

    /** Waits for the screen that the add's screen opens next, itself or through the app (the main screen left under it). */
    public static Intent next(Activity from) throws Exception {
        // The next screen can be started from the activity or through the application, so both are
        // polled. The activity's intent is preferred, and getNextStartedActivity removes the
        // intent it returns, so each call sees a new one.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> shadowOf(from).peekNextStartedActivity() != null || app.peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : app.getNextStartedActivity();
    }
}
