package com.lanronia.h7014;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h7014.adjust.AdjustAc;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The H7014 plug's and the H6085 light's control screens opened from their device-list entries (on the
 * program that the manifest's IhApplication joins):
 * each reads the device's status on the cloud (V0 protocol) and shows it; its timer switch,
 * delayed-off, switch (and the H6085's brightness) reach the device stand-in as the "timer",
 * "delayClose", "turn" (and "brightness") writes, and the switched-off state read back shows. Their
 * settings (from the control screen) rename them at the server, open the pairing again for the
 * Wi-Fi and delete them.
 */
@RunWith(RobolectricTestRunner.class)
public class H7014ControlJobTest {
    private static final String DEVICE = "AA:BB:CC:DD:70:14";
    private ActivityController<? extends Activity> screen;
    private WifiDevice plug;
    private CloudState.Account account;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(screen);
        if (plug != null) plug.offline();
    }

    /** Runs the main looper, its clock going on with the time (the reads are paced by delays), until the condition holds (15 s of wall time, as LightJobs waits). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        LightJobs.await(Duration.ofMillis(100), condition);
    }

    /** Past the quick-click guard (wall clock), as a person's next tap is. */
    private static void pause() throws InterruptedException {
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean wrote(String cmd) {
        return plug.received().stream().anyMatch(m -> cmd.equals(m.optString("cmd")) && m.optInt("type") == 1);
    }

    private JSONObject written(String cmd) {
        return plug.received().stream().filter(m -> cmd.equals(m.optString("cmd")) && m.optInt("type") == 1).reduce((a, b) -> b).get().optJSONObject("data");
    }

    /**
     * The device at the server and on the cloud (on, V0 protocol), its control screen opened from its
     * device-list entry once it has read the device (on: the connect panel hides, the delayed-off row
     * shows); its rows span the screen.
     */
    private Activity open(String sku, Class<? extends Activity> adjustAc) throws Exception {
        account = LightJobs.signIn(sku + "@example.com");
        CloudServer.state().bind(account, sku, DEVICE);
        plug = new WifiDevice(sku, DEVICE, "GD/" + sku, 0).state("softversion", "1.00.02").state("turn", 1).state("brightness", 200)
                .state("delayClose", new JSONObject().put("enable", 0)).state("timer", new JSONObject().put("enable", 0)).online();
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"topic\":\"GD/" + sku + "\",\"mac\":\"" + DEVICE + "\"}");
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        pause();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(
                new AbsDevice(DEVICE, sku, "1.00.00", "1.00.01", "Plug", ext)));
        list.setContentView(entry); // the entry on the device list
        Tap.tap(entry);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(adjustAc.getName(), opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(adjustAc, opened).setup();
        Activity ac = screen.get();
        await(() -> ac.findViewById(6).getVisibility() == View.GONE && ac.findViewById(3).isEnabled());
        // the rows span the screen (laid out 1080 wide), the timer and delayed-off rows too
        LightJobs.layout(ac.getWindow().getDecorView());
        assertEquals(1080, ac.findViewById(2).getWidth());
        assertEquals(1080, ac.findViewById(3).getWidth());
        return ac;
    }

    @Test
    public void switchTimerAndDelayedOffReachThePlug() throws Exception {
        Activity ac = open("H7014", AdjustAc.class);
        timerDelayAndSwitch(ac, 3);
        // the plug, read again, is off: the delayed-off is dimmed, the timer stays (both go when the plug is lost)
        await(() -> !ac.findViewById(3).isEnabled() && ac.findViewById(2).isEnabled());
    }

    @Test
    public void brightnessSwitchTimerAndDelayedOffReachTheH6085() throws Exception {
        Activity ac = open("H6085", com.lanronia.h6085.adjust.AdjustAc.class);
        pause();
        H61Jobs.slideToMiddle(ac.findViewById(R.id.brightness_progress));
        await(() -> wrote("brightness"));
        assertEquals(137, written("brightness").optInt("val")); // 20..254, the middle
        timerDelayAndSwitch(ac, 4);
        // the light, read again, is off: brightness and delayed-off are dimmed, the timer stays
        await(() -> !ac.findViewById(3).isEnabled() && !ac.findViewById(4).isEnabled() && ac.findViewById(2).isEnabled());
    }

    @Test
    public void plugSettingsRenameRepairAndDelete() throws Exception {
        settings(open("H7014", AdjustAc.class), "H7014", com.lanronia.h7014.adjust.SettingAc.class, com.lanronia.h7014.add.PairAc.class);
    }

    @Test
    public void h6085SettingsRenameRepairAndDelete() throws Exception {
        settings(open("H6085", com.lanronia.h6085.adjust.AdjustAc.class), "H6085",
                com.lanronia.h6085.adjust.SettingAc.class, com.lanronia.h6085.add.PairAc.class);
    }

    /** The settings from the control screen: the new name reaches the server, the Wi-Fi row opens the pairing guide, delete unbinds it. */
    private void settings(Activity control, String sku, Class<? extends Activity> settingAc, Class<? extends Activity> pairAc) throws Exception {
        Activity settings = H61Jobs.settings(control, settingAc);
        H61Jobs.rename(settings, account.devices.get(CloudState.key(sku, DEVICE)), "Hall");
        H61Jobs.pause();
        Tap.tap(settings.findViewById(R.id.wifi_setting_container));
        assertEquals(pairAc.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        H61Jobs.delete(settings, account);
    }

    /** The timer row's switch, a 30 minutes delayed-off (row delayRow) and the switch reach the device as the timer, delayClose and turn writes. */
    private void timerDelayAndSwitch(Activity ac, int delayRow) throws Exception {
        pause();
        Tap.tap(ac.findViewById(R.id.timer_switch));
        await(() -> wrote("timer"));
        assertEquals(1, written("timer").optInt("enable"));

        pause();
        Tap.tap(ac.findViewById(delayRow).findViewById(R.id.delay_new_container));
        pause();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        LightJobs.layout(items);
        Tap.tap(items.getChildAt(2)); // off, 15, 30 min
        await(() -> wrote("delayClose"));
        assertEquals(30, written("delayClose").optInt("minutes"));
        assertEquals(1, written("delayClose").optInt("enable"));

        pause();
        Tap.tap(ac.findViewById(R.id.btn_switch));
        await(() -> wrote("turn"));
        assertEquals(0, written("turn").optInt("val"));
    }
}
