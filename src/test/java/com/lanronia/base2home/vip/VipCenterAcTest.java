/*
 * Robolectric tests of VipCenterAc against a local CloudServer. The server is seeded with an
 * account holding 1200 points and with two sites, US with one goods and UK with two. The centre
 * opens on whichever site VipM remembers, so the site test reads VipM.getSite() and expects the
 * other site's goods after switching. A second test opens a goods page and drives its H5Js bridge
 * to start the exchange order from the centre. A third clears the header so the server refuses,
 * then signs in again and taps retry.
 */
package com.lanronia.base2home.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.base2home.h5.H5Js;
import com.lanronia.base2home.h5.WebActivity;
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
 * The points centre against the server stand-in: the user's points and the goods of the site are
 * shown, choosing another site lists that site's goods, and a goods' page asking to redeem it opens
 * its exchange order; a centre that the server refuses shows its retry, which loads it once the
 * server answers.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class VipCenterAcTest {

    @BeforeClass
    public static void startServer() {
        // Set before any activity exists, so the centre's requests reach the local server.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signInWithGoods() throws Exception {
        // Empties the sites, goods and call log left by earlier tests before seeding this test's
        // data.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("savvy@example.com", "secret123");
        // The centre is expected to show these 1200 points as plain "1200".
        a.points = 1200;
        a.historyPoints = 3000;
        String[] session = state.newSession(a);
        // What a sign-in stores: the account and the token that every request carries.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        state.sites.add(site("US", "United States"));
        state.sites.add(site("UK", "United Kingdom"));
        // US offers one goods and UK two, so the switch can be checked by the list's size as well
        // as by its first name.
        state.siteGoods.put("US", goods(goods(7, "US", "Desk lamp", 300)));
        state.siteGoods.put("UK", goods(goods(8, "UK", "Light strip", 500), goods(9, "UK", "Bulb", 200)));
    }

    /**
     * Builds one site entry as the server lists it: its code and its country name.
     */
    private static JsonObject site(String code, String country) {
        JsonObject s = new JsonObject();
        s.addProperty("site", code);
        s.addProperty("country", country);
        return s;
    }

    /**
     * Builds one goods entry; goodsId and points later appear in the goods page's url and in the
     * redeem message.
     */
    private static JsonObject goods(int id, String site, String content, int points) {
        JsonObject g = new JsonObject();
        g.addProperty("goodsId", id);
        g.addProperty("site", site);
        g.addProperty("content", content);
        g.addProperty("points", points);
        return g;
    }

    /**
     * Gathers goods into the array stored per site code.
     */
    private static JsonArray goods(JsonObject... goods) {
        JsonArray list = new JsonArray();
        for (JsonObject g : goods) list.add(g);
        return list;
    }

    /**
     * At most 1500 rounds of idle plus a 10 ms sleep, about 15 s, then a final idle and the
     * assertion.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Idles first so the row at the position is bound before its name is read.
     */
    private static String goodsName(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.goods_des)).getText().toString();
    }

    /**
     * Waits for the first goods to arrive, then sleeps past the quick-click guard so the caller's
     * first tap is accepted.
     */
    private static VipCenterAc openCentre() throws InterruptedException {
        VipCenterAc ac = Robolectric.buildActivity(VipCenterAc.class).setup().get();
        RecyclerView list = ac.findViewById(R.id.goods_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Past the quick-click guard (350 ms of the wall clock), as a person's tap is.
        Thread.sleep(400);
        return ac;
    }

    @Test
    public void pointsAndTheChosenSitesGoodsAreShown() throws Exception {
        // The centre opens on the site last chosen (the first one on a first visit).
        VipCenterAc ac = openCentre();
        RecyclerView list = ac.findViewById(R.id.goods_list);
        assertEquals("1200", ((TextView) ac.findViewById(R.id.points_center_showing)).getText().toString());
        // VipM keeps the chosen site beyond a single test, so the centre may open on UK if another
        // test switched to it.
        boolean onUs = "US".equals(VipM.sharedInstance.getSite());
        assertEquals(onUs ? "Desk lamp" : "Light strip", goodsName(list, 0));

        Tap.tap(ac.findViewById(R.id.site_icon));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sites = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(2, sites.getAdapter().getItemCount());
        // Taps the site not in use. The rows follow the seeded order, so position 1 is UK when on
        // US, and position 0 is US otherwise.
        Tap.tap(sites.findViewHolderForAdapterPosition(onUs ? 1 : 0).itemView);

        // The list then holds the other site's goods: 2 for UK, 1 for US.
        await(() -> list.getAdapter().getItemCount() == (onUs ? 2 : 1));
        assertEquals(onUs ? "Light strip" : "Desk lamp", goodsName(list, 0));
        // The first site-goods call logged is for the newly chosen site, so the goods shown at
        // opening arrived without that call.
        assertEquals(onUs ? "UK" : "US", CloudServer.calls("su-points/v1/site-goods").get(0).query("site"));
    }

    @Test
    public void aGoodsPageRedeemingItOpensItsExchangeOrder() throws Exception {
        VipCenterAc ac = openCentre();
        RecyclerView list = ac.findViewById(R.id.goods_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The goods in the first row, taken from VipM's list, are compared with what the page and
        // the order carry.
        Goods shown = VipM.sharedInstance.getGoods().get(0);
        Tap.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent page = shadowOf(ac).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The page's url must end with the goods id, e.g. integralWaresDetail.html?id=7 for the
        // desk lamp.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("integralWaresDetail.html?id=" + shown.goodsId));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // The bridge is the object the page's WebView exposes to JavaScript under the name
        // "lanronia".
        H5Js bridge = (H5Js) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("lanronia");
        // Sends the message a page would send to redeem the goods, with the goods id and price as
        // JSON.
        bridge.postMessage("redeemWares", "{\"waresId\":" + shown.goodsId + ",\"points\":" + shown.points + "}", "");
        shadowOf(Looper.getMainLooper()).idle();

        // The order is started from the centre, not from the web screen, so the Intent is read
        // from the centre's shadow.
        Intent order = shadowOf(ac).getNextStartedActivity();
        assertEquals(ExchangeOrderAc.class.getName(), order.getComponent().getClassName());
        Goods goods = order.getParcelableExtra("intent_ac_key_goods");
        assertEquals(shown.content, goods.content);
        assertEquals(shown.site, ((Site) order.getParcelableExtra("intent_ac_key_site")).site);
    }

    @Test
    public void aRefusedCentreShowsItsRetryWhichLoadsIt() throws Exception {
        // Without a session the server refuses the centre's infos.
        Header.read().clear();
        VipCenterAc ac = Robolectric.buildActivity(VipCenterAc.class).setup().get();
        View retry = ac.findViewById(R.id.net_fail_container_outer).findViewById(R.id.fail_refresh);
        await(() -> retry.isShown());
        // A refused load leaves the goods list empty.
        assertEquals(0, ((RecyclerView) ac.findViewById(R.id.goods_list)).getAdapter().getItemCount());

        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("later@example.com", "secret123");
        // Only the header gets the new session token, which is enough for the server to accept the
        // retried load.
        Header.read().saveHeader("Authorization", "Bearer " + state.newSession(a)[0]);
        // Sleeps past the quick-click guard before the retry tap.
        Thread.sleep(400);
        Tap.tap(retry);
        RecyclerView list = ac.findViewById(R.id.goods_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Once goods arrive, the failure container is hidden.
        assertEquals(View.GONE, ac.findViewById(R.id.net_fail_container_outer).getVisibility());
    }
}

