/*
 * Runs the whole add flow for one strip under Robolectric. It signs in an account, turns Bluetooth
 * on, creates the BLE and H6182 modules, and puts a simulated strip in reach with canned version
 * and MAC answers. It then passes the strip's scan result to the processor manager and chooses it
 * from a bare activity used as the add list. Once the stub server holds the bound device, it
 * checks the device's sku, software version and address, then names it on the screen the add
 * opened.
 */
package com.lanronia.h6182;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.h6182.add.DeviceNameAc;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Adding the H6182 BLE + Wi-Fi strip as the program joins it (H6182ApplicationImp.create): found in
 * the scan under its BLE name, connected, its versions and Wi-Fi MAC read, bound on the server with
 * its BLE address, and its naming screen (the way to the Wi-Fi screen) opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H6182AddJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Encodes the version strings the simulated strip answers with, one ASCII byte per character.
     */
    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf zero-pads a to the joint length, then arraycopy fills the tail; {3} plus
        // "1.00.03" gives 8 bytes, starting with 3.
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    public void addsAFoundStripReadsItsVersionsBindsItAndNamesIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6182@example.com");
        BleDevice.enableBluetooth();
        // Same order as H61Jobs.join: BLE module first, then the strip's module.
        new BleApplicationImp().create();
        new H6182ApplicationImp().create();

        Advertisement adv = new Advertisement().name("Lanronia_H6182_5566");
        BleDevice light = new BleDevice("H6182", "A4:C1:38:61:55:66").name("Lanronia_H6182_5566").advertisement(adv).show();
        light.protocol().state(0x06, text("1.05.00"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.03")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x61, 0x62, 0x63, 0x64, 0x55, 0x66})
                .state(0x21, text("1.01.00"))
                .state(0x14, new byte[]{0x11, 0x22, 0x33, 0x44, 0x55, 0x66});

        // The strip's device, its advertisement as a scan record and an RSSI of -50 form the scan
        // event the manager parses into a device model.
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals("H6182", found.getSku());
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));

        // Binding happens off the test thread after connecting and reading, so await polls until
        // the account holds exactly one device.
        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H6182", bound.sku);
        // The text given to the strip under 0x06 above comes back as the bound device's software
        // version.
        assertEquals("1.05.00", bound.versionSoft);
        assertEquals("A4:C1:38:61:55:66", bound.settings.get("address").getAsString());
        // peek leaves the intent queued, so getNextStartedActivity on the next line still gets it.
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        // H61Jobs.name checks the screen class, types the name, taps Done and waits until the
        // server holds the name.
        H61Jobs.name(shadowOf(addList).getNextStartedActivity(), DeviceNameAc.class, bound, "Desk strip");
    }
}
