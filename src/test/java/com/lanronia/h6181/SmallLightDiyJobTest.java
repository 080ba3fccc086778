package com.lanronia.h6181;

import static com.lanronia.base2light.LightJobs.await;

import android.app.Activity;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The H6181 at version 1.01.00 (DIY needs it; below, the DIY icon only shows "unsupported"): its DIY icon applies the last DIY, putting the light in DIY mode (33 05 0A). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SmallLightDiyJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        BleModeJobs.close();
    }

    @Test
    public void h6181DiyIconPutsTheLightInDiyMode() throws Exception {
        LightJobs.signIn("diy6181@example.com");
        BleModeJobs.softVersion = "1.01.00"; // DIY needs 1.01.00 or later
        BleDevice light = BleModeJobs.open(new H6181ApplicationImp(), "H6181", com.lanronia.h6181.adjust.AdjustAc.class, 0x05, new byte[]{0x02, (byte) 0xFF, 0, 0});
        Activity screen = (Activity) BleModeJobs.screen.get();
        H61Jobs.pause();
        screen.findViewById(com.lanronia.base2home.R.id.mode_right_icon).performClick();
        await(() -> light.protocol().state(0x05) != null && light.protocol().state(0x05)[0] == 0x0A);
    }
}
