/*
 * Drives the H6104 strip's adding, control, settings, calibration and music screens under
 * Robolectric against a stub BLE strip, a stub Wi-Fi device where needed, and a cloud server that
 * H61Jobs starts once for the class. Each test signs in its own account and creates its strip at
 * its own address through H61Jobs.strip. Tests that control the strip open the screen through
 * H61Jobs.control. Firmware versions are written to the strip's state 0x06 before the screen
 * opens, so the screen reads them when it connects. The controller and the Wi-Fi stub are kept in
 * fields so that close can tear them down after each test.
 */
package com.lanronia.h6104;

import static org.junit.Assert.assertEquals;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6104.add.DeviceNameAc;
import static com.lanronia.base2light.LightJobs.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanronia.h6104.add.calibration.CalibrationPreAc;
import com.lanronia.h6104.add.calibration.CalibrationWifiActivity;
import com.lanronia.h6104.adjust.AdjustAc;
import com.lanronia.h6104.adjust.SettingAc;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;

import com.lanronia.stub.server.CloudServer;
import com.lanronia.h6104.add.WifiChooseAc;
import com.lanronia.tap.Tap;
import java.time.Duration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The H6104 strip as the program joins it (IhApplication from the manifest): added from the scan and
 * switched from the control screen its device-list entry opens.
 */
@RunWith(RobolectricTestRunner.class)
public class H6104JobsTest {
    /**
     * JUnit makes a new instance per test, so this stays null in the adding test, and close
     * receives null there.
     */
    private ActivityController<AdjustAc> screen;
    /**
     * This is set only by the calibration test and is null in the others.
     */
    private WifiDevice wifi;

    @BeforeClass
    public static void startServer() {
        H61Jobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(screen);
        // The Wi-Fi stub goes offline only in the test that brought it online.
        if (wifi != null) wifi.offline();
    }

    @Test
    public void addsAFoundStripReadsItsVersionsBindsItAndNamesIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6104@example.com");
        // add runs the adding flow up to DeviceNameAc and returns the bound record. The default
        // strip reports firmware 1.05.00, and the binding stores that.
        CloudState.Device bound = H61Jobs.add(account, H61Jobs.strip("H6104", "A4:C1:38:04:11:22"), DeviceNameAc.class);
        assertEquals("1.05.00", bound.versionSoft);
        // H61Jobs.next is the naming screen's intent that add left behind.
        H61Jobs.name(H61Jobs.next, DeviceNameAc.class, bound, "Desk strip");
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheStrip() throws Exception {
        LightJobs.signIn("h6104c@example.com");
        BleDevice light = H61Jobs.strip("H6104", "A4:C1:38:04:11:23");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.switchOff(screen.get(), light);
    }

