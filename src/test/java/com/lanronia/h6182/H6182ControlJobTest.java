package com.lanronia.h6182;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6182.adjust.AdjustAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    private ActivityController<AdjustAc> screen;

    @BeforeClass
    public static void startServer() {
        H61Jobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(screen);
    }

    @Test
    public void switchOnTheAdjustScreenOpenedFromTheListReachesTheStrip() throws Exception {
        LightJobs.signIn("h6182c@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:67");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.switchOff(screen.get(), light);
    }

    @Test
    public void brightnessSlidOnTheAdjustScreenReachesTheStrip() throws Exception {
        LightJobs.signIn("h6182b@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:68");
        screen = H61Jobs.control(AdjustAc.class, light);
        LinearProgressSeekBarV1 bar = screen.get().findViewById(com.lanronia.base2home.R.id.brightness_progress);
        H61Jobs.slideToMiddle(bar);
        // the bar runs from the strip's lowest brightness 20 to 254: the middle is about 137
        int brightness = 20 + bar.getProgress();
        assertTrue(brightness > 120 && brightness < 150);
        await(() -> (light.protocol().state(0x04)[0] & 0xFF) == brightness);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x04 && (w.value[2] & 0xFF) == brightness));
    }

    @Test
    public void colourModeAndAColourPieceReachTheStrip() throws Exception {
        LightJobs.signIn("h6182m@example.com");
        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:69");
        screen = H61Jobs.control(AdjustAc.class, light);
        screen.get().findViewById(com.lanronia.base2home.R.id.mode_2_icon).performClick();
        // the colour mode (sub mode 2) is written, and the screen shows its colour pieces
        await(() -> light.protocol().state(0x05) != null && light.protocol().state(0x05)[0] == 0x02);
        await(() -> screen.get().findViewById(com.lanronia.base2home.R.id.color_3) != null);
        Thread.sleep(400); // a second tap within 350 ms counts as a rapid repeat and is dropped
        ColorItemView piece = screen.get().findViewById(com.lanronia.base2home.R.id.color_3);
        piece.performClick();
        int colour = piece.getColor();
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x02
                && (w.value[3] & 0xFF) == Color.red(colour) && (w.value[4] & 0xFF) == Color.green(colour) && (w.value[5] & 0xFF) == Color.blue(colour)));
    }
}
