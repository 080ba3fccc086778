package com.lanronia.bulblightv3;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanronia.barelightv1.PactLightsModesJobTest;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The BLE bulbs' and string lights' control screens, each opened from its device-list entry: the
 * brightness bar slid writes the brightness (33 04), the first timer switched on from the timer
 * screen (NewShowTimerAcV1) reaches the light (33 23 00) and the switch turns the light off (33 01 00).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbSwitchBrightnessJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void signIn() {
        LightJobs.signIn("bulbswitch@example.com");
    }

    @After
    public void close() {
        BleModeJobs.close();
    }

    /** Opens the light (in scenes mode, or the mode given) from its list entry, slides its brightness, switches its first timer on and switches it off. */
    private static void brightnessAndSwitch(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc, byte... mode) throws Exception {
        BleDevice light = PactLightsModesJobTest.open(module, sku, goodsType, adjustAc, p -> {
            if (mode.length > 0) p.state(0x05, mode);
        });
        Activity screen = (Activity) BleModeJobs.screen.get();
        H61Jobs.brightnessAndModes(screen, light);
        // the timer row opens the timers; the first one switched on reaches the light: 33 23 00, its enable bit set
        H61Jobs.pause();
        Tap.tap(screen.findViewById(R.id.timer_new_container));
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewShowTimerAcV1.class.getName(), opened.getComponent().getClassName());
        NewShowTimerAcV1 timers = Robolectric.buildActivity(NewShowTimerAcV1.class, opened).setup().get();
        H61Jobs.pause();
        Tap.tap(timers.findViewById(R.id.timer_switch_1));
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x23 && w.value[2] == 0 && (w.value[3] & 0x80) != 0));
        H61Jobs.switchOff(screen, light);
    }

    @Test
    public void bulbV3() throws Exception {
        brightnessAndSwitch(new BulblightV3ApplicationImp(), "H6006", 38, com.lanronia.bulblightv3.adjust.AdjustAc.class);
    }

    @Test
    public void bulbV2() throws Exception {
        brightnessAndSwitch(new com.lanronia.bulblightv2.BLV2ApplicationImp(), "H6005", 20, com.lanronia.bulblightv2.adjust.AdjustAc.class);
    }

    @Test
    public void homeStringLight() throws Exception {
        brightnessAndSwitch(new com.lanronia.homelightv1.HomeStringLightV1ApplicationImp(), "H6148", 16, com.lanronia.homelightv1.adjust.AdjustAc.class);
    }

    @Test
    public void bulbString() throws Exception {
        brightnessAndSwitch(new com.lanronia.bulblightstringv1.BLSV1ApplicationImp(), "H7002", 3, com.lanronia.bulblightstringv1.adjust.AdjustAc.class,
                (byte) 0x09, (byte) 0);
    }

    @Test
    public void bulbStringV2() throws Exception {
        brightnessAndSwitch(new com.lanronia.bulblightstringv2.BLSV2ApplicationImp(), "H7010", 35, com.lanronia.bulblightstringv2.adjust.AdjustAc.class);
    }
}
