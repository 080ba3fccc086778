/*
 * Walks through adding an H5074 against a simulated Bluetooth device and the stub server. The
 * device's protocol is given answers for the commands the connect flow reads. The device's scan
 * result is then parsed into a device model, and clicking that model starts the flow from a host
 * activity. The test waits until the account holds exactly one bound device and checks the values
 * the device reported. Finally it waits for the naming screen to be started.
 */
package com.lanronia.h5074;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.h5074.add.DeviceNameAcV1;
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
import java.time.Duration;

/**
 * Adding an H5074: the thermo-hygrometer found in the scan opens the connect dialog, which
 * connects, reads its versions, ranges, calibrations and id from the device, binds it on the
 * server with them and opens the naming screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5074AddJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void foundThermoHygrometerIsConnectedBoundAndNamed() throws Exception {
        CloudState.Account account = LightJobs.signIn("h5074@example.com");
        // Bluetooth is closed on the shared controller before the Bluetooth and H5074 application
        // parts are created, so the flow starts without a connection left over from an earlier
        // test.
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new H5074ApplicationImp().create();
        BleDevice th = new BleDevice("H5074", "A4:C1:38:00:50:74").name("GVH5074_5074");
        // Each state call sets the bytes the device answers for one command. The test's assertions
        // show where each answer lands: versionSoft, the temperature and humidity limits, and the
        // bound device address.
        th.protocol().state(0x0E, "1.00.03".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "1.00.01".getBytes(StandardCharsets.US_ASCII))
                // alarm on from 10.00 to 30.00 degrees (little-endian hundredths)
                .state(0x04, (byte) 1, (byte) 0xE8, (byte) 0x03, (byte) 0xB8, (byte) 0x0B)
                // humidity alarm off, 20.00 to 80.00 %
                .state(0x03, (byte) 0, (byte) 0xD0, (byte) 0x07, (byte) 0x40, (byte) 0x1F)
                .state(0x0C, new byte[]{0, 0, (byte) 0xA4, (byte) 0xC1, 0x38, 0x00, 0x50, 0x74});

        // The sku assertion shows that the scan result was recognised as an H5074 before the click
        // hands it on.
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(th.bluetoothDevice(), new byte[62], -50));
        assertEquals("H5074", found.getSku());
        AppCompatActivity choose = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(choose.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // Bluetooth and location permissions are granted before the click, and onItemClick
        // returning true shows the connect flow was taken.
        assertTrue(BleProcessorManager.getInstance().onItemClick(choose, found, true));

        await(() -> {
            // Each poll advances the main looper by 300 ms, so callbacks the flow posts there get
            // to run while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return account.devices.size() == 1;
        });
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H5074", bound.sku);
        assertEquals("A4:C1:38:00:50:74", bound.device);
        assertEquals("1.00.03", bound.versionSoft);
        assertEquals("A4:C1:38:00:50:74", bound.settings.get("address").getAsString());
        // 0xE8 0x03 read little-endian is 1000 and 0xB8 0x0B is 3000, matching the temperature
        // state. Likewise 0xD0 0x07 is 2000 and 0x40 0x1F is 8000 for humidity.
        assertEquals(1000, bound.settings.get("temMin").getAsInt());
        assertEquals(3000, bound.settings.get("temMax").getAsInt());
        assertEquals(2000, bound.settings.get("humMin").getAsInt());
        assertEquals(8000, bound.settings.get("humMax").getAsInt());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Peeking leaves the intent in place, so the getNextStartedActivity call below can
            // take it.
            return shadowOf(choose).peekNextStartedActivity() != null;
        });
        Intent naming = shadowOf(choose).getNextStartedActivity();
        assertEquals(DeviceNameAcV1.class.getName(), naming.getComponent().getClassName());
        // The connection is closed and the looper drained so that nothing from this flow is left
        // running after the test.
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
