package com.lanronia.tool.barbecue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.tool.barbecue.ui.H5055DetailActivity;
import com.lanronia.tool.barbecue.ui.SettingAc;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A bound H5055 as the device list shows it: its card (made by the module's creator from the
 * server's device) opens the probes' detail screen for that thermometer, and the detail screen's
 * setting button opens its settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5055DetailJobTest {
    private static final String MAC = "AA:BB:CC:DD:50:55";

    @Test
    public void cardOpensDetailAndSettings() {
        new BarbecueApplicationImp().create();
        String settings = "{\"address\":\"" + MAC + "\",\"bleName\":\"H5055_1234\",\"device\":\"solritor_H5055_DD5055\",\"sku\":\"H5055\",\"deviceName\":\"Grill\"}";
        AbsDevice bound = new AbsDevice("solritor_H5055_DD5055", "H5055", "1.00.00", "1.00.01", "Grill", new DeviceExtMode("{}", settings));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsMainModel model = Creator.getInstance().createModel(bound);
        ItemView<?> card = Creator.getInstance().createItemView2(host, model);

        card.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(H5055DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("solritor_H5055_DD5055", opened.getStringExtra("intent_ac_key_device_uuid"));
        assertEquals(MAC, opened.getStringExtra("intent_ac_key_device_bluetooth_address"));
        H5055DetailActivity detail = Robolectric.buildActivity(H5055DetailActivity.class, opened).setup().get();

        detail.findViewById(R.id.btn_setting).performClick();
        Intent settingsOpened = shadowOf(detail).getNextStartedActivity();
        assertEquals(SettingAc.class.getName(), settingsOpened.getComponent().getClassName());
        assertEquals("solritor_H5055_DD5055", settingsOpened.getStringExtra("device"));
        Robolectric.buildActivity(SettingAc.class, settingsOpened).setup();
    }
}
