package com.lanronia.base2newth;

import static com.lanronia.temhum.main.ThCardReadingJobTest.await;
import static com.lanronia.temhum.main.ThCardReadingJobTest.deviceTab;
import static com.lanronia.temhum.main.ThCardReadingJobTest.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonParser;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

/**
 * From the program's start: an H5179 (thermo-hygrometer with BLE and Wi-Fi, on base2newth) of the
 * account is listed on the device tab, and the reading it advertises (-5.25 degrees, 61.5 %,
 * battery 77) shows on its card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class H5179CardJobTest {
    private static final String MAC = "A4:C1:38:00:51:79";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void advertisedReadingShowsOnTheCard() throws Exception {
        CloudState.Account account = LightJobs.signIn("card5179@example.com");
        Pact.instance.addGoodsTypes(new HashMap<>(Collections.singletonMap("H5179", 7)));
        CloudServer.state().bind(account, "H5179", MAC, d -> {
            d.deviceName = "Porch";
            d.goodsType = 7;
            d.settings = JsonParser.parseString("{\"address\":\"" + MAC + "\",\"bleName\":\"Lanronia_H5179_5179\",\"deviceName\":\"Porch\","
                    + "\"temMin\":-2000,\"temMax\":6000,\"humMin\":0,\"humMax\":10000,\"battery\":90}").getAsJsonObject();
        });
        // manufacturer data 0x01 0x88 0xEC: hardware and software version, temperature and humidity (little-endian hundredths), battery
        BleDevice th = new BleDevice("H5179", MAC).advertisement(new Advertisement().serviceUuid16(Advertisement.MARKER_UUID16)
                .manufacturer((byte) 0x01, (byte) 0x88, (byte) 0xEC, (byte) 0x00, (byte) 0x01, (byte) 0x01,
                        (byte) 0xF3, (byte) 0xFD, (byte) 0x06, (byte) 0x18, (byte) 77));

        ActivityController<MainTabActivity> main = deviceTab("Porch");
        View root = main.get().getWindow().getDecorView();
        await(() -> {
            th.show();
            return texts(root).contains("61.5 %");
        }, Duration.ofSeconds(1));
        assertTrue(texts(root).toString(), texts(root).contains("22.5 °F")); // -5.25 degrees in a new install's Fahrenheit
    }
}
