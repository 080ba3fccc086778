package com.lanronia.hollowlamp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.hollowlamp.adjust.SettingV2;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tvlightv1.TvJobs;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The settings of a V2 hollow lamp (SettingV2, on the BLE + Wi-Fi settings layout), opened
 * through its own launch with the lamp's names, addresses and versions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class HollowLampSettingV2JobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void settingsV2OpenAndRenameTheLampAtTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("hollowv2@example.com");
        TvJobs.join(new H6050ApplicationImp(), "H6050", 27);
        CloudState.Device bound = CloudServer.state().bind(account, "H6050", "11:22:33:44:45:60");
        AppCompatActivity control = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingV2.launch(control, 27, "H6050", "11:22:33:44:45:60", "Lamp", 22, "11:22:33:44:55:66",
                "A4:C1:38:50:45:60", "Lanronia_H6050_4560", "1.00.01", "1.02.00", null, "");
        Intent opened = shadowOf(control).getNextStartedActivity();
        assertEquals(SettingV2.class.getName(), opened.getComponent().getClassName());
        SettingV2 settings = Robolectric.buildActivity(SettingV2.class, opened).setup().get();
        H61Jobs.rename(settings, bound, "Porch lamp");
    }
}
