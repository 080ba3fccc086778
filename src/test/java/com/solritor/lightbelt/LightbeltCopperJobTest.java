package com.solritor.lightbelt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.lightbelt.adjust.copper.CopperWcAdjustActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The H7308 copper string light's control screen (CopperWcAdjustActivity), opened from its
 * device-list entry: its scenes page and brightness, as frames at the light.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class LightbeltCopperJobTest {
    private static final String ADDRESS = "A4:C1:38:00:73:08";
    private ActivityController<CopperWcAdjustActivity> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
        BleController.getInstance().closeBt();
    }

    @Test
    public void aCopperScenePickedAndTheBrightnessReachTheLight() throws Exception {
        LightJobs.signIn("belt@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new LightbeltApplicationImp().create();
        BleDevice light = new BleDevice("H7308", ADDRESS).show();
        // on, brightness 200, the copper scene "Combination" (A1 14)
        light.protocol().state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 0xA1, (byte) 20);
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + ADDRESS + "\",\"bleName\":\"Lanronia_H7308_7308\"}");
        AbsDevice device = new AbsDevice(ADDRESS, "H7308", "1.00.00", "1.00.00", "Copper", ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Creator.getInstance().createItemView2(list, Creator.getInstance().createModel(device)).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CopperWcAdjustActivity.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(CopperWcAdjustActivity.class, opened).setup();
        CopperWcAdjustActivity adjust = screen.get();

        LightbeltAdjustJobsTest.await(() -> {
            LightJobs.layout(adjust.getWindow().getDecorView());
            RecyclerView scenes = adjust.findViewById(R.id.scense_container);
            return scenes != null && scenes.isShown() && scenes.getChildCount() == 8;
        });
        RecyclerView scenes = adjust.findViewById(R.id.scense_container);
        // the third scene is "sequential" (22): 33 05 A1 16
        scenes.getChildAt(2).performClick();
        LightbeltAdjustJobsTest.await(() -> light.protocol().state(0x05)[1] == 22);
        assertEquals((byte) 0xA1, light.protocol().state(0x05)[0]);

        View bar = adjust.findViewById(R.id.brightness_seek_bar);
        H61Jobs.slideToMiddle(bar);
        LightbeltAdjustJobsTest.await(() -> light.protocol().state(0x04)[0] != (byte) 200);
    }
}
