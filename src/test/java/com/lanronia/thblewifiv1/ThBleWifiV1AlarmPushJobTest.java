package com.lanronia.thblewifiv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanronia.push.service.MessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An H5179's alarm comes from the server as a push (its readings reach the server over Wi-Fi): the
 * push service hands it to the module's push listener, which the app registered at its start, and
 * the warning shows as a notification under the device's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ThBleWifiV1AlarmPushJobTest {

    @Test
    public void alarmPushIsShownAsANotification() {
        JsonObject msg = new JsonObject();
        msg.addProperty("deviceName", "Garden");
        msg.addProperty("type", "TemHigh");
        msg.addProperty("message", "Temperature is above the range: 95.9 °F");
        JsonObject push = new JsonObject();
        push.addProperty("sku", "H5179");
        push.addProperty("goodsType", 7);
        push.addProperty("device", "A4:C1:38:00:51:83");
        push.addProperty("type", "WarnMessage");
        push.addProperty("data", msg.toString());
        Robolectric.buildService(MessagingService.class, new Intent().putExtra("default", push.toString())).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification warning = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("warning_ble_wifi_th", warning.getChannelId()); // the module's warning channel
        assertEquals("Garden", shadowOf(warning).getContentTitle().toString());
        assertEquals("Temperature is above the range: 95.9 °F", shadowOf(warning).getContentText().toString());
    }
}
