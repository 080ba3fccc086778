package com.lanronia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.lanronia.base2home.account.config.PushTokenConfig;
import com.lanronia.base2home.config.MainDeviceOrderConfig;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.guide.GuideConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.push.service.MessagingService;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.cookie.Header;
import com.solritor.lightbelt.adjust.AdjustLightActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
@Config(qualifiers = "w360dp-h1400dp")
public class HomeJobsTest {
    private CloudState state;
    private CloudState.Account account;

    @BeforeClass
    public static void startServer() {
        System.setProperty("domain_api", CloudServer.start());
    }

    @Before
    public void signedInAfterTheGuide() {
        CloudServer.reset();
        state = CloudServer.state();
        account = state.addAccount("home@example.com", "secret123");
        String token = state.newSession(account)[0];
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, token);
        Header.read().saveHeader("Authorization", "Bearer " + token);
        GuideConfig.read().writeConfig();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The main tabs as HomeActivity opens them. */
    static MainTabActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
    }

    /** The shown texts under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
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
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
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
        return new AbsMainModel(device, sku, "") {
        };
    }

    @Test
    public void deviceTabListsTheServersDevicesInTheSavedOrderAndOpensTheirScreen() throws Exception {
        state.bind(account, "H6127", "AA:00:00:00:00:01").deviceName = "Desk light";
        state.bind(account, "H6127", "AA:00:00:00:00:02").deviceName = "Shelf light";
        // the order a drag saved: the second device first
        MainDeviceOrderConfig.read().update(Arrays.asList(model("H6127", "AA:00:00:00:00:02"), model("H6127", "AA:00:00:00:00:01")));
        MainTabActivity main = start();
        View root = main.getWindow().getDecorView();
        await(() -> texts(root).contains("Desk light"));
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.indexOf("Shelf light") < shown.indexOf("Desk light"));

        tap(root, "Desk light");
        Intent adjust = shadowOf(main).getNextStartedActivity();
        assertEquals(AdjustLightActivity.class.getName(), adjust.getComponent().getClassName());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsOutToTheMainTabs() throws Exception {
        state.endSessions(account);
        start();
        await(() -> !AccountConfig.read().isHadToken());
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("intent_main_tab_only_4_login_401", false));
    }

    @Test
    public void aNewPushTokenIsStored() {
        start();
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onNewToken("token-after-change");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-after-change", PushTokenConfig.read().getPushToken());
    }
}
