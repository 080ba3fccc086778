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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * The AP channel: a command goes to the device over the socket and its answer comes back to the
 * caller as the BaseResponse of that transaction. The device is a loopback socket that answers
 * in the channel's framing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientManagerLoopbackTest {
    private final List<Object> events = new ArrayList<>();
    private ServerSocket device;

    @Subscribe
    public void onConnect(ConnectEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onResponse(BaseResponse response) {
        events.add(response);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        if (device != null) {
            device.close();
        }
    }

    @Test
    public void commandIsSentAndTheDevicesAnswerComesBack() throws Exception {
        device = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        AtomicReference<String> received = new AtomicReference<>();
        Thread deviceThread = new Thread(() -> {
            try (Socket s = device.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                // [1][type][length][json]
                assertEquals(1, in.readUnsignedByte());
                assertEquals(0, in.readUnsignedByte());
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                String json = new String(body, StandardCharsets.UTF_8);
                received.set(json);
                JsonObject request = JsonParser.parseString(json).getAsJsonObject();
                JsonObject answer = new JsonObject();
                answer.addProperty("transaction", request.get("transaction").getAsString());
                answer.addProperty("type", request.get("type").getAsInt());
                answer.addProperty("result", 0);
                answer.addProperty("data", "{\"device\":\"AA:BB\"}");
                byte[] reply = answer.toString().getBytes(StandardCharsets.UTF_8);
                out.writeByte(1);
                out.writeByte(0);
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
                in.read(); // hold the link until the client closes
            } catch (Exception ignore) {
            }
        });
        deviceThread.start();
        EventBus.getDefault().register(this);

        ClientManager clientManager = new ClientManager(true);
        String address = "127.0.0.1";
        assertTrue(clientManager.connect(address, device.getLocalPort(), false));
        waitFor(() -> clientManager.isConnected(address));

        BaseRequest<String> request = new BaseRequest<>();
        request.transaction = "t-1";
        request.type = 1;
        request.data = "read";
        clientManager.sendRequest(address, request, 10000);
        waitFor(() -> events.stream().anyMatch(e -> e instanceof BaseResponse));

        JsonObject sent = JsonParser.parseString(received.get()).getAsJsonObject();
        assertEquals("read", sent.get("data").getAsString());
        BaseResponse response = (BaseResponse) events.stream().filter(e -> e instanceof BaseResponse).findFirst().get();
        assertEquals("t-1", response.transaction);
        assertEquals(0, response.result);
        assertEquals(address, response.tag);
        assertEquals("{\"device\":\"AA:BB\"}", response.data);
        ConnectEvent connected = (ConnectEvent) events.get(0);
        assertEquals(ConnectType.connected, connected.type);

        clientManager.disconnect(address);
        clientManager.release();
    }

    @Test
    public void unansweredCommandEndsAsTimeoutForTheCaller() throws Exception {
        device = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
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
        clientManager.sendRequest(address, request, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2900));
        assertTrue(events.stream().noneMatch(e -> e instanceof BaseResponse));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        BaseResponse response = (BaseResponse) events.stream().filter(e -> e instanceof BaseResponse).findFirst().get();
        assertEquals("t-2", response.transaction);
        assertEquals(2, response.type);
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
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
