/*
 * Binds the H7022 at the server, opens its control screen through BleModeJobs with the light's
 * 0x05 state set, and then opens the settings from that screen. Rename, bulb number, Wi-Fi row and
 * delete then run in that order, with a pause before each tap. The rename comes first because the
 * Wi-Fi intent is expected to carry the new name. Delete comes last because it removes the binding
 * that the rename step watches.
 */
package com.lanronia.h7022;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.h7022.add.WifiChooseAc;
import com.lanronia.h7022.adjust.AdjustAc;
import com.lanronia.h7022.adjust.H7022SettingAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The H7022's settings, opened from its control screen (itself opened from the list): rename at
 * the server, the bulb-number dialog's third row written to the light (33 0F 03), the Wi-Fi row
 * opening the Wi-Fi screen, and delete at the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H7022SettingJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        BleModeJobs.close();
    }

    @Test
    public void settingsRenameSetTheBulbNumberOpenTheWifiAndDelete() throws Exception {
        CloudState.Account account = LightJobs.signIn("h7022set@example.com");
        // The returned record is the one whose deviceName changes when the rename reaches the
        // server.
        CloudState.Device bound = CloudServer.state().bind(account, "H7022", "A4:C1:38:70:22:01");
        BleDevice light = BleModeJobs.open(new H7022ApplicationImp(), "H7022", AdjustAc.class, 0x05, new byte[]{4, 1});
        // The settings screen is opened from the control screen that BleModeJobs keeps in its
        // screen field.
        H7022SettingAc settings = H61Jobs.settings((Activity) BleModeJobs.screen.get(), H7022SettingAc.class);

        EditText name = settings.findViewById(R.id.device_name_edit);
        BleModeJobs.pause();
        Tap.tap(name);
        name.setText("Garden string");
        BleModeJobs.pause();
        Tap.tap(settings.findViewById(R.id.device_name_done));
        await(() -> "Garden string".equals(bound.deviceName));

        BleModeJobs.pause();
        Tap.tap(settings.findViewById(R.id.bulb_num_container));
        // The dialog's list is laid out first so that its rows exist as children before one is
        // tapped.
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        LightJobs.layout(rows);
        Tap.tap(rows.getChildAt(2));
        // The 0x05 state was set when the screen was opened, but 0x0F was not, so its state is
        // null until the light receives the write.
        await(() -> light.protocol().state(0x0F) != null && light.protocol().state(0x0F)[0] == 3);

        BleModeJobs.pause();
        Tap.tap(settings.findViewById(R.id.wifi_setting_container));
        Intent wifi = shadowOf(settings).getNextStartedActivity();
        assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
        // The name passed on must already be "Garden string", which only holds because the rename
        // step has finished.
        assertEquals("Garden string", wifi.getStringExtra("intent_ac_deviceName"));
        H61Jobs.delete(settings, account);
    }
}
