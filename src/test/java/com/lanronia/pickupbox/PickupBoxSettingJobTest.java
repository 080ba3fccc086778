/*
 * Robolectric job for the pick-up box's control screen against a simulated BLE box and the
 * in-process server state. Once the screen has written its first 0xAA 0x40 frame, the H61Jobs
 * helpers switch the box off, open SettingAc from that screen, rename the box and delete it.
 */
package com.lanronia.pickupbox;

import static com.lanronia.base2light.LightJobs.await;

import android.app.Activity;

import com.lanronia.base2light.LightJobs;
import com.lanronia.barelightv1.PactLightsModesJobTest;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.pickupbox.adjust.AdjustAc;
import com.lanronia.pickupbox.adjust.ui.SettingAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pick-up box's switch, and its settings opened from its control screen: rename and delete reach the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PickupBoxSettingJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        // Closes the screen and link after the job, also a failed one.
        BleModeJobs.close();
    }

    @Test
    public void switchThenSettingsRenameAndDeleteTheBox() throws Exception {
        CloudState.Account a = LightJobs.signIn("pickupset@example.com");
        CloudState.Device box = CloudServer.state().bind(a, "H1161", "11:22:33:44:61:32");
        BleDevice boxBle = PactLightsModesJobTest.open(new PickUpBoxApplication(), "H1161", 32, AdjustAc.class);
        // Waits for the screen's first 0xAA 0x40 frame, so the switch is not tapped before the
        // screen talks to the box.
        await(() -> boxBle.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x40));
        // its switch turns it off (33 01 00)
        H61Jobs.switchOff((Activity) BleModeJobs.screen.get(), boxBle);
        // The screen is read from BleModeJobs.screen again, so settings open from the screen that
        // is current now.
        Activity settings = H61Jobs.settings((Activity) BleModeJobs.screen.get(), SettingAc.class);
        H61Jobs.rename(settings, box, "Porch box");
        // Deletion comes last, since it takes the box off the account that the rename is checked
        // against.
        H61Jobs.delete(settings, a);
    }
}
