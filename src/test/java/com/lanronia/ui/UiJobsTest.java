/*
 * Builds the shared controls on bare AppCompatActivity screens, lays them out at fixed sizes and
 * drives them with taps and touch events. MyColorView is checked through its click listener;
 * BrightnessUI, EffectUI and WifiColorUI through events on the default EventBus; and the settings
 * screen through the offline device list. The event tests register a collecting subscriber and
 * unregister it in finally, so a failing check leaves nothing on the shared bus. pause keeps every
 * tap past the quick-click guard.
 */
package com.lanronia.ui;

import com.lanronia.tap.Tap;
import com.lanronia.ui.component.WifiColorUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.ui.ac.NormalBleSettingAc;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.MyColorView;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared controls as the device screens use them (the colour grid and its dialog, the
 * brightness bar and the effect entry, the Wi-Fi colour panel's colour pieces, colour bar and
 * colour-temperature bar, each reporting the choice to the screen) and the common settings screen
 * renaming a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class UiJobsTest {

    /**
     * Wraps the sleep so the tests need not declare InterruptedException. An interrupt fails the
     * test as an AssertionError.
     */
    private static void pause() {
        // Past the quick-click guard (350 ms of the wall clock), as a person's next tap is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Measures and lays out a view at 1080 by 1920, so RecyclerViews get child views and bars get
     * a width to touch.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void myColorsShowTwentyAndTheDialogReportsAnyOtherChoice() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyColorView colorView = new MyColorView(screen);
        screen.setContentView(colorView);
        List<Colors> colors = new ArrayList<>();
        // Creates 22 colours, 0xFF102030 to 0xFF102045, which is two more than the grid can show.
        for (int i = 0; i < 22; i++) {
            colors.add(Colors.createColors4Piece(0xFF102030 + i));
        }
        List<Colors> chosen = new ArrayList<>();
        colorView.setOnClickListener(new MyColorView.OnClickListener() {
            @Override
            public void onClickColor(Colors c) {
                chosen.add(c);
            }

            @Override
            public void onClickSave() {
            }

            @Override
            public void onClickDetail() {
            }
        });
        // A colour is chosen before the list is set. The next test sets the list with no colour
        // chosen.
        colorView.setSelectColor(colors.get(0).colorSet[0]);
        colorView.setColors(colors);
        RecyclerView grid = colorView.findViewById(R.id.rv_colors);
        // The grid stops at 20 cells and shows the more icon. The dialog behind that icon lists
        // all 22 colours.
        assertEquals("twenty cells at most", 20, grid.getAdapter().getItemCount());
        View more = colorView.findViewById(R.id.iv_more);
        assertEquals(View.VISIBLE, more.getVisibility());

        pause();
        Tap.tap(more);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("more opens every color", dialog);
        RecyclerView all = dialog.findViewById(R.id.rv_colors);
        // Laid out so the dialog's grid has child views. Child 21 is the last colour.
        layout(all);
        assertEquals(22, all.getAdapter().getItemCount());
        pause();
        Tap.tap(all.getChildAt(21));
        shadowOf(Looper.getMainLooper()).idle();

        // The listener receives exactly one colour, 0xFF102030 + 21 = 0xFF102045, and the dialog
        // has closed.
        assertEquals(1, chosen.size());
        assertEquals(0xFF102030 + 21, chosen.get(0).colorSet[0]);
        assertFalse("a choice closes the dialog", dialog.isShowing());
    }

    @Test
    public void myColorsShowBeforeAnyColourIsChosen() {
        // As the colour screens start: the saved colours are set before a colour is chosen.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyColorView colorView = new MyColorView(screen);
        screen.setContentView(colorView);
        List<Colors> colors = new ArrayList<>();
        colors.add(Colors.createColors4Piece(0xFF102030));
        colorView.setColors(colors);
        layout(colorView);
        RecyclerView grid = colorView.findViewById(R.id.rv_colors);
        // One child after layout shows the grid was filled even though no colour was selected.
        assertEquals(1, grid.getChildCount());
    }

    /**
     * Both handlers add to one list in the order events arrive, so the test can check their number
     * and their order.
     */
    public static class Screen {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onBrightness(BrightnessUI.EventBrightnessClickEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onEffect(EffectUI.EffectClickEvent event) {
            events.add(event);
        }
    }

    @Test
    public void theBrightnessBarAndTheEffectEntryReportToTheScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Screen screen = new Screen();
        // Registered before the controls are touched so no event is missed, and unregistered in
        // finally.
        EventBus.getDefault().register(screen);
        try {
            BrightnessUI brightness = new BrightnessUI(activity, 100, 1, false);
            EffectUI effect = new EffectUI(activity);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            // Each control gets a 1000 by 200 slot in a vertical layout laid out at 1000 by 400,
            // so the brightness bar has a real width.
            root.addView(brightness.getRootView(), new LinearLayout.LayoutParams(1000, 200));
            root.addView(effect.getRootView(), new LinearLayout.LayoutParams(1000, 200));
            activity.setContentView(root);
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1000, 400);

            View bar = brightness.getRootView().findViewById(R.id.brightness_progress);
            // A press and release at the bar's horizontal middle, with y at 5.
            int x = bar.getWidth() / 2;
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
            TextView percent = brightness.getRootView().findViewById(R.id.brightness_percent);
            // Half of the 0..99 track, plus the minimum of 1.
            assertEquals("50%", percent.getText().toString());

            pause();
            Tap.tap(effect.getRootView().findViewById(R.id.effect_container));

            // The brightness event arrives first with value 50, matching the shown 50%. The effect
            // click follows it.
            assertEquals(2, screen.events.size());
            assertEquals(50, ((BrightnessUI.EventBrightnessClickEvent) screen.events.get(0)).value);
            assertTrue(screen.events.get(1) instanceof EffectUI.EffectClickEvent);
        } finally {
            EventBus.getDefault().unregister(screen);
        }
    }

    @Test
    public void renamesADeviceThatHasNoAccountOnThePhone() throws Exception {
        // The device exists only in the offline device list, and the rename is later checked in
        // that list.
        OfflineDeviceListConfig.read().addOfflineDevice(new AbsDevice("AA:BB:CC:DD", "H6001", "Desk lamp"));
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NormalBleSettingAc.launch(caller, "H6001", "AA:BB:CC:DD", "Desk lamp", "1.0", 22);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(NormalBleSettingAc.class.getName(), intent.getComponent().getClassName());
        NormalBleSettingAc settings = Robolectric.buildActivity(NormalBleSettingAc.class, intent).setup().get();

        EditText name = settings.findViewById(R.id.device_name_edit);
        assertEquals("Desk lamp", name.getText().toString());
        pause();
        Tap.tap(name);
        // Tapping the field shows the done button. After the save, done is hidden again.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_device_name_done).getVisibility());
        name.setText("  Reading lamp ");
        pause();
        Tap.tap(settings.findViewById(R.id.btn_device_name_done));
        shadowOf(Looper.getMainLooper()).idle();

        // Surrounding spaces are trimmed: "  Reading lamp " is shown and stored as "Reading lamp".
        assertEquals("Reading lamp", name.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_device_name_done).getVisibility());
        AbsDevice stored = null;
        // Finds the stored entry by its address. If the list held duplicates, the last match would
        // win.
        for (AbsDevice device : OfflineDeviceListConfig.read().getDevices()) {
            if ("AA:BB:CC:DD".equals(device.getDevice())) {
                stored = device;
            }
        }
        assertNotNull(stored);
        assertEquals("the phone keeps the new name", "Reading lamp", stored.getDeviceName());
    }

    /**
     * Collects the Wi-Fi colour panel's events in the order they arrive.
     */
    public static class PanelScreen {
        final java.util.List<WifiColorUI.EventWifiColorClickEvent> events = new java.util.ArrayList<>();

        @Subscribe
        public void onColor(WifiColorUI.EventWifiColorClickEvent event) {
            events.add(event);
        }
    }

    /**
     * Dispatches one touch event at the given x and at the view's vertical middle, both in the
     * view's own coordinates.
     */
    private static void touch(View view, int action, float x) {
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void theWifiColourPanelReportsPiecesBarAndColourTemperature() {
        // As a Wi-Fi light's control screen adds it.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The panel is built for a Wi-Fi SKU and laid out full screen before its pieces and bars
        // are touched.
        WifiColorUI panel = new WifiColorUI(screen, "H6160");
        screen.setContentView(panel.getRootView());
        layout(panel.getRootView());
        PanelScreen events = new PanelScreen();
        EventBus.getDefault().register(events);
        try {
            pause();
            // The color_4 piece is expected to report type 2 with 0xFF00FF00.
            Tap.tap(panel.getRootView().findViewById(R.id.color_4));
            // both bars found as a person finds them, then slid one after the other
            View bar = Tap.reachable(panel.getRootView().findViewById(R.id.color_seekbar));
            View tem = Tap.reachable(panel.getRootView().findViewById(R.id.color_tem_seekbar));
            touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
            touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
            touch(tem, MotionEvent.ACTION_DOWN, tem.getWidth() / 2f);
            touch(tem, MotionEvent.ACTION_UP, tem.getWidth() / 2f);
            // A second of looper time lets reports posted after the slides arrive before the
            // events are counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertEquals(3, events.events.size());
            assertEquals(2, events.events.get(0).type);
            assertEquals(0xFF00FF00, events.events.get(0).value);
            // The temperature is reported as it is dropped; the bar's colour after its slide.
            assertEquals(1, events.events.get(1).type);
            assertEquals(2, events.events.get(2).type);
            // Only checks that the bar's colour differs from the piece's colour, not its exact
            // value.
            assertTrue(events.events.get(2).value != 0xFF00FF00);
        } finally {
            EventBus.getDefault().unregister(events);
            // The panel is destroyed in finally as well, after the subscriber has been removed.
            panel.destroy();
        }
    }
}
