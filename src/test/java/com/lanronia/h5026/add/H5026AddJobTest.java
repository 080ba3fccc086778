package com.lanronia.h5026.add;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.sku.SkuModel;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.h5026.H5026ApplicationImp;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Adding the H5026 motion sensor: its add-device entry opens the pairing guide and then the BLE
 * device choice, where it is found in the scan under its BLE name and chosen, connected and read (versions, serial, Wi-Fi MAC); the home Wi-Fi typed on the Wi-Fi
 * screen reaches the sensor over BLE, which joins it, and the sensor is bound on the server and
 * its naming screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5026AddJobTest {
    private static final String MAC = "AA:BB:CC:DD:50:26";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void foundSensorGetsTheWifiAndIsBound() throws Exception {
        CloudState.Account account = LightJobs.signIn("motion@example.com");
        H61Jobs.join(new H5026ApplicationImp());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // the sensor's device information (command 7): soft version (4), hard version (3), serial (2); Wi-Fi MAC (0x14)
        BleDevice sensor = H61Jobs.strip("H5026", MAC);
        PacketProtocol firmware = sensor.protocol().readAnswer(0x07, 4, H61Jobs.concat(new byte[]{4}, H61Jobs.text("1.02.00")));
        // on its sensor service the H5026 takes the Wi-Fi as the lights do (command 0x11) and
        // tells that it joined it when the name and password are complete
        sensor.responder((service, characteristic, written) -> {
            List<byte[]> answers = new ArrayList<>(firmware.answer(service, characteristic, written));
            if ((written[0] & 0xFF) == 0xA1 && written[1] == 0x11 && (written[2] & 0xFF) == 0xFF) {
                answers.add(PacketProtocol.packet(0xEE, 0x11, new byte[]{0}));
            }
            return answers;
        });

        // the add-device entry opens the pairing guide, whose confirm opens the BLE device choice
        SkuModel listed = new Gson().fromJson("{\"modelName\":\"Motion sensor\",\"showingSku\":\"H5026\",\"online\":true,"
                + "\"products\":[{\"sku\":\"H5026\",\"goodsType\":0}]}", SkuModel.class);
        AppCompatActivity entryList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ModelMaker.getInstance().createSkuItem(listed).getItem().onItemClick(entryList, listed);
        Intent guide = shadowOf(entryList).getNextStartedActivity();
        assertEquals(PairAc.class.getName(), guide.getComponent().getClassName());
        PairAc pair = Robolectric.buildActivity(PairAc.class, guide).setup().get();
        Thread.sleep(400);
        Tap.tap(pair.findViewById(com.lanronia.h5026.R.id.btn_confirm));
        assertEquals(BaseBleDeviceChooseActivity.class.getName(), shadowOf(pair).getNextStartedActivity().getComponent().getClassName());

        // there the sensor is found in the scan under its BLE name and chosen
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(
                new ScanEvent(sensor.bluetoothDevice(), new Advertisement().name(sensor.bluetoothDevice().getName()).toScanRecord(), -50));
        assertEquals("H5026", found.getSku());
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        Intent wifi = shadowOf(addList).getNextStartedActivity();
        assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());

        WifiChooseAc choose = Robolectric.buildActivity(WifiChooseAc.class, wifi).setup().get();
        // the Wi-Fi search ends (15 s without results: the typed network, "Other") and shows Send
        await(java.time.Duration.ofSeconds(1), () -> choose.findViewById(com.lanronia.base2light.R.id.send_wifi).isShown());
        ((EditText) choose.findViewById(com.lanronia.base2light.R.id.other_wifi_name)).setText("HomeNet");
        ((EditText) choose.findViewById(com.lanronia.base2light.R.id.password)).setText("home-pass");
        Thread.sleep(400);
        Tap.tap(choose.findViewById(com.lanronia.base2light.R.id.send_wifi));
        await(() -> firmware.multiState(0x11) != null);
        String sent = new String(firmware.multiState(0x11), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("HomeNet") && sent.contains("home-pass"));

        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H5026", bound.sku);
        await(() -> shadowOf(choose).peekNextStartedActivity() != null);
        assertEquals(DeviceNameAc.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        BleController.getInstance().closeBt();
    }
}
