/*
 * Opens the H6050 control screen through TvJobs and taps the third mode icon to bring up the
 * scenes page. firstPage finds that page by a depth-first search of the window. The test waits
 * until the page holds more than one scene and its background flag sits below the scenes. It then
 * checks that the second scene's label matches the first group in ScenesV0, taps that scene and
 * waits for the 33 05 04 frame that carries the scene's code.
 */
package com.lanronia.hollowlamp;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV5;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.hollowlamp.adjust.AdjustAcV1;
import com.lanronia.hollowlamp.adjust.ScenesV0;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.lanronia.tvlightv1.TvJobs;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.util.ResUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The scenes page (AbsScenesFragmentV5) of the hollow lamp H6050's control screen: it lists the
 * lamp's scenes, places its background flag below them, and one chosen goes to the lamp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class HollowLampScenesJobTest {
    /**
     * Kept in a field so close can tear the screen down after a failed test too.
     */
    private ActivityController<AdjustAcV1> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        TvJobs.close(screen);
    }

    /**
     * Depth-first search returning the first ScenesLayout found, or null if the tree holds none.
     */
    private static AbsScenesFragmentV5.ScenesLayout firstPage(View v) {
        if (v instanceof AbsScenesFragmentV5.ScenesLayout) return (AbsScenesFragmentV5.ScenesLayout) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsScenesFragmentV5.ScenesLayout found = firstPage(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theScenesPageListsTheScenesAndAChosenOneReachesTheLamp() throws Exception {
        LightJobs.signIn("hollowscenes@example.com");
        TvJobs.join(new H6050ApplicationImp(), "H6050", 27);
        BleDevice lamp = TvJobs.light("H6050", "A4:C1:38:50:44:5A");
        screen = TvJobs.control(AdjustAcV1.class, lamp, 27);

        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(R.id.mode_3_icon));
        // Each row of the group is an int array; index 2 is the label's string resource and index
        // 3 the scene's code, as used below.
        int[][] group = ScenesV0.instance.getGroup().values().iterator().next();
        View root = screen.get().getWindow().getDecorView();
        await(() -> {
            // The tree is laid out again on each round, so child counts and positions reflect the
            // latest data.
            LightJobs.layout(root);
            AbsScenesFragmentV5.ScenesLayout page = firstPage(root);
            // More than one child is needed, because the second scene is tapped below.
            return page != null && ((RecyclerView) page.findViewById(R.id.rv_scenes)).getChildCount() > 1;
        });
        RecyclerView scenes = firstPage(root).findViewById(R.id.rv_scenes);
        // the page's background flag is moved below the type row by the scenes' height
        View page = (View) firstPage(root).getParent().getParent();
        await(() -> {
            LightJobs.layout(root);
            // The flag must start below the type row's bottom plus the list's full height.
            return page.findViewById(R.id.bg_flag).getTop() > page.findViewById(R.id.ll_type).getBottom() + scenes.getHeight();
        });
        View second = scenes.getChildAt(1);
        assertEquals(ResUtil.getString(group[1][2]), ((TextView) second.findViewById(R.id.scenes_label)).getText().toString());
        // Writes before the tap, such as the mode switch's, are skipped in the search below.
        int before = lamp.writes().size();
        H61Jobs.pause();
        Tap.tap(second);
        // the scene's code goes to the lamp in the scenes frame 33 05 04, low byte first
        int code = group[1][3];
        // Low byte first: a code of 0x0123 would give 0x23 in byte 3 and 0x01 in byte 4.
        await(() -> lamp.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x04
                && w.value[3] == (byte) code && w.value[4] == (byte) (code >> 8)));
    }
}
