/*
 * Starts the app as a launcher would and prints the screen it lands on. launch() builds
 * HomeActivity, moves the main looper past its delayed hand-off and returns the intent that was
 * started. open() builds that screen, lets it settle, then prints its class, its shown texts and
 * its visible fragments. The server starts once for the class and is reset before each test.
 * Whether GuideConfig has been written decides between the guide and the main tabs.
 */
package com.lanronia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanronia.home.guide.GuideActivity;
import com.lanronia.home.guide.GuideConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.stub.server.CloudServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the program as the phone would (IhApplication from the
 * manifest, then the launcher HomeActivity) against the cloud server stand-in, and prints which
 * screen opened and what it shows:
 *     mvn -B test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        // The base URL from CloudServer.start goes into domain_api before any activity is built.
        System.setProperty("domain_api", CloudServer.start());
    }

    @Before
    public void resetServer() {
        // Each test starts from an empty server, so a test never sees another test's accounts.
        CloudServer.reset();
    }

    /** The screen HomeActivity goes to, one second after it resumes. */
    private static Intent launch() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // 1100 ms of looper time passes the one-second delay after resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // Fails with a readable message when nothing was started, rather than a null error in the
        // caller.
        assertNotNull("HomeActivity opened no screen", next);
        return next;
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        T ac = Robolectric.buildActivity(type, intent).setup().get();
        // 500 ms of looper time lets work posted during setup run before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("opened: " + ac.getClass().getName());
        System.out.println("shows: " + texts(ac.getWindow().getDecorView()));
        if (ac instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) ac).getSupportFragmentManager().getFragments()) {
                // Only visible fragments are printed, so tabs that are added but hidden are left
                // out.
                if (f.isVisible()) System.out.println("tab: " + f.getClass().getName());
            }
        }
        return ac;
    }

    /** The texts of the shown text views, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view is dropped together with its whole subtree, so a text is
        // listed only when every ancestor on the way down is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped, so blank labels do not fill the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }

    @Test
    public void firstRunOpensTheGuide() {
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        open(next, GuideActivity.class);
    }

    @Test
    public void laterRunsOpenTheMainTabsOnTheDeviceTab() {
        GuideConfig.read().writeConfig();
        Intent next = launch();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        MainTabActivity main = open(next, MainTabActivity.class);
        // Position 0 of the main tabs is taken to be the device tab.
        assertEquals(0, main.getSelectedPos());
    }
}
