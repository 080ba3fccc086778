/*
 * Checks under Robolectric that the screen and network receivers forward system broadcasts as bus
 * events. Each test registers this object on the default EventBus before registering the two
 * receivers, and tears them down in reverse order. The two subscriber methods collect every
 * delivered event in one list. send fires a broadcast through the application context and polls
 * until that list reaches an expected size.
 */
package com.lanronia.base2home.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.broadcast.event.ScreenStatusChangeEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers that the app registers while it runs turn the system's screen and connectivity
 * broadcasts into its events; once unregistered they hear nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class StatusBroadcastReceiversTest {
    /**
     * Shared by both subscriber methods and kept in arrival order; the tests assert on positions
     * in it, so an extra event from either receiver would shift the indexes.
     */
    private final List<Object> events = new ArrayList<>();
    private final ScreenStatusBroadcastReceiver screen = new ScreenStatusBroadcastReceiver();
    private final NetStatusBroadcastReceiver net = new NetStatusBroadcastReceiver();

    @Subscribe
    public void onScreen(ScreenStatusChangeEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onNet(NetChangeEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        // Subscribing comes first, so the bus already has this listener by the time either
        // receiver can post.
        EventBus.getDefault().register(this);
        screen.register();
        net.register();
    }

    @After
    public void unregister() {
        // In connectivityChangeIsPostedUntilUnregistered, net has already been unregistered by
        // this point, so its unregister runs a second time here.
        screen.unregister();
        net.unregister();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The app may hear broadcasts on its own broadcast thread, so the events are awaited.
     */
    private void send(String action, int eventsExpected) throws InterruptedException {
        BaseApplication.getContext().sendBroadcast(new Intent(action));
        // Polls at most 200 times with a 10 ms sleep, about two seconds, and idles the main looper
        // on each pass so posts queued there run; it stops early once eventsExpected events have
        // arrived.
        for (int i = 0; i < 200 && events.size() < eventsExpected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle flushes anything queued on the last pass; it also runs when the count is
        // never reached, so the test still goes on to its own assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffOnAndUnlockArePosted() throws InterruptedException {
        send(Intent.ACTION_SCREEN_OFF, 1);
        // eventsExpected counts every event so far, not just this broadcast's, so the second send
        // waits for a total of two.
        send(Intent.ACTION_SCREEN_ON, 2);
        send(Intent.ACTION_USER_PRESENT, 3);
        assertEquals(3, events.size());
        // Screen off gives a non-interactive event, while both screen on and the unlock broadcast
        // count as interactive.
        assertFalse(((ScreenStatusChangeEvent) events.get(0)).isInteractive());
        assertTrue(((ScreenStatusChangeEvent) events.get(1)).isInteractive());
        assertTrue(((ScreenStatusChangeEvent) events.get(2)).isInteractive());
    }

    @Test
    public void connectivityChangeIsPostedUntilUnregistered() throws InterruptedException {
        send(ConnectivityManager.CONNECTIVITY_ACTION, 1);
        assertTrue(events.get(0) instanceof NetChangeEvent);
        net.unregister();
        // Waits for a second event that should not come, so the loop runs its full two seconds
        // before the count of one is checked.
        send(ConnectivityManager.CONNECTIVITY_ACTION, 2);
        assertEquals(1, events.size());
    }
}
