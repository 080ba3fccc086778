/*
 * Four jobs run the H6053 through the program under Robolectric, each under its own account and
 * module joined with goods type 23. One adds and binds a backlight and then swaps its halves from
 * the light-position screen. One switches it off from the control screen, and one turns only the
 * left half off. The last renames and deletes it from the control screen's settings. Results are
 * read from the backlight's writes and state, from toasts, and from the cloud record.
 */
package com.lanronia.pact_tvlightv3;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.pact_tvlightv3.add.DeviceNameAc;
import com.lanronia.pact_tvlightv3.add.LightPosAc;
import com.lanronia.pact_tvlightv3.adjust.AdjustAcV1;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.pact_tvlightv3.adjust.SettingAc;
import com.lanronia.stub.server.CloudServer;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The H6053 TV backlight (goods type 23) as the program joins it (TvV3ApplicationImp.create): added from the
 * scan and switched from the control screen its device-list entry opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TvV3JobsTest {
    /**
     * Control screen opened by a job through TvJobs.control, passed to TvJobs.close after every
     * job.
     */
    private ActivityController<AdjustAcV1> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        // Jobs that never open a control screen still pass screen here, with the value it has in
        // that job.
        TvJobs.close(screen);
    }

    @Test
    public void addsAFoundBacklightBindsItAndSwapsItsHalvesOnTheLightPositionScreen() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6053@example.com");
        TvJobs.join(new TvV3ApplicationImp(), "H6053", 23);
        BleDevice light = TvJobs.light("H6053", "A4:C1:38:53:11:22");
        // The bound cloud record comes back from the add, with DeviceNameAc as the screen that
        // adding opens.
        CloudState.Device bound = TvJobs.add(account, light, 23, DeviceNameAc.class);
        assertEquals("1.02.00", bound.versionSoft);

        // naming skipped, the light-position screen swaps the two halves (33 34) and says so
        DeviceNameAc name = Robolectric.buildActivity(DeviceNameAc.class, TvJobs.next).setup().get();
        H61Jobs.pause();
        // Skipping leaves the name unset and goes straight to the light-position screen.
        Tap.tap(name.findViewById(R.id.skip));
        Intent pos = shadowOf(name).getNextStartedActivity();
        assertEquals(LightPosAc.class.getName(), pos.getComponent().getClassName());
        LightPosAc position = Robolectric.buildActivity(LightPosAc.class, pos).setup().get();
        H61Jobs.pause();
        Tap.tap(position.findViewById(R.id.tv_swap));
        // The swap must reach the backlight as a write led by 0x33 0x34 before the toast is
        // checked.
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x34));
        // The toast text is compared with the string resource; String.valueOf turns a missing
        // toast into "null", so the wait simply continues.
        await(() -> position.getString(R.string.b2light_set_switch_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheBacklight() throws Exception {
        LightJobs.signIn("h6053c@example.com");
        TvJobs.join(new TvV3ApplicationImp(), "H6053", 23);
        BleDevice light = TvJobs.light("H6053", "A4:C1:38:53:11:23");
        screen = TvJobs.control(AdjustAcV1.class, light, 23);
        TvJobs.switchOff(screen.get(), light, com.lanronia.base2home.R.id.btn_switch);
    }

    @Test
    public void leftSwitchOnTheAdjustScreenTurnsTheLeftHalfOff() throws Exception {
        LightJobs.signIn("h6053l@example.com");
        TvJobs.join(new TvV3ApplicationImp(), "H6053", 23);
        BleDevice light = TvJobs.light("H6053", "A4:C1:38:53:11:24");
        screen = TvJobs.control(AdjustAcV1.class, light, 23);
        // both halves are on (33 read 0x11): the left switch turns the main (left) half off, the right stays on: 0x10
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(R.id.btn_switch_left));
        // The job waits until the backlight's own 0x33 state holds 0x10, then checks that the
        // write carrying it went out as 0x33 0x33 0x10.
        await(() -> light.protocol().state(0x33)[0] == 0x10);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x33 && w.value[2] == 0x10));
    }

    @Test
    public void settingsOfTheControlScreenRenameTheBacklightAndDeleteIt() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6053s@example.com");
        TvJobs.join(new TvV3ApplicationImp(), "H6053", 23);
        BleDevice light = TvJobs.light("H6053", "A4:C1:38:53:11:25");
        // The cloud record is bound up front so that rename and delete have a record under this
        // account to change.
        CloudState.Device bound = CloudServer.state().bind(account, "H6053", "11:22:33:44:11:25");
        screen = TvJobs.control(AdjustAcV1.class, light, 23);
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.rename(settings, bound, "Den TV");
        H61Jobs.delete(settings, account);
    }
}
