/*
 * Starts the app from HomeActivity in Robolectric and walks through real screens to check that
 * controls a person would see are laid out, visible and respond to a tap. The controls checked are
 * the guide's Next button, a post's like icon, a limit switch, a colour bar, a reconnect word, a
 * probe tab and a group row. Each test first seeds the shared server, or a simulated BLE device,
 * and then opens screens through intents taken from the shadow of the previous activity. Before
 * each tap it calls settle() so that real time and looper time have both moved on. Screens that
 * talk to a device are recorded in screens and torn down in closeScreens together with
 * H61Jobs.close, so the next test starts without a live scan or link.
 */
package com.lanronia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.following.MyFollowingAc;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.home.guide.GuideActivity;
import com.lanronia.home.guide.GuideConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.home.main.device.scenes.detail.BleRgbGroupDetailActivity;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.LightRoutes;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.main.ThCardReadingJobTest;
import com.lanronia.tool.barbecue.ui.H5055DetailActivity;
import com.lanronia.tvlightv1.TvJobs;
import com.lanronia.tvlightv1.adjust.AdjustAcV1;
import com.lanronia.tvlightv1.adjust.LimitSettingAc;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * From the program's start (IhApplication from the manifest, the launcher HomeActivity): the
 * controls that a person sees are the views that the code reads, of the types it reads them as.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShownControlsJobTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class before any test, so every test shares this one server; the guide
        // test calls CloudServer.reset itself, and the others seed it through LightJobs.signIn and
        // CloudState.
        LightJobs.startServer();
    }

    /** The screens a job opened that talk to a device: closed after it, with the scan and the BLE link. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Each controller was made with setup(), which leaves it resumed, so it is taken down in
        // lifecycle order: pause, then stop, then destroy. H61Jobs.close runs only after all
        // screens are gone.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        H61Jobs.close(null);
    }

    private static void settle() throws InterruptedException {
        // Thread.sleep moves the wall clock on, which idling the paused looper alone does not do.
        Thread.sleep(400); // past the quick-click guard
        // Then 400 ms of looper time passes, so tasks posted or delayed by the previous step run
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static boolean shown(View view) {
        // Being visible is not enough: isShown also needs every ancestor to be visible and
        // attached, and width and height must be non-zero, so a view that was never laid out
        // fails. The null check makes the caller's assertTrue fail with its message instead of
        // throwing.
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    @Test
    public void theGuidesNextButtonLeadsThroughItsPagesToTheMainTabs() throws Exception {
        // Unlike the later tests, no GuideConfig is written here, and the first run then goes to
        // the guide.
        CloudServer.reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 1100 ms of looper time is just past HomeActivity's one-second hand-off described in
        // StartTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // On each of the four pages the current item must equal the loop index, which proves every
        // tap advanced exactly one page. After the fourth tap the guide starts the main tabs.
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            // Layout first, so the children's left edges and sizes used below are current.
            LightJobs.layout(guide.getWindow().getDecorView());
            TextView button = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // ViewPager children are not kept in page order, so the page is found by position:
                // page n starts at n times the pager's width. For example, in a pager 1080 pixels
                // wide, page 2 is the child whose left is 2160.
                if (child.getLeft() == page * pager.getWidth()) button = child.findViewById(R.id.next);
            }
            // The message names the page whose button was missing or not shown.
            assertTrue("page " + page, shown(button));
            assertEquals("Next", button.getText().toString());
            Tap.settle(button); // the pager has slid to the page
            Tap.tap(button);
            // Runs the page change that the click posted, before the next iteration checks
            // getCurrentItem.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void theFollowedUsersPostShowsOnThePostsPageAndItsLikePlaysTheAnimation() throws Exception {
        CloudState.Account me = LightJobs.signIn("fan@example.com");
        CloudState state = CloudServer.state();
        CloudState.Account mia = state.addAccount("mia@example.com", "secret123");
        LightRoutes.Data light = LightRoutes.of(state);
        // The follow set is keyed "2:" plus the account id, and the same prefix is put on the
        // followed account. This matches the identityType 2 in the post's userInfo below.
        light.follows.computeIfAbsent("2:" + me.id, k -> new LinkedHashSet<>()).add("2:" + mia.id);
        // The post's author is the followed account, so it belongs on the follower's posts page.
        light.posts.add(JsonParser.parseString("{postId:31,title:'My new strip',time:1000,postType:0,"
                + "userInfo:{identity:'" + mia.id + "',identityType:2}}").getAsJsonObject());
        // With the guide config written, HomeActivity starts MainTabActivity instead of the guide.
        GuideConfig.read().writeConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The main tabs are built from the exact intent HomeActivity started.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Tap.tap(main.findViewById(R.id.tab_profile));
        settle();
        // Assumes the profile tab's content is in place after settle(); the following entry lives
        // on that tab.
        Tap.tap(main.findViewById(R.id.ll_following));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MyFollowingAc.class.getName(), opened.getComponent().getClassName());
        MyFollowingAc following = Robolectric.buildActivity(MyFollowingAc.class, opened).setup().get();
        View root = following.getWindow().getDecorView();
        // Takes the first ViewPager in a depth-first search of the screen.
        ViewPager pager = find(root, ViewPager.class);
        pager.setCurrentItem(1); // the person swipes to the posts page
        LightJobs.await(() -> {
            // The tree is laid out again on every check, before the post's title is looked for.
            LightJobs.layout(root);
            return HomeJobsTest.find(root, "My new strip") != null;
        });
        View row = HomeJobsTest.find(root, "My new strip");
        while (row.findViewById(R.id.like_icon) == null) row = (View) row.getParent();
        settle();
        Tap.settle(root); // the pager has slid to the posts page
        Tap.tap(row.findViewById(R.id.like_icon));
        ImageView thumb = row.findViewById(R.id.iv_thumb_anim);
        // After the tap, the thumb view must be visible and its drawable must be an
        // AnimationDrawable that is running.
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertTrue(((AnimationDrawable) thumb.getDrawable()).isRunning());
    }

    @Test
    public void theLimitSettingsShownSwitchTurnsTheBacklightsLimitOn() throws Exception {
        CloudState.Account account = LightJobs.signIn("limit@example.com");
        // Bluetooth is switched on and permissions are granted before any screen opens, because
        // the control screen scans for and connects to the light.
        BleDevice.enableBluetooth();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BleDevice light = TvJobs.light("H6179", "A4:C1:38:66:40:01");
        // The name is read from the simulated device, so the cloud settings below carry the name
        // it actually advertises.
        String bleName = light.bluetoothDevice().getName();
        // The bound device id differs from the light's BLE address. The settings JSON carries that
        // address and the advertised name, and these are what tie the card to the simulated light.
        CloudServer.state().bind(account, "H6179", "11:22:33:44:40:01", d -> {
            d.deviceName = "TV light";
            d.goodsType = 12;
            d.settings = JsonParser.parseString("{\"pactType\":1,\"pactCode\":1,\"address\":\"A4:C1:38:66:40:01\",\"bleName\":\"" + bleName + "\"}")
                    .getAsJsonObject();
        });
        ActivityController<MainTabActivity> main = ThCardReadingJobTest.deviceTab("TV light");
        ActivityController<AdjustAcV1> adjustScreen = ThCardReadingJobTest.openFromCard(main, "TV light", AdjustAcV1.class);
        // Recorded so that closeScreens tears down this screen and its link after the test.
        screens.add(adjustScreen);
        AdjustAcV1 adjust = adjustScreen.get();
        // the screen has read the light once it shows its controls; a switch before that is refused
        LightJobs.await(() -> {
            LightJobs.layout(adjust.getWindow().getDecorView());
            // timer_new_container serves as the sign that the screen has read the light.
            return shown(adjust.findViewById(R.id.timer_new_container));
        });
        settle();
        Tap.tap(adjust.findViewById(R.id.btn_setting));
        // The settings button only starts an intent; the limit screen is built from it by hand
        // below.
        Intent opened = shadowOf(adjust).getNextStartedActivity();
        assertEquals(LimitSettingAc.class.getName(), opened.getComponent().getClassName());
        // The controller is kept rather than only its activity, so closeScreens can take it down.
        ActivityController<LimitSettingAc> settingScreen = Robolectric.buildActivity(LimitSettingAc.class, opened).setup();
        screens.add(settingScreen);
        LimitSettingAc setting = settingScreen.get();
        LightJobs.layout(setting.getWindow().getDecorView());
        View limitSwitch = setting.findViewById(R.id.limit_switch);
        // Checked after an explicit layout, since shown() needs a measured size.
        assertTrue(shown(limitSwitch));
        settle();
        Tap.tap(limitSwitch);
        // the limit frame 33 0E 01 reaches the backlight, which keeps its limit on
        LightJobs.await(() -> light.protocol().state(0x0E) != null && light.protocol().state(0x0E)[0] == 1);
    }

    @Test
    public void aColourSlidOnTheStripsColourBarReachesTheStrip() throws Exception {
        LightJobs.signIn("bar@example.com");
        BleDevice light = H61Jobs.strip("H6160", "A4:C1:38:60:40:02");
        // The screen's class lives in the h6160 package, so it is named in full; R.id values come
        // from this package's R.
        ActivityController<com.lanronia.h6160.adjust.AdjustAc> screen = H61Jobs.control(com.lanronia.h6160.adjust.AdjustAc.class, light);
        screens.add(screen);
        // Switches the strip to the mode whose icon is mode_2_icon, the mode the colour bar
        // belongs to, and passes 0x02 as H61Jobs.mode expects. The next line waits for the bar to
        // show.
        H61Jobs.mode(screen.get(), light, R.id.mode_2_icon, 0x02);
        View bar = screen.get().findViewById(R.id.color_seekbar);
        LightJobs.await(bar::isShown);
        // Counts the colour frames already written, so that frames written while switching mode
        // cannot satisfy the wait below.
        long before = light.writes().stream().filter(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x02).count();
        H61Jobs.pause();
        // the bar's indicator takes the colour under the finger, and the colour frame 33 05 02 r g b goes out
        H61Jobs.slideToMiddle(bar);
        // Passes only once at least one colour frame more than the earlier count has been written.
        LightJobs.await(() -> light.writes().stream().filter(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x02).count() > before);
    }

    @Test
    public void theWifiScreensShownReconnectReconnectsTheStripThatDropped() throws Exception {
        LightJobs.signIn("reconnect@example.com");
        BleDevice light = H61Jobs.strip("H6160", "A4:C1:38:60:40:03");
        ActivityController<com.lanronia.h6160.adjust.AdjustAc> screen = H61Jobs.control(com.lanronia.h6160.adjust.AdjustAc.class, light);
        screens.add(screen);
        // Opens the strip's settings screen from the control screen; the wifi screen is reached
        // from there.
        com.lanronia.h6160.adjust.SettingAc settings = H61Jobs.settings(screen.get(), com.lanronia.h6160.adjust.SettingAc.class);
        settle();
        Tap.tap(settings.findViewById(R.id.wifi_setting_container));
        ActivityController<com.lanronia.h6160.add.WifiChooseAc> wifiScreen = Robolectric.buildActivity(
                com.lanronia.h6160.add.WifiChooseAc.class, shadowOf(settings).getNextStartedActivity()).setup();
        screens.add(wifiScreen);
        // the strip goes out of reach: the control screen below tries again for its 15 s, then gives up
        light.acceptConnections(false).disconnect();
        // Looked up before it shows; shown() later decides when it is on screen.
        View reconnect = wifiScreen.get().findViewById(R.id.ble_disconnect_wifi_set_done);
        // Waits 16 s, one second more than the 15 s retry period the comment above gives, and lays
        // out on every check so shown() sees current sizes.
        LightJobs.await(Duration.ofSeconds(16), () -> {
            LightJobs.layout(wifiScreen.get().getWindow().getDecorView());
            return shown(reconnect);
        });
        assertEquals("Reconnect", ((TextView) reconnect).getText().toString());
        settle();
        light.acceptConnections(true); // back in reach, the person taps the shown word
        Tap.tap(reconnect);
        // Passes once the simulated light reports a connection again, made by the tap on
        // Reconnect.
        LightJobs.await(light::isConnected);
    }

    @Test
    public void aGrillThermometersProbeTabShowsThatProbesPage() throws Exception {
        CloudState.Account account = LightJobs.signIn("probes@example.com");
        // Binds the thermometer under its model, with the BLE address and name in its settings.
        CloudServer.state().bind(account, "H5055", "solritor_H5055_DD4055", d -> {
            d.deviceName = "Grill";
            d.settings = JsonParser.parseString("{\"address\":\"AA:BB:CC:DD:40:55\",\"bleName\":\"H5055_4055\"}").getAsJsonObject();
        });
        ActivityController<MainTabActivity> main = ThCardReadingJobTest.deviceTab("Grill");
        ActivityController<H5055DetailActivity> detailScreen = ThCardReadingJobTest.openFromCard(main, "Grill", H5055DetailActivity.class);
        screens.add(detailScreen);
        H5055DetailActivity detail = detailScreen.get();
        // The probe pager's current item is zero-based, so tapping the third tab, needle3, must
        // give item 2.
        ViewPager probes = detail.findViewById(R.id.needle_pager);
        settle();
        Tap.tap(detail.findViewById(R.id.needle3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, probes.getCurrentItem());
        // Goes the other way: setting the pager directly must check the matching tab, needle2 for
        // item 1.
        probes.setCurrentItem(1); // swiped to the second probe: its tab is checked
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.RadioButton) detail.findViewById(R.id.needle2)).isChecked());
    }

    @Test
    public void aBluetoothGroupOpensFromTheScenesTabAndAsksForBluetooth() throws Exception {
        CloudState.Account account = LightJobs.signIn("bleg@example.com");
        // newSession returns an array whose first element is used as the bearer token.
        String token = CloudServer.state().newSession(account)[0];
        // Creates the group through the server's REST route at the base URL in the domain_api
        // property, before the app starts, so the scenes tab has it when it loads.
        okhttp3.Request request = new okhttp3.Request.Builder().url(System.getProperty("domain_api") + "account/rest/v2/groups")
                .header("Authorization", "Bearer " + token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), "{\"name\":\"Porch\",\"type\":3}"))
                .build();
        // Runs the call synchronously and closes the response so its connection is released.
        new okhttp3.OkHttpClient().newCall(request).execute().close();
        // Only location permissions are granted here, and BleDevice.enableBluetooth is not called
        // in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        GuideConfig.read().writeConfig();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = main.getWindow().getDecorView();
        // Switches to the scenes tab by tapping its shown label.
        HomeJobsTest.tap(root, "Scenes");
        LightJobs.await(() -> HomeJobsTest.find(root, "Porch") != null);
        settle();
        // Lets the pager finish sliding so the group row is at its place before it is tapped.
        Tap.settle(root); // the pager slides to the scenes page
        HomeJobsTest.tap(root, "Porch");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BleRgbGroupDetailActivity.class.getName(), opened.getComponent().getClassName());
        BleRgbGroupDetailActivity group = Robolectric.buildActivity(BleRgbGroupDetailActivity.class, opened).setup().get();
        View groupRoot = group.getWindow().getDecorView();
        // The group screen must come to show the bluetooth_unable_des text.
        LightJobs.await(() -> HomeJobsTest.find(groupRoot, group.getString(R.string.bluetooth_unable_des)) != null);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Checks the view itself first, so a root of the wanted type is returned at once.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Returns the first match in a depth-first, pre-order search, or null when no view of that
        // type is in the tree.
        return null;
    }
}
