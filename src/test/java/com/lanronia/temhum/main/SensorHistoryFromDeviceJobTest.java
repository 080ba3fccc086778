package com.lanronia.temhum.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.thblev1.ThBleV1HistorySyncJobTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

/**
 * From the program's start: a thermo-hygrometer's card on the device tab opens its detail screen,
 * which reads the history that the sensor keeps over BLE (prepared with [0x33][2], asked for a range
 * of minutes with [0x33][1], the readings six minutes a packet) and uploads it to the server: the
 * H5072, H5074, H5101 and the B5175's main sensor, each through its own module. ObjectBox's native
 * library (the history store) is served for x86-64 Linux only, so elsewhere the tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SensorHistoryFromDeviceJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void anH5072sHistoryReachesTheServer() throws Exception {
        readFromCard("H5072", "A4:C1:38:00:50:74", "GVH5072_5074", 0, "Pantry", com.lanronia.h5072.chart.DeviceTHDetailActivity.class);
    }

    @Test
    public void anH5074sHistoryReachesTheServer() throws Exception {
        readFromCard("H5074", "A4:C1:38:00:50:76", "GVH5074_5076", 0, "Fridge", com.lanronia.h5074.chart.DeviceTHDetailActivity.class);
    }

    @Test
    public void anH5101sHistoryReachesTheServer() throws Exception {
        readFromCard("H5101", "A4:C1:38:00:51:04", "Lanronia_H5101_5104", 8, "Garage", com.lanronia.thblev1.adjust.AdjustAc.class);
    }

    @Test
    public void aB5175sMainSensorsHistoryReachesTheServer() throws Exception {
        // the detail screen reads both sensors' history (the main one first), and uploads the main one's
        readFromCard("B5175", "A4:C1:38:00:51:7B", "Lanronia_B5175_517B", 14, "Porch", com.lanronia.thmultiblev1.adjust.AdjustAc.class);
    }

    /**
     * The sensor of the account (goods type 0 for none), keeping three readings: 21.50, 22.50 and
     * 23.50 degrees at 48, 49 and 50 %, 30, 20 and 10 minutes ago; its card opens the detail screen
     * of the given class, and the server gets the three readings; then the screens close, with their
     * BLE link.
     */
    private static void readFromCard(String sku, String mac, String bleName, int goodsType, String name,
                                     Class<? extends Activity> detail) throws Exception {
        assumeTrue("ObjectBox native library", ThBleV1HistorySyncJobTest.objectBoxLoads());
        CloudState.Account account = LightJobs.signIn(sku.toLowerCase() + "history@example.com");
        if (goodsType != 0) {
            Pact.instance.addGoodsTypes(new HashMap<>(Collections.singletonMap(sku, goodsType)));
        }
        CloudServer.state().bind(account, sku, mac, d -> {
            d.deviceName = name;
            d.goodsType = goodsType;
            d.settings = JsonParser.parseString("{\"address\":\"" + mac + "\",\"bleName\":\"" + bleName + "\",\"groupOrder\":0}").getAsJsonObject();
        });
        BleDevice th = new BleDevice(sku, mac).name(bleName);
        int now = (int) (System.currentTimeMillis() / 60_000);
        for (int i = 0; i < 3; i++) {
            th.protocol().history(0, now - 30 + 10 * i, 2150 + 100 * i, 4800 + 100 * i);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");

        ActivityController<MainTabActivity> main = ThCardReadingJobTest.deviceTab(name);
        ActivityController<? extends Activity> screen = ThCardReadingJobTest.openFromCard(main, name, detail);
        try {
            String key = CloudState.key(sku, mac);
            LightJobs.await(Duration.ofMillis(100), () -> CloudServer.state().thDatas.getOrDefault(key, new JsonArray()).size() == 3);
            JsonObject last = null;
            for (JsonElement e : CloudServer.state().thDatas.get(key)) {
                if (last == null || e.getAsJsonObject().get("time").getAsLong() > last.get("time").getAsLong()) {
                    last = e.getAsJsonObject();
                }
            }
            assertEquals((now - 10) * 60_000L, last.get("time").getAsLong());
            assertEquals(2350, last.get("tem").getAsInt());
            assertEquals(5000, last.get("hum").getAsInt());
        } finally {
            H61Jobs.close(screen);
            H61Jobs.close(main);
        }
    }
}
