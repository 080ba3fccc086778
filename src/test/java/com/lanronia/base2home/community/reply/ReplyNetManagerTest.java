package com.lanronia.base2home.community.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The replies to the user's posts, feedbacks and club uploads, read from the server stand-in:
 * the unread post ids reach the idea tab, a feedback reply shows as new, and what the user reads is
 * told to the server, so the next answer no longer lists it.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class ReplyNetManagerTest {

    /**
     * Collected in posting order, so index 0 is the first event of each kind.
     */
    private final List<EventUnreadReply> unread = new ArrayList<>();
    private final List<TestClubUnReadEvent> club = new ArrayList<>();

    @Subscribe
    public void onUnread(EventUnreadReply event) {
        unread.add(event);
    }

    @Subscribe
    public void onClub(TestClubUnReadEvent event) {
        club.add(event);
    }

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
        // The manager is a static shared instance, so unread state left by an earlier test is
        // cleared before this one starts.
        ReplyNetManager.shared.clearUnreadState();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * reply true means unread; time becomes replyTime, and type picks post, feedback or testing
     * club.
     */
    private static JsonObject reply(long id, long time, boolean unread, int type) {
        JsonObject r = new JsonObject();
        r.addProperty("replyId", id);
        r.addProperty("replyTime", time);
        r.addProperty("reply", unread);
        r.addProperty("type", type);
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

    @Test
    public void unreadRepliesAreShownAndReadOnesAreToldToTheServer() throws Exception {
        // Three post replies, of which 13 is already read, plus one unread feedback reply and one
        // unread club reply.
        CloudServer.state().replies.add(reply(11, 1000, true, Reply.reply_type_post));
        CloudServer.state().replies.add(reply(12, 1001, true, Reply.reply_type_post));
        CloudServer.state().replies.add(reply(13, 900, false, Reply.reply_type_post));
        CloudServer.state().replies.add(reply(5, 800, true, Reply.reply_type_feedback));
        CloudServer.state().replies.add(reply(7, 700, true, Reply.reply_type_testing_club));

        ReplyNetManager.shared.requestUnread();
        await(() -> !unread.isEmpty());
        // Only the unread post replies, 11 and 12, in seeded order.
        assertEquals(Arrays.asList(11L, 12L), unread.get(0).getUnreadIds());
        assertTrue(ReplyNetManager.shared.hasFeedbackReply());
        assertTrue(club.get(0).unread);
        // 1001 is the latest replyTime among the post replies and comes from reply 12.
        assertEquals(1001, PostReplyConfig.read().getLastPostReplyTime());

        ReplyNetManager.shared.markPostRead(11);
        ReplyNetManager.shared.markFeedbackRead(5);
        // The feedback flag clears at once on the phone, while the server is told asynchronously.
        assertFalse(ReplyNetManager.shared.hasFeedbackReply());
        // Once the server has them, the ids kept on the phone are dropped.
        await(() -> CloudServer.calls("bi/rest/v1/replys").size() == 2
                && PostReplyConfig.read().getHadReadPostIds().isEmpty());

        // Cleared so that the next wait sees only the second fetch's event.
        unread.clear();
        ReplyNetManager.shared.requestUnread();
        await(() -> !unread.isEmpty());
        // Once 11 has been reported read, only 12 is still unread at the server.
        assertEquals(Arrays.asList(12L), unread.get(0).getUnreadIds());
        assertFalse(ReplyNetManager.shared.hasFeedbackReply());
    }

    @Test
    public void signedOutUserAsksNothing() throws Exception {
        // With the stored token cleared, neither the fetch nor the mark-read call may reach the
        // server.
        AccountConfig.read().clearToken();
        ReplyNetManager.shared.requestUnread();
        ReplyNetManager.shared.markReadByType(Reply.reply_type_testing_club);
        shadowOf(Looper.getMainLooper()).idle();
        // A short wait gives any request time to be recorded before the empty checks.
        Thread.sleep(50);
        assertTrue(CloudServer.calls("bi/rest/v2/replys").isEmpty());
        assertTrue(CloudServer.calls("bi/rest/v1/replys").isEmpty());
        // The club event is still posted, now with unread false.
        assertFalse(club.get(0).unread);
    }
}
