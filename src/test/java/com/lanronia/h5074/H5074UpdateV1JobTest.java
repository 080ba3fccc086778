package com.lanronia.h5074;

import static com.lanronia.base2light.LightJobs.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.h5074.chart.THSettingAc;
import com.lanronia.h5074.update.UpdateAcV1;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.thblev1.ThFirmwareJobs;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * An H5074 of hardware 2.00.00 or newer: its settings' version row opens the newer update screen
 * (UpdateAcV1), whose update sends the firmware file over the OTA characteristic and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5074UpdateV1JobTest {
    /**
     * A MAC of its own, distinct from the one H5074SettingJobTest binds.
     */
    private static final String MAC = "A4:C1:38:00:50:77";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void firmwareIsTransferredOverTheOtaCharacteristic() throws Exception {
        CloudState.Account account = LightJobs.signIn("update5074@example.com");
        CloudServer.state().bind(account, "H5074", MAC);
        ThFirmwareJobs.newerFirmwareAtServer("H5074", "2.00.00");
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new H5074ApplicationImp().create();
        BleDevice th = new BleDevice("H5074", MAC).name("GVH5074_5077");
        th.protocol().state(0x0E, "1.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "2.00.00".getBytes(StandardCharsets.US_ASCII));
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(detail.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        THSettingAc.launch(detail, "H5074", MAC, "Fridge", MAC, "GVH5074_5077");
        ActivityController<THSettingAc> screen = Robolectric.buildActivity(THSettingAc.class, shadowOf(detail).getNextStartedActivity()).setup();

        // Unlike the settings test, this test starts the update without first waiting for the
        // screen's reads to finish.
        ActivityController<UpdateAcV1> update = ThFirmwareJobs.startUpdate(screen.get(), "H5074", UpdateAcV1.class);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return update.get().isFinishing();
        });
        ThFirmwareJobs.assertOtaImage(th);
        update.pause().stop().destroy();
        screen.pause().stop().destroy();
        th.disconnect();
    }
}
