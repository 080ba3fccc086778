/*
 * Drives the effect square end to end under Robolectric against the local server. The setup seeds
 * one library category holding a single colour of two blocks, turns Bluetooth on and registers the
 * test on the default EventBus, so that the ColorEffect events the square posts land in applied.
 * The test opens the square through its real start method, waits for the rows, taps the first
 * block and long-presses the second. It then reads the server's state back to check which colour
 * was marked.
 */
package com.lanronia.base2light.ac.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.base2light.LightJobs.layout;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.LightRoutes;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect square, opened as a light's adjust screen opens it (EffectAc.start): the colour
 * library comes from the server, a tap on a colour sends it to the light's screen to apply, and a
 * long press marks it as one of my colours at the server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class EffectSquareJobTest {
    /**
     * Filled by onColorEffect on the posting thread (the default thread mode); the test reads it
     * only through await, which polls until the size matches.
     */
    private final List<EffectData.ColorEffect> applied = new ArrayList<>();

    @Subscribe
    public void onColorEffect(EffectData.ColorEffect effect) {
        applied.add(effect);
    }

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void signIn() {
        LightJobs.signIn("square@example.com");
        // One colour with two blocks is why the list later shows three rows and the block row two
        // items; block 0 is rgb(255,80,0) and block 1 is rgb(200,0,40), the values asserted below.
        LightRoutes.of(CloudServer.state()).colorLibrary.add(JsonParser.parseString("{categoryId:1,categoryName:'Warm',colors:[{colorId:7,"
                + "colorName:'Sunset',colorBlocks:[{rgbId:11,rgb:{r:255,g:80,b:0}},{rgbId:12,rgb:{r:200,g:0,b:40}}]}]}"));
        BleDevice.enableBluetooth();
        // Registration must come before the tap, or the ColorEffect posted on it is missed; the
        // matching unregister in @After keeps this instance from collecting later tests' events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void appliesAndMarksAColourOfTheLibrary() throws Exception {
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The Intent this starts is only recorded by Robolectric, not launched, so the next lines
        // take it and build the square from it by hand.
        EffectAc.start(adjust, 0, "H6163", new DiyEffectCodeSet(new int[]{1}, null), true, false);
        Intent opened = shadowOf(adjust).getNextStartedActivity();
        EffectAc square = Robolectric.buildActivity(EffectAc.class, opened).setup().get();
        View root = square.getWindow().getDecorView();
        layout(root); // the pager makes its pages when laid out
        RecyclerView data = square.findViewById(R.id.rv_data);
        // title, the colour's name and its row of blocks
        await(() -> data.getAdapter() != null && data.getAdapter().getItemCount() == 3);
        layout(root);
        // Child 2 is the third row, the one holding the block list; laying out again lets its
        // inner RecyclerView bind children before they are counted and tapped.
        RecyclerView blocks = data.getChildAt(2).findViewById(R.id.rv_color);
        layout(root);
        assertEquals(2, blocks.getAdapter().getItemCount());

        Tap.tap(blocks.getChildAt(0));
        await(() -> applied.size() == 1);
        // One event carrying only the tapped block's colour, packed as Color.rgb packs it: 255,
        // 80, 0 gives 0xFFFF5000.
        assertArrayEquals(new int[]{Color.rgb(255, 80, 0)}, applied.get(0).colorSet);

        Thread.sleep(400); // past the quick-click guard
        blocks.getChildAt(1).performLongClick();
        // The long press marks block 1, so the server's first colorSet entry must be rgb(200,0,40)
        // as an int.
        await(() -> CloudServer.state().colors.size() == 1);
        assertEquals(Color.rgb(200, 0, 40), CloudServer.state().colors.get(0).getAsJsonObject().getAsJsonArray("colorSet").get(0).getAsInt());
    }
}
