/*
 * Checks a bound H5055 on the phone side: a card built by Creator from an AbsDevice opens the
 * detail screen, and that screen's setting button opens SettingAc. Two further tests start
 * SettingAc directly for a device bound on the stub server and watch the server state after a
 * delete or a rename. Every tap goes through click, which spaces taps out and drains the main
 * looper around them, so started activities and shown dialogs are recorded before the test reads
 * them.
 */
package com.lanronia.tool.barbecue;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.ui.H5055DetailActivity;
import com.lanronia.tool.barbecue.ui.SettingAc;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A bound H5055 as the device list shows it: its card (made by the module's creator from the
 * server's device) opens the probes' detail screen for that thermometer, and the detail screen's
 * setting button opens its settings, where a new name is saved on the server and deleting it
 * (after confirming) unbinds it there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5055DetailJobTest {
    /**
     * The Bluetooth address, distinct from the device id solritor_H5055_DD5055; the first test
     * checks that the detail intent carries each under its own key.
     */
    private static final String MAC = "AA:BB:CC:DD:50:55";

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before any test signs in or binds.
        LightJobs.startServer();
    }

    /** A person's click: apart from the last one by more than the screens' 350 ms guard. */
    private static void click(android.view.View view) throws InterruptedException {
        Thread.sleep(400);
        // Drains work the previous tap posted, so the next tap lands on the screen's settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(view);
        // Runs the click's posted work, so a started activity or a dialog exists when the caller
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardOpensDetailAndSettings() throws Exception {
        // Each test runs the module's setup itself, as JUnit fixes no order between tests.
        new BarbecueApplicationImp().create();
        // The address here is what the detail intent must carry as its Bluetooth address.
        String settings = "{\"address\":\"" + MAC + "\",\"bleName\":\"H5055_1234\",\"device\":\"solritor_H5055_DD5055\",\"sku\":\"H5055\",\"deviceName\":\"Grill\"}";
        AbsDevice bound = new AbsDevice("solritor_H5055_DD5055", "H5055", "1.00.00", "1.00.01", "Grill", new DeviceExtMode("{}", settings));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsMainModel model = Creator.getInstance().createModel(bound);
        ItemView<?> card = Creator.getInstance().createItemView(host, model);
        host.setContentView(card); // the card on the device list

        click(card);
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(H5055DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("solritor_H5055_DD5055", opened.getStringExtra("intent_ac_key_device_uuid"));
        assertEquals(MAC, opened.getStringExtra("intent_ac_key_device_bluetooth_address"));
        // The detail screen is built from the captured intent, so it sees exactly the extras the
        // card sent.
        org.robolectric.android.controller.ActivityController<H5055DetailActivity> detailScreen = Robolectric.buildActivity(H5055DetailActivity.class, opened).setup();
        H5055DetailActivity detail = detailScreen.get();

        click(detail.findViewById(R.id.btn_setting));
        Intent settingsOpened = shadowOf(detail).getNextStartedActivity();
        assertEquals(SettingAc.class.getName(), settingsOpened.getComponent().getClassName());
        assertEquals("solritor_H5055_DD5055", settingsOpened.getStringExtra("device"));
        // Settings is only opened and closed here; its actions are covered by the two tests below.
        Robolectric.buildActivity(SettingAc.class, settingsOpened).setup().pause().stop().destroy();
        detailScreen.pause().stop().destroy(); // the person leaves both screens
    }

    @Test
    public void settingsDeleteTheThermometerOnTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("grill@example.com");
        CloudServer.state().bind(account, "H5055", "solritor_H5055_DD5055");
        new BarbecueApplicationImp().create();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        SettingAc.start(detail, "H5055", "solritor_H5055_DD5055", "Grill", TemperatureUnitType.Celsius.ordinal(), "1.00.01", "1.00.00", null);
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();

        click(settings.findViewById(R.id.btn_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Checked after the delete tap but before confirming, so the binding is still there and
        // only the confirm removes it.
        assertTrue(account.devices.containsKey(CloudState.key("H5055", "solritor_H5055_DD5055")));
        click(confirm.findViewById(com.lanronia.base2home.R.id.btn_done));
        // Polled rather than asserted, as the server sees the unbind some time after the tap.
        await(() -> account.devices.isEmpty());
    }

    @Test
    public void settingsRenameTheThermometerOnTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("grill@example.com");
        // bind returns the server's record, which the test keeps and polls for the new name.
        CloudState.Device bound = CloudServer.state().bind(account, "H5055", "solritor_H5055_DD5055");
        new BarbecueApplicationImp().create();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        SettingAc.start(detail, "H5055", "solritor_H5055_DD5055", "Grill", TemperatureUnitType.Celsius.ordinal(), "1.00.01", "1.00.00", null);
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();

        // The field is tapped before its text is set, as a person would focus it first.
        click(settings.findViewById(R.id.device_name_edit));
        ((android.widget.TextView) settings.findViewById(R.id.device_name_edit)).setText("Smoker");
        click(settings.findViewById(R.id.btn_device_name_done));
        await(() -> "Smoker".equals(bound.deviceName));
    }
}
