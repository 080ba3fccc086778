/*
 * Seeds the stub server with a signed-in account that follows one other account, who owns one
 * video. It then opens the following screen and waits until the screen's view tree shows that
 * user's nickname and the video's description. texts collects the text of the tree's visible text
 * views, and it is called afresh in every wait round because the screen fills in only after setup.
 */
package com.lanronia.base2light.following;

import static org.junit.Assert.assertTrue;
import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.base2light.LightJobs.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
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

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * My following list (opened from the profile tab as MyFollowingAc): the users I follow, as the
 * server keeps them, and their videos.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class MyFollowingJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Depth-first, with a parent's text before its children's; isShown is false when the view or
     * any ancestor is not visible, so text under hidden containers is left out.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void showsTheUsersIFollowAndTheirVideos() throws Exception {
        CloudState.Account me = LightJobs.signIn("me@example.com");
        CloudState state = CloudServer.state();
        CloudState.Account mia = state.addAccount("mia@example.com", "secret123");
        JsonObject profile = new JsonObject();
        profile.addProperty("nickName", "Mia");
        state.profiles.put(mia.id, profile);
        LightRoutes.Data light = LightRoutes.of(state);
        // Follow keys have the form type:id, here type 2 on both sides, matching the identityType
        // 2 given in the video's user below.
        light.follows.computeIfAbsent("2:" + me.id, k -> new LinkedHashSet<>()).add("2:" + mia.id);
        // The video's user identity is Mia's id, so it counts as one of hers.
        light.videos.add(JsonParser.parseString("{videoId:5,des:'Sunset strip',createTime:1000,videoUrl:'http://127.0.0.1/v5.mp4',"
                + "user:{identity:'" + mia.id + "',identityType:2,avatarUrl:'" + LightRoutes.DEFAULT_AVATAR + "'}}").getAsJsonObject());

        MyFollowingAc following = Robolectric.buildActivity(MyFollowingAc.class).setup().get();
        View root = following.getWindow().getDecorView();
        // Each round lays out the tree before reading it, because RecyclerView creates its row
        // views only during layout, so rows loaded since the previous round would otherwise be
        // missing.
        await(() -> {
            layout(root);
            return texts(root).contains("Mia") && texts(root).contains("Sunset strip");
        });
        // the header counts the users followed
        assertTrue(texts(root).toString(), texts(root).stream().anyMatch(t -> t.endsWith("(1)")));
    }
}
