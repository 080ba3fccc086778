/*
 * Before each test, signs in, adds a second account with a nickname, and puts one video of hers
 * with three likes on the stub server. openDetail opens the owner's homepage, switches to its
 * video tab, taps the video row, builds the detail screen from the intent that tap started and
 * checks that the description shown matches. The tests then like, comment or delete, and check
 * both the stub server's videos and comments and what the screen or its dialogs show.
 * pastClickGuard is called between taps so that no tap is dropped. The comment tests first set the
 * savvy-user flag, on which sending depends.
 */
package com.lanronia.base2light.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.base2light.LightJobs.layout;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A video of a user's homepage, opened from the homepage's video list into its detail screen:
 * liking it and commenting on it are kept at the server and shown on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class VideoDetailJobTest {
    /**
     * Set in signIn before every test. me is the viewer, and mia owns the video seeded there.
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
        state.profiles.put(mia.id, profile);
        // With likeTimes at 3, a single like is expected to bring it to 4.
        LightRoutes.of(state).videos.add(JsonParser.parseString("{videoId:5,des:'Sunset strip',createTime:1000,likeTimes:3,"
                + "videoUrl:'http://127.0.0.1/v5.mp4',user:{identity:'" + mia.id + "',identityType:2,avatarUrl:'" + LightRoutes.DEFAULT_AVATAR + "'}}").getAsJsonObject());
    }

    /** Waits past the app's quick-click guard (350 ms between taps). */
    private static void pastClickGuard() throws InterruptedException {
        // The wall clock and the looper's clock each move 400 ms forward, which is past the 350 ms
        // guard whichever of the two it reads.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Opens Mia's homepage, its video tab, and the video's detail screen from its row. */
    private HomepageVideoDetailAc openDetail() throws Exception {
        // By default the detail screen is opened on Mia's seeded video.
        return openDetail(mia, "Sunset strip");
    }

    /** Opens a user's homepage, its video tab, and the video's detail screen from its row. */
    private HomepageVideoDetailAc openDetail(CloudState.Account owner, String des) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Base2homeConfig.createConfig(new Base2homeConfig(app));
        Base2homeConfig.getConfig().jump2HomePageAc(app, String.valueOf(owner.id), 2);
        HomepageAc homepage = Robolectric.buildActivity(HomepageAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The layout before the tap gives the video tab a size to be tapped.
        layout(homepage.getWindow().getDecorView());
        Tap.tap(homepage.findViewById(R.id.tvTabVideo));
        RecyclerView videos = homepage.findViewById(R.id.rv_video);
        // The row appears only after the list has loaded and been laid out, so each round lays it
        // out again.
        await(() -> {
            layout(homepage.getWindow().getDecorView());
            return videos.findViewById(R.id.rl_detail) != null;
        });
        Tap.settle(videos); // the pager has slid to the videos page
        // Tapping the row starts the detail screen's intent, which Robolectric records instead of
        // opening.
        Tap.tap(videos.findViewById(R.id.rl_detail));
        Intent opened = shadowOf(app).getNextStartedActivity();
        HomepageVideoDetailAc detail = Robolectric.buildActivity(HomepageVideoDetailAc.class, opened).setup().get();
        View root = detail.getWindow().getDecorView();
        await(() -> {
            layout(root);
            return detail.findViewById(R.id.tv_content) != null;
        });
        // Confirms that the intended video's screen was opened, not some other one.
        assertEquals(des, ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // The row was tapped just before, so the guard is waited out here and the test's first tap
        // on the detail screen is not dropped.
        pastClickGuard();
        return detail;
    }

    @Test
    public void likesAndCommentsOnAVideo() throws Exception {
        // With the flag true, the comment is allowed through to the server.
        SavvyUserManager.instance.setSavvyUser(true);
        HomepageVideoDetailAc detail = openDetail();
        TextView thumbs = detail.findViewById(R.id.tv_thumb);
        Tap.tap(detail.findViewById(R.id.iv_thumb));
        JsonObject video = LightRoutes.of(CloudServer.state()).videos.get(0);
        // The server's count goes from 3 to 4.
        await(() -> video.get("likeTimes").getAsInt() == 4);
        // The looper's clock is advanced 500 ms so that the like animation completes before the
        // count label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the like animation
        await(() -> thumbs.getText().toString().contains("4"));

        pastClickGuard();
        Tap.tap(detail.findViewById(R.id.iv_comment));
        // The comment panel is the latest dialog, opened by the tap on the comment icon.
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText edit = panel.findViewById(R.id.comment_edit);
        edit.setText("Lovely colours");
        pastClickGuard();
        Tap.tap(panel.findViewById(R.id.btn_comment_send));
        // Comments are keyed by video id 5. containsKey is checked first because get returns null
        // until the first comment is stored.
        await(() -> LightRoutes.of(CloudServer.state()).comments.containsKey(5)
                && LightRoutes.of(CloudServer.state()).comments.get(5).size() == 1);
        assertEquals("Lovely colours", LightRoutes.of(CloudServer.state()).comments.get(5).get(0).getAsJsonObject().get("content").getAsString());
        TextView count = panel.findViewById(R.id.comment_num);
        // The panel's comment count is expected to show 1.
        await(() -> count.getText().toString().contains("1"));
    }

    @Test
    public void aCommentNeedsASavvyUser() throws Exception {
        // With the flag false, sending a comment is expected to be refused.
        SavvyUserManager.instance.setSavvyUser(false);
        HomepageVideoDetailAc detail = openDetail();
        Tap.tap(detail.findViewById(R.id.iv_comment));
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) panel.findViewById(R.id.comment_edit)).setText("Lovely colours");
        pastClickGuard();
        Tap.tap(panel.findViewById(R.id.btn_comment_send));
        // the app asks the user to become a savvy user, and sends nothing
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView() != panel);
        // getOrDefault covers the case where no entry exists for video 5.
        assertTrue(LightRoutes.of(CloudServer.state()).comments.getOrDefault(5, new JsonArray()).size() == 0);
    }

    @Test
    public void deletesMyOwnVideo() throws Exception {
        // A second video, id 6, owned by the signed-in account, so the detail screen treats it as
        // mine.
        LightRoutes.of(CloudServer.state()).videos.add(JsonParser.parseString("{videoId:6,des:'My desk',createTime:2000,"
                + "videoUrl:'http://127.0.0.1/v6.mp4',user:{identity:'" + me.id + "',identityType:2,avatarUrl:'"
                + LightRoutes.DEFAULT_AVATAR + "'}}").getAsJsonObject());
        HomepageVideoDetailAc detail = openDetail(me, "My desk");
        // my own video offers the delete button, not the report one
        assertEquals(View.GONE, detail.findViewById(R.id.iv_report).getVisibility());
        Tap.tap(detail.findViewById(R.id.iv_delete));
        pastClickGuard();
        // Confirms the deletion in the dialog that the delete tap opened.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        // Only the seeded video remains, and the detail screen is closing.
        await(() -> LightRoutes.of(CloudServer.state()).videos.size() == 1 && detail.isFinishing());
        // The video left is id 5, so video 6 was the one deleted.
        assertEquals(5, LightRoutes.of(CloudServer.state()).videos.get(0).get("videoId").getAsInt());
    }

    @Test
    public void aCommentTheServerRefusesIsToldToTheUser() throws Exception {
        SavvyUserManager.instance.setSavvyUser(true);
        HomepageVideoDetailAc detail = openDetail();
        Tap.tap(detail.findViewById(R.id.iv_comment));
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // meanwhile the video is gone at the server
        LightRoutes.of(CloudServer.state()).videos.clear();
        ((EditText) panel.findViewById(R.id.comment_edit)).setText("Lovely colours");
        pastClickGuard();
        // With the server's video list emptied, the send reaches a server that no longer has the
        // video.
        Tap.tap(panel.findViewById(R.id.btn_comment_send));
        // The toast is expected to show exactly this message.
        await(() -> "no such video".equals(ShadowToast.getTextOfLatestToast()));
        // The refused comment is not stored for video 5.
        assertTrue(LightRoutes.of(CloudServer.state()).comments.getOrDefault(5, new JsonArray()).size() == 0);
    }
}
