package com.lanronia.bulblightstringv2;


import android.app.Activity;

import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.OtaUpdateV2JobTest;
import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.barelightv1.PactLightsModesJobTest;
import com.lanronia.bulblightstringv2.adjust.AdjustAc;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The bulb string V2's firmware update (OtaUpdateAcV3 with OtaOpV3), opened from the update hint
 * of its control screen (UiV1.toUpdateAc): the firmware the server offers is downloaded and goes to the light
 * as start command, packets and end command on its OTA characteristic; the screen closes on success with its success toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbStringV2OtaJobTest {
    private final MockWebServer fileHost = new MockWebServer();

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() throws Exception {
        BleModeJobs.close();
        fileHost.shutdown();
    }

    @Test
    public void theOfferedFirmwareIsDownloadedAndSentToTheLight() throws Exception {
        LightJobs.signIn("blsv2ota@example.com");
        byte[] firmware = "firmware of the H7010, version 1.04.00".getBytes();
        OtaUpdateV2JobTest.offer(fileHost, "H7010", "1.00.02", "1.04.00", firmware);
        BleDevice light = PactLightsModesJobTest.open(new BLSV2ApplicationImp(), "H7010", 35, AdjustAc.class);
        // the server's newer firmware is offered in a hint on the control screen; its confirm opens the update
        Activity update = OtaUpdateV2JobTest.confirmHint((Activity) BleModeJobs.screen.get(), OtaUpdateAcV3.class);
        OtaUpdateV2JobTest.awaitSent(light, firmware, update);
    }
}
