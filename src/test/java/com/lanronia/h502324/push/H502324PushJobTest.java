/*
 * Tests H502324Push with Robolectric's notification shadow and the default EventBus. Before each
 * test a user is signed in and the test object subscribes to EventAlarmMsg. After each test it
 * unsubscribes so later tests don't receive events. A complete MsDefenceAlarm payload must post
 * exactly one notification and one alarm event for the pushing device. A payload missing its
 * message must post neither.
 */
package com.lanronia.h502324.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.lanronia.h502324.adjust.EventAlarmMsg;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.push.NotifyType;
import com.lanronia.push.PushData;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The door/window sensor's alarm push: a signed-in user's alarm shows a notification and tells the
 * open message screen; a push without its text shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H502324PushJobTest {
    /**
     * Every EventAlarmMsg delivered while this test is registered, in order of arrival.
     */
    private final List<EventAlarmMsg> alarms = new ArrayList<>();

    @Subscribe
    public void onAlarm(EventAlarmMsg msg) {
        alarms.add(msg);
    }

    @Before
    public void signIn() {
        // Push handling is checked with a signed-in account, so a token is stored before each
        // test.
        AccountConfig.read().updateToken("a@b.c", 7, "topic", "key", "secret", "token");
        EventBus.getDefault().register(this);
    }

    @After
    public void leave() {
        EventBus.getDefault().unregister(this);
    }

    private int notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The number of notifications the shadowed NotificationManager currently holds.
        return shadowOf(nm).size();
    }

    @Test
    public void anAlarmPushShowsItsNotificationAndReachesTheDevicesScreen() {
        H502324Push push = new H502324Push();
        // For H5023 with type 0 and an empty string, checkPushData returns true.
        assertTrue(push.checkPushData("H5023", 0, ""));
        // The payload carries the device name, the type, a "message" text and a warn time, so it
        // is a complete alarm.
        push.showPushData(new PushData("H5023", "AA:BB", NotifyType.notification, "MsDefenceAlarm",
                "{\"deviceName\":\"Front door\",\"type\":\"MsDefenceAlarm\",\"message\":\"Opened\",\"warnTime\":1}"));
        assertEquals(1, notifications());
        assertEquals(1, alarms.size());
        // The event must name the device from the push's SKU and ID.
        assertTrue(alarms.get(0).isSameDevice("H5023", "AA:BB"));
    }

    @Test
    public void aPushWithoutItsTextShowsNothing() {
        // The payload has no "message" field. Neither a notification nor an event may follow.
        new H502324Push().showPushData(new PushData("H5024", "AA:CC", NotifyType.notification, "MsDefenceAlarm",
                "{\"deviceName\":\"Hall\",\"type\":\"MsDefenceAlarm\"}"));
        assertEquals(0, notifications());
        assertEquals(0, alarms.size());
    }
}
