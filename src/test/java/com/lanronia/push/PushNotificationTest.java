/*
 * Drives one push message end to end under Robolectric. An intent carrying the message as JSON is
 * delivered to MessagingService and is expected to reach the manager built in the test. The
 * manager posts a notification and remembers the message under that notification's id. A click on
 * the notification arrives as a NotificationClickEvent on the main thread, and the manager turns
 * it into an activity start. The test idles the main looper after the delivery and again after the
 * click, so that posted work has run before each check.
 */
package com.lanronia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;

import org.robolectric.RuntimeEnvironment;

import com.lanronia.push.event.NotificationClickEvent;
import com.lanronia.push.service.MessagingService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A push message becomes a shown notification, and its click opens the page that the message
 * names. The message comes in through MessagingService; the push manager is built the way the
 * app's own managers are (an AbsPushManager that shows through NotifyManager and keeps each
 * message under its notification id).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTest {
    /**
     * Empty activity used only as the class named in the message's appPage field, so the test can
     * check which class was started.
     */
    public static class NamedPage extends Activity {
    }

    /**
     * Accepts one push type, shows each accepted message as a notification, and opens the
     * message's page when that notification is clicked.
     */
    public static class PageOpeningPushManager extends AbsPushManager {
        /**
         * Messages are keyed by the id they were shown under, so a click event can be mapped back
         * to its message; a click on an id with no entry does nothing.
         */
        private final SparseArray<JSONObject> shown = new SparseArray<>();

        @Override
        protected boolean isPushAllowed(String sku, String type) {
            // Only the type is checked and the SKU is ignored, so a message of this type from any
            // device is accepted.
            return "LanroniaNotice".equals(type);
        }

        @Override
        protected void handlePushData(PushData data) {
            try {
                JSONObject msg = new JSONObject(data.getData());
                // The same id is used as the notification's id and as the key in shown, which ties
                // a later click back to this message.
                int notifyId = generateUniqueId();
                // The channel id given here is the one the click handler compares against, so the
                // two strings must stay equal.
                NotificationConfig config = new NotificationConfig(msg.getString("title"), msg.getString("message"),
                        android.R.drawable.ic_dialog_info, true, true, false, -1, "channel_id_lanronia_notice", "Notices");
                NotifyManager.getInstance().showNotify(RuntimeEnvironment.getApplication(), notifyId, config);
                shown.put(notifyId, msg);
            } catch (Exception e) {
                // A malformed message, or one missing its title or message field, fails the test
                // instead of being dropped without notice.
                throw new AssertionError(e);
            }
        }

        /**
         * This handler runs on the main thread, so the test idles the main looper after sending
         * the click.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNotificationClick(NotificationClickEvent event) throws Exception {
            JSONObject msg = shown.get(event.notifyId);
            // A click on a notification this manager did not show, or on another channel, opens
            // nothing.
            if (msg != null && "channel_id_lanronia_notice".equals(event.channelId)) {
                Context context = RuntimeEnvironment.getApplication();
                // The page class is looked up by name at click time, so an unknown name throws
                // ClassNotFoundException out of the handler.
                Intent page = new Intent(context, Class.forName(msg.getString("appPage")));
                // The flag is needed because the start comes from the application context, not
                // from an activity.
                page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(page);
            }
        }
    }

    private PageOpeningPushManager manager;

    @After
    public void tearDown() {
        if (manager != null) {
            // Lets the manager release what it holds after each test; this is skipped when the
            // test failed before creating it.
            manager.onDestroy();
        }
    }

    @Test
    public void pushMessageIsShownAndItsClickOpensWhatItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        manager = new PageOpeningPushManager();

        JSONObject msg = new JSONObject();
        msg.put("title", "New scenes");
        msg.put("message", "Ten new scenes for your lights");
        msg.put("appPage", NamedPage.class.getName());
        JSONObject pushData = new JSONObject();
        // The outer JSON holds sku and type for the allow check, and holds the inner message as a
        // string under data.
        pushData.put("sku", "H6160");
        pushData.put("type", "LanroniaNotice");
        pushData.put("data", msg.toString());
        // The payload goes under the extra key default, where MessagingService is expected to read
        // it.
        Intent delivery = new Intent();
        delivery.putExtra("default", pushData.toString());
        // Creating the service and starting one command delivers the intent; 0 is the flags and 1
        // is the start id.
        Robolectric.buildService(MessagingService.class, delivery).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        // Exactly one notification shows that the message passed isPushAllowed and was shown only
        // once.
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("New scenes", shadowOf(notification).getContentTitle().toString());
        assertEquals("Ten new scenes for your lights", shadowOf(notification).getContentText().toString());

        PendingIntent click = notification.contentIntent;
        assertNotNull(click);
        // Sending the content intent does what a tap on the notification does.
        click.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The started activity is read from the application's shadow, because the manager starts
        // it from the application context.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NamedPage.class.getName(), opened.getComponent().getClassName());
    }
}
