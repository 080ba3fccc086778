package com.lanronia.barelightv1;


import android.app.Activity;

import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.OtaUpdateV2JobTest;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The firmware update of the bare, chassis and car lights (their UiV1.toUpdateAc opens base2light's
 * OtaUpdateAcV1) and of the pick-up box (OtaUpdateAcV3): the newer firmware the server offers is
 * confirmed in the control screen's hint, downloaded and sent to the device on its OTA
 * characteristic (start, packets, end); the screen closes with its success toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PactLightsUpdateJobTest {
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
    public void bareLight() throws Exception {
        update(new BLightApplicationImp(), "H6145", 13, com.lanronia.barelightv1.adjust.AdjustAc.class, OtaUpdateAcV1.class);
    }

    @Test
    public void chassisLight() throws Exception {
        update(new com.lanronia.chassislightv1.ChLV1ApplicationImp(), "H6184", 11, com.lanronia.chassislightv1.adjust.AdjustAc.class, OtaUpdateAcV1.class);
    }

    @Test
    public void carLight() throws Exception {
        update(new com.lanronia.carlightv1.CarV1ApplicationImp(), "H6194", 6, com.lanronia.carlightv1.adjust.AdjustAc.class, OtaUpdateAcV1.class);
    }

    @Test
    public void pickUpBox() throws Exception {
        update(new com.lanronia.pickupbox.PickUpBoxApplication(), "H1161", 32, com.lanronia.pickupbox.adjust.AdjustAc.class, OtaUpdateAcV3.class);
    }

    private void update(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc,
                        Class<? extends Activity> updateAc) throws Exception {
        LightJobs.signIn(sku + "ota@example.com");
        byte[] firmware = ("firmware of the " + sku + ", version 1.04.00").getBytes();
        OtaUpdateV2JobTest.offer(fileHost, sku, "1.00.02", "1.04.00", firmware);
        BleDevice light = PactLightsModesJobTest.open(module, sku, goodsType, adjustAc);
        Activity update = OtaUpdateV2JobTest.confirmHint((Activity) BleModeJobs.screen.get(), updateAc);
        OtaUpdateV2JobTest.awaitSent(light, firmware, update);
    }
}
