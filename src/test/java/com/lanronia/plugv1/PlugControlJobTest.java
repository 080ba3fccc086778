package com.lanronia.plugv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.plugv1.add.PairAc;
import com.lanronia.plugv1.adjust.AdjustAc;
import com.lanronia.plugv1.adjust.v1.SettingAc;
import com.lanronia.plugv1.pact.AbsMainItem;
import com.lanronia.iot.IotController;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The Wi-Fi smart plug (goods type 4) as the program joins it (PlugV1ApplicationImp.create): its
 * control screen (AbsPactAdjustAc4Iot), opened from its device-list entry, connects to the cloud,
 * reads the plug's pact and status, and its switch reaches the plug stand-in as the "turn" write;
 * its auto-off choice reaches the plug as the "delay" write, and its settings (SettingAc) rename and
 * delete it at the server, and their Wi-Fi row opens the pairing (PairAc).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PlugControlJobTest {
    private static final Duration STEP = Duration.ofMillis(100);
    private ActivityController<AdjustAc> screen;
    private WifiDevice plug;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
        if (plug != null) plug.offline();
        IotController.instance.disconnect2();
    }

    @Test
    public void switchAutoOffAndSettingsOnTheScreenOpenedFromTheList() throws Exception {
        CloudState.Account account = LightJobs.signIn("plug@example.com");
        CloudState.Device bound = CloudServer.state().bind(account, "H5081", "AA:BB:CC:DD:50:81");
        new HomeApplicationImp().create();
        new PlugV1ApplicationImp().create();
        plug = new WifiDevice("H5081", "AA:BB:CC:DD:50:81", "GD/plug-81", 2).softVersion("1.02.00").pact(4, 1)
                .state("onOff", 1).online();

        // the plug as the server lists it, with the topic and MAC its binding stored
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"topic\":\"GD/plug-81\",\"mac\":\"AA:BB:CC:DD:50:81\"}");
        AbsDevice device = new AbsDevice("AA:BB:CC:DD:50:81", "H5081", "1.00.00", "1.02.00", "Plug", 4, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((AbsMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        // the screen connects to the cloud and asks the plug for its status
        LightJobs.await(STEP, () -> plug.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // it is on: the switch turns it off, and on again
        switchOffAndOn(screen.get(), plug);
        assertTrue(plug.received().stream().anyMatch(m -> "turn".equals(m.optString("cmd")) && m.optInt("type") == 1));

        // its auto-off (offered while the plug is on): the 30 minutes chosen in the list reach the plug
        autoOff(screen.get(), plug);

        // its settings (SettingAc) rename it and delete it at the server
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.rename(settings, bound, "Kettle");
        // its Wi-Fi row starts the access-point pairing again (PairAc)
        H61Jobs.pause();
        Tap.tap(settings.findViewById(R.id.wifi_setting_container));
        assertEquals(PairAc.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        H61Jobs.delete(settings, account);
    }

    /**
     * The screen's switch turns the plug off; the plug reports its status after the write, so the
     * next tap turns it on again.
     */
    static void switchOffAndOn(Activity screen, WifiDevice plug) throws InterruptedException {
        Tap.tap(screen.findViewById(R.id.btn_switch));
        LightJobs.await(STEP, () -> plug.state().optInt("onOff", -1) == 0);
        H61Jobs.pause();
        Tap.tap(screen.findViewById(R.id.btn_switch));
        LightJobs.await(STEP, () -> plug.state().optInt("onOff", -1) == 1);
    }

    /** Chooses 30 minutes in the screen's auto-off list; the plug then holds them as its "delay" write. */
    static void autoOff(Activity screen, WifiDevice plug) throws InterruptedException {
        H61Jobs.pause();
        Tap.tap(screen.findViewById(R.id.delay_new_container));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        LightJobs.layout(choices.getRootView());
        String label = "30 " + screen.getString(R.string.mins);
        H61Jobs.pause();
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (label.equals(((TextView) choices.getChildAt(i).findViewById(R.id.label)).getText().toString())) {
                Tap.tap(choices.getChildAt(i));
            }
        }
        LightJobs.await(STEP, () -> plug.state().optInt("minutes") == 30 && plug.state().optInt("enable") == 1);
    }
}
