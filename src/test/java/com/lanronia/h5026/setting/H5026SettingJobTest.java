/*
 * Gives the stub cloud server a bound H5026 with a Wi-Fi MAC, AI on and angle 0, then taps its
 * card into DetailsAc and the settings button into SettingAc. The screen is checked for the stored
 * MAC, the name, the switch image and the angle icon. The angle icon is then tapped, and both the
 * icon and the server's angle setting must read 180.
 */
package com.lanronia.h5026.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h5026.H5026ApplicationImp;
import com.lanronia.h5026.R;
import com.lanronia.h5026.detail.DetailsAc;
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

/**
 * The motion sensor's settings, opened from its details: the screen shows the settings the server
 * keeps (name, Wi-Fi MAC, AI switch, camera angle), and turning the angle over reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5026SettingJobTest {
    private static final String ID = "AA:BB:CC:DD:EE:42";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Returns the resource id that the ImageView's current drawable was created from, as
     * Robolectric's shadow reports it, so images are compared by resource rather than by pixels.
     */
    private static int image(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsShowTheStoredOnesAndTheAngleReachesTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("motion@example.com");
        CloudState.Device sensor = CloudServer.state().bind(account, "H5026", ID);
        sensor.deviceName = "Hallway";
        sensor.settings.addProperty("wifiMac", "11:22:33:44:55:66");
        sensor.settings.addProperty("enableAI", true);
        sensor.settings.addProperty("angle", 0);
        new H5026ApplicationImp().create();

        AbsDevice bound = new AbsDevice(ID, "H5026", "1.00.00", "1.00.01", "Hallway", new DeviceExtMode("{}", "{}"));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemView<?> card = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(bound));
        list.setContentView(card); // the card on the device list
        Thread.sleep(400);
        Tap.tap(card);
        DetailsAc details = Robolectric.buildActivity(DetailsAc.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Thread.sleep(400);
        Tap.tap(details.findViewById(R.id.btn_setting));
        // The intent is taken right after the tap, with no wait or looper idle in between.
        Intent opened = shadowOf(details).getNextStartedActivity();
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, opened).setup().get();

        TextView mac = settings.findViewById(R.id.mac_showing);
        // The MAC is polled because it may reach the screen later. Once it shows, the name, switch
        // and angle icon are read without further waits.
        LightJobs.await(() -> "11:22:33:44:55:66".equals(mac.getText().toString()));
        assertEquals("Hallway", ((EditText) settings.findViewById(R.id.device_name_edit)).getText().toString());
        // enableAI true must show the switch-on image, and angle 0 the rotate-0 icon.
        assertEquals(R.mipmap.new_public_btn_switch_on, image(settings.findViewById(R.id.ai_switch)));
        ImageView angle = settings.findViewById(R.id.angle_icon);
        assertEquals(R.mipmap.new_h5026_install_btn_rotate_0, image(angle));

        Thread.sleep(400);
        Tap.tap(angle);
        // One tap moves the angle from 0 to 180. The icon change is awaited first, and then the
        // stored angle is read directly from the stub server's settings.
        LightJobs.await(() -> image(angle) == R.mipmap.new_h5026_install_btn_rotate_180);
        assertEquals(180, sensor.settings.get("angle").getAsInt());
    }
}
