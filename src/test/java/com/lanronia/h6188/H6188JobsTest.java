/*
 * Drives the H6188 strip through its screens under Robolectric, using a stub cloud server, a
 * simulated BLE strip and the shared steps in H61Jobs. The server starts once for the class. Each
 * test signs in with its own account and uses its own BLE address, which keeps the tests apart in
 * the shared server. A test joins the module, makes a strip, usually opens the AdjustAc control
 * screen and checks what reaches the strip or the server. close tears down whatever screen the
 * test left after every test.
 */
package com.lanronia.h6188;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanronia.base2light.ac.timer.NewShowTimerAcV2;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6188.add.DeviceNameAc;
import com.lanronia.h6188.adjust.AdjustAc;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import com.lanronia.stub.server.CloudServer;
import com.lanronia.h6188.adjust.SettingAc;
import com.lanronia.h6188.add.WifiChooseAc;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The H6188 strip as the program joins it (H6188ApplicationImp.create): added from the scan and
 * switched from the control screen its device-list entry opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H6188JobsTest {
    /**
     * JUnit makes a new instance for each test, so this is still null in the adding test, which
     * opens no control screen, and H61Jobs.close receives it as it is.
     */
    private ActivityController<AdjustAc> screen;

    @BeforeClass
    public static void startServer() {
        // Static and run once for the whole class, so every test shares one server.
        H61Jobs.startServer();
    }

    @After
    public void close() {
        // Runs after every test, failed ones included, so a screen left open does not carry into
        // the next test.
        H61Jobs.close(screen);
    }

    @Test
    public void addsAFoundStripReadsItsVersionsBindsItAndNamesIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6188@example.com");
        H61Jobs.join(new H6188ApplicationImp());
        // add drives the add screens up to DeviceNameAc and returns the device as the server bound
        // it; the soft version check shows that the versions read during adding reached the
        // server.
        CloudState.Device bound = H61Jobs.add(account, H61Jobs.strip("H6188", "A4:C1:38:88:11:22"), DeviceNameAc.class);
        assertEquals("1.05.00", bound.versionSoft);
        // Naming continues from H61Jobs.next, the screen the adding step left to be opened next.
        H61Jobs.name(H61Jobs.next, DeviceNameAc.class, bound, "Desk strip");
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheStrip() throws Exception {
        LightJobs.signIn("h6188c@example.com");
        H61Jobs.join(new H6188ApplicationImp());
        BleDevice light = H61Jobs.strip("H6188", "A4:C1:38:88:11:23");
        // control opens AdjustAc for this strip, and the test keeps the controller in the field
        // for close.
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.switchOff(screen.get(), light);
    }

    @Test
    public void sleepSwitchedOnFromTheTimerScreenReachesTheStrip() throws Exception {
        LightJobs.signIn("h6188t@example.com");
        H61Jobs.join(new H6188ApplicationImp());
        BleDevice light = H61Jobs.strip("H6188", "A4:C1:38:88:11:24");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.timer_new_container));
        // Waits until the tap has started an activity; peek leaves the intent queued so that
        // getNextStartedActivity can take it next.
        await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(NewShowTimerAcV2.class.getName(), opened.getComponent().getClassName());
        // Robolectric does not launch started activities by itself, so the timer screen is built
        // by hand from the captured intent.
        NewShowTimerAcV2 timers = Robolectric.buildActivity(NewShowTimerAcV2.class, opened).setup().get();
        H61Jobs.pause();
        Tap.tap(timers.findViewById(com.lanronia.base2home.R.id.sleep_switch));
        // the strip is on: the sleep setting goes to it switched on (33 11 01 ..)
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x11 && w.value[2] == 1));
    }

    @Test
    public void theMusicModesPhonePickUpDrivesTheStripFromThePhonesMicrophone() throws Exception {
        LightJobs.signIn("h6188m@example.com");
        H61Jobs.join(new H6188ApplicationImp());
        BleDevice light = H61Jobs.strip("H6188", "A4:C1:38:88:11:25");
        screen = H61Jobs.control(AdjustAc.class, light);
        // micMode holds the whole check that the phone's pick-up drives the strip.
        H61Jobs.micMode(screen.get(), light);
    }

    @Test
    public void brightnessAndTheModesOfTheAdjustScreenReachTheStrip() throws Exception {
        LightJobs.signIn("h6188b@example.com");
        H61Jobs.join(new H6188ApplicationImp());
        BleDevice light = H61Jobs.strip("H6188", "A4:C1:38:88:11:26");
        // The three numbers are the mode bytes expected in the frames for colour, scenes and DIY,
        // as the comment below lists.
        screen = H61Jobs.control(AdjustAc.class, light);
        // colour (0D), scenes (04), DIY (0A)
        H61Jobs.brightnessAndModes(screen.get(), light, 0x0D, 0x04, 0x0A);
    }

    @Test
    public void settingsOfTheControlScreenRenameTheStripGiveItTheWifiAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6188s@example.com");
        H61Jobs.join(new H6188ApplicationImp());
        BleDevice light = H61Jobs.strip("H6188", "A4:C1:38:88:11:27");
        // The device is bound straight on the stub server rather than through the add screens, so
        // the settings steps have a bound record to rename and delete.
        CloudState.Device bound = CloudServer.state().bind(account, "H6188", H61Jobs.deviceId(light));
        screen = H61Jobs.control(AdjustAc.class, light);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.rename(settings, bound, "Desk strip");
        H61Jobs.giveWifi(settings, WifiChooseAc.class, light);
        // Deleting comes last because renaming and handing over the Wi-Fi both need the device to
        // exist.
        H61Jobs.delete(settings, account);
    }
}
