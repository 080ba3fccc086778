/*
 * Checks that a skin published on the server started by CloudServer is fetched after a config
 * request and colours a view's background, and that the user's skin switch turns it off and on
 * again. The server holds one skin with an active window around now, plus a config update time of
 * 300 under key 3. The test drives the main looper while it polls because the fetch finishes
 * asynchronously. The background helper re-applies the skin on every poll, so each read reflects
 * SkinM's current state.
 */
package com.lanronia.base2home.main.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;
import com.lanronia.base2home.settings.NewConfigManager;
import com.lanronia.stub.server.CloudServer;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * A holiday skin: when the server publishes a newer one, the app fetches it and the skinned spots
 * (here the device tab's background) take its colour; the user's skin switch turns it off again.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class SkinJobTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so the override is already in place when the app builds its
        // first request.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Applies the skin with Skin.deviceBg as the spot and white as the fallback, then reads the
     * resulting colour. The cast fails the test if the view ends up with any drawable other than a
     * ColorDrawable.
     */
    private static int background(View view) {
        SkinM.getInstance().applyBackgroundColor(view, Color.WHITE, Skin.deviceBg);
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void aPublishedSkinColoursTheDeviceTabUntilSwitchedOff() throws Exception {
        CloudServer.reset();
        long now = System.currentTimeMillis();
        // The active window runs from one hour (3_600_000 ms) before now to one hour after, so the
        // skin is active at every poll.
        CloudServer.state().skin = JsonParser.parseString("{\"activeTimes\":{\"start\":" + (now - 3_600_000)
                + ",\"end\":" + (now + 3_600_000) + "},\"skins\":[{\"tag\":\"new_bg_device_blue\",\"type\":2,"
                + "\"light\":\"#FF123456\",\"dark\":\"#FF654321\"}]}").getAsJsonObject();
        // The 300 under key 3 is the value that SkinConfig must report once the skin has been
        // stored.
        CloudServer.state().configUpdates.put(3, 300L);
        View deviceTab = new View(RuntimeEnvironment.getApplication());
        // No skin has been fetched yet, so the fallback white shows.
        assertEquals(Color.WHITE, background(deviceTab));

        NewConfigManager.getInstance().requestConfig();
        // The test accepts either the light or the dark colour, so it passes whichever one SkinM
        // picks.
        List<Integer> skinColours = Arrays.asList(0xFF123456, 0xFF654321);
        // Allows at most 1500 rounds; each advances the looper by 20 ms and sleeps 10 ms of real
        // time, which is about 15 s before giving up.
        for (int i = 0; i < 1500 && !skinColours.contains(background(deviceTab)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(skinColours.contains(background(deviceTab)));
        assertEquals(300L, SkinConfig.read().getUpdateTime());

        // The first toggle hides the skin and the view falls back to white; the second restores a
        // skinned colour.
        SkinM.getInstance().toggleShowSkin();
        assertEquals(Color.WHITE, background(deviceTab));
        SkinM.getInstance().toggleShowSkin();
        assertNotEquals(Color.WHITE, background(deviceTab));
    }
}
