/*
 * Seven jobs run the H6054 (goods type 25) through the program under Robolectric, each under its
 * own account. Over Bluetooth they cover adding, naming and swapping sides, switching, the video
 * hint, swapping from the settings, and the Wi-Fi setup through the camera check. Two more jobs
 * put the backlight online only on Wi-Fi, open its control screen from a device-list entry built
 * by Creator, and go through the settings into the camera-position screen. Teardown takes the
 * Wi-Fi device offline, destroys every screen kept by next, and closes the control screen.
 */
package com.lanronia.pact_tvlightv4;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.pact_tvlightv4.add.CalibrationAc;
import com.lanronia.pact_tvlightv4.add.CalibrationPreAc;
import com.lanronia.pact_tvlightv4.add.CameraSettingsAc;
import com.lanronia.pact_tvlightv4.add.CheckCameraAc;
import com.lanronia.pact_tvlightv4.add.DeviceNameAc;
import com.lanronia.pact_tvlightv4.add.SwapLightAc;
import com.lanronia.pact_tvlightv4.add.WifiChooseAc;
import com.lanronia.pact_tvlightv4.ble.BleProtocol;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.pact_tvlightv4.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv4.adjust.SettingAc;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The H6054 TV backlight (goods type 25) as the program joins it (TvV4ApplicationImp.create): added from the
 * scan and switched from the control screen its device-list entry opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TvV4JobsTest {
    /**
     * Control screen of the job; the Wi-Fi jobs build it from the intent the device-list entry
     * started rather than through TvJobs.control.
     */
    private ActivityController<AdjustAcV1> screen;
    /**
     * Screens built by next, destroyed in teardown so that they answer no later job's events.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Wi-Fi device of the two Wi-Fi jobs; it stays null in the others, so teardown only takes it
     * offline when a job created it.
     */
    private WifiDevice wifi;

    @After
    public void close() {
        // Going offline first stops the device before the screens that talk to it are closed.
        if (wifi != null) wifi.offline();
        // a finished screen stays registered under Robolectric: closed, so that it answers no later job's events
        opened.forEach(c -> c.pause().stop().destroy());
        // The control screen is closed last, after the screens opened from it.
        TvJobs.close(screen);
    }

    @Test
    public void addsAFoundBacklightReadsItsVersionsBindsItAndNamesIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6054@example.com");
        TvJobs.join(new TvV4ApplicationImp(), "H6054", 25);
        BleDevice light = TvJobs.light("H6054", "A4:C1:38:54:11:22");
        // Adding returns the bound cloud record; its soft version, 1.02.00, is the one read from
        // the backlight.
        CloudState.Device bound = TvJobs.add(account, light, 25, DeviceNameAc.class);
        assertEquals("1.02.00", bound.versionSoft);

        // named on its naming screen, which opens the side-swap screen; its swap reaches the backlight (33 34)
        DeviceNameAc name = Robolectric.buildActivity(DeviceNameAc.class, TvJobs.next).setup().get();
        ((android.widget.EditText) name.findViewById(com.lanronia.base2home.R.id.sensor_name_edit)).setText("Bedroom TV");
        H61Jobs.pause();
        Tap.tap(name.findViewById(com.lanronia.base2home.R.id.done));
        // The name must reach the cloud record before the naming screen's next screen is taken.
        await(() -> "Bedroom TV".equals(bound.deviceName));
        await(() -> shadowOf(name).peekNextStartedActivity() != null);
        // Unlike the H6199, naming here leads to the side-swap screen.
        SwapLightAc swap = next(name, SwapLightAc.class);
        H61Jobs.pause();
        Tap.tap(swap.findViewById(R.id.tv_swap));
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x34));
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheBacklight() throws Exception {
        LightJobs.signIn("h6054c@example.com");
        TvJobs.join(new TvV4ApplicationImp(), "H6054", 25);
        BleDevice light = TvJobs.light("H6054", "A4:C1:38:54:11:23");
        screen = TvJobs.control(AdjustAcV1.class, light, 25);
        TvJobs.switchOff(screen.get(), light, com.lanronia.base2home.R.id.btn_switch);
    }

    @Test
    public void theVideoHintOfTheAdjustScreenClosesWithTheScreen() throws Exception {
        LightJobs.signIn("h6054v@example.com");
        TvJobs.join(new TvV4ApplicationImp(), "H6054", 25);
        BleDevice light = TvJobs.light("H6054", "A4:C1:38:54:11:28");
        // in video mode, started 30 minutes ago, no camera plugged in: the screen offers the camera check
        light.protocol().state(0x05, new byte[]{BleProtocol.sub_mode_video, 0, 0, 50})
                .state(BleProtocol.MSG_TYPE_READ_START_TIME, new byte[]{30}).state(BleProtocol.MSG_TYPE_READ_INSTALL_CAMERA, new byte[]{0});
        // The state is set before the control screen opens, so its first reads already see video
        // mode, the start time and no camera.
        screen = TvJobs.control(AdjustAcV1.class, light, 25);
        // The wait ends at the first dialog that shows, and that dialog is taken as the hint.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog hint = ShadowDialog.getLatestDialog();
        // Destroying the screen must also dismiss the hint it showed.
        screen.pause().stop().destroy();
        assertFalse(hint.isShowing());
    }

    @Test
    public void swappingTheSidesFromTheSettingsReachesTheBacklight() throws Exception {
        LightJobs.signIn("h6054s@example.com");
        TvJobs.join(new TvV4ApplicationImp(), "H6054", 25);
        BleDevice light = TvJobs.light("H6054", "A4:C1:38:54:11:24");
        screen = TvJobs.control(AdjustAcV1.class, light, 25);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.pause();
        // The direction row sends the swap itself; no further screen is needed.
        Tap.tap(settings.findViewById(R.id.direction_controller));
        // the swap frame 33 34 reaches the backlight, and the screen tells that the sides swapped
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x34));
        // The toast must carry the swap-success string from the settings screen.
        await(() -> settings.getString(R.string.tvlv3_swap_light_suc).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void wifiFromTheSettingsChecksTheCameraThenReachesTheBacklight() throws Exception {
        LightJobs.signIn("h6054w@example.com");
        TvJobs.join(new TvV4ApplicationImp(), "H6054", 25);
        BleDevice light = TvJobs.light("H6054", "A4:C1:38:54:11:26");
        // started 30 minutes ago, its camera plugged in
        light.protocol().state(BleProtocol.MSG_TYPE_READ_START_TIME, new byte[]{30}).state(BleProtocol.MSG_TYPE_READ_INSTALL_CAMERA, new byte[]{1});
        screen = TvJobs.control(AdjustAcV1.class, light, 25);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.pause();
        Tap.tap(settings.findViewById(R.id.wifi_setting_container));
        CheckCameraAc check = next(settings, CheckCameraAc.class);
        // The camera check reads the start time and the camera, then starts WifiChooseAc, which
        // next takes and sets up.
        await(java.time.Duration.ofMillis(50), () -> shadowOf(check).peekNextStartedActivity() != null);
        H61Jobs.sendWifi(next(check, WifiChooseAc.class), light);
    }

    @Test
    public void calibrationOverWifiReadsAndSetsTheCameraPositionThenOpensTheCalibration() throws Exception {
        LightJobs.signIn("h6054k@example.com");
        // The home application is created in the two jobs that open the backlight from a
        // device-list entry built by Creator.
        new HomeApplicationImp().create();
        TvJobs.join(new TvV4ApplicationImp(), "H6054", 25);
        // out of Bluetooth reach, online on Wi-Fi with its camera above the TV (position 0)
        wifi = new WifiDevice("H6054", "11:22:33:44:11:27", "GD/tv-27", 2).pact(1, 1).state("onOff", 1).state("cameraPos", 0).online();
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"pactType\":1,\"pactCode\":1,\"address\":\"A4:C1:38:54:11:27\",\"bleName\":\"Lanronia_H6054_1127\",\"topic\":\"GD/tv-27\",\"wifiMac\":\"11:22:33:44:11:27\"}");
        // A device-list record with the Wi-Fi address as its key, hard 1.00.01, soft 1.02.00, the
        // name "TV", goods type 25, and the extension above.
        AbsDevice device = new AbsDevice("11:22:33:44:11:27", "H6054", "1.00.01", "1.02.00", "TV", 25, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        list.setContentView(entry); // the entry on the device list
        // Tapping the entry starts the control screen, which is then built from that intent.
        Tap.tap(entry);
        screen = Robolectric.buildActivity(AdjustAcV1.class, shadowOf(list).getNextStartedActivity()).setup();
        // The control screen must ask the Wi-Fi device for its status before the settings open.
        await(java.time.Duration.ofMillis(50), () -> wifi.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.pause();
        Tap.tap(settings.findViewById(R.id.calibration_controller));
        CalibrationPreAc prepare = next(settings, CalibrationPreAc.class);
        H61Jobs.pause();
        Tap.tap(prepare.findViewById(R.id.done));
        // the camera screen shows the position the light reports, and the other one chosen is written
        CameraSettingsAc camera = next(prepare, CameraSettingsAc.class);
        // The reported position 0 shows as bg_1 selected; the job waits for it before choosing.
        await(() -> camera.findViewById(R.id.bg_1).isSelected());
        H61Jobs.pause();
        // Choosing bg_2 and confirming must leave the Wi-Fi device's cameraPos at 1.
        Tap.tap(camera.findViewById(R.id.bg_2));
        H61Jobs.pause();
        Tap.tap(camera.findViewById(R.id.done));
        await(() -> shadowOf(camera).peekNextStartedActivity() != null);
        assertEquals(1, wifi.state().optInt("cameraPos"));
        // After the position is written, the camera screen starts the calibration.
        assertEquals(CalibrationAc.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOnTheCameraScreenOpensTheCalibrationOnceThePositionShows() throws Exception {
        LightJobs.signIn("h6054p@example.com");
        new HomeApplicationImp().create();
        TvJobs.join(new TvV4ApplicationImp(), "H6054", 25);
        wifi = new WifiDevice("H6054", "11:22:33:44:11:29", "GD/tv-29", 2).pact(1, 1).state("onOff", 1).state("cameraPos", 0).online();
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"pactType\":1,\"pactCode\":1,\"address\":\"A4:C1:38:54:11:29\",\"bleName\":\"Lanronia_H6054_1129\",\"topic\":\"GD/tv-29\",\"wifiMac\":\"11:22:33:44:11:29\"}");
        AbsDevice device = new AbsDevice("11:22:33:44:11:29", "H6054", "1.00.01", "1.02.00", "TV", 25, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        list.setContentView(entry);
        Tap.tap(entry);
        screen = Robolectric.buildActivity(AdjustAcV1.class, shadowOf(list).getNextStartedActivity()).setup();
        await(java.time.Duration.ofMillis(50), () -> wifi.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.pause();
        Tap.tap(settings.findViewById(R.id.calibration_controller));
        CalibrationPreAc prepare = next(settings, CalibrationPreAc.class);
        H61Jobs.pause();
        Tap.tap(prepare.findViewById(R.id.done));
        // once the reported position shows, Skip goes straight on to the calibration
        CameraSettingsAc camera = next(prepare, CameraSettingsAc.class);
        // Skip is only tapped once bg_1 shows the reported position 0.
        await(() -> camera.findViewById(R.id.bg_1).isSelected());
        H61Jobs.pause();
        Tap.tap(camera.findViewById(R.id.skip));
        await(() -> shadowOf(camera).peekNextStartedActivity() != null);
        // Skip starts the calibration directly.
        assertEquals(CalibrationAc.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screen that the given one started, as the program opens it (closed after the job). */
    private <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent must name the expected screen before that screen is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        opened.add(next);
        return next.get();
    }
}
