package com.lanronia.plugv1;

import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.temhum.main.ThCardReadingJobTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * From the program's start: the account's smart plug is listed on the device tab, and its card
 * shows the plug's name (the light cards' name is set when the list binds the card).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlugCardJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void thePlugsCardOnTheDeviceTabShowsItsName() throws Exception {
        CloudState.Account account = LightJobs.signIn("plugcard@example.com");
        CloudServer.state().bind(account, "H5081", "AA:BB:CC:DD:50:81", d -> {
            d.deviceName = "Kitchen plug";
            d.goodsType = 4;
            d.settings = JsonParser.parseString("{\"topic\":\"GD/plug-81\",\"mac\":\"AA:BB:CC:DD:50:81\"}").getAsJsonObject();
        });
        // the device tab waits until the card shows the name
        ThCardReadingJobTest.deviceTab("Kitchen plug").pause().stop().destroy();
    }
}
