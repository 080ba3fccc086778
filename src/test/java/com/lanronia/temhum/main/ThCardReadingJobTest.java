package com.lanronia.temhum.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanronia.base2light.LightJobs;
import com.lanronia.home.HomeActivity;
import com.lanronia.home.guide.GuideConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.google.gson.JsonParser;
import com.lanronia.tap.Tap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * From the program's start: an H5052 of the account is listed on the device tab, and the reading
 * that the thermo-hygrometer advertises (25.30 degrees, 45.67 %, battery 80) shows on its card,
 * and its battery level reaches the server; a later reading above the set temperature range is
 * shown and notified as a warning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThCardReadingJobTest {
    private static final String MAC = "A4:C1:38:00:50:56";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** The texts shown under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static void await(BooleanSupplier condition, Duration step) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The program's start (signed in, past the guide) to the device tab, until it lists the named
     * device; the person then leaves the app and comes back to the tab, and the broadcast scan for
     * the listed addresses starts some seconds later.
     */
    public static ActivityController<MainTabActivity> deviceTab(String name) throws InterruptedException {
        GuideConfig.read().writeConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, next).setup();
        View root = main.get().getWindow().getDecorView();
        await(() -> texts(root).contains(name), Duration.ofMillis(10));
        return main.pause().stop().restart().start().resume();
    }

    /**
     * A tap on the named device's card (the clickable view around its name) on the device tab:
     * the screen that it opens, of the given class, set up.
     */
    public static <T extends Activity> ActivityController<T> openFromCard(ActivityController<MainTabActivity> main, String name,
                                                                          Class<T> screen) throws InterruptedException {
        Thread.sleep(400); // past the quick-click guard
        View view = shown(main.get().getWindow().getDecorView(), name);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        Tap.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup();
    }

    public static View shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Draws frames of a chart of the screen (laid out on a 1080 x 1920 phone), the program working
     * between them, until the chart draws all these texts.
     */
    public static void awaitDrawn(Activity screen, int chartId, String... texts) throws InterruptedException {
        View chart = screen.findViewById(chartId);
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < 1500; i++) {
            LightJobs.layout(screen.getWindow().getDecorView());
            drawn.clear();
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    drawn.add(text);
                }
            });
            if (drawn.containsAll(Arrays.asList(texts))) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        assertTrue(drawn + " holds " + Arrays.toString(texts), drawn.containsAll(Arrays.asList(texts)));
    }

    @Test
    public void advertisedReadingShowsOnTheCardAndAReadingOutOfRangeIsNotified() throws Exception {
        CloudState.Account account = LightJobs.signIn("card@example.com");
        CloudServer.state().bind(account, "H5052", MAC, d -> {
            d.deviceName = "Cellar";
            d.lastDeviceData = "{}"; // no reading reported yet
            d.settings = JsonParser.parseString("{\"address\":\"" + MAC + "\",\"bleName\":\"GVH5052_5056\",\"temWarning\":true,\"temMin\":1000,\"temMax\":3000,\"humMin\":0,\"humMax\":10000}").getAsJsonObject();
        });
        // manufacturer data 0x88 0xEC: on, temperature and humidity little-endian, battery
        BleDevice th = new BleDevice("H5052", MAC).name("GVH5052_5056").advertisement(new Advertisement()
                .manufacturer((byte) 0x88, (byte) 0xEC, (byte) 0x00, (byte) 0xE2, (byte) 0x09, (byte) 0xD7, (byte) 0x11, (byte) 80));

        ActivityController<MainTabActivity> main = deviceTab("Cellar");
        View root = main.get().getWindow().getDecorView();
        await(() -> {
            th.show();
            return texts(root).contains("45.7 %");
        }, Duration.ofSeconds(1));
        assertTrue(texts(root).toString(), texts(root).contains("77.5 °F")); // a new install shows Fahrenheit
        // the new battery level is reported to the server
        await(() -> CloudServer.state().device("H5052", MAC).settings.has("battery")
                && CloudServer.state().device("H5052", MAC).settings.get("battery").getAsInt() == 80, Duration.ofMillis(10));
        NotificationManager notifications = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // 35.50 degrees, above the alarm's 30: the card shows it and a warning is notified (the
        // broadcast scan passes a device's later advertisements when its signal is stronger)
        th.rssi(-40).advertisement(new Advertisement()
                .manufacturer((byte) 0x88, (byte) 0xEC, (byte) 0x00, (byte) 0xDE, (byte) 0x0D, (byte) 0xD7, (byte) 0x11, (byte) 80)).show();
        await(() -> texts(root).contains("95.9 °F"), Duration.ofMillis(10));
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1, Duration.ofMillis(10));
        Notification warning = shadowOf(notifications).getAllNotifications().get(0);
        String text = String.valueOf(warning.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("Cellar temperature is high: 95.9"));
    }
}
