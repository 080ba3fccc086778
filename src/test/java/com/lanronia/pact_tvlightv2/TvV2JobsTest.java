package com.lanronia.pact_tvlightv2;

import static org.junit.Assert.assertEquals;

import com.lanronia.base2light.LightJobs;
import com.lanronia.pact_tvlightv2.add.DeviceNameAc;
import com.lanronia.pact_tvlightv2.adjust.AdjustAcV1;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tvlightv1.TvJobs;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The H6199 TV backlight (goods type 24) as the program joins it (TvV2ApplicationImp.create): added from the
 * scan and switched from the control screen its device-list entry opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TvV2JobsTest {
    private ActivityController<AdjustAcV1> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        TvJobs.close(screen);
    }

    @Test
    public void addsAFoundBacklightReadsItsVersionsBindsItAndNamesIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6199@example.com");
        TvJobs.join(new TvV2ApplicationImp(), "H6199", 24);
        CloudState.Device bound = TvJobs.add(account, TvJobs.light("H6199", "A4:C1:38:99:11:22"), 24, DeviceNameAc.class);
        assertEquals("1.02.00", bound.versionSoft);
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheBacklight() throws Exception {
        LightJobs.signIn("h6199c@example.com");
        TvJobs.join(new TvV2ApplicationImp(), "H6199", 24);
        BleDevice light = TvJobs.light("H6199", "A4:C1:38:99:11:23");
        screen = TvJobs.control(AdjustAcV1.class, light, 24);
        TvJobs.switchOff(screen.get(), light, com.lanronia.base2home.R.id.btn_switch);
    }
}
