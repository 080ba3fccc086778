/*
 * Checks the Wi-Fi device channel end to end through IotBroker. IotController connects with the
 * credentials set on IotConfig, subscribes to the account topic and sends to a device topic the
 * test listens on. A message published on the account topic must then come back as an EventIot.
 * The controller's events land in one list through EventBus subscribers, and the test reads that
 * list as events arrive.
 */
package com.lanronia.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazonaws.mobileconnectors.iot.IotBroker;
import com.lanronia.iot.config.IotConfig;
import com.lanronia.iot.event.EventIot;
import com.lanronia.iot.event.EventIotConnect;
import com.lanronia.iot.event.EventSubscribe;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The Wi-Fi device channel: with the account's IoT credentials the app connects to the broker
 * (client keystore from the assets), its command reaches the device's topic, and the device's
 * message on the account topic comes back to the app as EventIot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class IotControllerTest {
    /**
     * Copy-on-write, because broker callbacks can add events on another thread while the test
     * thread streams the list.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onConnect(EventIotConnect event) {
        events.add(event);
    }

    @Subscribe
    public void onSubscribe(EventSubscribe event) {
        events.add(event);
    }

    @Subscribe
    public void onIot(EventIot event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Disconnects the shared controller instance after each test, then stops this object's
        // EventBus subscriptions.
        IotController.instance.disconnect2();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void commandsReachTheDeviceAndItsMessagesReachTheApp() throws Exception {
        // Registered before connecting, so the connect event is not missed.
        EventBus.getDefault().register(this);
        IotConfig.instance.setCredentials("lanronia-app", "lanronia-iot");
        IotController.instance.connectIot2();
        // This is checked without waiting, so the connected event must be posted before
        // connectIot2 returns.
        assertTrue(events.stream().anyMatch(e -> e instanceof EventIotConnect && ((EventIotConnect) e).isConnected()));

        IotController.instance.subscribe2("GA/account-1");
        // get() fails here if no EventSubscribe arrived while subscribe2 ran.
        EventSubscribe subscribed = (EventSubscribe) events.stream().filter(e -> e instanceof EventSubscribe).findFirst().get();
        assertTrue(subscribed.subscribed);
        assertEquals("GA/account-1", subscribed.topic);

        List<String> atDevice = new CopyOnWriteArrayList<>();
        // The test plays the device by subscribing to its topic on the broker directly.
        IotBroker.get().subscribe("GD/device-1", (topic, data) -> atDevice.add(new String(data, StandardCharsets.UTF_8)));
        assertTrue(IotController.instance.sendMsg4("GD/device-1", "{\"msg\":{\"cmd\":\"turn\",\"data\":{\"val\":1}}}"));
        waitFor(() -> !atDevice.isEmpty());
        assertEquals("{\"msg\":{\"cmd\":\"turn\",\"data\":{\"val\":1}}}", atDevice.get(0));

        String status = "{\"proType\":1,\"msg\":{\"cmd\":\"status\",\"device\":\"device-1\"}}";
        // Publishing on the account topic plays the device's message. The event must carry back
        // the topic, proType 1 and the whole JSON unchanged.
        IotBroker.get().publish("GA/account-1", status.getBytes(StandardCharsets.UTF_8));
        waitFor(() -> events.stream().anyMatch(e -> e instanceof EventIot));
        EventIot message = (EventIot) events.stream().filter(e -> e instanceof EventIot).findFirst().get();
        assertEquals("GA/account-1", message.topic);
        assertEquals(1, message.proType);
        assertEquals(status, message.json);
    }

    /**
     * Polls every 10 ms for up to 15 s and fails with an AssertionError after that. A condition
     * that is already true returns at once without sleeping.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
