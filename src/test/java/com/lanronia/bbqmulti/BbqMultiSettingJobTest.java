/*
 * Each test signs in and binds H5184_0001 on the server, then opens SettingAc through
 * openSettings. It taps the screen the way a person would and waits until the server shows the
 * change: a new name in one test and an empty device list in the other.
 */
package com.lanronia.bbqmulti;

import static com.lanronia.base2light.LightJobs.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.lanronia.base2light.LightJobs;
import com.lanronia.bbqmulti.setting.SettingAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The H5184's settings, as its detail screen opens them: a new name is saved on the server, and
 * deleting the thermometer (after confirming) unbinds it there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqMultiSettingJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Creates the module, starts SettingAc from a bare activity and builds the screen from the
     * intent that was started.
     */
    private static SettingAc openSettings() {
        new BarbecueMultiApplicationImp().create();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The device id passed here matches the id each test binds on the server.
        SettingAc.start(detail, "H5184", "H5184_0001", "Grill", 0, true, "1.00.02", "1.00.01", null);
        return Robolectric.buildActivity(SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** A person's tap: apart from the last one by more than the screens' 350 ms guard (ClickUtil reads the real clock). */
    private static void click(android.view.View view) throws InterruptedException {
        // 400 ms is more than the 350 ms guard, and idling before and after the tap runs the work
        // posted around it.
        Thread.sleep(400);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Tap.tap(view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void newNameIsSavedOnTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("grill@example.com");
        // bind returns the server's record, and its deviceName is awaited later.
        CloudState.Device bound = CloudServer.state().bind(account, "H5184", "H5184_0001");
        SettingAc settings = openSettings();
        // The name field is clicked first, as a person would, before its text is set.
        click(settings.findViewById(R.id.device_name_edit));
        ((TextView) settings.findViewById(R.id.device_name_edit)).setText("Smoker");
        click(settings.findViewById(R.id.btn_device_name_done));
        // The save reaches the server asynchronously, so the test waits for the name there.
        await(() -> "Smoker".equals(bound.deviceName));
    }

    @Test
    public void deleteUnbindsTheThermometerOnTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("grill@example.com");
        CloudServer.state().bind(account, "H5184", "H5184_0001");
        SettingAc settings = openSettings();
        click(settings.findViewById(R.id.btn_delete));
        // The confirm dialog's done button comes from the base2home resources, not this module's.
        click(ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done));
        // The list becomes empty once the server has processed the unbind.
        await(() -> account.devices.isEmpty());
    }
}
