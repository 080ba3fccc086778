/*
 * Checks the creations search end to end. Two videos are added to the stub server's data, and the
 * search screen is built from the Intent that its start method queues. A word is typed and
 * submitted as the keyboard's search action. The screen must then show the matching video's text
 * and not the other's. all() and shows() walk the whole view tree, because the input and the
 * results are found by type and by text, not by id.
 */
package com.lanronia.base2light.search;

import static org.junit.Assert.assertFalse;
import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.base2light.LightJobs.layout;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.LightRoutes;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The community search of creations: the words typed find the videos whose text holds them. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class CommunitySearchJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Depth-first list of the view and every descendant, with each parent placed before its
     * children.
     */
    private static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static boolean shows(View root, String text) {
        // Counts only a TextView that is shown and whose text equals the given text exactly, so a
        // hidden view or a partial match does not count.
        return all(root).stream().anyMatch(v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    @Test
    public void findsTheVideosThatHoldTheWords() throws Exception {
        CloudState.Account me = LightJobs.signIn("me@example.com");
        LightRoutes.Data light = LightRoutes.of(CloudServer.state());
        for (String des : new String[]{"Sunset strip", "Ocean waves"}) {
            // Each id is one more than the number of videos already held, so the two added videos
            // get different ids.
            light.videos.add(JsonParser.parseString("{videoId:" + (light.videos.size() + 1) + ",des:'" + des + "',createTime:1000,"
                    + "videoUrl:'http://127.0.0.1/v.mp4',user:{identity:'" + me.id + "',identityType:2,avatarUrl:'"
                    + LightRoutes.DEFAULT_AVATAR + "'}}").getAsJsonObject());
        }
        Application app = RuntimeEnvironment.getApplication();
        CommunitySearchAc.start(app, CommunitySearchAc.SearchType.Creations);
        CommunitySearchAc search = Robolectric.buildActivity(CommunitySearchAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();
        EditText input = (EditText) all(root).stream().filter(v -> v instanceof EditText).findFirst().get();
        // The typed word differs in case from "Sunset strip", so the match awaited below must not
        // depend on case.
        input.setText("sunset");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> {
            // Lays out on every poll, because isShown and the result rows depend on a measured
            // tree.
            layout(root);
            return shows(root, "Sunset strip");
        });
        // Checked only after the match has appeared, so the non-match is judged on the finished
        // results.
        assertFalse(shows(root, "Ocean waves"));
    }
}
