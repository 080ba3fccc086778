/*
 * Runs a doorbell call through a local relay socket. The server's binding holds a call with status
 * 0, and a push names the relay's loopback port; the app must then send the call id to the relay
 * and start CallActivity. Tapping accept there must set the stored call's status to 1 and send the
 * bytes 2, 0, 6 to the relay. A daemon thread copies all the relay receives into one buffer, which
 * the awaits search under its lock.
 */
package com.lanronia.doorbell.call;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.doorbell.DoorbellApplicationImp;
import com.lanronia.doorbell.R;
import com.lanronia.push.NotifyType;
import com.lanronia.push.PushData;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A doorbell's call: its push reaches the app, the server confirms the call still rings, the app
 * joins the call's voice relay with the call id and opens the call screen, whose answer tells the
 * server and the doorbell (accept, 00 06). The talk itself is live audio, which cannot run here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DoorbellCallJobTest {
    /**
     * The same id is used for the server binding and in the push, so the push matches the bound
     * doorbell.
     */
    private static final String ID = "AA:BB:CC:DD:72:05";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** Whether the bytes hold the pattern. */
    private static boolean holds(byte[] bytes, byte[] pattern) {
        // Tries each start i at which the pattern still fits and compares byte by byte. For
        // example, pattern 2,0,6 in 9,2,0,6 matches at i 1. A pattern longer than the bytes never
        // matches.
        for (int i = 0; i + pattern.length <= bytes.length; i++) {
            int j = 0;
            while (j < pattern.length && bytes[i + j] == pattern[j]) j++;
            if (j == pattern.length) return true;
        }
        return false;
    }

    @Test
    public void aRingingCallOpensTheCallScreenWhoseAnswerReachesServerAndDoorbell() throws Exception {
        JsonObject call = new JsonObject();
        call.addProperty("callId", "call-1");
        call.addProperty("status", 0);
        CloudState.Account account = LightJobs.signIn("door@example.com");
        // The test keeps the call object it stored in the settings and later reads the status from
        // that same object.
        CloudServer.state().bind(account, "H7205", ID).settings.add("call", call);
        new DoorbellApplicationImp().create();
        Robolectric.buildActivity(AppCompatActivity.class).setup(); // the app is in the foreground
        ByteArrayOutputStream relayed = new ByteArrayOutputStream();
        // Port 0 takes any free port, with a backlog of one connection on loopback; the try closes
        // the relay when the test ends.
        try (ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread reader = new Thread(() -> {
                try (Socket s = relay.accept(); InputStream in = s.getInputStream()) {
                    // Each byte is written while holding the buffer's lock, the same lock the
                    // awaits take. The loop ends when the stream ends, and any failure just ends
                    // the thread.
                    for (int b; (b = in.read()) >= 0; ) synchronized (relayed) { relayed.write(b); }
                } catch (Exception ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();

            // The push payload gives the relay's loopback address and its port as text, so the app
            // connects to the socket opened above.
            PushData.sendPushData(new PushData("H7205", ID, NotifyType.notification, "CallMessage",
                    "{\"callId\":\"call-1\",\"deviceName\":\"Front door\",\"ip\":\"127.0.0.1\",\"port\":\"" + relay.getLocalPort() + "\"}"));
            // joined the relay under the call id (00 04 "call-1"), the call screen opens
            await(() -> { synchronized (relayed) { return holds(relayed.toByteArray(), "call-1".getBytes(StandardCharsets.US_ASCII)); } });
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CallActivity.class.getName(), opened.getComponent().getClassName());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            CallActivity screen = Robolectric.buildActivity(CallActivity.class, opened).setup().get();

            Thread.sleep(400);
            Tap.tap(screen.findViewById(R.id.accept_container));
            await(() -> call.get("status").getAsInt() == 1);
            // After accept, the relay must also receive 2, 0, 6 somewhere in its stream, besides
            // the call id sent on joining.
            await(() -> { synchronized (relayed) { return holds(relayed.toByteArray(), new byte[]{2, 0, 6}); } });
        }
    }
}
