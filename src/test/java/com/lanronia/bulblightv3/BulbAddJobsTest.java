/*
 * Runs the add-device flow for several bulb modules through the shared addAndName helper. It joins
 * the module, maps the sku to its goods type, builds a BLE light with that sku and parses it from
 * a scan event. A tap in the add list must then bind the light on the server and open the naming
 * screen. After naming, each test checks which screen opens next: two hand it to wifi, which sends
 * the home Wi-Fi to the light, and the first string light passes its bulb-number screen first. The
 * server starts once per class, and H61Jobs.close runs after each test.
 */
package com.lanronia.bulblightv3;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.bulblightstringv1.BulbStringAddJobTest;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Adding the BLE bulbs and string lights (pact 1/1) as each module joins it: found in the scan,
 * chosen in the add-device list, connected, read and bound on the server, named on its naming
 * screen (the server holds the name), then the screen that naming leads to: the Wi-Fi screen
 * (the home Wi-Fi reaches the light), the bulb-number screen or the control screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbAddJobsTest {
    /**
     * Set by addAndName and read by wifi and the bulb-number test, so those must run after
     * addAndName in the same test.
     */
    private BleDevice light;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(null);
    }

    /** Adds the light of that model as a person does, names it "Porch" and returns the screen the naming opened. */
    private Intent addAndName(IApplication module, String sku, int goodsType, Class<? extends Activity> nameAc) throws Exception {
        // Each sku signs in its own account, so account.devices holds only the light added here
        // and the check for exactly one device is exact.
        CloudState.Account account = LightJobs.signIn(sku + "@example.com");
        new HomeApplicationImp().create(); // names the main screen that the add leaves open under the control screen
        H61Jobs.join(module);
        // Registers the sku under its goods type before the scan is parsed; the one-entry
        // singletonMap is copied into a mutable HashMap first.
        Pact.instance.addGoodsTypes(new java.util.HashMap<>(Collections.singletonMap(sku, goodsType)));
        Advertisement adv = Advertisement.pact(1, 1);
        // The address takes the sku's fourth and fifth characters and the goods type as two
        // digits. For example, H6006 with 38 gives A4:C1:38:66:06:38 and H7002 with 3 gives
        // A4:C1:38:66:02:03, so each model's light has its own address.
        light = H61Jobs.strip(sku, "A4:C1:38:66:" + sku.substring(3, 5) + ":" + String.format("%02d", goodsType), adv);
        light.protocol().state(0x0F, (byte) 1);
        // The scan event carries the light's Bluetooth device, the advertisement's scan record and
        // a signal strength of -50; parse turns it into the model the add list taps.
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // onItemClick must accept the model. The binding and the next screen come later, so both
        // awaits must pass before the bound device and the started intent are read.
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));
        await(() -> account.devices.size() == 1);
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals(sku, bound.sku);
        // The binding's stored settings must record the light's Bluetooth address under "address".
        assertEquals(light.bluetoothDevice().getAddress(), bound.settings.get("address").getAsString());
        // name fills in "Porch" on the naming screen built from the started intent;
        // BulbStringAddJobTest.next returns the intent of the screen that naming starts.
        Activity naming = H61Jobs.name(shadowOf(addList).getNextStartedActivity(), nameAc, bound, "Porch");
        return BulbStringAddJobTest.next(naming);
    }

    /** The Wi-Fi screen opened: the home Wi-Fi reaches the light. */
    private void wifi(Intent opened, Class<? extends Activity> wifiAc) throws Exception {
        // The screen that naming opened must be the module's Wi-Fi activity, which is then built
        // from that same intent so it gets the extras naming passed on.
        assertEquals(wifiAc.getName(), opened.getComponent().getClassName());
        H61Jobs.sendWifi(Robolectric.buildActivity(wifiAc, opened).setup().get(), light);
    }

    @Test
    public void bulbV3() throws Exception {
        wifi(addAndName(new BulblightV3ApplicationImp(), "H6006", 38, com.lanronia.bulblightv3.add.DeviceNameAc.class),
                com.lanronia.bulblightv3.add.WifiChooseAc.class);
    }

    @Test
    public void homeStringLight() throws Exception {
        wifi(addAndName(new com.lanronia.homelightv1.HomeStringLightV1ApplicationImp(), "H6148", 16, com.lanronia.homelightv1.add.DeviceNameAc.class),
                com.lanronia.homelightv1.add.WifiChooseAc.class);
    }

    @Test
    public void bulbV2OpensItsControlScreen() throws Exception {
        Intent next = addAndName(new com.lanronia.bulblightv2.BLV2ApplicationImp(), "H6005", 20, com.lanronia.bulblightv2.add.DeviceNameAc.class);
        assertEquals(com.lanronia.bulblightv2.adjust.AdjustAc.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bulbStringV2OpensItsControlScreen() throws Exception {
        Intent next = addAndName(new com.lanronia.bulblightstringv2.BLSV2ApplicationImp(), "H7010", 35, com.lanronia.bulblightstringv2.add.v1.DeviceNameAc.class);
        assertEquals(com.lanronia.bulblightstringv2.adjust.AdjustAc.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bulbStringSetsItsBulbNumberThenOpensItsControlScreen() throws Exception {
        // The first string light opens the bulb-number screen instead of Wi-Fi; twoStrings drives
        // it with the added light and returns the next intent, which must be the control screen.
        Intent next = addAndName(new com.lanronia.bulblightstringv1.BLSV1ApplicationImp(), "H7002", 3, com.lanronia.bulblightstringv1.add.v1.DeviceNameAc.class);
        Class<com.lanronia.bulblightstringv1.add.v1.BulbNumSetAc> bulbs = com.lanronia.bulblightstringv1.add.v1.BulbNumSetAc.class;
        assertEquals(bulbs.getName(), next.getComponent().getClassName());
        next = BulbStringAddJobTest.twoStrings(Robolectric.buildActivity(bulbs, next).setup().get(), light);
        assertEquals(com.lanronia.bulblightstringv1.adjust.AdjustAc.class.getName(), next.getComponent().getClassName());
    }
}
