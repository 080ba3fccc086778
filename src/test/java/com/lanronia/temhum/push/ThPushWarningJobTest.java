/*
 * Builds a push message, delivers it to the messaging service and checks the one notification that
 * results. The message's "data" field is itself a JSON object held as a string. Delivery runs
 * through the service's create and start steps, then the main looper is idled before the
 * notification manager is read.
 */
package com.lanronia.temhum.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.lanronia.push.service.MessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cloud's warning for a gateway thermo-hygrometer (an H5053 reading out of its range, sent as a
 * push message) is shown as a warning notification by the module that the app registers for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThPushWarningJobTest {

    @Test
    public void cloudWarningIsNotified() throws Exception {
        JSONObject msg = new JSONObject().put("deviceName", "Attic").put("message", "Attic temperature is high: 31.2 °C").put("type", "TemHigh");
        JSONObject push = new JSONObject().put("sku", "H5053").put("type", "warning").put("data", msg.toString());
        // The whole push travels as one JSON string under the "default" extra.
        Intent delivery = new Intent().putExtra("default", push.toString());
        // Runs create, then a start command with flags 0 and start id 1.
        Robolectric.buildService(MessagingService.class, delivery).create().startCommand(0, 1);
        // Runs work posted to the main looper, so the notification is in place before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification warning = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("channel_id_warning", warning.getChannelId());
        // The title comes from the message's deviceName, and the text from its message, unchanged.
        assertEquals("Attic", shadowOf(warning).getContentTitle().toString());
        assertEquals("Attic temperature is high: 31.2 °C", shadowOf(warning).getContentText().toString());
    }
}
