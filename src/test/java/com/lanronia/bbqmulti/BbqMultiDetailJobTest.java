package com.lanronia.bbqmulti;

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
import com.lanronia.bbqmulti.setting.SettingAc;
import com.lanronia.bbqmulti.ui.BbqMultiDetailActivity;
import com.lanronia.bbqmulti.ui.PresetTemperatureActivity;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * A bound H5184 as the device list shows it: its card (made by the module's creator from the
 * server's device) opens the detail screen for that thermometer, and the detail screen's setting
 * button opens its settings; the probe's preset button opens the preset temperatures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqMultiDetailJobTest {
    private static final String MAC = "AA:BB:CC:DD:51:84";

    /** A person's click: apart from the last one by more than the screens' 350 ms guard. */
    private static void click(android.view.View view) throws InterruptedException {
        Thread.sleep(400);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Tap.tap(view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void cardOpensDetailAndSettings() throws Exception {
        new BarbecueMultiApplicationImp().create();
        HashMap<String, Integer> goodsTypes = new HashMap<>();
        goodsTypes.put("H5184", 34);
        Pact.instance.addGoodsTypes(goodsTypes);
        String settings = "{\"address\":\"" + MAC + "\",\"bleName\":\"GVH5184_010001\",\"device\":\"H5184_0001\",\"sku\":\"H5184\",\"deviceName\":\"Grill\"}";
        AbsDevice bound = new AbsDevice("H5184_0001", "H5184", "1.00.00", "1.00.01", "Grill", 34, new DeviceExtMode("{}", settings));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsMainModel model = Creator.getInstance().createModel(bound);
        ItemView<?> card = Creator.getInstance().createItemView(host, model);
        host.setContentView(card); // the card on the device list

        click(card);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(BbqMultiDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("H5184_0001", opened.getStringExtra("intent_ac_key_device_uuid"));
        assertEquals(MAC, opened.getStringExtra("intent_ac_key_device_bluetooth_address"));
        org.robolectric.android.controller.ActivityController<BbqMultiDetailActivity> detailScreen = Robolectric.buildActivity(BbqMultiDetailActivity.class, opened).setup();
        BbqMultiDetailActivity detail = detailScreen.get();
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
        assertEquals("H5184_0001", settingsOpened.getStringExtra("device"));
        Robolectric.buildActivity(SettingAc.class, settingsOpened).setup().pause().stop().destroy();
        detailScreen.pause().stop().destroy(); // the person leaves both screens
    }
}
