/*
 * Robolectric job for the switch's V2 screens, with a simulated Wi-Fi device answering on the
 * topic that its server binding stores. Tapping the switch's device-list entry must open
 * AdjustAcV2. That screen asks the device for its status, then reuses PlugControlJobTest's switch
 * and auto-off steps. SettingAcV2, opened from the screen's settings button, renames the switch at
 * the server and turns on its night mode, which is checked on the device and by the success toast.
 * The screen and device are kept in fields so @After can close them.
 */
package com.lanronia.plugv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.plugv1.adjust.AdjustAcV2;
import com.lanronia.plugv1.adjust.v2.SettingAcV2;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import android.widget.EditText;
import com.lanronia.plugv1.pact.AbsMainItem;
import com.lanronia.iot.IotController;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.tap.Tap;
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

import java.time.Duration;

/**
 * The module's V2 screens, for the Wi-Fi smart switch (goods type 26, pact 1/1): its control
 * screen AdjustAcV2, opened from its device-list entry, reads the switch's status, turns it off and
 * on again (its status reported after the write) and sets its auto-off; its settings SettingAcV2
 * rename it at the server and turn its night mode on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PlugV2JobTest {
    /**
     * The poll interval handed to each LightJobs.await.
     */
    private static final Duration STEP = Duration.ofMillis(100);
    /**
     * Kept in a field so close() can tear the screen down even when the job fails midway.
     */
    private ActivityController<AdjustAcV2> screen;
    private WifiDevice plug;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
        if (plug != null) plug.offline();
        // Ends the cloud connection the screen opened, so the next job starts without it.
        IotController.instance.disconnect2();
    }

    @Test
    public void switchAutoOffRenameAndNightModeOnTheV2ScreensOpenedFromTheList() throws Exception {
        CloudState.Account account = LightJobs.signIn("plugv2@example.com");
        CloudState.Device bound = CloudServer.state().bind(account, "H5001", "AA:BB:CC:DD:50:01");
        // Both application parts are created before the list entry is built, so Creator can make
        // this switch's item.
        new HomeApplicationImp().create();
        new PlugV1ApplicationImp().create();
        // The device starts on (onOff 1), so the first switch tap turns it off; its topic matches
        // the one in the binding's settings below.
        plug = new WifiDevice("H5001", "AA:BB:CC:DD:50:01", "GD/plug-01", 2).softVersion("1.02.00").pact(1, 1)
                .state("onOff", 1).online();

        // the smart switch (goods type 26) as the server lists it, with the topic and MAC its binding stored
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"topic\":\"GD/plug-01\",\"mac\":\"AA:BB:CC:DD:50:01\"}");
        // Goods type 26 is what leads the list entry to open AdjustAcV2, as asserted below.
        AbsDevice device = new AbsDevice("AA:BB:CC:DD:50:01", "H5001", "1.00.00", "1.02.00", "Switch", 26, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((AbsMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAcV2.class.getName(), opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(AdjustAcV2.class, opened).setup();
        // The screen is ready once it has asked the device for its status.
        LightJobs.await(STEP, () -> plug.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        // About 300 ms of idling lets the status reply, coming from another thread, be posted and
        // shown before the switch is tapped.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The helpers await each device state, so a step that does not reach the device fails
        // here.
        PlugControlJobTest.switchOffAndOn(screen.get(), plug);
        PlugControlJobTest.autoOff(screen.get(), plug);

        // its settings (SettingAcV2) rename it at the server, and their night-mode switch reaches it
        shadowOf(Looper.getMainLooper()).idle();
        // Every tap below follows an idle and a 400 ms real pause, spacing taps in the way
        // PickupBoxDevicesJobTest's tap helper does.
        Thread.sleep(400);
        Tap.tap(screen.get().findViewById(R.id.btn_setting));
        opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SettingAcV2.class.getName(), opened.getComponent().getClassName());
        SettingAcV2 settings = Robolectric.buildActivity(SettingAcV2.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400);
        // The name field is tapped before its text is set, and the change is sent by the done
        // button.
        Tap.tap(settings.findViewById(R.id.device_name_edit));
        ((EditText) settings.findViewById(R.id.device_name_edit)).setText("Fan switch");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400);
        Tap.tap(settings.findViewById(R.id.btn_device_name_done));
        // The rename counts only once the server's device holds the new name.
        LightJobs.await(STEP, () -> "Fan switch".equals(bound.deviceName));
        Thread.sleep(400);
        Tap.tap(settings.findViewById(R.id.iv_switch));
        // The night-mode write must reach the device, and the success toast must follow.
        LightJobs.await(STEP, () -> plug.state().optInt("nightMode", -1) == 1);
        LightJobs.await(STEP, () -> settings.getString(R.string.bbq_presettem_successful).equals(ShadowToast.getTextOfLatestToast()));
    }
}
