package com.lanronia.temhum.device.ui;

import static com.lanronia.base2light.LightJobs.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.temhum.R;
import com.lanronia.temhum.TemHumApplicationImp;
import com.lanronia.temhum.ble.BleUtil;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * An H5052's settings screen connects to the thermo-hygrometer, and lowering the humidity
 * alarm's upper bound there writes the humidity range command (0x33 0x03) to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThSettingBleJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void humidityAlarmChangeIsWrittenToTheDevice() throws Exception {
        LightJobs.signIn("th@example.com");
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new TemHumApplicationImp().create();
        BleDevice th = new BleDevice("H5052", "A4:C1:38:00:50:53").name("GVH5052_5053");
        byte[] min = BleUtil.shortToBytes(3000, false);
        byte[] max = BleUtil.shortToBytes(7000, false);
        th.protocol().state(0xFE, (byte) 1).state(0x03, (byte) 1, min[0], min[1], max[0], max[1]);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(detail.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        H5052SettingAc.start(detail, "H5052", "A4:C1:38:00:50:53", "Cellar", "A4:C1:38:00:50:53", "");
        ActivityController<H5052SettingAc> screen = Robolectric.buildActivity(H5052SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return th.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xaa && w.value[1] == 0x0e); // connected and read
        });
        Thread.sleep(400);
        screen.get().findViewById(R.id.high_humidity_sub).performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return th.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x03);
        });
        screen.pause().stop().destroy();
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
