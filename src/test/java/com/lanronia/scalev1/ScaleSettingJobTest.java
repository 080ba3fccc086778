/*
 * Each test starts in openSettings, which resets the shared stub, seeds an account with the H5010
 * bound under MAC, signs the phone in, and builds SettingAc from the intent its launch helper
 * started. Tests act through taps and then wait on the stub's own objects, the bound device's name
 * or the account's device map. Success therefore means the request was handled at the server, not
 * just that the screen changed. pause spaces taps apart, and await polls the main looper until a
 * condition holds or fails with a message.
 */
package com.lanronia.scalev1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.scalev1.adjust.SettingAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The scale's settings screen, opened as its device screen opens it, renames the scale at the
 * server and deletes it there after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class ScaleSettingJobTest {
    private static final String MAC = "C4:7A:01:02:03:04";
    /**
     * Stub objects kept from setup; the tests read these same instances to see the server-side
     * effect of the app's requests.
     */
    private CloudState.Account account;
    private CloudState.Device scale;
    private SettingAc settings;

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void openSettings() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        account = state.addAccount("scale@example.com", "secret123");
        scale = state.bind(account, "H5010", MAC);
        String[] session = state.newSession(account);
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        // The screen is built from the intent launch started on the caller, so it gets the extras
        // a device screen passes.
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingAc.launch(caller, "H5010", MAC, "H5010_0304", 22, MAC);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingAc.class, intent).setup().get();
    }

    private static void pause() throws InterruptedException {
        // past the quick-click guard, as a person's next tap is
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both clocks move: idleFor advances the looper's time and the sleep advances real time,
        // so the guard passes whichever one it reads.
        Thread.sleep(400);
    }

    /**
     * Polls up to 1500 rounds, about 15 s of sleeps, and then asserts, so a condition never
     * reached fails instead of hanging.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void renamesTheScaleAtTheServer() throws Exception {
        EditText name = settings.findViewById(R.id.device_name_edit);
        pause();
        Tap.tap(name);
        // The new name is typed with setText after the field is tapped; the done button then sends
        // it.
        name.setText("Bathroom scale");
        pause();
        Tap.tap(settings.findViewById(R.id.btn_device_name_done));
        // Waits on the stub's device object, so the test passes only once the rename has been
        // handled at the server.
        await(() -> "Bathroom scale".equals(scale.deviceName));
    }

    @Test
    public void deletesTheScaleAtTheServerAfterConfirming() throws Exception {
        pause();
        Tap.tap(settings.findViewById(R.id.btn_delete));
        // The latest dialog is taken as the delete confirmation; the next check shows nothing is
        // deleted before confirming.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // CloudState.key builds the sku-and-MAC key under which the account's device map holds the
        // scale.
        assertTrue(account.devices.containsKey(CloudState.key("H5010", MAC)));
        pause();
        // The confirmation's done button id comes from base2home's R.
        Tap.tap(confirm.findViewById(com.lanronia.base2home.R.id.btn_done));
        await(() -> !account.devices.containsKey(CloudState.key("H5010", MAC)));
        // Repeats the awaited condition as an explicit final check of the deletion.
        assertFalse(account.devices.containsKey(CloudState.key("H5010", MAC)));
    }
}
