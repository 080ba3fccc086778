package com.lanronia.thmultiblev1;

import static com.lanronia.base2light.LightJobs.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.thblev1.ThFirmwareJobs;
import com.lanronia.thmultiblev1.adjust.setting.SettingAc;
import com.lanronia.thmultiblev1.update.UpdateAc;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * A B5175's settings screen (its main sensor, bound on the server) connects and reads the
 * versions; a new name reaches the server and deleting it unbinds it there; with newer firmware on
 * the server and its file on the phone, the version row opens the update screen, whose update
 * sends the file over the OTA characteristic and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThMultiBleV1SettingJobTest {
    private static final String MAC = "A4:C1:38:00:51:79";
    private BleDevice th;
    private ActivityController<SettingAc> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void openSettings() throws Exception {
        CloudState.Account account = LightJobs.signIn("update5175@example.com");
        CloudServer.state().bind(account, "B5175", MAC);
        ThFirmwareJobs.newerFirmwareAtServer("B5175");
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new THMultiBleV1ApplicationImp().create();
        th = new BleDevice("B5175", MAC).name("Lanronia_B5175_5179");
        th.protocol().state(0x0E, "1.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII));
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(detail.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        SettingAc.launch(detail, 14, "B5175", MAC, 0, MAC, "Lanronia_B5175_5179", "Porch");
        screen = Robolectric.buildActivity(SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup();
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) throws InterruptedException {
        Thread.sleep(400); // apart from the last click by more than the screens' guard
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(screen.get().findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newNameReachesTheServerAndDeletingUnbindsIt() throws Exception {
        // the settings read at the connection reach the server first (a later upload kept the old name)
        await(() -> !CloudServer.calls("device/rest/devices/v1/settings").isEmpty());
        click(R.id.device_name_edit);
        ((EditText) screen.get().findViewById(R.id.device_name_edit)).setText("Veranda");
        click(R.id.btn_device_name_done);
        await(() -> "Veranda".equals(CloudServer.state().device("B5175", MAC).deviceName));

        click(R.id.btn_delete);
        Thread.sleep(400);
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done));
        await(() -> CloudServer.state().device("B5175", MAC) == null);
    }

    @Test
    public void firmwareIsTransferredOverTheOtaCharacteristic() throws Exception {
        ActivityController<UpdateAc> update = ThFirmwareJobs.startUpdate(screen.get(), "B5175", UpdateAc.class);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return update.get().isFinishing();
        });
        ThFirmwareJobs.assertOtaImage(th);
        update.pause().stop().destroy();
    }
}
