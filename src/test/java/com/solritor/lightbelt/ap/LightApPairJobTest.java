package com.solritor.lightbelt.ap;

import static com.lanronia.gateway.pair.GatewayApPairJobTest.onWifi;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.reportsOnWifi;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanronia.base2home.ap.AbsApInfo;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.device.ap.ApDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.lightbelt.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The H7014 plug's access-point pairing (H7014PairActivity) as the program joins it: the home
 * Wi-Fi chosen on the Wi-Fi screen reaches the plug, which joins it, and the screen shows the
 * success.
 */
@RunWith(RobolectricTestRunner.class)
public class LightApPairJobTest {
    private static final String ID = "AA:BB:CC:DD:70:14";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void aSuccessLateInTheMinuteStaysASuccess() throws Exception {
        CloudState.Account account = LightJobs.signIn("plug7014@example.com");
        try (ApDevice plug = new ApDevice(7200, "H7014", ID, ID, "1.00.01", "1.00.00")) {
            System.setProperty("ap.device.ip", plug.host());
            reportsOnWifi(plug, account, "H7014", ID);
            // What the Wi-Fi screen hands on.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), H7014PairActivity.class)
                    .putExtra("intent_ac_key_ap_pair_connect_wifi_type", true)
                    .putExtra("intent_ac_key_ap_info", new AbsApInfo("Home", "home-pass"));
            ActivityController<H7014PairActivity> pair = Robolectric.buildActivity(H7014PairActivity.class, intent).setup();
            H7014PairActivity ac = pair.get();
            // the person taps "Go to Wi-Fi settings", joins the plug's access point and comes back
            Tap.tap(ac.findViewById(R.id.connect_wifi_done));
            onWifi("Lanronia_plug_7014");
            pair.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(View.VISIBLE, ac.findViewById(R.id.step_waiting).getVisibility());
            // the plug is slow: 52 s of the minute pass before it is on the home Wi-Fi
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(52));
            LightJobs.await(() -> ac.findViewById(R.id.step_bound_suc).getVisibility() == View.VISIBLE);
            // the minute runs out while the success is shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            assertEquals(View.VISIBLE, ac.findViewById(R.id.step_bound_suc).getVisibility());
            assertEquals(View.GONE, ac.findViewById(R.id.step_connect_fail).getVisibility());
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }
}
