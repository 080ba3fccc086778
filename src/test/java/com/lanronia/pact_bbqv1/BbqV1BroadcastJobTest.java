package com.lanronia.pact_bbqv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.home.HomeActivity;
import com.lanronia.home.guide.GuideConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.pact_bbqv1.ui.BbqV1DetailActivity;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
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
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * From the program's start: an H5181 of the account that takes no connection is heard through
 * its advertisements. The broadcast scan for the device tab's addresses starts, the probe's
 * temperature that the thermometer advertises shows on its card, and the detail screen that the
 * card opens shows it too, heard one way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BbqV1BroadcastJobTest {
    private static final String MAC = "AA:BB:CC:DD:51:81";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void await(BooleanSupplier condition, Duration step) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void advertisedReadingShowsOnTheCardAndDetail() throws Exception {
        CloudState.Account account = LightJobs.signIn("grill@example.com");
        GuideConfig.read().writeConfig();
        CloudServer.state().bind(account, "H5181", "H5181_0001", d -> {
            d.deviceName = "Grill";
            d.goodsType = 28;
            d.settings = JsonParser.parseString("{\"address\":\"" + MAC + "\",\"bleName\":\"GVH5181_010001\"}").getAsJsonObject();
        });
        // SKU 5181, then manufacturer data whose fourth byte 0x01 starts the 12 probe bytes:
        // battery 80 in Celsius (byte 3), probe inserted (byte 5), 27.00 C (0x0A8C), no preset, no offset
        BleDevice thermometer = new BleDevice("H5181", MAC).acceptConnections(false).advertisement(new Advertisement()
                .structure(0x03, (byte) 0x51, (byte) 0x81).manufacturer((byte) 0, (byte) 0, (byte) 0, (byte) 0x01,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 80, (byte) 0, (byte) 0x80, (byte) 0x0A, (byte) 0x8C,
                        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, next).setup();
        View root = main.get().getWindow().getDecorView();
        await(() -> texts(root).contains("Grill"), Duration.ofMillis(10));

        // the person leaves the app and comes back to the device tab: the broadcast scan starts some seconds later
        main.pause().stop().restart().start().resume();
        await(() -> {
            thermometer.show();
            return texts(root).stream().anyMatch(t -> t.startsWith("27"));
        }, Duration.ofSeconds(1));

        // the card opens the detail screen, which shows the advertised reading, heard one way
        View card = find(root, "Grill");
        while (!(card instanceof com.lanronia.base2home.main.ItemView)) card = (View) card.getParent();
        Thread.sleep(400);
        Tap.tap(card);
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BbqV1DetailActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<BbqV1DetailActivity> detail = Robolectric.buildActivity(BbqV1DetailActivity.class, opened).setup();
        TextView current = detail.get().findViewById(R.id.current_tem);
        // the broadcast scan passes a sighting only when it is stronger than the last: the person
        // has walked closer to the grill
        thermometer.rssi(-40);
        await(() -> {
            thermometer.show();
            return current.getText().toString().startsWith("27");
        }, Duration.ofMillis(200));
        assertEquals(detail.get().getString(R.string.bbq_connect_status_one_way),
                ((TextView) detail.get().findViewById(R.id.connect_msg)).getText().toString());
        detail.pause().stop().destroy();
    }
}
