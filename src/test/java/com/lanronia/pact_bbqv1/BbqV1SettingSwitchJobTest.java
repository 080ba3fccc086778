package com.lanronia.pact_bbqv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleController;
import com.lanronia.pact_bbqv1.setting.SettingAc;
import com.lanronia.pact_bbqv1.ui.BbqV1DetailActivity;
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
 * The H5181's unit and buzzer switches in the settings that the connected detail screen opens:
 * each tap writes the other setting to the thermometer (unit: command 2, 0 Celsius / 1
 * Fahrenheit; buzzer: command 7, 1 on), which keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqV1SettingSwitchJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void unitAndBuzzerAreWrittenToTheThermometer() throws Exception {
        PacketProtocol commands = new PacketProtocol();
        ActivityController<BbqV1DetailActivity> detail = BbqV1ReadingsJobTest.connectedDetail(commands, new PacketProtocol());
        Thread.sleep(400); // past the quick-click guard (ClickUtil reads the real clock)
        Tap.tap(detail.get().findViewById(R.id.btn_setting));
        Intent opened = shadowOf(detail.get()).getNextStartedActivity();
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Thread.sleep(400);
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.unit_icon));
        await(() -> commands.state(0x02)[0] == 1); // Celsius (0) was read: Fahrenheit is written
        Thread.sleep(400);
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.buzzer_icon));
        await(() -> commands.state(0x07) != null && commands.state(0x07)[0] == 1); // no buzzer was read: on
        assertEquals(1, commands.state(0x02)[0]);
        BleController.getInstance().closeBt();
    }
}
