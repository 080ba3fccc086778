/*
 * Seeds the fake server with two songs for the H7212 at song version 2, creates the monitor
 * module, and opens LullabyAc through its launch helper as the detail screen would. The test then
 * idles and lays out the window until both song names are visible, so it checks the list the
 * screen built from the server's answer for that sku and version.
 */
package com.lanronia.h721214.lullaby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h721214.H721214ApplicationImp;
import com.lanronia.h721214.communication.ResultLullaby;
import com.lanronia.stub.server.BabyMonitorRoutes;
import com.lanronia.stub.server.CloudServer;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The baby monitor's lullaby screen, as its detail screen opens it with the monitor's lullaby
 * state and song version: it lists the lullabies that the server gives for that sku and version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class LullabyJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Visible TextView texts in depth-first order; a view that is not VISIBLE drops its whole
     * subtree.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * One server song entry; song(1, "Twinkle") gives {"songId":1,"songName":"Twinkle"}.
     */
    private static JsonObject song(int id, String name) {
        JsonObject s = new JsonObject();
        s.addProperty("songId", id);
        s.addProperty("songName", name);
        return s;
    }

    @Test
    public void lullabiesOfTheMonitorsVersionAreListed() throws Exception {
        LightJobs.signIn("baby@example.com");
        // The key joins sku and song version, matching the "H7212" and "2" passed to launch below.
        BabyMonitorRoutes.of(CloudServer.state()).songs.put("H7212/2", Arrays.asList(song(1, "Twinkle"), song(2, "Brahms")));
        new H721214ApplicationImp().create();

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // A freshly built ResultLullaby is passed as the monitor's lullaby state.
        LullabyAc.launch(detail, "H7212", "AA:BB:CC:DD:72:12", "2", new ResultLullaby());
        LullabyAc lullabies = Robolectric.buildActivity(LullabyAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View root = lullabies.getWindow().getDecorView();
        // Up to 1500 rounds of idling, layout and a 10 ms sleep, ending as soon as both names are
        // visible.
        for (int i = 0; i < 1500 && !texts(root).containsAll(Arrays.asList("Twinkle", "Brahms")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LightJobs.layout(root);
            Thread.sleep(10);
        }
        // On failure the message lists every visible text.
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("Twinkle", "Brahms")));
    }
}
