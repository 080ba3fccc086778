/*
 * Drives the H5101 add flow end to end under Robolectric. A stub BLE device gets an advertisement
 * and the state bytes it answers with, and a hand-built scan event is parsed into a device model.
 * Clicking that model on a plain activity starts the connect-and-bind sequence. The main looper is
 * then advanced by hand in polling loops: first until the stub cloud account holds one device,
 * then until an activity start is pending. The sign-in, Bluetooth reset and module create calls
 * all run before the parse and the click, which go through the shared singletons.
 */
package com.lanronia.thblev1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.thblev1.add.DeviceNameAc;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

/**
 * Adding an H5101 (goods type 8, protocol 1/1 in its sensor advertisement): the thermo-hygrometer found
 * in the scan opens the connect dialog, which connects, reads its versions, alarm ranges and id,
 * binds it on the server with them and opens the naming screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThBleV1AddJobTest {

    /**
     * Runs once before the class's tests. The stub server started here is the one that holds the
     * signed-in account and, later, the bound device.
     */
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void foundThermoHygrometerIsConnectedBoundAndNamed() throws Exception {
        // The returned account is the stub server's state for this user. The test later reads its
        // devices map to see the bind.
        CloudState.Account account = LightJobs.signIn("h5101@example.com");
        // Closes the shared BLE controller, then creates the BLE and H5101 application objects in
        // that order, so the add flow starts from a closed adapter.
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new THBleV1ApplicationImp().create();
        // Registers SKU H5101 under goods type 8 in the shared pact before the scan result below
        // is parsed.
        Pact.instance.addGoodsTypes(new HashMap<>(Collections.singletonMap("H5101", 8)));
        // The advertisement carries sensor values 253 and 456 (25.3 degrees, 45.6 %) and battery
        // 77. State 0x08 below also holds 77, and the bind's battery setting must come out as 77.
        BleDevice th = new BleDevice("H5101", "A4:C1:38:00:51:01").advertisement(Advertisement.sensor(1, 1, 253, 456, 77));
        // Each state call sets the bytes the stub answers for one command code. The two version
        // strings differ, so the bleSoftVersion assertion shows which one the bind reports: the
        // 0x0E value "1.00.04".
        th.protocol().state(0x0E, "1.00.04".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII))
                // alarm on from 10.00 to 30.00 degrees, humidity 20.00 to 80.00 % (little-endian)
                .state(0x04, (byte) 1, (byte) 0xE8, (byte) 0x03, (byte) 0xB8, (byte) 0x0B)
                .state(0x03, (byte) 0, (byte) 0xD0, (byte) 0x07, (byte) 0x40, (byte) 0x1F)
                .state(0x08, (byte) 77)
                .state(0x0C, new byte[]{0x01, 0x51, 0x00, 0x38, (byte) 0xC1, (byte) 0xA4, 0, 0}); // id, least significant byte first

        // Builds the scan event directly, with RSSI -50 and a fresh copy of the same
        // advertisement, instead of running a scan.
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(
                new ScanEvent(th.bluetoothDevice(), Advertisement.sensor(1, 1, 253, 456, 77).toScanRecord(), -50));
        assertEquals("H5101", found.getSku());
        // A plain activity hosts the click. Its shadow later records the naming screen's start.
        AppCompatActivity choose = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(choose.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // The assertion requires the manager to accept the click for this model.
        assertTrue(BleProcessorManager.getInstance().onItemClick(choose, found, true));

        // Each poll moves the main looper's clock 300 ms ahead, so the timed steps of the connect
        // and read sequence get to run. The loop ends once the account holds exactly one device.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return account.devices.size() == 1;
        });
        // With exactly one device in the map, its first value is the bound one.
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H5101", bound.sku);
        assertEquals("A4:C1:38:00:51:01", bound.device);
        assertEquals("1.00.04", bound.settings.get("bleSoftVersion").getAsString());
        assertEquals("A4:C1:38:00:51:01", bound.settings.get("address").getAsString());
        // The alarm states are little-endian hundredths: temMin 1000 and temMax 3000 are 10.00 and
        // 30.00 degrees, and humMin 2000 and humMax 8000 are 20.00 and 80.00 %.
        assertEquals(1000, bound.settings.get("temMin").getAsInt());
        assertEquals(3000, bound.settings.get("temMax").getAsInt());
        assertEquals(2000, bound.settings.get("humMin").getAsInt());
        assertEquals(8000, bound.settings.get("humMax").getAsInt());
        assertEquals(77, bound.settings.get("battery").getAsInt());
        // idle() runs only tasks that are already due, without moving the clock. The poll waits
        // until the bind's answer leads to an activity start on the host.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(choose).peekNextStartedActivity() != null;
        });
        assertEquals(DeviceNameAc.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // Disconnecting the stub device and draining the looper lets the connection's callbacks
        // run before the test ends.
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
