package com.lanronia.h721214.add;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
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
import com.lanronia.h6182.H61Jobs;
import com.lanronia.h721214.H721214ApplicationImp;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Adding the H7212 baby monitor: its add-device entry opens the pairing guide and then the BLE
 * device choice, where it is found in the scan under its BLE name and chosen, connected and read (versions, Wi-Fi MAC, serial); the home Wi-Fi typed on the Wi-Fi
 * screen reaches the monitor over BLE, which joins it; the binding screen binds it on the server
 * and opens its naming screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H721214AddJobTest {
    private static final String MAC = "AA:BB:CC:DD:72:12";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void foundMonitorGetsTheWifiAndIsBound() throws Exception {
        CloudState.Account account = LightJobs.signIn("baby@example.com");
        H61Jobs.join(new H721214ApplicationImp());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // the monitor's device information (command 7): soft version (4), hard version (3), serial (2); Wi-Fi MAC (0x14)
        BleDevice monitor = H61Jobs.strip("H7212", MAC);
        PacketProtocol firmware = monitor.protocol().readAnswer(0x07, 4, H61Jobs.concat(new byte[]{4}, H61Jobs.text("1.02.00")));
        // it takes the Wi-Fi on its sensor service as the lights do (command 0x11) and tells that
        // it joined it when the name and password are complete
        monitor.responder((service, characteristic, written) -> {
            List<byte[]> answers = new ArrayList<>(firmware.answer(service, characteristic, written));
            if ((written[0] & 0xFF) == 0xA1 && written[1] == 0x11 && (written[2] & 0xFF) == 0xFF) {
                answers.add(PacketProtocol.packet(0xEE, 0x11, new byte[]{0}));
            }
            return answers;
        });

        // the add-device entry opens the pairing guide, whose done opens the BLE device choice
        SkuModel listed = new Gson().fromJson("{\"modelName\":\"Baby monitor\",\"showingSku\":\"H7212\",\"online\":true,"
                + "\"products\":[{\"sku\":\"H7212\",\"goodsType\":0}]}", SkuModel.class);
        AppCompatActivity entryList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ModelMaker.getInstance().createSkuItem(listed).getItem().onItemClick(entryList, listed);
        Intent guide = shadowOf(entryList).getNextStartedActivity();
        assertEquals(PairAc.class.getName(), guide.getComponent().getClassName());
        PairAc pair = Robolectric.buildActivity(PairAc.class, guide).setup().get();
        Thread.sleep(400);
        Tap.tap(pair.findViewById(com.lanronia.h721214.R.id.pair_done));
        assertEquals(BaseBleDeviceChooseActivity.class.getName(), shadowOf(pair).getNextStartedActivity().getComponent().getClassName());

        // there the monitor is found in the scan under its BLE name and chosen
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(
                new ScanEvent(monitor.bluetoothDevice(), new Advertisement().name(monitor.bluetoothDevice().getName()).toScanRecord(), -50));
        assertEquals("H7212", found.getSku());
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

        await(() -> shadowOf(choose).peekNextStartedActivity() != null);
        Intent binding = shadowOf(choose).getNextStartedActivity();
        assertEquals(DeviceBindAc.class.getName(), binding.getComponent().getClassName());
        DeviceBindAc bind = Robolectric.buildActivity(DeviceBindAc.class, binding).setup().get();
        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H7212", bound.sku);
        android.widget.TextView told = bind.findViewById(com.lanronia.h721214.R.id.tv_bind_suc);
        await(() -> bind.getString(com.lanronia.h721214.R.string.h721214_bind_suc_wait_hint).contentEquals(told.getText()));
        // without word of the monitor's cloud connection the naming screen opens after 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(H721214DeviceNameAc.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        BleController.getInstance().closeBt();
    }
}
