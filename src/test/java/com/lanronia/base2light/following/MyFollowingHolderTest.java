/*
 * Checks the following holder's unread flags against the events it posts. The test object
 * subscribes to the default EventBus around each test and collects every MyFollowingUnreadEvent,
 * and after each holder call the test compares the holder's flags with the last event collected.
 * Registration must happen before the holder is driven: if the list stays empty,
 * events.get(events.size() - 1) asks for index -1 and throws.
 */
package com.lanronia.base2light.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.base2light.following.net.MyFollowingUnreadEvent;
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
 * The unread mark of the profile's "following" entry: new posts or videos of the users followed
 * are unread until the viewer opens that tab of the following screen, and newer ones are unread
 * again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MyFollowingHolderTest {
    /**
     * Every event the bus delivers while this object is registered, in order of arrival, so the
     * last element is what the holder reported most recently.
     */
    private final List<MyFollowingUnreadEvent> events = new ArrayList<>();

    @Subscribe
    public void onUnread(MyFollowingUnreadEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void newContentIsUnreadUntilItsTabIsOpened() {
        MyFollowingHolder holder = MyFollowingHolder.getInstance();
        // The first argument drives the post flag and the second the video flag: when only the
        // first is raised from 200 to 300 below, only posts become unread again.
        holder.updateLatest(200L, 100L);
        assertTrue(holder.hasUnreadPost());
        assertTrue(holder.hasUnreadVideo());
        MyFollowingUnreadEvent told = events.get(events.size() - 1);
        assertTrue(told.hasUnreadPost && told.hasUnreadVideo);

        // Reading tab 1 clears only the post flag, so videos are still unread and hasUnread stays
        // true.
        holder.markRead(1);
        assertFalse(holder.hasUnreadPost());
        assertTrue(holder.hasUnread());
        holder.markRead(0);
        assertFalse(holder.hasUnread());
        // Once both tabs are read, the last event also reports no unread video.
        assertFalse(events.get(events.size() - 1).hasUnreadVideo);

        holder.updateLatest(300L, 100L);
        assertTrue(holder.hasUnreadPost());
        assertFalse(holder.hasUnreadVideo());
        assertEquals(true, events.get(events.size() - 1).hasUnreadPost);
    }
}
