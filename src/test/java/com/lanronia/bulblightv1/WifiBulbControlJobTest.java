package com.lanronia.bulblightv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.bulblightv1.adjust.AdjustAcV1;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.bulblightv1.add.PairAc;
import com.lanronia.bulblightv1.adjust.AdjustAcV2;
import com.lanronia.bulblightv1.adjust.SettingAc;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.h6181.BleModeJobs;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The Wi-Fi screen that the pact Wi-Fi devices share (base2light's AbsPactAdjustAc4Iot: Wi-Fi
 * bulbs, plugs), run through the Wi-Fi bulb (goods type 9) as the program joins it
 * (BLV1ApplicationImp.create): opened from its device-list entry, it connects to the cloud,
 * reads the bulb's status and its switch reaches the bulb stand-in as the "turn" write; its mode
 * icons, brightness bar and timers write "mode", "colorTem", "brightness" and "timer" (its DIY icon the account's DIY, mode 3); the second
 * bulb (goods type 10) opens on AdjustAcV2, whose scenes list writes the chosen scene; the
 * settings rename, re-pair and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class WifiBulbControlJobTest {
    private ActivityController<? extends Activity> screen;
    private WifiDevice bulb;
    private CloudState.Account account;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(screen);
        if (bulb != null) bulb.offline();
    }

    /** Runs the main looper, its clock going on with the time (the reads are paced by delays), until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        LightJobs.await(Duration.ofMillis(100), condition);
    }

    /** Opens the bulb (goods type 9, on, at 4000 K) from its device-list entry; waits until the screen has read its status. */
    private void open() throws Exception {
        open(9, AdjustAcV1.class);
    }

    /** The same for the bulb of that goods type (9: AdjustAcV1, 10: AdjustAcV2), bound at the server. */
    private void open(int goodsType, Class<? extends Activity> adjustAc) throws Exception {
        account = LightJobs.signIn("bulb@example.com");
        CloudServer.state().bind(account, "H6003", "AA:BB:CC:DD:EE:09");
        H61Jobs.accountDiy(account, "goodsType" + goodsType); // "Sunset", DIY code 7, shown in the DIY mode
        new HomeApplicationImp().create();
        new BLV1ApplicationImp().create();
        bulb = new WifiDevice("H6003", "AA:BB:CC:DD:EE:09", "GD/bulb-09", 2).softVersion("1.02.00").pact(1, 1)
                .state("onOff", 1).state("brightness", 80).state("colorTemInKelvin", 4000);
        if (goodsType == 10) bulb.config("modeValue", new org.json.JSONObject("{\"mode\":1,\"code\":9}")); // the second bulb reports its scene
        bulb.online();

        // the bulb as the server lists it, with the topic and MAC its binding stored
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"topic\":\"GD/bulb-09\",\"mac\":\"AA:BB:CC:DD:EE:09\"}");
        AbsDevice device = new AbsDevice("AA:BB:CC:DD:EE:09", "H6003", "1.00.00", "1.02.00", "Bulb", goodsType, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        list.setContentView(entry); // the entry on the device list
        Tap.tap(entry);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(adjustAc.getName(), opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(adjustAc, opened).setup();
        // the screen connects to the cloud and asks the bulb for its status
        await(() -> bulb.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void switchOnTheScreenOpenedFromTheListReachesTheBulb() throws Exception {
        open();
        // the brightness it reads (80) shows
        android.widget.TextView percent = screen.get().findViewById(R.id.brightness_percent);
        await(() -> percent.isShown() && "80%".contentEquals(percent.getText()));
        // it is on: the switch turns it off
        BleModeJobs.pause();
        Tap.tap(screen.get().findViewById(R.id.btn_switch));
        // this bulb's turn write carries its value as "value"; the bulb goes off and reports it
        await(() -> bulb.received().stream().anyMatch(m -> "turn".equals(m.optString("cmd")) && m.optInt("type") == 1
                && m.optJSONObject("data").optInt("value", -1) == 0));
        await(() -> bulb.state().optInt("onOff", -1) == 0);
        // the screen takes the reported status: the next tap turns the bulb on again
        BleModeJobs.pause();
        Tap.tap(screen.get().findViewById(R.id.btn_switch));
        await(() -> bulb.state().optInt("onOff", -1) == 1);
    }

    /** Taps a mode icon; the bulb receives that write command. */
    private void tap(int icon, String cmd) throws Exception {
        BleModeJobs.pause();
        int before = bulb.received().size();
        Tap.tap(screen.get().findViewById(icon));
        await(() -> bulb.received().stream().skip(before).anyMatch(m -> cmd.equals(m.optString("cmd")) && m.optInt("type") == 1));
    }

    @Test
    public void modeIconsWriteTheSceneAndTheColourToTheBulb() throws Exception {
        open();
        tap(com.lanronia.base2home.R.id.mode_center_icon, "mode");
        tap(com.lanronia.base2home.R.id.mode_left_icon, "colorTem");
        // the colour mode it read (4000 K) is written back
        assertTrue(bulb.received().stream().anyMatch(m -> "colorTem".equals(m.optString("cmd")) && m.optJSONObject("data").optInt("colorTemInKelvin") == 4000));
    }

    @Test
    public void theSecondBulbsScreenWritesAChosenSceneAndSwitchesItOff() throws Exception {
        open(10, AdjustAcV2.class);
        // in scene 9, the first scene of its list (8) is chosen
        RecyclerView scenes = screen.get().findViewById(R.id.scenes_list);
        await(() -> {
            LightJobs.layout(screen.get().getWindow().getDecorView());
            return scenes.getChildCount() > 0;
        });
        BleModeJobs.pause();
        Tap.tap(scenes.getChildAt(0));
        await(() -> bulb.received().stream().anyMatch(m -> "mode".equals(m.optString("cmd")) && m.optJSONObject("data").optInt("code") == 8));
        BleModeJobs.pause();
        Tap.tap(screen.get().findViewById(R.id.btn_switch));
        await(() -> bulb.received().stream().anyMatch(m -> "turn".equals(m.optString("cmd")) && m.optInt("type") == 1));
    }

    @Test
    public void settingsRenameTheBulbOpenItsWifiPairingAndDeleteIt() throws Exception {
        open();
        SettingAc settings = H61Jobs.settings(screen.get(), SettingAc.class);
        H61Jobs.rename(settings, account.devices.values().iterator().next(), "Hall bulb");
        H61Jobs.pause();
        Tap.tap(settings.findViewById(R.id.wifi_setting_container));
        assertEquals(PairAc.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        H61Jobs.delete(settings, account);
    }

    @Test
    public void brightnessAndATimerReachTheBulb() throws Exception {
        open();
        H61Jobs.slideToMiddle(screen.get().findViewById(R.id.brightness_progress));
        await(() -> bulb.received().stream().anyMatch(m -> "brightness".equals(m.optString("cmd")) && m.optInt("type") == 1));
        // the timer row opens the timers; the first one switched on is written to the bulb, enabled
        BleModeJobs.pause();
        Tap.tap(screen.get().findViewById(R.id.timer_new_container));
        await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(NewShowTimerAcV1.class.getName(), opened.getComponent().getClassName());
        NewShowTimerAcV1 timers = Robolectric.buildActivity(NewShowTimerAcV1.class, opened).setup().get();
        BleModeJobs.pause();
        Tap.tap(timers.findViewById(R.id.timer_switch_1));
        await(() -> bulb.received().stream().anyMatch(m -> "timer".equals(m.optString("cmd")) && m.optJSONObject("data").optInt("enable") == 1));
    }

    @Test
    public void theDiyIconAppliesTheAccountsDiy() throws Exception {
        open();
        // the screen has synced the account's DIYs and those its DIY mode shows
        await(() -> {
            java.util.List<Integer> shown = com.lanronia.base2light.ac.diy.v3.DiyModeShowingConfig.read().queryDeviceInDiyModeShowing("H6003", 9);
            return shown != null && !shown.isEmpty() && !com.lanronia.base2light.ac.diy.v3.DiyGroupConfig.read().getDiyGroups(true).isEmpty();
        });
        BleModeJobs.pause();
        Tap.tap(screen.get().findViewById(R.id.mode_right_icon));
        await(() -> bulb.received().stream().anyMatch(m -> "mode".equals(m.optString("cmd")) && m.optInt("type") == 1
                && m.optJSONObject("data").optInt("mode") == 3 && m.optJSONObject("data").optInt("code") == 7));
    }
}
