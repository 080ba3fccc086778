package com.lanronia.base2light.light;

import static com.lanronia.base2light.LightJobs.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
import com.lanronia.h6104.H6104ApplicationImp;
import com.lanronia.h6104.adjust.AdjustAc;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The video and colour-temperature modes of a light's control screen (the H6104's, opened from
 * its device-list entry): the mode bar's slot switches the light into the mode, and the mode's
 * panel sends its setting as the mode frame 33 05.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ModeScreensJobTest {
    private ActivityController<AdjustAc> screen;

    @BeforeClass
    public static void startServer() {
        H61Jobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(screen);
    }

    private BleDevice open(String address) throws Exception {
        LightJobs.signIn("modes@example.com");
        H61Jobs.join(new H6104ApplicationImp());
        BleDevice light = H61Jobs.strip("H6104", address);
        screen = H61Jobs.control(AdjustAc.class, light);
        return light;
    }

    /** Taps a view past the quick-click guard and lets the mode bar post its change. */
    private static void tap(int id, AdjustAc ac) throws InterruptedException {
        H61Jobs.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ac.findViewById(id).performClick();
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
