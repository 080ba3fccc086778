package com.lanronia.thmultiblev1;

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
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.thmultiblev1.add.DeviceNameAcV1;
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
 * Adding a B5175 (an indoor sensor with an outdoor one, goods type 14, protocol 1/1 in its sensor
 * advertisement): the group found in the scan opens the connect dialog, which connects, reads the
 * main sensor's versions, alarm ranges and id, binds both sensors in one request (the outdoor one
 * as the id with "_1"), reads the outdoor one's settings and opens the naming screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThMultiBleV1AddJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * The group's advertisement: its name (sku and a 4-character id), the 0x88 0xEC marker, the
     * flags, then manufacturer data 0x01 with protocol 1/1 and the reading.
     */
    private static byte[] advertisement() {
        byte[] record = new byte[62];
        byte[] head = {10, 0x09, 'B', '5', '1', '7', '5', '5', '1', '7', '5', 3, 0x03, (byte) 0x88, (byte) 0xEC, 2, 0x01, 0x06,
                9, (byte) 0xFF, 0x01, 0x00, 0x01, 0x01, 0x03, (byte) 0xDE, 0x7F, 77};
        System.arraycopy(head, 0, record, 0, head.length);
        return record;
    }

    @Test
    public void foundThermoHygrometerIsConnectedBoundAndNamed() throws Exception {
        CloudState.Account account = LightJobs.signIn("b5175@example.com");
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new THMultiBleV1ApplicationImp().create();
        Pact.instance.addGoodsTypes(new HashMap<>(Collections.singletonMap("B5175", 14)));
        BleDevice th = new BleDevice("B5175", "A4:C1:38:00:51:75");
        th.protocol().state(0x0E, "1.00.04".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII))
                // alarm on from 10.00 to 30.00 degrees, humidity 20.00 to 80.00 % (little-endian)
                .state(0x04, (byte) 1, (byte) 0xE8, (byte) 0x03, (byte) 0xB8, (byte) 0x0B)
                .state(0x03, (byte) 0, (byte) 0xD0, (byte) 0x07, (byte) 0x40, (byte) 0x1F)
                .state(0x08, (byte) 77)
                .state(0x0C, new byte[]{0x75, 0x51, 0x00, 0x38, (byte) 0xC1, (byte) 0xA4, 0, 0}); // id, least significant byte first

        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(
                new ScanEvent(th.bluetoothDevice(), advertisement(), -50));
        assertEquals("B5175", found.getSku());
        AppCompatActivity choose = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(choose.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        assertTrue(BleProcessorManager.getInstance().onItemClick(choose, found, true));

        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return account.devices.size() == 2;
        });
        CloudState.Device bound = account.devices.get(CloudState.key("B5175", "A4:C1:38:00:51:75"));
        assertTrue(account.devices.containsKey(CloudState.key("B5175", "A4:C1:38:00:51:75_1")));
        assertEquals("B5175", bound.sku);
        assertEquals("A4:C1:38:00:51:75", bound.device);
        assertEquals("1.00.04", bound.settings.get("bleSoftVersion").getAsString());
        assertEquals("A4:C1:38:00:51:75", bound.settings.get("address").getAsString());
        assertEquals(1000, bound.settings.get("temMin").getAsInt());
        assertEquals(3000, bound.settings.get("temMax").getAsInt());
        assertEquals(2000, bound.settings.get("humMin").getAsInt());
        assertEquals(8000, bound.settings.get("humMax").getAsInt());
        assertEquals(77, bound.settings.get("battery").getAsInt());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(choose).peekNextStartedActivity() != null;
        });
        assertEquals(DeviceNameAcV1.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
