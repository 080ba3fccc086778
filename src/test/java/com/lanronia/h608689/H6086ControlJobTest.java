package com.lanronia.h608689;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h608689.adjust.AdjustAc;
import com.lanronia.h608689.adjust.SettingAc;
import com.lanronia.h608689.sku.h6086.MainH6086;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.json.JSONObject;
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
import java.util.function.BooleanSupplier;

/**
 * The Wi-Fi light screen that H6085, H6086/H6089 and the H7014 plug share (base2light's
 * AbsIotAdjustAcV1), run through the H6086 as the program joins it (H608689ApplicationImp.create):
 * opened from its device-list entry, it connects to the cloud, reads the light's status and its
 * switch reaches the light stand-in as the "turn" write and a scene from its mode row as the
 * "mode" write; its settings (base2light's AbsWifiSettingAcV1) rename it and delete it at the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H6086ControlJobTest {
    private static final String DEVICE = "AA:BB:CC:DD:60:86";
    private ActivityController<AdjustAc> screen;
    private WifiDevice light;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
        if (light != null) light.offline();
    }

    /** Runs the main looper, its clock going on with the time (the reads are paced by delays), until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The H6086 at the server and on the cloud, and its control screen opened from its device-list entry once it has read the light. */
    private AdjustAc openScreen() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6086@example.com");
        CloudServer.state().bind(account, "H6086", DEVICE);
        new HomeApplicationImp().create();
        new H608689ApplicationImp().create();
        light = new WifiDevice("H6086", DEVICE, "GD/h6086", 1).softVersion("1.01.00")
                .state("onOff", 1).state("brightness", 80).state("mode", 2)
                .state("color", new JSONObject().put("r", 255).put("g", 0).put("b", 0)).online();

        // the light as the server lists it, with the topic and MAC its binding stored
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"topic\":\"GD/h6086\",\"mac\":\"" + DEVICE + "\"}");
        AbsDevice device = new AbsDevice(DEVICE, "H6086", "1.00.00", "1.01.00", "Lamp", ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((MainH6086) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        // the screen connects to the cloud and reads the light's status
        await(() -> light.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return screen.get();
    }

    @Test
    public void switchOnTheScreenOpenedFromTheListReachesTheLight() throws Exception {
        AdjustAc adjust = openScreen();

        // it is on: the switch turns it off
        Tap.tap(adjust.findViewById(R.id.btn_switch));
        await(() -> light.state().optInt("onOff", -1) == 0);
        assertTrue(light.received().stream().anyMatch(m -> "turn".equals(m.optString("cmd")) && m.optInt("type") == 1));
    }

    @Test
    public void aSceneChosenInTheModeRowReachesTheLight() throws Exception {
        AdjustAc adjust = openScreen();
        pause();
        // the scenes tab sends the scenes mode; the light's answer (its mode value) opens the scenes page
        Tap.tap(adjust.findViewById(R.id.mode_center_icon));
        View root = adjust.getWindow().getDecorView();
        await(() -> {
            LightJobs.layout(root);
            RecyclerView list = root.findViewById(R.id.scenes_list);
            return list != null && list.getChildCount() > 2;
        });
        pause();
        Tap.tap(((RecyclerView) root.findViewById(R.id.scenes_list)).getChildAt(2));
        // the third scene (breath) goes out as the scenes mode (4) with its run-mode code
        await(() -> light.received().stream().anyMatch(m -> "mode".equals(m.optString("cmd"))
                && m.toString().contains("\"code\":" + Constant.VALID_RUN_MODES[2])));
    }

    /** Past the quick-click guard (wall clock), as a person's next tap is. */
    private static void pause() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
    }

    @Test
    public void settingsRenameTheLightAndDeleteItAtTheServer() throws Exception {
        AdjustAc adjust = openScreen();
        CloudState.Device bound = CloudServer.state().account("h6086@example.com").devices.get(CloudState.key("H6086", DEVICE));
        Tap.tap(adjust.findViewById(R.id.btn_setting));
        Intent opened = shadowOf(adjust).getNextStartedActivity();
        assertEquals(SettingAc.class.getName(), opened.getComponent().getClassName());
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, opened).setup().get();

        EditText name = settings.findViewById(R.id.device_name_edit);
        pause();
        Tap.tap(name);
        name.setText("Desk lamp");
        pause();
        Tap.tap(settings.findViewById(R.id.btn_device_name_done));
        await(() -> "Desk lamp".equals(bound.deviceName));

        pause();
        Tap.tap(settings.findViewById(R.id.btn_delete));
        pause();
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        await(() -> CloudServer.state().account("h6086@example.com").devices.isEmpty());
    }
}
