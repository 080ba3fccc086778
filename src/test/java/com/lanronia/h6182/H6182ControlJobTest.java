package com.lanronia.h6182;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6182.adjust.AdjustAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Controlling the H6182 strip from its device-list entry (H6182ApplicationImp.create): its
 * adjust screen connects over BLE, reads the strip and its switch reaches the strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H6182ControlJobTest {
    private ActivityController<AdjustAc> screen;

    @BeforeClass
    public static void startServer() {
        H61Jobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(screen);
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheStrip() throws Exception {
        LightJobs.signIn("h6182c@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:67");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.switchOff(screen.get(), light);
    }
}
