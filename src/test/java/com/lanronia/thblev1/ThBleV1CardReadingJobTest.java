/*
 * Starts the app's main tab with an H5101 already bound on the stub server, then checks its card
 * against advertisements from a stub device. The first reading shows 25.3 degrees as 77.5 °F with
 * 45.6 %. The second, at 35.5 degrees, crosses the bound 30.00 upper alarm and must raise exactly
 * one notification. Helpers from the shared card test open the tab, collect the visible texts and
 * find a shown view. The tap on the card is checked through the started intent. The detail screen
 * is built only when ObjectBox's native library loads; otherwise the rest of the test is skipped
 * as an assumption failure.
 */
package com.lanronia.thblev1;

import static com.lanronia.temhum.main.ThCardReadingJobTest.await;
import static com.lanronia.temhum.main.ThCardReadingJobTest.deviceTab;
import static com.lanronia.temhum.main.ThCardReadingJobTest.shown;
import static com.lanronia.temhum.main.ThCardReadingJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.thblev1.adjust.AdjustAc;

import io.objectbox.internal.NativeLibraryLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

/**
 * From the program's start: an H5101 of the account is listed on the device tab, the reading that
 * it advertises (packed: 25.3 degrees, 45.6 %) shows on its card, and a later reading above its
 * temperature alarm is notified as a warning; a tap on the card opens its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThBleV1CardReadingJobTest {

    /**
     * Tries to load ObjectBox's native library and reports whether it worked. Any Throwable, such
     * as an UnsatisfiedLinkError where no library exists for the platform, gives false.
     */
    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The binding, the stub device and the card all use this one address.
     */
    private static final String MAC = "A4:C1:38:00:51:03";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void advertisedReadingShowsOnTheCardAndAReadingOutOfRangeIsNotified() throws Exception {
        CloudState.Account account = LightJobs.signIn("card5101@example.com");
        Pact.instance.addGoodsTypes(new HashMap<>(Collections.singletonMap("H5101", 8)));
        // Binds the device with the settings the card reads: temWarning on, temMin 1000 and temMax
        // 3000 (10.00 to 30.00 degrees). The humidity range 0 to 10000 spans 0 to 100.00 %, so any
        // notification here comes from temperature.
        CloudServer.state().bind(account, "H5101", MAC, d -> {
            d.deviceName = "Garage";
            d.goodsType = 8;
            d.settings = JsonParser.parseString("{\"address\":\"" + MAC + "\",\"bleName\":\"Lanronia_H5101_5103\",\"deviceName\":\"Garage\","
                    + "\"temWarning\":true,\"temMin\":1000,\"temMax\":3000,\"humMin\":0,\"humMax\":10000,\"battery\":90}").getAsJsonObject();
        });
        BleDevice th = new BleDevice("H5101", MAC).name("Lanronia_H5101_5103").advertisement(Advertisement.sensor(1, 1, 253, 456, 90));

        // The controller is kept so the activity that the card's tap starts can be read from its
        // shadow later.
        ActivityController<MainTabActivity> main = deviceTab("Garage");
        View root = main.get().getWindow().getDecorView();
        // Each poll advertises again, since the card can only change once the tab picks an
        // advertisement up. The wait ends when 45.6 % is shown, or after the 1 s allowed.
        await(() -> {
            th.show();
            return texts(root).contains("45.6 %");
        }, Duration.ofSeconds(1));
        // In Fahrenheit, 25.3 × 1.8 + 32 = 77.54, shown as 77.5 °F. The message argument prints
        // every collected text if the check fails.
        assertTrue(texts(root).toString(), texts(root).contains("77.5 °F")); // a new install shows Fahrenheit
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // No warning yet, since 25.3 lies inside 10.00 to 30.00.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // 35.5 degrees, above the alarm's 30 (the scan passes a later advertisement when its signal is stronger)
        th.rssi(-40).advertisement(Advertisement.sensor(1, 1, 355, 456, 90)).show();
        // In Fahrenheit, 35.5 × 1.8 + 32 = 95.9 °F. The wait needs both the card's new text and
        // exactly one notification.
        await(() -> texts(root).contains("95.9 °F") && shadowOf(notifications).getAllNotifications().size() == 1, Duration.ofMillis(10));
        Notification warning = shadowOf(notifications).getAllNotifications().get(0);
        // The notification text holds the device name and the reading in the shown unit, so the
        // check looks for 95.9 rather than 35.5.
        String text = String.valueOf(warning.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("Garage temperature is above the range: 95.9"));

        // a tap on the card opens the thermo-hygrometer's detail screen under its name
        Thread.sleep(400);
        // The view holding the name may not take clicks itself. The loop climbs its parents to the
        // first one with a click listener and taps that.
        View name = shown(root, "Garage");
        while (!name.hasOnClickListeners()) name = (View) name.getParent();
        // Idling after the tap runs the click's work on the main looper. The started activity is
        // then read from the tab's shadow.
        Tap.tap(name);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        // A missing native library makes the test skip here, not fail. The intent check above has
        // already passed by then.
        assumeTrue("ObjectBox native library", objectBoxLoads()); // the detail screen opens the history store
        // Builds the detail screen from the intent the tap started, so its title comes from the
        // extras the card put there.
        AdjustAc detail = Robolectric.buildActivity(AdjustAc.class, opened).setup().get();
        assertEquals("Garage", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }
}
