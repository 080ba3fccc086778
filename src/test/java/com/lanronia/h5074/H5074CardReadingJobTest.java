package com.lanronia.h5074;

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
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * From the program's start: an H5074 of the account is listed on the device tab, and the reading
 * that it advertises (-5.25 degrees, 61.20 %) shows on its card; a later reading above its
 * temperature alarm is shown and notified as a warning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class H5074CardReadingJobTest {
    private static final String MAC = "A4:C1:38:00:50:75";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void advertisedReadingShowsOnTheCard() throws Exception {
        CloudState.Account account = LightJobs.signIn("card5074@example.com");
        CloudServer.state().bind(account, "H5074", MAC, d -> {
            d.deviceName = "Fridge";
            d.lastDeviceData = "{}"; // no reading reported yet
            d.settings = JsonParser.parseString("{\"address\":\"" + MAC + "\",\"bleName\":\"GVH5074_5075\",\"temWarning\":true,\"temMin\":-1000,\"temMax\":500}").getAsJsonObject();
        });
        // manufacturer data 0x88 0xEC: on, temperature (signed) and humidity little-endian, battery
        BleDevice th = new BleDevice("H5074", MAC).name("GVH5074_5075").advertisement(new Advertisement()
                .manufacturer((byte) 0x88, (byte) 0xEC, (byte) 0x00, (byte) 0xF3, (byte) 0xFD, (byte) 0xE8, (byte) 0x17, (byte) 64));

        View root = deviceTab("Fridge").get().getWindow().getDecorView();
        await(() -> {
            th.show();
            return texts(root).contains("61.2 %");
        }, Duration.ofSeconds(1));
        // a new install shows Fahrenheit: -5.25 degrees are 22.5
        assertTrue(texts(root).toString(), texts(root).contains("22.5 °F"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // 8.00 degrees, above the alarm's 5 (the scan passes a later advertisement when its signal is stronger)
        th.rssi(-40).advertisement(new Advertisement()
                .manufacturer((byte) 0x88, (byte) 0xEC, (byte) 0x00, (byte) 0x20, (byte) 0x03, (byte) 0xE8, (byte) 0x17, (byte) 64)).show();
        await(() -> texts(root).contains("46.4 °F") && shadowOf(notifications).getAllNotifications().size() == 1, Duration.ofMillis(10));
        String text = String.valueOf(shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("Fridge temperature is high: 46.4"));
    }
}
