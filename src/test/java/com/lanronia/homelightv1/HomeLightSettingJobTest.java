/*
 * Runs the home string light's settings from its connected control screen, one step after another
 * on a single bound H6148. The rename reaches the server record, the Wi-Fi row hands the home
 * network to the light, and delete removes it from the account.
 */
package com.lanronia.homelightv1;

import android.app.Activity;

import com.lanronia.barelightv1.PactLightsModesJobTest;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.homelightv1.adjust.AdjustAc;
import com.lanronia.homelightv1.adjust.v1.SettingAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home string light's settings (goods type 16, HomeStringLightV1ApplicationImp), opened from
 * its control screen while it is connected: rename at the server, the home Wi-Fi given to the
 * light from its Wi-Fi row (WifiChooseAc), and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class HomeLightSettingJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        // Runs after each test, pass or fail, so BleModeJobs closes whatever the test opened.
        BleModeJobs.close();
    }

    @Test
    public void settingsRenameGiveTheWifiAndDelete() throws Exception {
        CloudState.Account account = LightJobs.signIn("homelight@example.com");
        CloudState.Device bound = CloudServer.state().bind(account, "H6148", "11:22:33:44:48:16");
        // Opens the light's control screen with goods type 16 and AdjustAc. The returned device is
        // kept so the Wi-Fi step can check what the light receives.
        BleDevice light = PactLightsModesJobTest.open(new HomeStringLightV1ApplicationImp(), "H6148", 16, AdjustAc.class);
        // The settings screen is reached from whichever screen BleModeJobs holds as current, which
        // open has just set.
        SettingAc settings = H61Jobs.settings((Activity) BleModeJobs.screen.get(), SettingAc.class);
        H61Jobs.rename(settings, bound, "Eaves");
        H61Jobs.giveWifi(settings, com.lanronia.homelightv1.add.WifiChooseAc.class, light);
        // Delete runs last, after the steps that still need the bound device.
        H61Jobs.delete(settings, account);
    }
}
