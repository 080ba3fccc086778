package com.lanronia.base2light.light;

import static com.lanronia.base2light.LightJobs.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonParser;

import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.v3.DiyGroupConfig;
import com.lanronia.base2light.ac.diy.v3.DiyModeShowingConfig;
import com.lanronia.h6104.adjust.AdjustAc;
import com.lanronia.h6104.adjust.Diy;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.LightRoutes;
import com.lanronia.tap.Tap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * The video, DIY and colour-temperature modes of a light's control screen (the H6104's, opened
 * from its device-list entry): the mode bar's slot switches the light into the mode, and the
 * mode's panel sends its setting (mode frame 33 05, or the DIY's multi-packet command).
 */
@RunWith(RobolectricTestRunner.class)
public class ModeScreensJobTest {
    private ActivityController<AdjustAc> screen;
    private CloudState.Account account;

    @BeforeClass
    public static void startServer() {
        H61Jobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(screen);
    }

    private BleDevice open(String address) throws Exception {
        return open(address, () -> { });
    }

    /** Signs in, lets the server hold what the test puts there, and opens the H6104's control screen. */
    private BleDevice open(String address, Runnable atServer) throws Exception {
        account = LightJobs.signIn("modes@example.com");
        atServer.run();
        BleDevice light = H61Jobs.strip("H6104", address);
        screen = H61Jobs.control(AdjustAc.class, light);
        return light;
    }

    /** Taps a view past the quick-click guard and lets the mode bar post its change. */
    private static void tap(int id, AdjustAc ac) throws InterruptedException {
        H61Jobs.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Tap.tap(ac.findViewById(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static boolean wrote(BleDevice light, int... head) {
        return light.writes().stream().anyMatch(w -> {
            for (int i = 0; i < head.length; i++) if (w.value[i] != (byte) head[i]) return false;
            return true;
        });
    }

    @Test
    public void videoModeSlotAndItsPartChoiceReachTheLight() throws Exception {
        BleDevice light = open("A4:C1:38:04:21:01");
        AdjustAc ac = screen.get();
        tap(R.id.mode_2_icon, ac);
        // the video mode (sub mode 00) is written, and its panel shows once the light reports it
        await(() -> wrote(light, 0x33, 0x05, 0x00));
        await(() -> ac.findViewById(R.id.sub_video_part) != null);
        tap(R.id.sub_video_part, ac);
        // the part-screen choice: 33 05 00 00 00 (0 = on)
        await(() -> wrote(light, 0x33, 0x05, 0x00, 0x00, 0x00));
    }

    @Test
    public void diyModeShowsTheAccountsDiyForTheLightAndATapAppliesIt() throws Exception {
        // the account keeps a DIY (red, fade) that it chose to show in the H6104's DIY mode
        int code = Diy.getDefaultSupport().effectCodes.getCodeSet()[0];
        String effect = Base64.encodeToString(new byte[]{0, 0, 0, 50, 3, (byte) 0xFF, 0, 0}, Base64.NO_WRAP);
        BleDevice light = open("A4:C1:38:04:21:03", () -> {
            LightRoutes.Data data = LightRoutes.of(CloudServer.state());
            data.diyGroups.put(account.id, JsonParser.parseString("[{groupId:0,groupName:'',diys:[{effectId:5,groupId:0,diyName:'Red fade',"
                    + "diyCode:255,effectType:1,createTime:1000,effectCode:[" + code + "],effectStr:'" + effect + "',shareInfo:{sku:'H6104',videoId:5}}]}]").getAsJsonArray());
            data.diyModes.put(account.id + ":H6104", JsonParser.parseString("[5]").getAsJsonArray());
        });
        AdjustAc ac = screen.get();
        // the screen fetched them when it opened (two answers in either order); back on the screen, it shows them
        await(() -> {
            List<Integer> shown = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing("H6104", 0);
            return shown != null && shown.contains(5)
                    && DiyGroupConfig.read().getDiyGroups(true).stream().anyMatch(g -> g.getDiyValue(5) != null);
        });
        screen.pause().resume();
        tap(R.id.mode_5_icon, ac);
        await(() -> wrote(light, 0x33, 0x05, 0x0A));
        // the DIY panel lists the DIY with a height the user can see
        await(() -> {
            LightJobs.layout(ac.getWindow().getDecorView());
            View list = ac.findViewById(R.id.in_mode_list);
            return list != null && list.isShown() && ((ViewGroup) list).getChildCount() == 1 && list.getHeight() > 0;
        });
        int before = light.writes().size();
        H61Jobs.pause();
        Tap.tap(((ViewGroup) ac.findViewById(R.id.in_mode_list)).getChildAt(0));
        // the DIY goes to the light again as the multi-packet DIY command
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x02));
    }

    @Test
    public void colourTemperatureBarSendsWhiteWithTheTemperatureColour() throws Exception {
        BleDevice light = open("A4:C1:38:04:21:02");
        AdjustAc ac = screen.get();
        tap(R.id.mode_3_icon, ac);
        await(() -> wrote(light, 0x33, 0x05, 0x02));
        await(() -> ac.findViewById(R.id.color_tem_seekbar) != null && ac.findViewById(R.id.color_tem_seekbar).isShown());
        H61Jobs.pause();
        H61Jobs.slideToMiddle(ac.findViewById(R.id.color_tem_seekbar));
        // colour mode with white, the temperature flag and the bar's temperature colour
        await(() -> wrote(light, 0x33, 0x05, 0x02, 0xFF, 0xFF, 0xFF, 0x01));
    }
}
