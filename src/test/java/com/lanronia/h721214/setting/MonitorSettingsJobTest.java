/*
 * Drives the H7212 settings screen (SettingAc) in Robolectric against CloudServer. The test seeds
 * an account, a session and a bound device in CloudState, and saves the session token in
 * AccountConfig and the Authorization header so the screen's requests are accepted. It then edits
 * the name and deletes the device through taps. The checks read the same CloudState objects the
 * server's handlers change, so await polls them while the main looper runs. pause keeps taps far
 * enough apart.
 */
package com.lanronia.h721214.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanronia.h721214.R;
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
 * The baby monitor's settings: a new name reaches the server, and deleting the monitor unbinds it
 * there.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class MonitorSettingsJobTest {
    /**
     * Used for the binding, for the screen's extras and for the key checked at the end, so all
     * three name the same device.
     */
    private static final String ID = "AA:BB:CC:DD:EE:50";

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so the app's requests go to the server CloudServer.start()
        // returns.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Up to 1500 rounds; each advances the main looper's clock by 50 ms and sleeps 10 ms of real
     * time so the server's threads can answer. That is at most 75 s of looper time. The final
     * assert turns a timeout into a failure instead of letting the test go on.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Clicks closer than the click guard are taken as one, so a person's pace is kept. */
    private static void pause() throws InterruptedException {
        // The real sleep and the looper advance both separate taps, and the advance also runs work
        // the previous tap posted.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void renameReachesTheServerAndDeleteUnbinds() throws Exception {
        // Clears state left by other tests, so this account and its one binding start fresh.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("baby@example.com", "secret123");
        String[] session = state.newSession(a);
        // session[0] is the token the server issued; storing it here and in the header makes the
        // app signed in as this account.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        // The name is set on the server's own Device object; the rename request later changes this
        // same object, which is what the first await polls.
        CloudState.Device monitor = state.bind(a, "H7212", ID);
        monitor.deviceName = "Nursery";

        // The name extra matches the server's name, so the field starts with it, as the next
        // assert checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingAc.class)
                .putExtra("intent_ac_key_sku", "H7212")
                .putExtra("intent_ac_key_device_uuid", ID)
                .putExtra("intent_ac_key_device_name", "Nursery")
                .putExtra("intent_ac_key_device_version", "1.00.01");
        SettingAc ac = Robolectric.buildActivity(SettingAc.class, intent).setup().get();
        EditText name = ac.findViewById(R.id.device_name_edit);
        assertEquals("Nursery", name.getText().toString());
        // The field is tapped before the text is set, as a person would focus it first.
        Tap.tap(name);
        name.setText("Baby room");
        pause();
        Tap.tap(ac.findViewById(R.id.device_name_done));
        await(() -> "Baby room".equals(monitor.deviceName));

        pause();
        Tap.tap(ac.findViewById(R.id.btn_delete_device));
        pause();
        // The latest dialog is the confirmation the delete tap opened; its done button sends the
        // unbind.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        // Unbinding removes the entry keyed by SKU and ID from the account's device map.
        await(() -> !a.devices.containsKey(CloudState.key("H7212", ID)));
    }
}
