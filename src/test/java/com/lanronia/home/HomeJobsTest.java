/*
 * Starts the app as a person would, with HomeActivity and then the MainTabActivity it opens, and
 * checks the tabs against data the test put in CloudState. The @Before method resets the server
 * and saves a fresh session, so each test starts signed in. texts, find and tap work on what is
 * shown: they skip views that are not visible and go by the text a person reads. await advances
 * the main looper in 10 ms steps while the server answers on its own threads. The server's address
 * is kept in a system property, which the app reads and addGroup uses for direct requests.
 */
package com.lanronia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.lanronia.base2home.account.config.PushTokenConfig;
import com.lanronia.base2home.config.MainDeviceOrderConfig;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.guide.GuideConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.home.main.cs.CheckOrderActivity;
import com.lanronia.home.main.cs.ReturnGoodsActivity;
import com.lanronia.home.main.device.scenes.detail.RgbGroupDetailActivity;
import com.lanronia.home.main.device.scenes.detail.RhythmDetailAc;
import com.lanronia.push.service.MessagingService;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.cookie.Header;
import com.lanronia.h6127.adjust.AdjustAc;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The main tabs' jobs from the program's start (IhApplication from the manifest, the launcher
 * HomeActivity, then the screen it opens), signed in, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeJobsTest {
    /**
     * Set again before each test from a freshly reset server.
     */
    private CloudState state;
    private CloudState.Account account;
    private String token;

    @BeforeClass
    public static void startServer() {
        // Set once for the class; addGroup reads the same property.
        System.setProperty("domain_api", CloudServer.start());
    }

    @Before
    public void signedInAfterTheGuide() {
        // Reset first so devices and groups from earlier tests are gone before this account is
        // made.
        CloudServer.reset();
        state = CloudServer.state();
        account = state.addAccount("home@example.com", "secret123");
        token = state.newSession(account)[0];
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, token);
        Header.read().saveHeader("Authorization", "Bearer " + token);
        // Writes the guide config so the start runs as it does once the guide is past.
        GuideConfig.read().writeConfig();
    }

    /**
     * Like the polling in other tests, but with 10 ms steps; the last idle runs work still posted
     * before the final check.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The main tabs as HomeActivity opens them. */
    public static MainTabActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // HomeActivity starts the next screen after a delay; advancing 1100 ms gets past it, so
        // the started intent is there to take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
    }

    /** The shown texts under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible is skipped with all its children, so only what a person could
        // see is returned; empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** A person's tap on a shown text: the nearest view that takes clicks gets it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        Tap.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares with the shown CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AbsMainModel model(String sku, String device) {
        // The empty body makes an anonymous subclass; only the device and SKU matter to the saved
        // order.
        return new AbsMainModel(device, sku, "") {
        };
    }

    @Test
    public void deviceTabListsTheServersDevicesInTheSavedOrderAndOpensTheirScreen() throws Exception {
        // The server binds the devices in one order; the saved order below puts them the other
        // way, and the test checks that the saved order wins.
        state.bind(account, "H6127", "AA:00:00:00:00:01").deviceName = "Desk light";
        state.bind(account, "H6127", "AA:00:00:00:00:02").deviceName = "Shelf light";
        // the order a drag saved: the second device first
        MainDeviceOrderConfig.read().update(Arrays.asList(model("H6127", "AA:00:00:00:00:02"), model("H6127", "AA:00:00:00:00:01")));
        MainTabActivity main = start();
        View root = main.getWindow().getDecorView();
        // Waits until the list is shown before comparing the two names' positions.
        await(() -> texts(root).contains("Desk light"));
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.indexOf("Shelf light") < shown.indexOf("Desk light"));

        tap(root, "Desk light");
        Intent adjust = shadowOf(main).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), adjust.getComponent().getClassName());
    }

    @Test
    public void aListedSensorOnAPhoneWithoutPlayServicesGetsTheServicesHint() throws Exception {
        state.bind(account, "H5051", "AA:00:00:00:00:03", d -> d.settings = JsonParser.parseString(
                "{\"address\":\"AA:00:00:00:00:03\",\"device\":\"AA:00:00:00:00:03\",\"sku\":\"H5051\"}").getAsJsonObject());
        MainTabActivity main = start();
        // Read from the app's resources, so it matches the dialog's shown text.
        String title = main.getString(R.string.google_services_no_available_hint_title);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
    }

    /** A scene group of the account, made as the add-group dialog makes it. */
    private void addGroup(String name, int type) throws Exception {
        // Posts straight to the groups endpoint with this session's token, without the UI; the
        // name is put into the JSON as it stands, so it must not contain quotes.
        okhttp3.Request request = new okhttp3.Request.Builder().url(System.getProperty("domain_api") + "account/rest/v2/groups")
                .header("Authorization", "Bearer " + token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), "{\"name\":\"" + name + "\",\"type\":" + type + "}"))
                .build();
        // execute runs the call on this thread, so the group exists before the tabs load; close
        // frees the response.
        new okhttp3.OkHttpClient().newCall(request).execute().close();
    }

    @Test
    public void scenesTabListsTheGroupsAndOpensTheirScreens() throws Exception {
        // Type 1 opens the RGB group screen and type 5 the rhythm screen, as the asserts below
        // check.
        addGroup("Evening", 1);
        addGroup("Day and night", 5);
        MainTabActivity main = start();
        View root = main.getWindow().getDecorView();
        tap(root, "Scenes");
        await(() -> texts(root).contains("Day and night"));
        Tap.settle(root); // the pager slides to the scenes page
        tap(root, "Evening");
        Intent rgb = shadowOf(main).getNextStartedActivity();
        assertEquals(RgbGroupDetailActivity.class.getName(), rgb.getComponent().getClassName());
        tap(root, "Day and night");
        Intent rhythm = shadowOf(main).getNextStartedActivity();
        assertEquals(RhythmDetailAc.class.getName(), rhythm.getComponent().getClassName());
        RhythmDetailAc detail = Robolectric.buildActivity(RhythmDetailAc.class, rhythm).setup().get();
        await(() -> texts(detail.getWindow().getDecorView()).contains("Day and night"));
    }

    @Test
    public void customerServiceShowsTheFaqsAndCommitsAReturnOfGoodsForAKnownOrder() throws Exception {
        // The FAQ and the order are placed in the server's state; the order is keyed by the number
        // typed on the check screen.
        JsonObject faq = new JsonObject();
        faq.addProperty("id", 1);
        faq.addProperty("title", "How do I pair a light?");
        state.faqs.add(faq);
        JsonObject order = new JsonObject();
        order.addProperty("recipientName", "Ada");
        JsonArray skus = new JsonArray();
        skus.add("H6127");
        order.add("skus", skus);
        order.addProperty("shipStreetAddress", "1 Main St");
        state.orders.put("A1001", order);
        MainTabActivity main = start();
        Tap.tap(main.findViewById(R.id.tab_community));
        await(() -> texts(main.getWindow().getDecorView()).contains("How do I pair a light?"));

        Tap.tap(main.findViewById(R.id.back_goods));
        CheckOrderActivity check = Robolectric.buildActivity(CheckOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) check.findViewById(R.id.order_num_input)).setText("A1001");
        Tap.tap(check.findViewById(R.id.check_order_done));
        // The return form starts only after the server has found the order.
        await(() -> shadowOf(check).peekNextStartedActivity() != null);
        ReturnGoodsActivity form = Robolectric.buildActivity(ReturnGoodsActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.question_input)).setText("It flickers");
        ((EditText) form.findViewById(R.id.user_email_input)).setText("ada@example.com");
        Tap.tap(form.findViewById(R.id.order_commit_done));
        // The server records the return with the order number and the problem typed into the form.
        await(() -> !state.repairOrders.isEmpty());
        JsonObject repair = state.repairOrders.get(0);
        assertEquals("A1001", repair.get("orderId").getAsString());
        assertEquals("It flickers", repair.get("problemDescription").getAsString());
    }

    @Test
    public void studioDealsAndProfileTabsShowWhatTheServerHolds() throws Exception {
        state.square.add("diyThemes", JsonParser.parseString("[{\"themeId\":1,\"title\":\"Holiday lights\",\"imgUrl\":\"http://127.0.0.1:9/t.png\"}]"));
        state.savvyModules.add("moduleDisplay", JsonParser.parseString("[{\"title\":\"Spring sale\",\"data\":[{\"entityId\":1,\"title\":\"Strip light 20% off\"}]}]"));
        state.savvyModules.add("diyDisplay", JsonParser.parseString("[{\"type\":1,\"title\":\"New effects\",\"data\":[{\"entityId\":2,\"url\":\"http://127.0.0.1:9/d.png\",\"video\":\"http://127.0.0.1:9/d.mp4\"}]}]"));
        JsonObject profile = new JsonObject();
        profile.addProperty("nickName", "Ada");
        state.profiles.put(account.id, profile);
        MainTabActivity main = start();
        View root = main.getWindow().getDecorView();
        Tap.tap(main.findViewById(R.id.tab_studio));
        await(() -> texts(root).contains("Holiday lights"));
        Tap.tap(main.findViewById(R.id.tab_savvy));
        await(() -> texts(root).containsAll(Arrays.asList("Spring sale", "Strip light 20% off", "New effects")));
        // The video play view must be shown, not only present.
        await(() -> root.findViewById(R.id.sub_horizontal_play) != null && root.findViewById(R.id.sub_horizontal_play).isShown());
        Tap.tap(main.findViewById(R.id.tab_profile));
        await(() -> texts(root).contains("Ada"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsOutToTheMainTabs() throws Exception {
        // The server then refuses the saved token; the app clears it and opens the main tabs with
        // the extra asserted below.
        state.endSessions(account);
        start();
        await(() -> !AccountConfig.read().isHadToken());
        // The tabs are started from the application, so the intent is read from the application's
        // shadow.
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("intent_main_tab_only_4_login_401", false));
    }

    @Test
    public void turningTheOnlyOpenScreenKeepsTheCloudConnection() throws Exception {
        state.bind(account, "H5080", "AA:00:00:00:00:0D").goodsType = 4; // a Wi-Fi plug: the list connects to the cloud
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        org.robolectric.android.controller.ActivityController<MainTabActivity> main =
                Robolectric.buildActivity(MainTabActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        // HomeActivity is destroyed so the tabs are the only open screen when recreated.
        home.pause().stop().destroy();
        await(() -> com.lanronia.base2home.iot.Iot.INSTANCE.isConnected());
        // Recreating the only screen must not drop the cloud connection made for the plug.
        main.recreate();
        assertTrue(com.lanronia.base2home.iot.Iot.INSTANCE.isConnected());
    }

    @Test
    public void aNewPushTokenIsStored() {
        start();
        // The service is created alone; start() runs first so the app is set up before the new
        // token is handed over.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onNewToken("token-after-change");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-after-change", PushTokenConfig.read().getPushToken());
    }
}
