/*
 * Before each test, signs in one account and adds a second account whose profile has a nickname.
 * Each test opens that second user's homepage by calling jump2HomePageAc and building the activity
 * from the intent it started. The follow test taps the follow button twice and, after each tap,
 * checks both the stub server's follow set and the button's text. The video test adds one video to
 * the stub server, switches to the video tab and reads what the club model holds. createConfig is
 * called in each test before getConfig, as it is called at app start.
 */
package com.lanronia.base2light.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanronia.base2light.LightJobs.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.LightRoutes;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A user's homepage, opened the way a comment or video opens it (Base2homeConfig.jump2HomePageAc),
 * shows the user from the server and the user's videos; following and unfollowing the user is kept
 * at the server and shown on the button. (My following list, MyFollowingAc, binds through the application's
 * data-binding mapper, which comes with com.lanronia.home.)
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class HomepageFollowJobTest {
    /**
     * Set in signIn before every test, so each test has a fresh pair of accounts.
     */
    private CloudState.Account me;
    private CloudState.Account mia;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void signIn() {
        me = LightJobs.signIn("me@example.com");
        CloudState state = CloudServer.state();
        mia = state.addAccount("mia@example.com", "secret123");
        JsonObject profile = new JsonObject();
        profile.addProperty("nickName", "Mia");
        // Mia's profile holds only a nickname, which is what the homepage shows as the user's
        // name.
        state.profiles.put(mia.id, profile);
    }

    @Test
    public void followsAndUnfollowsAUserFromTheHomepage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Base2homeConfig.createConfig(new Base2homeConfig(app)); // as HomeApplicationImp does at the start
        // The 2 passed here matches the 2: prefix that the follow keys use below.
        Base2homeConfig.getConfig().jump2HomePageAc(app, String.valueOf(mia.id), 2);
        Intent opened = shadowOf(app).getNextStartedActivity();
        HomepageAc homepage = Robolectric.buildActivity(HomepageAc.class, opened).setup().get();
        TextView name = homepage.findViewById(R.id.tvUserNm);
        TextView follow = homepage.findViewById(R.id.tv_follow_select);
        // Both the name and the button appear only after the user is loaded, so the test waits for
        // both before reading the button.
        await(() -> "Mia".equals(name.getText().toString()) && follow.getVisibility() == View.VISIBLE);
        // Before any tap, the button offers to follow.
        assertEquals(app.getString(R.string.app_homepage_follow), follow.getText().toString());

        Tap.tap(follow);
        String miaKey = "2:" + mia.id;
        // getOrDefault is used because my follow entry may not exist until the first follow.
        await(() -> LightRoutes.of(CloudServer.state()).follows.getOrDefault("2:" + me.id, Collections.emptySet()).contains(miaKey));
        await(() -> app.getString(R.string.app_homepage_unfollow).equals(follow.getText().toString()));

        Tap.tap(follow);
        // Plain get is enough here, because the follow has already created my entry. After
        // unfollowing, the entry remains but is empty.
        await(() -> LightRoutes.of(CloudServer.state()).follows.get("2:" + me.id).isEmpty());
        await(() -> app.getString(R.string.app_homepage_follow).equals(follow.getText().toString()));
    }

    @Test
    public void showsTheUsersVideos() throws Exception {
        // The video's owner identity is Mia's id, so it belongs on her homepage.
        LightRoutes.of(CloudServer.state()).videos.add(JsonParser.parseString("{videoId:5,des:'Sunset strip',createTime:1000,"
                + "videoUrl:'http://127.0.0.1/v5.mp4',user:{identity:'" + mia.id + "',identityType:2,avatarUrl:'" + LightRoutes.DEFAULT_AVATAR + "'}}").getAsJsonObject());
        Application app = RuntimeEnvironment.getApplication();
        Base2homeConfig.createConfig(new Base2homeConfig(app));
        Base2homeConfig.getConfig().jump2HomePageAc(app, String.valueOf(mia.id), 2);
        HomepageAc homepage = Robolectric.buildActivity(HomepageAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The layout before the tap gives the tab a size to be tapped.
        LightJobs.layout(homepage.getWindow().getDecorView());
        Tap.tap(homepage.findViewById(R.id.tvTabVideo));
        LightJobs.layout(homepage.getWindow().getDecorView());
        RecyclerView videos = homepage.findViewById(R.id.rv_video);
        // the video list's data, which the video detail screen opens from
        await(() -> ClubM.instance.getHomepageVideos2() != null && ClubM.instance.getHomepageVideos2().size() == 1);
        assertEquals("Sunset strip", ClubM.instance.getHomepageVideos2().get(0).des);
        // The adapter is only required to hold at least one row; the exact count is checked on the
        // model above.
        assertTrue(videos.getAdapter().getItemCount() >= 1);
    }
}
