/*
 * Checks ClientManager's socket channel to an access-point device on the loopback. Both tests
 * register on EventBus and collect ConnectEvent and BaseResponse objects, in the order they
 * arrive, into one list; waitFor idles the main looper, where the channel posts them, until a
 * condition holds. In the first test, ApDevice answers a Wi-Fi command and an information command,
 * and each answer comes back with the request's transaction and type and with the address as its
 * tag. In the second test, a raw ServerSocket reads and never answers, and a 3000 ms timeout turns
 * into a BaseResponse with result -1.
 */
package com.lanronia.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.socket.communication.ClientManager;
import com.lanronia.socket.communication.model.BaseRequest;
import com.lanronia.socket.communication.model.BaseResponse;
import com.lanronia.socket.communication.model.ConnectEvent;
import com.lanronia.socket.communication.model.ConnectType;
import com.lanronia.stub.device.ap.ApDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The AP channel: a command goes to the device over the socket and its answer comes back to the
 * caller as the BaseResponse of that transaction. The device is the access-point device stand-in
 * on the loopback (a silent socket where it must not answer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientManagerLoopbackTest {
    /**
     * Connection events and answers share one list, so their order shows that the connection came
     * before any answer.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Used only by the timeout test; tearDown closes it if it was opened.
     */
    private ServerSocket device;

    @Subscribe
    public void onConnect(ConnectEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onResponse(BaseResponse response) {
        events.add(response);
    }

    /**
     * Both tests register, so unregistering here always has a subscriber to remove.
     */
    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        if (device != null) {
            device.close();
        }
    }

    @Test
    public void commandIsSentAndTheDevicesAnswerComesBack() throws Exception {
        // try-with-resources closes the access-point device even when an assertion fails.
        try (ApDevice apDevice = new ApDevice(0, "H6160", "AA:BB:CC:DD:EE:FF:00:11", "AA:BB:CC:DD:EE:FF", "1.00.01", "1.00.02")) {
            EventBus.getDefault().register(this);
            ClientManager clientManager = new ClientManager(true);
            String address = apDevice.host();
            // connect returns true when the connection is started, but connected state is only
            // known after the main looper has run.
            assertTrue(clientManager.connect(address, apDevice.port(), false));
            waitFor(() -> clientManager.isConnected(address));
            // The first collected event is the connect event, because nothing has been sent yet.
            ConnectEvent connected = (ConnectEvent) events.get(0);
            assertEquals(ConnectType.connected, connected.type);

            // the Wi-Fi command of the pairing
            Map<String, String> wifi = new HashMap<>();
            wifi.put("ssid", "Home-5G");
            wifi.put("password", "secret 123");
            BaseRequest<Map<String, String>> setWifi = new BaseRequest<>();
            setWifi.transaction = "t-1";
            // Type 2 is the Wi-Fi command here; the answer must carry the same type back.
            setWifi.type = 2;
            setWifi.data = wifi;
            clientManager.sendRequest(address, setWifi, 10000);
            // The answer arrives once ApDevice has processed the command, so the Wi-Fi values it
            // stored can be read right after.
            waitFor(() -> events.stream().anyMatch(e -> e instanceof BaseResponse));
            assertEquals("Home-5G", apDevice.wifiName());
            // The password's space comes through, so the value reaches the device intact.
            assertEquals("secret 123", apDevice.wifiPassword());
            BaseResponse answer = (BaseResponse) events.stream().filter(e -> e instanceof BaseResponse).findFirst().get();
            assertEquals("t-1", answer.transaction);
            assertEquals(2, answer.type);
            // 0 is what a real answer carries, against -1 when the timeout fires.
            assertEquals(0, answer.result);
            // The tag is the address the request was sent to, which lets a caller with several
            // devices tell answers apart.
            assertEquals(address, answer.tag);

            // the device-information command: its answer carries the device's JSON
            events.clear();
            BaseRequest<Map<String, String>> readInfo = new BaseRequest<>();
            readInfo.transaction = "t-2";
            readInfo.type = 1;
            readInfo.data = new HashMap<>();
            clientManager.sendRequest(address, readInfo, 10000);
            waitFor(() -> events.stream().anyMatch(e -> e instanceof BaseResponse));
            BaseResponse info = (BaseResponse) events.get(0);
            assertEquals("t-2", info.transaction);
            // data holds the device's information as a JSON string, parsed here to reach its mac.
            JsonObject device = JsonParser.parseString(info.data).getAsJsonObject();
            assertEquals("AA:BB:CC:DD:EE:FF", device.get("mac").getAsString());

            clientManager.disconnect(address);
            // release is called after disconnect, which ends this connection first.
            clientManager.release();
        }
    }

    @Test
    public void unansweredCommandEndsAsTimeoutForTheCaller() throws Exception {
        // Port 0 lets the system pick a free port, read back with getLocalPort; it listens on
        // loopback with a backlog of one.
        device = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Reads until the socket closes, so the command is taken off the wire but no answer is
        // ever written.
        Thread deviceThread = new Thread(() -> {
            try (Socket s = device.accept()) {
                // takes the command and never answers
                while (s.getInputStream().read() != -1) {
                }
            } catch (Exception ignore) {
            }
        });
        deviceThread.start();
        EventBus.getDefault().register(this);

        ClientManager clientManager = new ClientManager(true);
        String address = "127.0.0.1";
        clientManager.connect(address, device.getLocalPort(), false);
        waitFor(() -> clientManager.isConnected(address));
        BaseRequest<String> request = new BaseRequest<>();
        request.transaction = "t-2";
        request.type = 2;
        request.data = "wifi";
        // A 3000 ms timeout, counted on the main looper's clock, which the test moves forward
        // itself.
        clientManager.sendRequest(address, request, 3000);
        // 2900 ms is still inside the timeout, so no answer may have arrived yet.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2900));
        assertTrue(events.stream().noneMatch(e -> e instanceof BaseResponse));
        // 200 more ms brings the looper to 3100 ms, past the timeout, so its answer is posted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        BaseResponse response = (BaseResponse) events.stream().filter(e -> e instanceof BaseResponse).findFirst().get();
        assertEquals("t-2", response.transaction);
        assertEquals(2, response.type);
        // -1 marks the answer as a timeout rather than a reply from the device.
        assertEquals(-1, response.result);
        assertEquals(address, response.tag);

        clientManager.disconnect(address);
        clientManager.release();
    }

    /**
     * Runs the main looper (where the channel posts its state and answers) until the condition
     * holds.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // A 15 s deadline on the wall clock; the loop throws instead of waiting forever.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks already posted on the main looper without moving its clock forward.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
