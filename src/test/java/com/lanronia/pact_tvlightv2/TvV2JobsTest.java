/*
 * Five jobs run the H6199 through the program under Robolectric. Each signs in under its own
 * account, joins the module through TvJobs.join with goods type 24, and gets a backlight from
 * TvJobs.light. The jobs add and name a backlight, switch it from the control screen, rename and
 * delete it from the settings, and walk the calibration and Wi-Fi screens from the settings. The
 * control screen is kept in screen, and every screen reached through next is kept in opened, so
 * that teardown can close them. The checks read the backlight's write log, the cloud records and
 * the activity each screen started.
 */
package com.lanronia.pact_tvlightv2;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanronia.base2light.LightJobs;
import com.lanronia.pact_tvlightv2.add.CalibrationAc;
import com.lanronia.pact_tvlightv2.add.CalibrationPreAc;
import com.lanronia.pact_tvlightv2.add.CameraSettingsAc;
import com.lanronia.pact_tvlightv2.add.CheckCameraAc;
import com.lanronia.pact_tvlightv2.add.WifiChooseAc;
import com.lanronia.pact_tvlightv2.add.DeviceNameAc;
import com.lanronia.pact_tvlightv2.ble.BleProtocol;
import android.widget.EditText;

import com.lanronia.h6182.H61Jobs;
import com.lanronia.pact_tvlightv2.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv2.adjust.SettingAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.tvlightv1.TvJobs;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    /**
     * Control screen that a job opened through TvJobs.control; only the jobs that open one assign
     * it, and teardown hands it to TvJobs.close.
     */
    private ActivityController<AdjustAcV1> screen;
    /**
     * Every screen built by next, in the order they were opened, so teardown can destroy each one.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // The server starts once for the class and serves every job; each job signs in under a
        // different address, so their accounts stay apart.
        LightJobs.startServer();
    }

    @After
    public void close() {
        // a finished screen stays registered under Robolectric: closed, so that it answers no later job's events
        opened.forEach(c -> c.pause().stop().destroy());
        // The control screen is handed to TvJobs.close after the screens opened from it have been
        // destroyed.
        TvJobs.close(screen);
    }

    @Test
    public void addsAFoundBacklightReadsItsVersionsBindsItAndNamesIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6199@example.com");
        // Goods type 24 must match the type given to TvJobs.add and TvJobs.control in these jobs.
        TvJobs.join(new TvV2ApplicationImp(), "H6199", 24);
        // TvJobs.add returns the cloud record of the bound backlight and expects DeviceNameAc as
        // the screen that adding leads to; TvJobs.next then holds that screen's intent.
        CloudState.Device bound = TvJobs.add(account, TvJobs.light("H6199", "A4:C1:38:99:11:22"), 24, DeviceNameAc.class);
        // The soft version stored on the bound record is the one read from the backlight while it
        // was added.
        assertEquals("1.02.00", bound.versionSoft);

        // named on its naming screen, which then opens the camera check
        DeviceNameAc name = Robolectric.buildActivity(DeviceNameAc.class, TvJobs.next).setup().get();
        ((EditText) name.findViewById(com.lanronia.base2home.R.id.sensor_name_edit)).setText("Office TV");
        // Each tap in these jobs is preceded by H61Jobs.pause.
        H61Jobs.pause();
        Tap.tap(name.findViewById(com.lanronia.base2home.R.id.done));
        // The name is checked on the cloud record, which only changes once the naming screen has
        // sent it.
        await(() -> "Office TV".equals(bound.deviceName));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        await(() -> shadowOf(name).peekNextStartedActivity() != null);
        assertEquals(CheckCameraAc.class.getName(), shadowOf(name).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheBacklight() throws Exception {
        LightJobs.signIn("h6199c@example.com");
        TvJobs.join(new TvV2ApplicationImp(), "H6199", 24);
        BleDevice light = TvJobs.light("H6199", "A4:C1:38:99:11:23");
        screen = TvJobs.control(AdjustAcV1.class, light, 24);
        TvJobs.switchOff(screen.get(), light, com.lanronia.base2home.R.id.btn_switch);
    }

    @Test
    public void settingsOfTheControlScreenShowTheNameRenameTheBacklightAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6199s@example.com");
        TvJobs.join(new TvV2ApplicationImp(), "H6199", 24);
        BleDevice light = TvJobs.light("H6199", "A4:C1:38:99:11:24");
        // The backlight is bound in the cloud state before the control screen opens, so rename and
        // delete find a record under this account.
        CloudState.Device bound = CloudServer.state().bind(account, "H6199", "11:22:33:44:11:24");
        screen = TvJobs.control(AdjustAcV1.class, light, 24);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        // The name field of the settings screen must read "TV" when the screen opens.
        assertEquals("TV", ((EditText) settings.findViewById(R.id.device_name_edit)).getText().toString());
        // H61Jobs.rename checks the new name against the bound record; H61Jobs.delete then removes
        // the backlight from the account.
        H61Jobs.rename(settings, bound, "Living room TV");
        H61Jobs.delete(settings, account);
    }

    @Test
    public void calibrationFromTheSettingsSetsTheCameraPositionAndLightDirectionThenShowsTheCameraPicture() throws Exception {
        LightJobs.signIn("h6199k@example.com");
        TvJobs.join(new TvV2ApplicationImp(), "H6199", 24);
        BleDevice light = TvJobs.light("H6199", "A4:C1:38:99:11:25");
        screen = TvJobs.control(AdjustAcV1.class, light, 24);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.pause();
        Tap.tap(settings.findViewById(R.id.calibration_controller));
        // Each screen in this walk is taken from the intent the previous one started, and then
        // kept for teardown.
        CalibrationPreAc prepare = next(settings, CalibrationPreAc.class);
        H61Jobs.pause();
        Tap.tap(prepare.findViewById(R.id.done));
        // the camera's place (above or below the TV), then the lights' direction: the second choice of each
        CameraSettingsAc camera = next(prepare, CameraSettingsAc.class);
        H61Jobs.pause();
        Tap.tap(camera.findViewById(R.id.bg_2));
        H61Jobs.pause();
        Tap.tap(camera.findViewById(R.id.done));
        // Once the next screen has started, the camera-position write must already be in the
        // backlight's log: 0x33, the light-position type, then 1.
        await(() -> shadowOf(camera).peekNextStartedActivity() != null);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == BleProtocol.MSG_TYPE_READ_LIGHT_POSITION && w.value[2] == 1));
        // The direction step is a second CameraSettingsAc, started by the first one.
        CameraSettingsAc direction = next(camera, CameraSettingsAc.class);
        H61Jobs.pause();
        Tap.tap(direction.findViewById(R.id.bg_2));
        H61Jobs.pause();
        Tap.tap(direction.findViewById(R.id.done));
        await(() -> shadowOf(direction).peekNextStartedActivity() != null);
        // The direction choice is expected as 0x33, 0x30, then 1, and its done button leads on to
        // the calibration screen.
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x30 && w.value[2] == 1));
        assertEquals(CalibrationAc.class.getName(), shadowOf(direction).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wifiFromTheSettingsChecksTheCameraThenReachesTheBacklight() throws Exception {
        LightJobs.signIn("h6199w@example.com");
        TvJobs.join(new TvV2ApplicationImp(), "H6199", 24);
        BleDevice light = TvJobs.light("H6199", "A4:C1:38:99:11:26");
        // started 30 minutes ago, its camera plugged in
        light.protocol().state(BleProtocol.MSG_TYPE_READ_START_TIME, new byte[]{30}).state(BleProtocol.MSG_TYPE_READ_INSTALL_CAMERA, new byte[]{1});
        screen = TvJobs.control(AdjustAcV1.class, light, 24);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.pause();
        Tap.tap(settings.findViewById(R.id.wifi_setting_container));
        CheckCameraAc check = next(settings, CheckCameraAc.class);
        // the camera check reads the start time and the camera, then opens the Wi-Fi screen
        await(java.time.Duration.ofMillis(50), () -> shadowOf(check).peekNextStartedActivity() != null);
        // H61Jobs.sendWifi drives the Wi-Fi screen started by the camera check and checks the
        // backlight against what it sends.
        H61Jobs.sendWifi(next(check, WifiChooseAc.class), light);
    }

    /** The screen that the given one started, as the program opens it (closed after the job). */
    private <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is taken only once.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, as a launch would.
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        // Kept here so that teardown pauses, stops and destroys the screen.
        opened.add(next);
        return next.get();
    }
}
