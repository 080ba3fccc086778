package com.lanronia.bbqmulti;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleController;
import com.lanronia.bbqmulti.ui.BbqMultiDetailActivity;
import com.lanronia.bbqmulti.ui.PresetTemperatureActivity;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The H5184's preset temperature: the connected detail screen's preset button opens probe 1's
 * presets, and the cooking mode chosen there is written to the thermometer (command 9: the probe,
 * preset in hundredths, the food type and the mode), which keeps it; the page closes on its answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqMultiPresetJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void chosenPresetIsKeptByTheThermometer() throws Exception {
        PacketProtocol commands = new PacketProtocol();
        ActivityController<BbqMultiDetailActivity> detail = BbqMultiReadingsJobTest.connectedDetail(commands, new PacketProtocol());
        Thread.sleep(400); // past the quick-click guard (ClickUtil reads the real clock)
        Tap.tap(detail.get().findViewById(R.id.tem_preset));
        Intent opened = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(PresetTemperatureActivity.class.getName(), opened.getComponent().getClassName());
        PresetTemperatureActivity presets = Robolectric.buildActivity(PresetTemperatureActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the person picks beef and taps its first cooking mode, then done
        Thread.sleep(400);
        Tap.tap(presets.findViewById(R.id.beef_icon));
        await(() -> {
            LightJobs.layout(presets.getWindow().getDecorView());
            return presets.findViewById(R.id.tem_container) != null;
        });
        Thread.sleep(400);
        Tap.tap(presets.findViewById(R.id.tem_container));
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle(); // the taps' guard opens again
        Tap.tap(presets.findViewById(R.id.preset_done));
        await(() -> commands.state(0x09) != null && commands.state(0x09)[0] != 0);
        await(presets::isFinishing);
        BleController.getInstance().closeBt();
    }
}
