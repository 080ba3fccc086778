/*
 * Opens the common settings screen through NormalBleSettingAc.launch for a device bound on the
 * stub server. It then renames and deletes that device by taps, and waits for the server state and
 * started activities to follow. Before each test the server is reset and a new account with one
 * bound device is signed in. The lamp and account fields keep that test's records for the checks.
 */
package com.lanronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.R;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.ui.ac.NormalBleSettingAc;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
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
 * With an account on the phone the common settings screen renames the device at the server, and
 * shows the new name once the server has it; deleting the device, once confirmed, unbinds it at the
 * server and returns to the device list without it.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class NormalSettingAcTest {

    /**
     * These hold the server's records for the bound device and its owner. signIn replaces them
     * before every test.
     */
    private CloudState.Device lamp;
    private CloudState.Account account;

    /**
     * Points the app at the stub server once for the class.
     */
    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = account = state.addAccount("rename@example.com", "secret123");
        // Binds the device to the account before the session is made, so the settings screen acts
        // on a device the server already has.
        lamp = state.bind(a, "H6001", "AA:BB:CC:01");
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
    }

    private static void pause() throws InterruptedException {
        // Past the quick-click guard (350 ms of the wall clock), as a person's next tap is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
    }

    /**
     * Up to 1500 rounds of 10 ms, with the main looper idled each round, then one last idle and
     * check.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void renamesTheDeviceAtTheServer() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NormalBleSettingAc.launch(caller, "H6001", "AA:BB:CC:01", "H6001", "1.0", 22);
        // launch only starts an activity from the caller. The intent is taken from the caller's
        // shadow, and the screen is built from it carrying what launch was given.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        NormalBleSettingAc settings = Robolectric.buildActivity(NormalBleSettingAc.class, intent).setup().get();
        EditText name = settings.findViewById(R.id.device_name_edit);

        pause();
        Tap.tap(name);
        name.setText("Kitchen strip");
        pause();
        Tap.tap(settings.findViewById(R.id.btn_device_name_done));

        // The server record is awaited first and the edit field second.
        await(() -> "Kitchen strip".equals(lamp.deviceName));
        await(() -> "Kitchen strip".equals(name.getText().toString()));
    }

    @Test
    public void deletingTheDeviceUnbindsItAtTheServer() throws Exception {
        // As HomeApplicationImp does at the start: the screens that base2home opens.
        Base2homeConfig.createConfig(new Base2homeConfig(RuntimeEnvironment.getApplication()));
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NormalBleSettingAc.launch(caller, "H6001", "AA:BB:CC:01", "H6001", "1.0", 22);
        NormalBleSettingAc settings = Robolectric.buildActivity(NormalBleSettingAc.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        pause();
        Tap.tap(settings.findViewById(R.id.btn_delete));
        pause();
        // The latest dialog is the delete confirmation, and its done button confirms the delete.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));

        // The device is looked up by CloudState.key of the SKU and address. The unbind is done
        // once the account no longer holds that key.
        await(() -> !account.devices.containsKey(CloudState.key("H6001", "AA:BB:CC:01")));
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        // The device list is started from the settings screen itself, with the unbound address and
        // SKU as extras.
        Intent toList = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("AA:BB:CC:01", toList.getStringExtra("intent_ac_key_unbind"));
        assertEquals("H6001", toList.getStringExtra("intent_ac_key_sku"));
    }
}

