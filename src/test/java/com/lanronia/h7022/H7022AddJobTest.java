package com.lanronia.h7022;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.h7022.add.H7022DeviceNameAc;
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

/**
 * Adding the H7022 BLE + Wi-Fi bulb string as the program joins it (H7022ApplicationImp.create):
 * found in the scan under its BLE name, connected, its versions, serial and Wi-Fi version read,
 * bound on the server with its BLE address and Wi-Fi version, and its naming screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H7022AddJobTest {
    private static final String ADDRESS = "A4:C1:38:70:22:02";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        BleController.getInstance().closeBt();
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void addsAFoundStringReadsItBindsItAndNamesIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h7022add@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new H7022ApplicationImp().create();
        Advertisement adv = new Advertisement().name("Lanronia_H7022_2202");
        BleDevice light = new BleDevice("H7022", ADDRESS).name("Lanronia_H7022_2202").advertisement(adv).show();
        light.protocol().state(0x06, text("1.02.00"))
                .readAnswer(0x07, 3, "\u00031.00.01".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x70, 0x22, 0x33, 0x44, 0x22, 0x02})
                .state(0x21, text("1.01.00"))
                .state(0x14, new byte[]{0x11, 0x22, 0x33, 0x44, 0x70, 0x22});

        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals("H7022", found.getSku());
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));

        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H7022", bound.sku);
        assertEquals("1.02.00", bound.versionSoft);
        assertEquals(ADDRESS, bound.settings.get("address").getAsString());
        assertEquals("1.01.00", bound.settings.get("wifiSoftVersion").getAsString());
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        Intent naming = shadowOf(addList).getNextStartedActivity();
        assertEquals(H7022DeviceNameAc.class.getName(), naming.getComponent().getClassName());
    }
}
