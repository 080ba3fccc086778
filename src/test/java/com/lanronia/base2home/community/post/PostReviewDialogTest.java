package com.lanronia.base2home.community.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.base2home.h5.H5Js;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * A post read in its page, as the post lists open it: the page's counts reach the list when the
 * page closes; the post's comments open in their own page, whose new reply reaches the post's
 * page; and the page's report of the post sends the reason chosen from the server's reasons, for
 * this post, to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class PostReviewDialogTest {

    /**
     * Holds the last postInfoUpdate arguments in order: spot, spotNum, comment, readTimes; all are
     * zero until the listener is called.
     */
    private final int[] counts = new int[4];

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("reader@example.com", "secret123");
        String[] session = state.newSession(a);
        // What a sign-in stores: the account and the token that every request carries.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        // Reason ids 3 to 6 in this order; the report test picks the second row and expects
        // causeId 4.
        state.reportReasons.add(reason(3, "Spam"));
        state.reportReasons.add(reason(4, "Offensive"));
        state.reportReasons.add(reason(5, "Misleading"));
        state.reportReasons.add(reason(6, "Other"));
    }

    private static JsonObject reason(int id, String value) {
        JsonObject r = new JsonObject();
        r.addProperty("causeId", id);
        r.addProperty("value", value);
        return r;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private PostReviewDialog open(Activity activity) {
        // Gson reads the JSON field names into a Post with id 42, one spot and no comments.
        Post post = new Gson().fromJson("{\"postId\":42,\"spotNum\":1,\"commentNum\":0}", Post.class);
        PostReviewDialog dialog = PostReviewDialog.create(activity, post, new Point(1080, 1920), new PostReviewDialog.PostInfoUpdateListener() {
            @Override
            public void postDelete() {
            }

            @Override
            public void postInfoUpdate(int spot, int spotNum, int comment, int readTimes) {
                counts[0] = spot;
                counts[1] = spotNum;
                counts[2] = comment;
                counts[3] = readTimes;
            }
        });
        // Shown and idled so that the WebView and its bridge exist before a test reaches for them.
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static H5Js bridge() {
        // Always reads the latest dialog, so once a second page dialog opens, this returns that
        // page's bridge rather than the post page's.
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.web_h5).findViewById(R.id.webview);
        return (H5Js) shadowOf(web).getJavascriptInterface("lanronia");
    }

    @Test
    public void thePagesCountsReachTheListWhenItCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PostReviewDialog dialog = open(activity);
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.web_h5).findViewById(R.id.webview);
        // The post page's URL ends with the page name and the post id as its query.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("appH5Community.html?postId=42"));

        // A message name, a JSON payload and an empty third argument, as the page would send them.
        bridge().postMessage("postPushUpdate", "{\"thumbNumber\":5,\"commentsNumber\":2,\"glanceNumber\":30,\"thumbState\":true}", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is asserted before hide(), because the counts reach the listener when the dialog
        // closes.
        dialog.hide();
        // Expected values are spot 1, then the payload's thumbNumber 5, commentsNumber 2 and
        // glanceNumber 30, in the listener's argument order.
        assertEquals(1, counts[0]);
        assertEquals(5, counts[1]);
        assertEquals(2, counts[2]);
        assertEquals(30, counts[3]);
    }

    @Test
    public void theCommentsOpenInTheirPageAndAReplyThereReachesThePost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        open(activity);
        // Taken before the comments page opens, since the latest dialog changes after that.
        WebView postPage = ShadowDialog.getLatestDialog().findViewById(R.id.web_h5).findViewById(R.id.webview);
        // A linkBrowser message with skipWay halfAppBrowser opens redirectUrl in a second page
        // dialog.
        bridge().postMessage("linkBrowser", "{\"skipWay\":\"halfAppBrowser\",\"type\":1,\"redirectUrl\":\"https://community.example.com/comments?postId=42\",\"title\":\"Comments\"}", "");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog comments = ShadowDialog.getLatestDialog();
        WebView commentsPage = comments.findViewById(R.id.web_h5).findViewById(R.id.webview);
        assertEquals("https://community.example.com/comments?postId=42", shadowOf(commentsPage).getLastLoadedUrl());
        // This now goes to the comments page's bridge, because bridge() reads the latest dialog.
        bridge().postMessage("sendMoreComment", "{\"title\":\"2 replies\",\"moreComment\":{\"commentId\":7}}", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The new reply comes back to the post page as a javascript: URL loaded into it, which
        // calls notifyFromApp with updateMoreComment and the comment data.
        String toPost = shadowOf(postPage).getLastLoadedUrl();
        assertTrue(toPost, toPost.startsWith("javascript:notifyFromApp(") && toPost.contains("updateMoreComment") && toPost.contains("commentId"));
    }

    @Test
    public void aReportOfThePostIsSentWithTheChosenReason() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        open(activity);
        bridge().postMessage("report", "{\"reportId\":42,\"reportType\":1}", "");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog report = ShadowDialog.getLatestDialog();
        // 400 ms of wall clock to get past the quick-click guard before the complaint row is
        // tapped.
        Thread.sleep(400);
        Tap.tap(report.findViewById(R.id.container_complain));
        // The reasons dialog is awaited instead of idled once, because it has to wait for the
        // server's reasons to arrive.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.reason_2) != null);
        Dialog reasons = ShadowDialog.getLatestDialog();
        // reason_2, the second row, stands for the second seeded reason, causeId 4.
        Tap.tap(reasons.findViewById(R.id.reason_2));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) reasons.findViewById(R.id.edit_reason)).setText("Advertises a shop");
        // Done sends the report, with the typed text as its content.
        Tap.tap(reasons.findViewById(R.id.btn_done));

        await(() -> !CloudServer.state().reports.isEmpty());
        JsonObject sent = CloudServer.state().reports.get(0);
        assertEquals(42, sent.get("id").getAsInt());
        assertEquals(1, sent.get("type").getAsInt());
        // 4 is Offensive, the second of the four seeded reasons.
        assertEquals(4, sent.get("causeId").getAsInt());
        assertEquals("Advertises a shop", sent.get("content").getAsString());
    }
}
