package com.lanronia.tvlightv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tvlightv1.add.DeviceNameAc;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Adding the TV backlight (goods type 12) as the program joins it (TvV1ApplicationImp.create):
 * found in the scan with its protocol, connected, its versions read, bound on the server with its
 * protocol and BLE address, and its naming screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TvV1AddJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    public void addsAFoundBacklightReadsItsVersionsBindsItAndNamesIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("tv@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new TvV1ApplicationImp().create();
        HashMap<String, Integer> types = new HashMap<>();
        types.put("H6179", 12);
        Pact.instance.addGoodsTypes(types);

        Advertisement adv = Advertisement.pact(1, 1).name("Lanronia_H6179_1234");
        BleDevice light = new BleDevice("H6179", "A4:C1:38:66:12:34").name("Lanronia_H6179_1234").advertisement(adv).show();
        light.protocol().state(0x06, text("1.02.00"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.01")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x11, 0x22, 0x33, 0x44, 0x12, 0x34});

        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals(12, found.goodsType);
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));

        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H6179", bound.sku);
        assertEquals(1, bound.settings.get("pactType").getAsInt());
        assertEquals("1.02.00", bound.versionSoft);
        assertEquals("A4:C1:38:66:12:34", bound.settings.get("address").getAsString());
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        assertEquals(DeviceNameAc.class.getName(), shadowOf(addList).getNextStartedActivity().getComponent().getClassName());
    }
}
