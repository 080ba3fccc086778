package com.lanronia.h6181;

import android.app.Activity;

import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.OtaUpdateV2JobTest;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.stub.device.ble.BleDevice;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

/**
 * A small BLE light's firmware update (the H6181): the newer firmware that the server offers for the
 * light's hardware is offered in a hint on its control screen; its confirm opens OtaUpdateAcV1, which
 * downloads the firmware and sends it to the light (start, packets, end on its OTA characteristic)
 * and closes once the light has restarted.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallLightOtaJobTest {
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
        LightJobs.signIn("ota6181@example.com");
        byte[] firmware = "firmware of the H6181, version 1.01.00".getBytes();
        OtaUpdateV2JobTest.offer(fileHost, "H6181", "1.00.01", "1.01.00", firmware);
        BleDevice light = BleModeJobs.open("H6181", com.lanronia.h6181.adjust.AdjustAc.class, 0x05, new byte[]{0x02, (byte) 0xFF, 0, 0});
        Activity update = OtaUpdateV2JobTest.confirmHint((Activity) BleModeJobs.screen.get(), OtaUpdateAcV1.class);
        OtaUpdateV2JobTest.awaitSent(light, firmware, update);
    }
}
