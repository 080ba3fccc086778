/*
 * Each test hands addAndName a module, SKU, goods type, naming screen and name. addAndName signs
 * in, joins the module and registers the SKU's goods type. It then makes a light advertising pact
 * 1/1, parses its scan, taps it on a bare add list, waits for and checks the server binding, and
 * names the device on the screen the add list starts. The static light and named fields carry the
 * last device and naming screen into the table-lamp test's Wi-Fi step. The server starts once for
 * the class, and close runs after every test.
 */
package com.lanronia.barelightv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.event.ScanEvent;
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
import java.util.HashMap;

/**
 * Adding the pact lights as the program joins them (their module's create): found in the scan with
 * their protocol, connected, their versions read, bound on the server with their protocol and BLE
 * address, and named on their DeviceNameAc; the table lamp's naming screen then gives it the home
 * Wi-Fi (WifiChooseAc).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BareLightAddJobTest {
    /**
     * Overwritten by every addAndName call; only the table-lamp test reads it afterwards, to send
     * the Wi-Fi to this light.
     */
    private static BleDevice light;
    private static Activity named;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** The screens that the jobs opened, scan and BLE link are closed before the next job starts, also when it failed. */
    @After
    public void close() {
        H61Jobs.close(null);
    }

    @Test
    public void addsAndNamesTheBareLightWithItsProtocolAndVersion() throws Exception {
        CloudState.Device bound = addAndName(new BLightApplicationImp(), "H6145", 13,
                com.lanronia.barelightv1.add.DeviceNameAc.class, "Hall bulb");
        // Checks that the binding stored protocol type 1 and the light's soft version.
        assertEquals(1, bound.settings.get("pactType").getAsInt());
        assertEquals("1.05.00", bound.versionSoft);
    }

    @Test
    public void addsAndNamesTheChassisLight() throws Exception {
        addAndName(new com.lanronia.chassislightv1.ChLV1ApplicationImp(), "H6184", 11,
                com.lanronia.chassislightv1.add.DeviceNameAc.class, "Under car");
    }

    @Test
    public void addsAndNamesTheCarLight() throws Exception {
        addAndName(new com.lanronia.carlightv1.CarV1ApplicationImp(), "H6194", 6,
                com.lanronia.carlightv1.add.DeviceNameAc.class, "Dashboard");
    }

    @Test
    public void addsAndNamesThePickUpBox() throws Exception {
        addAndName(new com.lanronia.pickupbox.PickUpBoxApplication(), "H1161", 32,
                com.lanronia.pickupbox.add.DeviceNameAc.class, "Truck box");
    }

    @Test
    public void addsAndNamesTheTableLampAndGivesItTheWifi() throws Exception {
        addAndName(new com.lanronia.tablelampv1.TableLampV1ApplicationImp(), "H6051", 22,
                com.lanronia.tablelampv1.add.DeviceNameAc.class, "Reading lamp");
        // The Wi-Fi screen may start after naming returns, so await polls until its intent is
        // queued.
        await(() -> shadowOf(named).peekNextStartedActivity() != null);
        Intent wifi = shadowOf(named).getNextStartedActivity();
        assertEquals(com.lanronia.tablelampv1.add.WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
        // Building WifiChooseAc from the captured intent gives it whatever extras the naming
        // screen put in.
        H61Jobs.sendWifi(Robolectric.buildActivity(com.lanronia.tablelampv1.add.WifiChooseAc.class, wifi).setup().get(), light);
    }

    /** Adds the light found advertising pact 1/1 from the add list, and names it; returns what the server holds. */
    private static CloudState.Device addAndName(IApplication module, String sku, int goodsType,
                                                Class<? extends Activity> nameAc, String name) throws Exception {
        // Uses one account per SKU, so the count of one awaited below is only this light's
        // binding.
        CloudState.Account account = LightJobs.signIn(sku + "@example.com");
        H61Jobs.join(module);
        // Registers a mutable copy of a one-entry map from the SKU to its goods type; the parse
        // below is then checked to report that goods type.
        Pact.instance.addGoodsTypes(new HashMap<>(Collections.singletonMap(sku, goodsType)));
        Advertisement adv = Advertisement.pact(1, 1);
        light = H61Jobs.strip(sku, "A4:C1:38:55:77:88", adv);
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals(goodsType, found.goodsType);
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The click must be handled (true). Nothing after it is tapped, so the test only waits.
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));
        // Polls because the binding reaches the server asynchronously; the sole device is then
        // read.
        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals(sku, bound.sku);
        assertEquals("A4:C1:38:55:77:88", bound.settings.get("address").getAsString());
        // The add list starts the naming screen by itself, and await polls until that intent is
        // queued.
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        // Stored so that the table-lamp test can watch this naming screen for the Wi-Fi screen it
        // starts.
        named = H61Jobs.name(shadowOf(addList).getNextStartedActivity(), nameAc, bound, name);
        return bound;
    }
}
