package com.lanronia.h5072;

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
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.h5072.add.DeviceNameAcV1;
import com.lanronia.h5072.add.PairAcV1;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adding an H5072: the thermo-hygrometer found in the scan opens its pairing screen, which
 * connects, reads its key, versions, ranges, calibrations and id from the device, binds it on the
 * server with them and opens the naming screen; a read of the id that goes unanswered is read again
 * before the bind.
 */
@RunWith(RobolectricTestRunner.class)
public class H5072AddJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** The scanned thermo-hygrometer chosen on the add list: the pairing screen that it opens, set up. */
    private static ActivityController<PairAcV1> pairingScreen(BleDevice th) {
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(th.bluetoothDevice(), new byte[62], -50));
        assertEquals("H5072", found.getSku());
        AppCompatActivity choose = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(choose.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        assertTrue(BleProcessorManager.getInstance().onItemClick(choose, found, true));
        Intent pairing = shadowOf(choose).getNextStartedActivity();
        assertEquals(PairAcV1.class.getName(), pairing.getComponent().getClassName());
        return Robolectric.buildActivity(PairAcV1.class, pairing).setup();
    }

    @Test
    public void foundThermoHygrometerIsPairedBoundAndNamed() throws Exception {
        CloudState.Account account = LightJobs.signIn("h5072@example.com");
        BleDevice th = new BleDevice("H5072", "A4:C1:38:00:50:72").name("GVH5072_5072");
        th.protocol().state(0xFE, "\u0001key5072".getBytes(StandardCharsets.US_ASCII)).state(0x0E, "1.00.03".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "1.00.01".getBytes(StandardCharsets.US_ASCII))
                // alarm on from 10.00 to 30.00 degrees (little-endian hundredths)
                .state(0x04, (byte) 1, (byte) 0xE8, (byte) 0x03, (byte) 0xB8, (byte) 0x0B)
                .state(0x0C, new byte[]{0, 0, (byte) 0xA4, (byte) 0xC1, 0x38, 0x00, 0x50, 0x72});

        ActivityController<PairAcV1> screen = pairingScreen(th);
        PairAcV1 pair = screen.get();

        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return account.devices.size() == 1;
        });
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H5072", bound.sku);
        assertEquals("A4:C1:38:00:50:72", bound.device);
        assertEquals("1.00.03", bound.versionSoft);
        assertEquals("A4:C1:38:00:50:72", bound.settings.get("address").getAsString());
        assertEquals(3000, bound.settings.get("temMax").getAsInt());
        assertEquals("key5072", bound.settings.get("secretCode").getAsString());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(pair).peekNextStartedActivity() != null;
        });
        Intent naming = shadowOf(pair).getNextStartedActivity();
        assertEquals(DeviceNameAcV1.class.getName(), naming.getComponent().getClassName());
        screen.pause().stop().destroy();
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void idReadThatTimesOutOnceIsRetriedBeforeTheBind() throws Exception {
        CloudState.Account account = LightJobs.signIn("h5072-retry@example.com");
        BleDevice th = new BleDevice("H5072", "A4:C1:38:00:50:73").name("GVH5072_5073");
        PacketProtocol protocol = th.protocol().state(0xFE, "\u0001key5073".getBytes(StandardCharsets.US_ASCII))
                .state(0x0C, new byte[]{0, 0, (byte) 0xA4, (byte) 0xC1, 0x38, 0x00, 0x50, 0x73});
        // the first read of the id goes unanswered, the retry is answered
        AtomicBoolean missed = new AtomicBoolean();
        th.responder((service, characteristic, written) -> written != null && written.length > 1 && (written[0] & 0xFF) == 0xAA
                && written[1] == 0x0C && missed.compareAndSet(false, true) ? Collections.emptyList() : protocol.answer(service, characteristic, written));

        ActivityController<PairAcV1> screen = pairingScreen(th);
        PairAcV1 pair = screen.get();

        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return shadowOf(pair).peekNextStartedActivity() != null;
        });
        assertTrue(missed.get());
        // every bind sent names the device, none goes out while its id is still unread
        for (CloudServer.Exchange bind : CloudServer.calls("device/rest/devices/v1/bind")) {
            if (bind.account == account) assertEquals("A4:C1:38:00:50:73", bind.str("device"));
        }
        assertEquals(DeviceNameAcV1.class.getName(), shadowOf(pair).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy();
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
