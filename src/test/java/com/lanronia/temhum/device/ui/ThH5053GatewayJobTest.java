/*
 * Checks how a gateway-bound H5053 is reached and handled, all against the stub cloud server and
 * with no BLE device. subDevices binds a gateway and an H5053 whose settings name that gateway. It
 * then opens the gateway list, taps its only row and returns the sub-device list that shows the
 * thermo-hygrometer. The first two tests continue from there into the detail screen: one checks
 * the intent's extras, the other the shown sync time and the export. The third opens the settings
 * screen directly and checks that a rename and a humidity alarm change are stored at the server.
 */
package com.lanronia.temhum.device.ui;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.LightJobs;
import com.lanronia.gateway.GatewayApplicationImp;
import com.lanronia.gateway.R;
import com.lanronia.gateway.gw.GwListAc;
import com.lanronia.gateway.gw.SubDeviceListAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.TemHumApplicationImp;
import com.solritor.base2app.TestBaseApplication;

import io.objectbox.internal.NativeLibraryLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * An H5053 behind a gateway, as the program joins it: the gateway's sub-device list (from the
 * server) shows the thermo-hygrometer, and a tap opens its detail screen (the support that the
 * module registers with the gateways) with its Bluetooth address and calibrations; the detail
 * screen shows the readings the server holds for it (its last sync) and opens the export for it;
 * its settings screen shows the name the server holds, renames it there and stores a changed
 * humidity alarm there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThH5053GatewayJobTest {
    /**
     * The gateway's id; the H5053's gatewayDevice setting points at it.
     */
    private static final String GW = "AA:BB:CC:DD:EE:11";
    /**
     * The H5053's id at the server; its Bluetooth address is a separate value in its settings.
     */
    private static final String TH = "AA:BB:CC:DD:EE:12";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * RecyclerView creates rows only during layout, so measuring and laying it out on each call
     * makes the child count follow the adapter's current data.
     */
    private static RecyclerView shownList(android.app.Activity ac) {
        RecyclerView rv = ac.findViewById(R.id.rv_list);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The gateway's sub-device list, as the gateway list opens it, with the bound H5053 "Attic". */
    private static SubDeviceListAc subDevices(String email) throws Exception {
        CloudState.Account account = LightJobs.signIn(email);
        CloudState state = CloudServer.state();
        CloudState.Device gw = state.bind(account, "H5040", GW);
        gw.deviceName = "Hall gateway";
        // Merged into the gateway's server settings; the H5053's settings below name this GW and
        // the gateway's sku.
        state.mergeSettings(gw, JsonParser.parseString("{\"gateway\":true,\"mac\":\"" + GW + "\"}"));
        CloudState.Device th = state.bind(account, "H5053", TH);
        th.deviceName = "Attic";
        // The address, temCali -50 and humCali 120 are the values the first test expects in the
        // detail intent's extras.
        state.mergeSettings(th, JsonParser.parseString("{\"gatewaySku\":\"H5040\",\"gatewayDevice\":\"" + GW
                + "\",\"address\":\"A4:C1:38:00:50:53\",\"temCali\":-50,\"humCali\":120}"));
        // The modules are created after the server state is set and before the gateway list loads
        // it.
        new GatewayApplicationImp().create();
        new TemHumApplicationImp().create();

        GwListAc list = Robolectric.buildActivity(GwListAc.class).setup().get();
        await(() -> shownList(list).getChildCount() == 1);
        // Real time passes before the tap, for the quick-click guard.
        Thread.sleep(400);
        Tap.tap(shownList(list).getChildAt(0));
        SubDeviceListAc subs = Robolectric.buildActivity(SubDeviceListAc.class, shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> shownList(subs).getChildCount() == 1);
        return subs;
    }

    @Test
    public void gatewaySubDeviceOpensTheThermoHygrometersDetail() throws Exception {
        SubDeviceListAc subs = subDevices("gw5053@example.com");
        RecyclerView rows = shownList(subs);
        assertEquals("Attic", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Robolectric records the started intent instead of opening the screen, so the test checks
        // the intent.
        Tap.tap(rows.getChildAt(0));

        Intent detail = shadowOf(subs).getNextStartedActivity();
        assertEquals(H5053DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(TH, detail.getStringExtra("intent_ac_key_device_uuid"));
        assertEquals("A4:C1:38:00:50:53", detail.getStringExtra("intent_ac_key_device_bluetooth_address"));
        assertEquals(-50, detail.getIntExtra("intent_ac_key_device_tem_cali", 0));
        assertEquals(120, detail.getIntExtra("intent_ac_key_device_hum_cali", 0));
    }

    @Test
    public void detailShowsTheServersReadingsAndOpensTheExport() throws Exception {
        // Checked first, since the detail screen opens the history store.
        assumeTrue("ObjectBox native library", objectBoxLoads());
        SubDeviceListAc subs = subDevices("gw5053d@example.com");
        long minute = 60_000L;
        // The current time floored to a whole minute, minus five minutes; the readings sit at last
        // - 1 min and at last.
        long last = System.currentTimeMillis() / minute * minute - 5 * minute;
        CloudServer.state().thDatas.put(CloudState.key("H5053", TH), JsonParser.parseString("[{\"tem\":2150,\"hum\":4800,\"time\":"
                + (last - minute) + "},{\"tem\":2160,\"hum\":4700,\"time\":" + last + "}]").getAsJsonArray());
        Tap.tap(shownList(subs).getChildAt(0));
        ActivityController<H5053DeviceDetailActivity> detail = Robolectric.buildActivity(H5053DeviceDetailActivity.class,
                shadowOf(subs).getNextStartedActivity()).setup();
        TextView syncTime = detail.get().findViewById(com.lanronia.temhum.R.id.sync_time);
        // The expected line uses the newer reading's time, last, not last - minute.
        String expected = "Last sync: " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(last);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // contentEquals compares against the CharSequence that getText returns.
            return expected.contentEquals(syncTime.getText());
        });
        assertEquals("Attic", ((TextView) detail.get().findViewById(com.lanronia.temhum.R.id.title)).getText().toString());

        Thread.sleep(400);
        Tap.tap(detail.get().findViewById(com.lanronia.temhum.R.id.export_data));
        Intent export = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(ExportDataAcV1.class.getName(), export.getComponent().getClassName());
        assertEquals("H5053", export.getStringExtra("intent_ac_key_sku"));
        assertEquals(TH, export.getStringExtra("intent_ac_key_device"));
        detail.pause().stop().destroy();
    }

    /**
     * Needs no gateway list: the settings screen is started with only the sku and the id, and the
     * values it shows come from the server.
     */
    @Test
    public void settingsReadTheServersAndChangeItThere() throws Exception {
        CloudState.Account account = LightJobs.signIn("gw5053s@example.com");
        CloudState.Device th = CloudServer.state().bind(account, "H5053", TH);
        CloudServer.state().mergeSettings(th, JsonParser.parseString("{\"deviceName\":\"Attic\",\"gatewaySku\":\"H5040\",\"address\":\"A4:C1:38:00:50:53\","
                + "\"humWarning\":true,\"humMin\":3000,\"humMax\":7000}"));
        new TemHumApplicationImp().create();
        android.app.Activity detail = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        H5053SettingAc.start(detail, "H5053", TH); // as the detail screen's settings button
        H5053SettingAc settings = Robolectric.buildActivity(H5053SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText name = settings.findViewById(com.lanronia.temhum.R.id.device_name_edit);
        // The edit field fills only once the server's settings arrive, so the wait comes before
        // any editing.
        await(() -> "Attic".contentEquals(name.getText()));

        Thread.sleep(400); // the taps' quick-click guard
        Tap.tap(name);
        name.setText("Loft");
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes taps again
        Tap.tap(settings.findViewById(com.lanronia.temhum.R.id.btn_device_name_done));
        // The rename counts only once the server's device holds the new name.
        await(() -> "Loft".equals(CloudServer.state().device("H5053", TH).deviceName));

        // the humidity alarm's upper bound lowered by one: the range is stored there too
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        // A tap lowers the humidity upper bound from 7000 to 6900.
        Tap.tap(settings.findViewById(com.lanronia.temhum.R.id.high_humidity_sub));
        await(() -> CloudServer.state().device("H5053", TH).settings.get("humMax").getAsInt() == 6900);
        // humMin still at 3000 shows the whole range was sent, not just the changed bound.
        assertEquals(3000, CloudServer.state().device("H5053", TH).settings.get("humMin").getAsInt());
    }

    /**
     * Catches Throwable because a failed native load is an Error, not an Exception.
     */
    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
