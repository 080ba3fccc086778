/*
 * Tests the H5054 leak sensor's settings screen, started with the extras the detail screen passes,
 * against an in-process cloud server. The test creates an account and session on the server,
 * copies the token into the app, and binds a sensor named "Kitchen leak". It renames the sensor
 * through the name field and its done button, waits for the name on the server, then confirms the
 * unbind dialog and waits for the device to leave the account. Taps are spaced by pause() so each
 * one counts on its own.
 */
package com.lanronia.gateway.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The leak sensor's settings, opened as its detail screen opens them: a new name reaches the
 * server, and deleting the sensor unbinds it there.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class LeakSensorSettingsJobTest {
    /**
     * The sensor ID shared by the intent and the server binding.
     */
    private static final String LEAK = "AA:BB:CC:DD:EE:30";

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Bounded poll: at most 1500 passes of 50 ms looper time plus 10 ms real sleep, then a failing
     * assert if the condition is still false.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Clicks closer than ClickUtil's guard are taken as one, so a person's pace is kept. */
    private static void pause() throws InterruptedException {
        Thread.sleep(400);
        // One second of looper time also runs any delayed main-thread work queued by the previous
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void renameReachesTheServerAndDeleteUnbinds() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("leak@example.com", "secret123");
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        CloudState.Device leak = state.bind(a, "H5054", LEAK);
        // The server name matches the name extra below, so the field starts filled.
        leak.deviceName = "Kitchen leak";

        // Extras read by the settings screen: ID, SKU, current name, the gateway's soft and hard
        // versions, and the push flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceH5054SettingActivity.class)
                .putExtra("intent_ac_key_device_uuid", LEAK)
                .putExtra("intent_ac_key_sku", "H5054")
                .putExtra("intent_ac_key_device_name", "Kitchen leak")
                .putExtra("intent_ac_key_gw_version_soft", "1.00.01")
                .putExtra("intent_ac_key_gw_version_hard", "1.00.00")
                .putExtra("intent_ac_key_device_open_push", true);
        DeviceH5054SettingActivity ac = Robolectric.buildActivity(DeviceH5054SettingActivity.class, intent).setup().get();
        EditText name = ac.findViewById(R.id.device_name_edit);
        assertEquals("Kitchen leak", name.getText().toString());
        // The field is tapped before its text is changed, as a person would do before editing.
        Tap.tap(name);
        name.setText("Basement leak");
        pause();
        Tap.tap(ac.findViewById(R.id.device_name_done));
        // Done sends the new name. The test waits until the server's copy of the device holds it.
        await(() -> "Basement leak".equals(leak.deviceName));

        pause();
        // Unbinding first opens a confirm dialog. pause() lets the dialog appear before its done
        // button is looked up.
        Tap.tap(ac.findViewById(R.id.btn_unbind));
        pause();
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        // Confirming removes the device from the account on the server. Its key is built from the
        // same SKU and ID used to bind it.
        await(() -> !a.devices.containsKey(CloudState.key("H5054", LEAK)));
    }
}
