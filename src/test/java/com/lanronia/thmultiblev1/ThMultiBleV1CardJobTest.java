package com.lanronia.thmultiblev1;

import static com.lanronia.temhum.main.ThCardReadingJobTest.await;
import static com.lanronia.temhum.main.ThCardReadingJobTest.deviceTab;
import static com.lanronia.temhum.main.ThCardReadingJobTest.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

/**
 * From the program's start: a B5175 group of the account (its main sensor) is listed on the
 * device tab, and the reading its group advertisement gives for the main sensor (25.3 degrees,
 * 56.7 %) shows on the card; a later reading above its temperature alarm is shown and notified as a
 * warning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThMultiBleV1CardJobTest {
    private static final String MAC = "A4:C1:38:00:51:7A";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void advertisedReadingShowsOnTheCardAndAReadingOutOfRangeIsNotified() throws Exception {
        CloudState.Account account = LightJobs.signIn("card5175@example.com");
        Pact.instance.addGoodsTypes(new HashMap<>(Collections.singletonMap("B5175", 14)));
        CloudServer.state().bind(account, "B5175", MAC, d -> {
            d.deviceName = "Porch";
            d.goodsType = 14;
            d.settings = JsonParser.parseString("{\"address\":\"" + MAC + "\",\"bleName\":\"Lanronia_B5175_517A\",\"deviceName\":\"Porch\","
                    + "\"groupOrder\":0,\"temWarning\":true,\"temMin\":1000,\"temMax\":3000,\"humMin\":0,\"humMax\":10000,\"battery\":90}").getAsJsonObject();
        });
        // manufacturer data 0x01: soft version, battery, order 0, 25.3 degrees and 56.7 % packed, flags, minutes
        BleDevice th = new BleDevice("B5175", MAC).name("Lanronia_B5175_517A").advertisement(new Advertisement()
                .serviceUuid16(Advertisement.MARKER_UUID16)
                .manufacturer((byte) 0x01, (byte) 0x01, (byte) 0x02, (byte) 77, (byte) 0, (byte) 0x03, (byte) 0xDE, (byte) 0x7F,
                        (byte) 0x05, (byte) 0x00, (byte) 0x00));

        ActivityController<MainTabActivity> main = deviceTab("Porch");
        View root = main.get().getWindow().getDecorView();
        await(() -> {
            th.show();
            return texts(root).contains("56.7 %");
        }, Duration.ofSeconds(1));
        assertTrue(texts(root).toString(), texts(root).contains("77.5 °F")); // 25.3 degrees in a new install's Fahrenheit
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // 35.5 degrees, above the alarm's 30 (the scan passes a later advertisement when its signal is stronger)
        th.rssi(-40).advertisement(new Advertisement().serviceUuid16(Advertisement.MARKER_UUID16)
                .manufacturer((byte) 0x01, (byte) 0x01, (byte) 0x02, (byte) 77, (byte) 0, (byte) 0x05, (byte) 0x6C, (byte) 0xFF,
                        (byte) 0x05, (byte) 0x00, (byte) 0x00)).show();
        await(() -> texts(root).contains("95.9 °F") && shadowOf(notifications).getAllNotifications().size() == 1, Duration.ofMillis(10));
        String text = String.valueOf(shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("Porch temperature is above the range: 95.9"));
    }
}
