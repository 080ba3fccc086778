package com.solritor.lightbelt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.stub.server.AlexaGroupRoutes;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.lightbelt.adjust.NormalSettingActivity;
import com.solritor.lightbelt.alexa.IotAlexaController;
import com.solritor.lightbelt.alexa.group.GroupDetailActivity;
import com.solritor.lightbelt.alexa.group.GroupSettingActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The voice-assistant groups of the light-belt module (G0000, which no other module holds), on the
 * program as the manifest's IhApplication joins it: a group's entry in the device list opens its
 * detail screen, loaded from the server, and its settings rename it at the server; a group's
 * switch reaches its lights over the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class LightbeltGroupJobTest {
    private CloudState.Device strip;
    private JsonObject group;
    private WifiDevice light;

    @After
    public void close() {
        if (light != null) light.offline();
        BleController.getInstance().closeBt();
    }

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** A group with the account's H6163 strip in it, opened from its entry on the device tab once its details are loaded. */
    private GroupDetailActivity openGroup() throws Exception {
        CloudState.Account account = LightJobs.signIn("belt@example.com");
        strip = CloudServer.state().bind(account, "H6163", "A4:C1:38:00:61:63", d -> d.deviceName = "Desk strip");
        group = AlexaGroupRoutes.add(CloudServer.state(), account, "Living room");
        JsonObject member = new JsonObject();
        member.addProperty("sku", strip.sku);
        member.addProperty("device", strip.device);
        group.getAsJsonArray("devices").add(member);
        // the server lists the group among the account's devices on the device tab
        GroupDetailActivity detail = com.lanronia.temhum.main.ThCardReadingJobTest.openFromCard(
                com.lanronia.temhum.main.ThCardReadingJobTest.deviceTab("Living room"), "Living room", GroupDetailActivity.class).get();
        TextView name = detail.findViewById(R.id.alexa_group_name);
        LightJobs.await(() -> "Living room".equals(name.getText().toString()));
        return detail;
    }

    @Test
    public void aGroupOpenedFromTheListShowsItsLightsAndIsRenamedInItsSettings() throws Exception {
        GroupDetailActivity detail = openGroup();
        TextView name = detail.findViewById(R.id.alexa_group_name);
        RecyclerView lights = detail.findViewById(R.id.alexa_group_device_list);
        LightJobs.layout(detail.getWindow().getDecorView());
        assertEquals(1, lights.getAdapter().getItemCount());

        Tap.tap(detail.findViewById(R.id.setting));
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), settings.getComponent().getClassName());
        GroupSettingActivity setting = Robolectric.buildActivity(GroupSettingActivity.class, settings).setup().get();
        Tap.tap(setting.findViewById(R.id.device_name_edit));
        ((TextView) setting.findViewById(R.id.device_name_edit)).setText("Lounge");
        // the clicks' debouncer lets the next click through once the main looper has run
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Tap.tap(setting.findViewById(R.id.device_name_done));
        LightJobs.await(() -> "Lounge".equals(group.get("deviceName").getAsString()));
        // the detail screen hears of the new name
        LightJobs.await(() -> "Lounge".equals(name.getText().toString()));
        assertTrue(CloudServer.calls("account/rest/group/v1/load").size() >= 1);
    }

    @Test
    public void aGroupsSwitchTurnsItsLightsOnOverTheCloud() throws Exception {
        GroupDetailActivity detail = openGroup();
        light = new WifiDevice("H6163", strip.device, strip.topic(), 0).online();
        // the first tap finds the app off the cloud and connects it; the next one sends
        Tap.tap(detail.findViewById(R.id.switch_icon));
        LightJobs.await(IotAlexaController.instance::isConnected);
        Thread.sleep(400);
        // past the screen's own quick-click guard too (500 ms on the main looper's clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Tap.tap(detail.findViewById(R.id.switch_icon));
        LightJobs.await(() -> light.state().optInt("turn", -1) == 1);
    }

    /** A new name that the server refuses is not kept: cancelling the edit shows the device's name again. */
    @Test
    public void aRenameTheServerRefusesIsUndoneByCancel() throws Exception {
        CloudState.Account account = LightJobs.signIn("belt@example.com");
        strip = CloudServer.state().bind(account, "H6163", "A4:C1:38:00:61:63", d -> d.deviceName = "Desk strip");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalSettingActivity.class)
                .putExtra("intent_ac_key_sku", strip.sku)
                .putExtra("intent_ac_key_device_uuid", strip.device)
                .putExtra("intent_ac_key_device_name", "Desk strip");
        NormalSettingActivity setting = Robolectric.buildActivity(NormalSettingActivity.class, intent).setup().get();
        TextView name = setting.findViewById(R.id.device_name_edit);
        Tap.tap(name);
        name.setText("Kitchen");
        shadowOf(Looper.getMainLooper()).idle();
        // the strip was meanwhile removed from the account on another phone: the server refuses the name
        CloudServer.state().unbind(strip);
        Tap.tap(setting.findViewById(R.id.device_name_done));
        LightJobs.await(() -> !CloudServer.calls("device/rest/devices/v1/settings").isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(setting.findViewById(R.id.device_name_cancel));
        // the clicks' debouncer lets the next click through once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Desk strip", name.getText().toString());
    }
}
