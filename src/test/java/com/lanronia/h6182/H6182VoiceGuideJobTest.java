package com.lanronia.h6182;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonParser;
import com.lanronia.base2home.google.GoogleGuideAc;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h6182.adjust.AdjustAc;
import com.lanronia.h6182.adjust.SettingAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.main.ThCardReadingJobTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * From the program's start: the settings of an H6182, opened from its control screen (its card on
 * the device tab), show the voice-assistant guides that the server gives for the sku, and the
 * guide row's Google place opens Google's guide. (Its own class: the app keeps the guides of a sku
 * once loaded, so a job that opened these settings before would leave none to load.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class H6182VoiceGuideJobTest {

    @BeforeClass
    public static void startServer() {
        H61Jobs.startServer();
    }

    @Test
    public void theSettingsShowTheServersGuidesAndOpenGooglesGuide() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6182g@example.com");
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:76");
        CloudServer.state().bind(account, "H6182", H61Jobs.deviceId(light), d -> {
            d.deviceName = "Desk strip";
            d.settings.addProperty("address", light.bluetoothDevice().getAddress());
            d.settings.addProperty("bleName", light.bluetoothDevice().getName());
        });
        // the server's voice-assistant guides for the sku: Alexa's, then Google's
        CloudServer.state().smartHomeGuides.put("H6182", JsonParser.parseString(
                "[{\"guideType\":0,\"guideGroup\":1},{\"guideType\":1,\"guideGroup\":1}]").getAsJsonArray());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        ActivityController<AdjustAc> control = ThCardReadingJobTest.openFromCard(ThCardReadingJobTest.deviceTab("Desk strip"), "Desk strip", AdjustAc.class);
        LightJobs.await(light::isConnected);
        SettingAc settings = H61Jobs.settings(control.get(), SettingAc.class);

        // the guide row shows once the server answered; its second place opens Google's guide
        LightJobs.await(() -> settings.findViewById(com.lanronia.base2home.R.id.guide_view).getVisibility() == View.VISIBLE);
        H61Jobs.pause();
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.rl_ifttt));
        assertEquals(GoogleGuideAc.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        H61Jobs.close(control);
    }
}
