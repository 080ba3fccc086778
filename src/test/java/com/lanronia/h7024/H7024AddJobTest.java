/*
 * Registers the BLE layer and the H7024 module, then puts a light with the Lanronia_H7024_2401
 * name in the scan and gives it answers for the version reads. Parsing a scan event for that light
 * must resolve the SKU. Clicking the item starts the add flow. The test then waits until the
 * account holds exactly one bound device with the read version and the BLE address.
 */
package com.lanronia.h7024;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.event.ScanEvent;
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
 * Adding the H7024 bulb string as the program joins it (H7024ApplicationImp.create): found in the
 * scan under its BLE name, connected, its versions read and bound on the server with its BLE
 * address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H7024AddJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Version strings are sent to the light as plain ASCII bytes.
     */
    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    public void addsAFoundLightReadsItsVersionsAndBindsIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("bulbs7024@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new H7024ApplicationImp().create();
        BleDevice light = new BleDevice("H7024", "A4:C1:38:70:24:01").name("Lanronia_H7024_2401").show();
        // The 0x06 state is the version that later appears as versionSoft on the bound record.
        light.protocol().state(0x06, text("1.02.00"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.01")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66});

        // The scan record passed is 62 bytes with no advertisement built, so the SKU has to come
        // from the device's name, as the file header says.
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), new byte[62], -50));
        assertEquals("H7024", found.getSku());
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));

        // The account is newly signed in, so a size of 1 means exactly this light was bound.
        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H7024", bound.sku);
        assertEquals("1.02.00", bound.versionSoft);
        // The BLE address is kept in the device's settings, not in its sku or version fields.
        assertEquals("A4:C1:38:70:24:01", bound.settings.get("address").getAsString());
    }
}
