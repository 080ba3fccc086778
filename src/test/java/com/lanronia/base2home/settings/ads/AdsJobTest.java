/*
 * Checks that ads held on the CloudServer are fetched for a signed-in account when a config
 * request reports a newer update time. It also checks that AdsManager offers one active ad per
 * session. Three ads are set up: 1 and 3 are active now, while 2's window has ended. The test
 * expects 1 first, nothing after it is marked read, and then 3 once onDestroy starts a new
 * session. All of this must come from a single configs call.
 */
package com.lanronia.base2home.settings.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2home.settings.NewConfigManager;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;
import com.lanronia.home.account.config.AccountConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The device tab's ads: when the server's ads are newer than the stored ones, they are fetched,
 * and the tab is offered the first ad that is active now; after one is shown no other is offered
 * until the next session, which offers the next unread one.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class AdsJobTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Builds an ad with a single active window from start to end, plus an image URL and a title
     * that both derive from the id.
     */
    private static JsonObject ad(int id, long start, long end) {
        JsonObject window = new JsonObject();
        window.addProperty("start", start);
        window.addProperty("end", end);
        JsonArray times = new JsonArray();
        times.add(window);
        JsonObject ad = new JsonObject();
        ad.addProperty("adId", id);
        ad.addProperty("imgUrl", "http://localhost:9/ad" + id + ".png");
        ad.addProperty("title", "Ad " + id);
        ad.add("activeTimes", times);
        return ad;
    }

    @Test
    public void newAdsAreFetchedAndOfferedOneASession() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account account = state.addAccount("ads@example.com", "secret123");
        // The first element of the new session is the token, and that same token goes into both
        // AccountConfig and the Authorization header.
        String token = state.newSession(account)[0];
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, token);
        Header.read().saveHeader("Authorization", "Bearer " + token);
        long now = System.currentTimeMillis();
        state.ads.add(ad(1, now - 3_600_000, now + 3_600_000));
        state.ads.add(ad(2, now - 7_200_000, now - 3_600_000)); // its window is over
        state.ads.add(ad(3, now - 3_600_000, now + 3_600_000));
        // Update time 200 under key 1 is what AdsConfig must hold after the fetch.
        state.configUpdates.put(1, 200L);

        NewConfigManager.getInstance().requestConfig();
        AdsManager ads = AdsManager.getInstance();
        // Polls until an ad is offered, for at most 1500 rounds of 10 ms of looper time plus 10 ms
        // of sleep.
        for (int i = 0; i < 1500 && ads.getNextAd() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        Ads first = ads.getNextAd();
        // Ads 1 and 3 are both active, and the one added first is offered.
        assertEquals(1, first.getAdId());
        assertEquals(200L, AdsConfig.read().getUpdateTime());

        ads.markAdRead(first);
        // Once an ad is shown, nothing more is offered in the same session, even though ad 3 is
        // unread and active.
        assertNull(ads.getNextAd());

        ads.onDestroy(); // the next session
        // Ad 1 is read and ad 2's window is over, so ad 3 is next.
        assertEquals(3, ads.getNextAd().getAdId());
        // The repeated getNextAd calls made no further config requests.
        assertEquals(1, CloudServer.calls("bi/rest/v1/configs").size());
    }
}
