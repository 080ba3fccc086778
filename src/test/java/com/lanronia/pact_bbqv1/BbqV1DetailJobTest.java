package com.lanronia.pact_bbqv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.pact_bbqv1.setting.SettingAc;
import com.lanronia.pact_bbqv1.ui.BbqV1DetailActivity;
import com.lanronia.pact_bbqv1.ui.PresetTemperatureActivity;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * A bound H5181 as the device list shows it: its card (made by the module's creator from the
 * server's device) opens the detail screen for that thermometer, and the detail screen's setting
 * button opens its settings, where a new name is saved on the server; the probe's preset button
 * opens the preset temperatures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqV1DetailJobTest {
    private static final String MAC = "AA:BB:CC:DD:51:81";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void cardOpensDetailAndSettings() throws Exception {
        new BarbecueV1ApplicationImp().create();
        HashMap<String, Integer> goodsTypes = new HashMap<>();
        goodsTypes.put("H5181", 28);
        Pact.instance.addGoodsTypes(goodsTypes);
        String settings = "{\"address\":\"" + MAC + "\",\"bleName\":\"GVH5181_010001\",\"device\":\"H5181_0001\",\"sku\":\"H5181\",\"deviceName\":\"Grill\"}";
        AbsDevice bound = new AbsDevice("H5181_0001", "H5181", "1.00.00", "1.00.01", "Grill", 28, new DeviceExtMode("{}", settings));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsMainModel model = Creator.getInstance().createModel(bound);
        ItemView<?> card = Creator.getInstance().createItemView(host, model);
        host.setContentView(card); // the card on the device list

        click(card);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(BbqV1DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("H5181_0001", opened.getStringExtra("intent_ac_key_device_uuid"));
        assertEquals(MAC, opened.getStringExtra("intent_ac_key_device_bluetooth_address"));
        BleDevice.enableBluetooth(); // with Bluetooth off the screen shows only its Bluetooth notice, not the probe
        org.robolectric.android.controller.ActivityController<BbqV1DetailActivity> detailScreen = Robolectric.buildActivity(BbqV1DetailActivity.class, opened).setup();
        BbqV1DetailActivity detail = detailScreen.get();
        assertEquals(opened.getStringExtra("intent_ac_key_device_name"), ((TextView) detail.findViewById(R.id.title)).getText().toString());

        // the probe's preset button opens the preset temperatures for that probe
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(detail.findViewById(R.id.tem_preset));
        Intent presets = shadowOf(detail).getNextStartedActivity();
        assertEquals(PresetTemperatureActivity.class.getName(), presets.getComponent().getClassName());
        Robolectric.buildActivity(PresetTemperatureActivity.class, presets).setup().pause().stop().destroy();

        click(detail.findViewById(R.id.btn_setting));
        Intent settingsOpened = shadowOf(detail).getNextStartedActivity();
        assertEquals(SettingAc.class.getName(), settingsOpened.getComponent().getClassName());
        assertEquals("H5181_0001", settingsOpened.getStringExtra("device"));
        Robolectric.buildActivity(SettingAc.class, settingsOpened).setup().pause().stop().destroy();
        detailScreen.pause().stop().destroy(); // the person leaves both screens
    }

    /** A person's click: apart from the last one by more than the screens' 350 ms guard. */
    private static void click(android.view.View view) throws InterruptedException {
        Thread.sleep(400);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Tap.tap(view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsRenameTheThermometerOnTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("grill@example.com");
        CloudState.Device bound = CloudServer.state().bind(account, "H5181", "H5181_0001");
        new BarbecueV1ApplicationImp().create();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        SettingAc.start(detail, "H5181", "H5181_0001", "Grill", 0, true, "1.00.02", "1.00.01", null, 0f, -1f);
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();

        click(settings.findViewById(R.id.device_name_edit));
        ((TextView) settings.findViewById(R.id.device_name_edit)).setText("Smoker");
        click(settings.findViewById(R.id.btn_device_name_done));
        await(() -> "Smoker".equals(bound.deviceName));
    }

    @Test
    public void settingsDeleteTheThermometerOnTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("grill@example.com");
        CloudServer.state().bind(account, "H5181", "H5181_0001");
        new BarbecueV1ApplicationImp().create();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        SettingAc.start(detail, "H5181", "H5181_0001", "Grill", 0, true, "1.00.02", "1.00.01", null, 0f, -1f);
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();

        click(settings.findViewById(R.id.btn_delete));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done));
        await(() -> account.devices.isEmpty());
    }
}
