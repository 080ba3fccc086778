/*
 * Tests the H5054 leak sensor's detail screen, started with the same intent extras its list row
 * uses, against an in-process cloud server. Each test creates an account, a session token shared
 * with the app, and a bound sensor whose settings JSON holds a "warnings" array. The screen loads
 * that array into a RecyclerView. The tests poll, advancing the main looper, until the row count,
 * the empty hint and the read button match the server data. Tapping read is checked on the server
 * side, and a posted EventLeakWarning is checked to refresh a list that started empty.
 */
package com.lanronia.gateway.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanronia.gateway.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The leak sensor's own screen, opened as its list row opens it: it lists the sensor's warnings
 * from the server, and "read" marks them read there.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class LeakSensorDetailJobTest {
    /**
     * The sensor ID, used in both tests and in every intent.
     */
    private static final String LEAK = "AA:BB:CC:DD:EE:31";

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Same bounded poll as the other job tests, but with 50 ms of looper time per pass, so at most
     * about 75 s of simulated time.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The RecyclerView gets no layout pass on its own here, so this measures and lays it out in a
     * 1080×1920 area. getChildCount then counts the rows bound so far.
     */
    private static int rows(DeviceH5054DetailActivity ac) {
        RecyclerView rv = ac.findViewById(R.id.history);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildCount();
    }

    @Test
    public void listsTheWarningsAndMarksThemRead() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("leak@example.com", "secret123");
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        CloudState.Device leak = state.bind(a, "H5054", LEAK);
        // Two unread warnings, the newer one first, both with the message "leak". The screen
        // should therefore show two rows and offer the read button.
        state.mergeSettings(leak, JsonParser.parseString("{\"warnings\":["
                + "{\"time\":1700000600000,\"message\":\"leak\",\"read\":false},"
                + "{\"time\":1700000000000,\"message\":\"leak\",\"read\":false}]}"));

        // These extras are read by the detail screen: the sensor's ID, its SKU, its display name,
        // and whether push is on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceH5054DetailActivity.class)
                .putExtra("intent_ac_key_device_uuid", LEAK)
                .putExtra("intent_ac_key_sku", "H5054")
                .putExtra("intent_ac_key_device_name", "Kitchen leak")
                .putExtra("intent_ac_key_device_open_push", true);
        DeviceH5054DetailActivity ac = Robolectric.buildActivity(DeviceH5054DetailActivity.class, intent).setup().get();
        // Waits for the server's two warnings to be fetched and shown as two rows.
        await(() -> rows(ac) == 2);
        assertEquals(View.VISIBLE, ac.findViewById(R.id.btn_read).getVisibility());

        Tap.tap(ac.findViewById(R.id.btn_read));
        // The tap counts as done only when every warning stored on the server has read set to
        // true. One unread entry keeps the poll going.
        await(() -> {
            for (JsonElement w : leak.settings.getAsJsonArray("warnings")) {
                if (!w.getAsJsonObject().get("read").getAsBoolean()) return false;
            }
            return true;
        });
    }

    @Test
    public void aWarningAfterAnEmptyHistoryHidesTheEmptyHint() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("leak2@example.com", "secret123");
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        CloudState.Device leak = state.bind(a, "H5054", LEAK);
        // The device name extra is left out here, and the sensor has no warnings yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceH5054DetailActivity.class)
                .putExtra("intent_ac_key_device_uuid", LEAK)
                .putExtra("intent_ac_key_sku", "H5054")
                .putExtra("intent_ac_key_device_open_push", true);
        DeviceH5054DetailActivity ac = Robolectric.buildActivity(DeviceH5054DetailActivity.class, intent).setup().get();
        View empty = ac.findViewById(R.id.history_empty);
        // With no warnings, the empty hint must show and the read button must be gone.
        await(() -> empty.getVisibility() == View.VISIBLE && ac.findViewById(R.id.btn_read).getVisibility() == View.GONE);

        // The warning is added on the server first, so the refresh triggered by the event finds
        // it.
        state.mergeSettings(leak, JsonParser.parseString(
                "{\"warnings\":[{\"time\":1700000600000,\"message\":\"leak\",\"read\":false}]}"));
        // The event names the same SKU and ID as the open screen, so this screen is the one that
        // reloads.
        EventLeakWarning.postLeakWarning("H5054", LEAK);
        await(() -> rows(ac) == 1);
        // Once a row is shown, the empty hint must be hidden again.
        assertEquals(View.GONE, empty.getVisibility());
    }
}
