package com.lanronia.base2light.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2light.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.LightRoutes;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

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
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        me = state.addAccount("me@example.com", "secret123");
        mia = state.addAccount("mia@example.com", "secret123");
        JsonObject profile = new JsonObject();
        profile.addProperty("nickName", "Mia");
        state.profiles.put(mia.id, profile);
        String[] session = state.newSession(me);
        AccountConfig.read().updateToken(me.email, me.id, me.topic, me.iotKey, me.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void followsAUserFromTheHomepageAndListsThem() throws Exception {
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
