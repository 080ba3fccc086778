package com.lanronia.gateway.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2light.LightJobs;
import com.lanronia.gateway.GatewayApplicationImp;
import com.lanronia.gateway.R;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.GatewayRoutes;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Adding a device to a gateway: from the gateway's sub-device list, the add button lists the
 * devices that can join a gateway of its model (as the server's catalogue gives them), and the
 * chosen one opens its joining guide for that gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class GatewayAddSubDeviceJobTest {
    /**
     * Used both as the bound id and as the gateway's settings mac.
     */
    private static final String GW = "AA:BB:CC:DD:EE:03";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Polls for about 15 seconds (1500 rounds of main-looper idle plus 10 ms sleep), then asserts
     * the condition.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static RecyclerView shownList(android.app.Activity ac) {
        // Each screen in this walk keeps its list under rv_list. Laying it out at 1080x1920 is
        // what gives it child rows to count and tap.
        RecyclerView rv = ac.findViewById(R.id.rv_list);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void addButtonListsTheJoinableDevicesAndOpensTheirGuide() throws Exception {
        // Signs in a fresh account and returns it, so the binds below belong to that account.
        CloudState.Account account = LightJobs.signIn("gwadd@example.com");
        CloudState state = CloudServer.state();
        CloudState.Device gw = state.bind(account, "H5040", GW);
        gw.deviceName = "Hall gateway";
        // The settings mark the device as a gateway and give its mac, so the gateway list shows
        // it.
        state.mergeSettings(gw, JsonParser.parseString("{\"gateway\":true,\"mac\":\"" + GW + "\"}"));
        JsonObject leak = new JsonObject();
        leak.addProperty("sku", "H5054");
        leak.addProperty("name", "Water leak detector");
        leak.addProperty("imgUrl", "");
        // The catalogue for H5040 holds just this one entry, so the add screen is expected to show
        // exactly one row. The empty imgUrl means the row has no image to load.
        GatewayRoutes.of(state).relations.put("H5040", Collections.singletonList(leak));
        // The module is created only after the server holds the gateway and catalogue.
        new GatewayApplicationImp().create();

        GwListAc list = Robolectric.buildActivity(GwListAc.class).setup().get();
        await(() -> shownList(list).getChildCount() == 1);
        Thread.sleep(400);
        Tap.tap(shownList(list).getChildAt(0));
        // The intent started by tapping the gateway row builds the sub-device screen directly.
        SubDeviceListAc subs = Robolectric.buildActivity(SubDeviceListAc.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Thread.sleep(400);
        Tap.tap(subs.findViewById(R.id.btn_add));
        Intent opened = shadowOf(subs).getNextStartedActivity();
        assertEquals(AddSubDeviceAc.class.getName(), opened.getComponent().getClassName());

        AddSubDeviceAc add = Robolectric.buildActivity(AddSubDeviceAc.class, opened).setup().get();
        // The wait ends when the single catalogue entry is shown as a row.
        await(() -> shownList(add).getChildCount() == 1);
        RecyclerView joinable = shownList(add);
        assertEquals("Water leak detector", ((TextView) joinable.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Thread.sleep(400);
        Tap.tap(joinable.getChildAt(0));
        Intent guide = shadowOf(add).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), guide.getComponent().getClassName());
        // The URL is passed as the failure message. Its end must carry the joining device's SKU as
        // subSku and the gateway's SKU as sku.
        assertTrue(guide.getStringExtra("url"), guide.getStringExtra("url").endsWith("subSku=H5054&sku=H5040"));
    }
}
