/*
 * Each test signs in an account and creates the Bluetooth and H6182 modules through H61Jobs.join.
 * It then puts a simulated strip in reach at an address of its own and opens AdjustAc through
 * H61Jobs.control, which returns only once the strip is connected and the screen has read it. The
 * test taps or slides one control and waits until the matching frame appears among the strip's
 * writes or in its stored state. The shared screen field lets the @After method close the screens
 * and the BLE link, so each test starts with no open screen or connection.
 */
package com.lanronia.h6182;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertTrue;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV3;
import com.lanronia.h6182.add.WifiChooseAc;
import com.lanronia.h6182.adjust.AdjustAc;
import com.lanronia.h6182.adjust.SettingAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.TestBaseApplication;

import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
/**
 * Controlling the H6182 strip from its device-list entry (H6182ApplicationImp.create): its
 * adjust screen connects over BLE, reads the strip, and its switch and brightness bar reach the strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H6182ControlJobTest {
    /**
     * JUnit makes a new instance for each test, so this stays null if control() failed; close()
     * then still closes what open() recorded, plus the scan and link.
     */
    private ActivityController<AdjustAc> screen;

    @BeforeClass
    public static void startServer() {
        H61Jobs.startServer();
    }

    @After
    public void close() {
        // Destroys the recorded screens in reverse opening order, then stops the scan and closes
        // the link.
        H61Jobs.close(screen);
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheStrip() throws Exception {
        LightJobs.signIn("h6182c@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        // The address also gives the device id: deviceId keeps its last five characters, so this
        // strip is listed as 11:22:33:44:55:67.
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:67");
        screen = H61Jobs.control(AdjustAc.class, light);
        // strip() starts the strip on (state 0x01 = 1), so a tap on the switch must write 33 01 00
        // and leave the state at 0.
        H61Jobs.switchOff(screen.get(), light);
    }

    @Test
    public void brightnessSlidOnTheAdjustScreenReachesTheStrip() throws Exception {
        LightJobs.signIn("h6182b@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:68");
        screen = H61Jobs.control(AdjustAc.class, light);
        LinearProgressSeekBarV1 bar = screen.get().findViewById(com.lanronia.base2home.R.id.brightness_progress);
        await(bar::isShown); // shown once the screen has taken the strip's answers
        H61Jobs.slideToMiddle(bar);
        // the bar runs from the strip's lowest brightness 20 to 254: the middle is about 137
        int brightness = 20 + bar.getProgress();
        assertTrue(brightness > 120 && brightness < 150);
        // The mask reads the stored byte unsigned: a brightness of 137 is stored as the byte -119,
        // and only & 0xFF makes it equal 137 again.
        await(() -> (light.protocol().state(0x04)[0] & 0xFF) == brightness);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x04 && (w.value[2] & 0xFF) == brightness));
    }

    @Test
    public void colourModeAndAColourPieceReachTheStrip() throws Exception {
        LightJobs.signIn("h6182m@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:69");
        screen = H61Jobs.control(AdjustAc.class, light);
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.mode_2_icon));
        // the colour mode (sub mode 2) is written, and the screen shows its colour pieces
        await(() -> light.protocol().state(0x05) != null && light.protocol().state(0x05)[0] == 0x02);
        await(() -> screen.get().findViewById(com.lanronia.base2home.R.id.color_3) != null);
        Thread.sleep(400); // a second tap within 350 ms counts as a rapid repeat and is dropped
        ColorItemView piece = screen.get().findViewById(com.lanronia.base2home.R.id.color_3);
        Tap.tap(piece);
        // The piece's colour is read after the tap; the frame carries its red, green and blue in
        // bytes 3 to 5, each masked to compare unsigned.
        int colour = piece.getColor();
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x02
                && (w.value[3] & 0xFF) == Color.red(colour) && (w.value[4] & 0xFF) == Color.green(colour) && (w.value[5] & 0xFF) == Color.blue(colour)));
    }

    @Test
    public void wifiFromTheSettingsReachesTheStripAsAMultiPacketCommand() throws Exception {
        LightJobs.signIn("h6182w@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:70");
        screen = H61Jobs.control(AdjustAc.class, light);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        // Types HomeNet and pass1234 on the Wi-Fi screen and waits for the 0x11 command to begin
        // with length 7, the name, length 8 and the password.
        H61Jobs.giveWifi(settings, WifiChooseAc.class, light);
    }

    @Test
    public void scenesModeAndAChosenSceneReachTheStrip() throws Exception {
        LightJobs.signIn("h6182s@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:71");
        screen = H61Jobs.control(AdjustAc.class, light);
        // Waits out the rapid-repeat window and idles the main looper before the tap, so the tap
        // is not dropped.
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.mode_3_icon));
        // the scenes mode (sub mode 4) is written, and the screen lists the strip's scenes
        await(() -> light.protocol().state(0x05) != null && light.protocol().state(0x05)[0] == 0x04);
        RecyclerView scenes = screen.get().findViewById(com.lanronia.base2home.R.id.scenes_list);
        await(() -> {
            // A RecyclerView only adds its child rows during layout, so each poll lays out the
            // window before counting.
            LightJobs.layout(screen.get().getWindow().getDecorView());
            // More than two rows, so the row at index 2 exists for the tap below.
            return scenes.getChildCount() > 2;
        });
        H61Jobs.pause();
        Tap.tap(scenes.getChildAt(2));
        // the third scene's effect code goes in the scenes frame 33 05 04
        int code = com.lanronia.h6182.sku.Sku.getScenes(0).scenesEffectSet()[2];
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x04 && w.value[3] == (byte) code));
    }

    @Test
    public void theOnTimerSwitchedOnFromTheTimerScreenReachesTheStrip() throws Exception {
        LightJobs.signIn("h6182t@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:72");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.timer_new_container));
        // Robolectric records the started intent instead of launching it, so the next line builds
        // the timer screen from that intent.
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(NewShowTimerAcV3.class.getName(), opened.getComponent().getClassName());
        NewShowTimerAcV3 timers = Robolectric.buildActivity(NewShowTimerAcV3.class, opened).setup().get();
        H61Jobs.pause();
        Tap.tap(timers.findViewById(com.lanronia.base2home.R.id.timer_switch_1));
        // the first (on) timer goes to the strip switched on: 33 0A 01 ... with its index 0
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x0A && w.value[2] == 1 && w.value[7] == 0));
    }

    @Test
    public void musicModeReachesTheStrip() throws Exception {
        LightJobs.signIn("h6182u@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:73");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.mode_1_icon));
        // the music mode (sub mode 3) is written, and the strip keeps it
        await(() -> light.protocol().state(0x05) != null && light.protocol().state(0x05)[0] == 0x03);
    }

    @Test
    public void theMusicModesPhonePickUpDrivesTheStripFromThePhonesMicrophone() throws Exception {
        LightJobs.signIn("h6182i@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:74");
        screen = H61Jobs.control(AdjustAc.class, light);
        // micMode feeds alternating ±20000 samples as the microphone, taps music mode and then the
        // phone pickup, waits for an A5 02 83 frame, and clears the audio source even on failure.
        H61Jobs.micMode(screen.get(), light);
    }

    @Test
    public void settingsOfTheControlScreenRenameTheStripAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6182s@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:75");
        // Binds under the same id that control() lists the strip under, so rename and delete act
        // on this server record.
        CloudState.Device bound = CloudServer.state().bind(account, "H6182", H61Jobs.deviceId(light));
        screen = H61Jobs.control(AdjustAc.class, light);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.rename(settings, bound, "Desk strip");
        // delete checks that the account still holds one device before confirming, then waits
        // until it holds none.
        H61Jobs.delete(settings, account);
    }
}
