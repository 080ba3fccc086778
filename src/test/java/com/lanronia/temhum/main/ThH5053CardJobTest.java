/*
 * Binds an H5053 to a fresh account on the stub server, with a stored last reading and calibration
 * settings, then starts the app with the shared device-tab helper. It checks the card's texts as
 * soon as the helper returns, with no further waiting.
 */
package com.lanronia.temhum.main;

import static com.lanronia.temhum.main.ThCardReadingJobTest.deviceTab;
import static com.lanronia.temhum.main.ThCardReadingJobTest.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * From the program's start: an H5053 of the account (a gateway's sub-device) is listed on the
 * device tab with the last reading its gateway reported to the server, calibrated as its settings
 * say.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThH5053CardJobTest {
    private static final String DEVICE = "AA:BB:CC:DD:50:53";

    @BeforeClass
    public static void startServer() {
        // The stub server is started once for the class, before the test signs in.
        LightJobs.startServer();
    }

    @Test
    public void lastReadingFromTheServerShowsOnTheCard() throws Exception {
        CloudState.Account account = LightJobs.signIn("card5053@example.com");
        CloudServer.state().bind(account, "H5053", DEVICE, d -> {
            d.deviceName = "Attic";
            // Readings are in hundredths, so 2500 is 25.00 degrees and 4560 is 45.60 %.
            d.lastDeviceData = "{\"tem\":2500,\"hum\":4560,\"lastTime\":" + System.currentTimeMillis() + ",\"online\":true,\"gwonline\":true}";
            d.settings = JsonParser.parseString("{\"address\":\"A4:C1:38:00:50:53\",\"temCali\":-50,\"humCali\":0,\"temMin\":-2000,\"temMax\":6000,"
                    + "\"humMin\":0,\"humMax\":10000,\"battery\":100}").getAsJsonObject();
        });

        // The helper returns only after "Attic" is listed and the tab has gone through pause,
        // stop, restart and resume.
        ActivityController<MainTabActivity> main = deviceTab("Attic");
        View root = main.get().getWindow().getDecorView();
        List<String> shown = texts(root);
        // Humidity has no calibration here (humCali 0), so 4560 shows as 45.6 %.
        assertTrue(shown.toString(), shown.contains("45.6 %"));
        assertTrue(shown.toString(), shown.contains("76.1 °F")); // 25.00 less 0.50 calibration, in a new install's Fahrenheit
    }
}
