/*
 * Drives the H6159 strip's adding, control, DIY and settings screens under Robolectric against
 * stub BLE strips and a cloud server that H61Jobs starts once for the class. Each test signs in
 * its own account and creates a strip at its own address. Tests that control the strip open the
 * screen through H61Jobs.control and keep its controller so close can tear it down. Firmware
 * versions are set on the strip's state 0x06 before the screen opens. A final test checks which
 * page an H6109 list entry opens, without any BLE strip.
 */
package com.lanronia.h6159;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.light.AbsBleWifiMain;
import com.lanronia.base2light.ac.diy.v3.Event2AcDiyGroup;
import com.lanronia.h6159.add.DeviceNameAc;
import com.lanronia.h6159.adjust.AdjustAc;
import com.lanronia.h6159.adjust.Diy;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;

import com.lanronia.stub.server.CloudServer;
import com.lanronia.h6159.adjust.SettingAc;
import com.lanronia.h6159.add.WifiChooseAc;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The H6159 strip as the program joins it (IhApplication from the manifest): added from the scan and
 * switched from the control screen its device-list entry opens.
 */
@RunWith(RobolectricTestRunner.class)
public class H6159JobsTest {
    /**
     * This stays null in the tests that open no control screen, and close receives it as it is.
     */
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
    public void addsAFoundStripReadsItsVersionsBindsItAndNamesIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6159@example.com");
        // The binding records the strip's default firmware, 1.05.00.
        CloudState.Device bound = H61Jobs.add(account, H61Jobs.strip("H6159", "A4:C1:38:59:11:22"), DeviceNameAc.class);
        assertEquals("1.05.00", bound.versionSoft);
        // The naming screen is built from the intent that add left in H61Jobs.next.
        H61Jobs.name(H61Jobs.next, DeviceNameAc.class, bound, "Desk strip");
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheStrip() throws Exception {
        LightJobs.signIn("h6159c@example.com");
        BleDevice light = H61Jobs.strip("H6159", "A4:C1:38:59:11:23");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.switchOff(screen.get(), light);
    }

    @Test
    public void theMusicModesPhonePickUpDrivesTheStripFromThePhonesMicrophone() throws Exception {
        LightJobs.signIn("h6159m@example.com");
        BleDevice light = H61Jobs.strip("H6159", "A4:C1:38:59:11:25");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.micMode(screen.get(), light);
    }

    @Test
    public void brightnessTheModesAndTheTimerOfTheAdjustScreenReachTheStrip() throws Exception {
        LightJobs.signIn("h6159b@example.com");
        BleDevice light = H61Jobs.strip("H6159", "A4:C1:38:59:11:26");
        screen = H61Jobs.control(AdjustAc.class, light);
        // colour (02), scenes (04), DIY (0A)
        H61Jobs.brightnessAndModes(screen.get(), light, 0x02, 0x04, 0x0A);
        H61Jobs.timerOn(screen.get(), light);
    }

    @Test
    public void theDiyGroupsOfAStripWithOlderFirmwareOfferTheEffectsItsFirmwareRuns() throws Exception {
        LightJobs.signIn("h6159d@example.com");
        BleDevice light = H61Jobs.strip("H6159", "A4:C1:38:59:11:28");
        // The older version goes on the strip before the screen connects, so the screen reads
        // 1.02.00 when it opens.
        light.protocol().state(0x06, H61Jobs.text("1.02.00"));
        screen = H61Jobs.control(AdjustAc.class, light);
        // The posted event makes the control screen start the DIY group screen. peek waits without
        // consuming the intent, and the get below takes it.
        Event2AcDiyGroup.post();
        LightJobs.await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        // assertSame requires the exact object Diy.getAltSupport returns, not just an equal one.
        assertSame(Diy.getAltSupport(), shadowOf(screen.get()).getNextStartedActivity().getParcelableExtra("intent_ac_key_diySupport"));
    }

    @Test
    public void settingsOfTheControlScreenRenameTheStripGiveItTheWifiAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6159s@example.com");
        BleDevice light = H61Jobs.strip("H6159", "A4:C1:38:59:11:27");
        // The binding under this account gives rename, the Wi-Fi handover and delete a server
        // record to act on.
        CloudState.Device bound = CloudServer.state().bind(account, "H6159", H61Jobs.deviceId(light));
        screen = H61Jobs.control(AdjustAc.class, light);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.rename(settings, bound, "Desk strip");
        H61Jobs.giveWifi(settings, WifiChooseAc.class, light);
        H61Jobs.delete(settings, account);
    }

    @Test
    public void anH6109WhoseFirmwareRunsTheBkPageOpensThatPageFromItsListEntry() {
        LightJobs.signIn("h6109k@example.com");
        // The settings carry the BLE address, name, topic and pact fields, and parsePact reads the
        // pact fields from them.
        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        ext.setDeviceSettings("{\"address\":\"A4:C1:38:09:11:29\",\"bleName\":\"Lanronia_H6109_1129\",\"topic\":\"t/H6109\",\"pactType\":2,\"pactCode\":1}");
        AbsDevice device = new AbsDevice("11:22:33:44:11:29", "H6109", "1.00.03", "1.05.00", "Strip", 0, ext);
        device.parsePact(); // as the device list does
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((AbsBleWifiMain) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        // The expected page is compared by class name as a string.
        assertEquals("com.lanronia.stringlightv2.adjust.AdjustAcV4", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
