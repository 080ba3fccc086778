package com.solritor.lightbelt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.server.AlexaGroupRoutes;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.lightbelt.alexa.group.GroupDetailActivity;
import com.solritor.lightbelt.alexa.group.GroupSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The voice-assistant groups of the light-belt module: a group's entry in the device list opens
 * its detail screen, loaded from the server, and its settings rename it at the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class LightbeltGroupJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void aGroupOpenedFromTheListShowsItsLightsAndIsRenamedInItsSettings() throws Exception {
        CloudState.Account account = LightJobs.signIn("belt@example.com");
        new LightbeltApplicationImp().create();
        CloudState.Device strip = CloudServer.state().bind(account, "H6163", "A4:C1:38:00:61:63", d -> d.deviceName = "Desk strip");
        JsonObject group = AlexaGroupRoutes.add(CloudServer.state(), account, "Living room");
        JsonObject member = new JsonObject();
        member.addProperty("sku", strip.sku);
        member.addProperty("device", strip.device);
        group.getAsJsonArray("devices").add(member);
        String id = group.get("device").getAsString();

        AbsDevice entry = new AbsDevice(id, "G0000", "", "", "Living room", new DeviceExtMode("{}", "{}"));
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Creator.getInstance().createItemView2(list, Creator.getInstance().createModel(entry)).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), opened.getComponent().getClassName());
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, opened).setup().get();
        TextView name = detail.findViewById(R.id.alexa_group_name);
        LightJobs.await(() -> "Living room".equals(name.getText().toString()));
        RecyclerView lights = detail.findViewById(R.id.alexa_group_device_list);
        LightJobs.layout(detail.getWindow().getDecorView());
        assertEquals(1, lights.getAdapter().getItemCount());

        detail.findViewById(R.id.setting).performClick();
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), settings.getComponent().getClassName());
        GroupSettingActivity setting = Robolectric.buildActivity(GroupSettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.device_name_edit).performClick();
        ((TextView) setting.findViewById(R.id.device_name_edit)).setText("Lounge");
        // the clicks' debouncer lets the next click through once the main looper has run
        shadowOf(android.os.Looper.getMainLooper()).idle();
        setting.findViewById(R.id.device_name_done).performClick();
        LightJobs.await(() -> "Lounge".equals(group.get("deviceName").getAsString()));
        // the detail screen hears of the new name
        LightJobs.await(() -> "Lounge".equals(name.getText().toString()));
        assertTrue(CloudServer.calls("account/rest/group/v1/load").size() >= 1);
    }
}