    @Test
    public void calibrationFromTheSettingsAsksTheStripForItsCameraPictureThroughTheCloud() throws Exception {
        LightJobs.signIn("h6104k@example.com");
        BleDevice light = H61Jobs.strip("H6104", "A4:C1:38:04:11:24");
        // firmware before 1.01.40 hands its camera picture through the cloud
        light.protocol().state(0x06, H61Jobs.text("1.01.00"));
        // The Wi-Fi stub takes the strip's device id and goes online before the control screen
        // opens, so the cloud path has a device to reach.
        wifi = new WifiDevice("H6104", H61Jobs.deviceId(light), "t/H6104", 0).online();
        screen = H61Jobs.control(AdjustAc.class, light);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.pause();
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.calibration_controller));
        // Each step of the walk checks which screen was started before building it: settings, then
        // the preparation screen, then the Wi-Fi calibration screen.
        Intent pre = shadowOf(settings).getNextStartedActivity();
        assertEquals(CalibrationPreAc.class.getName(), pre.getComponent().getClassName());
        CalibrationPreAc prepare = Robolectric.buildActivity(CalibrationPreAc.class, pre).setup().get();
        H61Jobs.pause();
        Tap.tap(prepare.findViewById(com.lanronia.base2home.R.id.done));
        Intent calibrate = shadowOf(prepare).getNextStartedActivity();
        assertEquals(CalibrationWifiActivity.class.getName(), calibrate.getComponent().getClassName());
        CalibrationWifiActivity calibration = Robolectric.buildActivity(CalibrationWifiActivity.class, calibrate).setup().get();
        // The literal sits on the left, so messages without cmd fail the check instead of
        // throwing.
        await(() -> wifi.received().stream().anyMatch(m -> "calibrationSnapshot".equals(m.optString("cmd"))));
        // the strip answers without a picture: the screen shows that the picture failed
        await(() -> calibration.findViewById(com.lanronia.base2home.R.id.pic_fail_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void directionSwitchedInTheSettingsReachesTheStrip() throws Exception {
        LightJobs.signIn("h6104d@example.com");
        BleDevice light = H61Jobs.strip("H6104", "A4:C1:38:04:11:25");
        screen = H61Jobs.control(AdjustAc.class, light);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        // firmware 1.05.00 has the direction setting
        assertEquals(View.VISIBLE, settings.findViewById(com.lanronia.base2home.R.id.direction_controller).getVisibility());
        H61Jobs.pause();
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.iv_switch));
        // the direction frame 33 13 01 reaches the strip
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x13 && w.value[2] == 1));
    }

    @Test
    public void directionSwitchedOnInTheSettingsIsSwitchedOffWhenTheSettingsOpenAgain() throws Exception {
        LightJobs.signIn("h6104e@example.com");
        BleDevice light = H61Jobs.strip("H6104", "A4:C1:38:04:11:29");
        screen = H61Jobs.control(AdjustAc.class, light);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.pause();
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.iv_switch));
        // The first tap has to be written before the screens change, or the second tap's check
        // could match a stale state.
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x13 && w.value[2] == 1));
        H61Jobs.pause();
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.btn_back));
        // Moving the paused main looper's clock lets work posted with a delay of up to two seconds
        // run before the settings reopen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a while later the settings open again
        // The variable now holds the freshly built settings screen, which reads the direction
        // again.
        settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.pause();
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.iv_switch));
        // the direction is on now, so the second tap sends off: 33 13 00
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x13 && w.value[2] == 0));
    }

    @Test
    public void theMusicModesPhonePickUpDrivesTheStripFromThePhonesMicrophone() throws Exception {
        LightJobs.signIn("h6104m@example.com");
        // the phone's microphone drives the H6104 from firmware 9.99.99 on
        BleDevice light = H61Jobs.strip("H6104", "A4:C1:38:04:11:26");
        // The version is set before the control screen connects, because the screen decides on it
        // while reading.
        light.protocol().state(0x06, H61Jobs.text("9.99.99"));
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.micMode(screen.get(), light);
    }

    @Test
    public void brightnessTheModesAndTheTimerOfTheAdjustScreenReachTheStrip() throws Exception {
        LightJobs.signIn("h6104b@example.com");
        BleDevice light = H61Jobs.strip("H6104", "A4:C1:38:04:11:27");
        screen = H61Jobs.control(AdjustAc.class, light);
        // video (00), colour (02), scenes (04), DIY (0A)
        H61Jobs.brightnessAndModes(screen.get(), light, 0x00, 0x02, 0x04, 0x0A);
        H61Jobs.timerOn(screen.get(), light);
    }

    @Test
    public void settingsOfTheControlScreenRenameTheStripGiveItTheWifiAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6104s@example.com");
        BleDevice light = H61Jobs.strip("H6104", "A4:C1:38:04:11:28");
        // The binding exists before the screen opens, so rename, the Wi-Fi handover and delete act
        // on a server record.
        CloudState.Device bound = CloudServer.state().bind(account, "H6104", H61Jobs.deviceId(light));
        screen = H61Jobs.control(AdjustAc.class, light);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.rename(settings, bound, "Desk strip");
        H61Jobs.giveWifi(settings, WifiChooseAc.class, light);
        // Delete comes last because it removes the binding that the steps before it use.
        H61Jobs.delete(settings, account);
    }
}
