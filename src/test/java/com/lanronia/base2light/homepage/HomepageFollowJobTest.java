package com.lanronia.base2light.homepage;

import static org.junit.Assert.assertEquals;
import static com.lanronia.base2light.LightJobs.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.LightRoutes;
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
 * shows the user from the server; following and unfollowing the user is kept at the server and
 * shown on the button. (My following list, MyFollowingAc, binds through the application's
 * data-binding mapper, which comes with com.lanronia.home.)
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class HomepageFollowJobTest {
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
        state.profiles.put(mia.id, profile);
    }

    @Test
    public void followsAndUnfollowsAUserFromTheHomepage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Base2homeConfig.createConfig(new Base2homeConfig(app)); // as HomeApplicationImp does at the start
        Base2homeConfig.getConfig().jump2HomePageAc(app, String.valueOf(mia.id), 2);
        Intent opened = shadowOf(app).getNextStartedActivity();
        HomepageAc homepage = Robolectric.buildActivity(HomepageAc.class, opened).setup().get();
        TextView name = homepage.findViewById(R.id.tvUserNm);
        TextView follow = homepage.findViewById(R.id.tv_follow_select);
        await(() -> "Mia".equals(name.getText().toString()) && follow.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.app_homepage_follow), follow.getText().toString());

        follow.performClick();
        String miaKey = "2:" + mia.id;
        await(() -> LightRoutes.of(CloudServer.state()).follows.getOrDefault("2:" + me.id, Collections.emptySet()).contains(miaKey));
        await(() -> app.getString(R.string.app_homepage_unfollow).equals(follow.getText().toString()));

        follow.performClick();
        await(() -> LightRoutes.of(CloudServer.state()).follows.get("2:" + me.id).isEmpty());
        await(() -> app.getString(R.string.app_homepage_follow).equals(follow.getText().toString()));
    }
}
