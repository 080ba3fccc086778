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

import java.util.Arrays;

/**
 * The probe's calibration: the settings that the connected detail screen opens raise the offset
 * by one step, which is written to the thermometer (in hundredths of a degree) and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqV1CalibrationJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void calibrationStepIsWrittenToTheThermometer() throws Exception {
        PacketProtocol commands = new PacketProtocol();
        ActivityController<BbqV1DetailActivity> detail = BbqV1ReadingsJobTest.connectedDetail(commands, new PacketProtocol());
        Thread.sleep(400);
        Tap.tap(detail.get().findViewById(R.id.btn_setting));
        Intent opened = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(SettingAc.class.getName(), opened.getComponent().getClassName());
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Thread.sleep(400); // past the settings tap's quick-click guard (ClickUtil reads the real clock, which idling does not move)
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.setting_calibration_tempture_add));
        // command 8 holds the offset: +1.00 C = 100 = 0x0064
        await(() -> Arrays.equals(new byte[]{0x00, 0x64}, Arrays.copyOf(commands.state(0x08) == null ? new byte[2] : commands.state(0x08), 2)));
        await(() -> "1".equals(((android.widget.TextView) settings.findViewById(com.lanronia.base2home.R.id.setting_calibration_tempture_more)).getText().toString().replaceAll("[^0-9-]", "")));
        BleController.getInstance().closeBt();
    }
}
