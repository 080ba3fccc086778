package com.lanronia.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.gateway.gw.GwListAc;
import com.lanronia.gateway.gw.SubDeviceListAc;
import com.lanronia.gateway.ui.CreatorH5054;
import com.lanronia.gateway.ui.DeviceH5054DetailActivity;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The gateway module as the program joins it: its gateways and leak sensor are offered for adding
 * and listed, and the account's gateway list leads to a gateway's sub-devices (from the server)
 * and from there to the leak sensor's own screen.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class GatewayJobsTest {
    /**
     * Serves as the gateway's bound id and its settings mac, and is named by the leak sensor's
     * settings.
     */
    private static final String GW = "AA:BB:CC:DD:EE:01";
    private static final String LEAK = "AA:BB:CC:DD:EE:02";

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() {
        // The server is reset for each test, so each one starts from this method's account and
        // devices alone.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("gw@example.com", "secret123");
        String[] session = state.newSession(a);
        // The token and the Authorization header both carry the new session, so the app's requests
        // are treated as this account's.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        CloudState.Device gw = state.bind(a, "H5040", GW);
        gw.deviceName = "Hall gateway";
        state.mergeSettings(gw, com.google.gson.JsonParser.parseString("{\"gateway\":true,\"mac\":\"" + GW + "\"}"));
        CloudState.Device leak = state.bind(a, "H5054", LEAK);
        leak.deviceName = "Kitchen leak";
        // Naming the gateway's SKU and id here is what ties the sensor to it. The openPush flag
        // comes back as the intent extra checked at the end.
        state.mergeSettings(leak, com.google.gson.JsonParser.parseString(
                "{\"gatewaySku\":\"H5040\",\"gatewayDevice\":\"" + GW + "\",\"openPush\":true}"));
        // The module is created after the server state exists.
        new GatewayApplicationImp().create();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1500 times, idling the main looper and sleeping 10 ms each time, which is
        // about 15 seconds. The assertion then fails if the condition still does not hold.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static RecyclerView shownList(android.app.Activity ac) {
        RecyclerView rv = ac.findViewById(R.id.rv_list);
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView create its rows,
        // because nothing else lays out views here.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void createdModuleOffersItsGatewaysAndListsTheLeakSensor() {
        for (String sku : new String[]{"H5040", "H5041", "H5053", "H5054"}) {
            // The SKU is passed as the failure message, so a failure names which one is missing.
            assertTrue(sku, ModelMaker.getInstance().hasSkuItem(sku));
        }
        assertEquals(CreatorH5054.class, Creator.getInstance().getCreatorBySku("H5054").getClass());
    }

    @Test
    public void gatewayListLeadsToItsSubDevicesAndTheSensorsScreen() throws Exception {
        GwListAc list = Robolectric.buildActivity(GwListAc.class).setup().get();
        await(() -> shownList(list).getChildCount() == 1);
        RecyclerView gateways = shownList(list);
        // The row shows the deviceName set on the server.
        assertEquals("Hall gateway", ((TextView) gateways.getChildAt(0).findViewById(R.id.name)).getText().toString());
        Thread.sleep(400);
        Tap.tap(gateways.getChildAt(0));

        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(SubDeviceListAc.class.getName(), opened.getComponent().getClassName());
        SubDeviceListAc subs = Robolectric.buildActivity(SubDeviceListAc.class, opened).setup().get();
        // The sub-device screen's title is taken from the gateway that was tapped.
        assertEquals("Hall gateway", ((TextView) subs.findViewById(R.id.title)).getText().toString());
        await(() -> shownList(subs).getChildCount() == 1);
        RecyclerView rows = shownList(subs);
        assertEquals("Kitchen leak", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        Tap.tap(rows.getChildAt(0));

        Intent detail = shadowOf(subs).getNextStartedActivity();
        assertEquals(DeviceH5054DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the sensor's bound id as its device uuid.
        assertEquals(LEAK, detail.getStringExtra("intent_ac_key_device_uuid"));
        assertTrue(detail.getBooleanExtra("intent_ac_key_device_open_push", false));
    }
}
