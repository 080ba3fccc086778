/*
 * One MockWebServer on the loopback serves the whole class, and the domain override property
 * points the app's Retrofit at it. Each test registers itself on the default EventBus, queues
 * answers on the server and sends through send(). It then pumps the Robolectric main looper in
 * awaitEvents until its three MAIN-mode subscribers have filled the events list to the expected
 * count. Assertions read events by index, so each test relies on the order in which its answers
 * were posted.
 */
package com.solritor.base2app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solritor.base2app.Cache;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A call goes out on the configured domain (a server on the loopback) with the app's headers, and
 * its answer comes back on the EventBus: the response class with its request on success, else an
 * ErrorResponse (and a SessionInvalidEvent for a refused session).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class NetworkTest {

    /**
     * The path is relative to the base URL, so the call reaches server.url("/") followed by
     * app/v1/things.
     */
    interface IThingNet {
        @POST("app/v1/things")
        Call<ThingResponse> addThing(@Body BaseRequest request);
    }

    public static class ThingResponse extends BaseResponse {
        /**
         * Field names follow the JSON keys of the answer: the body {"data":{"name":"lamp"}} fills
         * data.name with "lamp".
         */
        Data data;

        static class Data {
            String name;
        }
    }

    private static MockWebServer server;
    /**
     * Filled only by the subscribers, which are delivered on the main looper when awaitEvents
     * idles it.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Issues the transaction ids of this test's requests; isMyTransaction then tells whether a
     * response carries one of them.
     */
    private final Transactions transactions = new Transactions();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port, so runs do not clash on a fixed one.
        server.start(InetAddress.getLoopbackAddress(), 0);
        // Set once for the class; Robolectric creates the application for each test after this, so
        // every test's app is pointed at the server.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Cleared before shutdown so classes run later fall back to the file's domain.
        System.clearProperty(Config.DOMAIN_OVERRIDE_PROPERTY);
        server.shutdown();
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Without this the default bus would still hold this instance and add later tests' answers
        // to its list.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus picks subscribers by the type of the posted object, so success answers, error
     * answers and session events each reach their own method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThing(ThingResponse response) {
        events.add(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ErrorResponse response) {
        events.add(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionInvalid(ErrorResponse.SessionInvalidEvent event) {
        events.add(event);
    }

    private BaseRequest send() {
        // The same request object goes into the body and into the callback, which is how the
        // posted response can point back to it (the assertSame checks).
        BaseRequest request = new BaseRequest(transactions.createTransaction());
        Cache.get(IThingNet.class).addThing(request).enqueue(new Network.IHCallBack<>(request));
        return request;
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Deadline of 15 s. Each pass idles the main looper to run queued deliveries and sleeps 10
        // ms so the network thread can progress. With count 3, the loop stops once the third event
        // arrives; if time runs out with fewer, the assertEquals below fails and reports how many
        // came.
        long end = System.currentTimeMillis() + 15000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, events.size());
    }

    @Test
    public void answerBecomesTheResponseOfItsRequest() throws Exception {
        // The HTTP code defaults to 200 and the body's status is 200 too, so this is a success.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"message\":\"ok\",\"data\":{\"name\":\"lamp\"}}"));
        BaseRequest request = send();
        awaitEvents(1);

        ThingResponse response = (ThingResponse) events.get(0);
        assertEquals("lamp", response.data.name);
        assertSame(request, response.request);
        assertTrue(transactions.isMyTransaction(response));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("/app/v1/things", recorded.getPath());
        // The app's client adds the clientType header; this test expects it to be "0".
        assertEquals("0", recorded.getHeader("clientType"));
        // The transaction travels in the JSON body of the POST.
        assertTrue(recorded.getBody().readUtf8().contains(request.transaction));
    }

    @Test
    public void refusalsBecomeErrorResponsesAndAnInvalidSessionIsPosted() throws Exception {
        // HTTP 200 with a body status of 451: the body's status and message become the
        // ErrorResponse; since an answer arrived, the network is not marked broken.
        server.enqueue(new MockResponse().setBody("{\"status\":451,\"message\":\"not registered\"}"));
        BaseRequest refused = send();
        awaitEvents(1);
        ErrorResponse refusal = (ErrorResponse) events.get(0);
        assertEquals(451, refusal.status);
        assertEquals("not registered", refusal.message);
        assertSame(refused, refusal.request);
        assertFalse(refusal.isNetworkBroken());

        // Events then total three: the earlier 451 error at index 0, this error at index 1 and a
        // SessionInvalidEvent at index 2, so the error is posted before the session event.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"status\":401,\"message\":\"session expired\"}"));
        send();
        awaitEvents(3);
        ErrorResponse sessionError = (ErrorResponse) events.get(1);
        assertEquals(401, sessionError.status);
        // code holds the status as text: 401 gives "401".
        assertEquals("401", sessionError.code);
        ErrorResponse.SessionInvalidEvent invalid = (ErrorResponse.SessionInvalidEvent) events.get(2);
        assertEquals(ErrorResponse.SessionInvalidEvent.TYPE_SESSION_INVALID, invalid.errorType);
        assertEquals("session expired", invalid.errorMsg);
    }

    @Test
    public void errorAnswerWithNullStatusKeepsTheHttpCode() throws Exception {
        // The body's status is null, so the ErrorResponse takes the HTTP code instead: 500.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"status\":null,\"message\":\"busy\"}"));
        send();
        awaitEvents(1);
        ErrorResponse error = (ErrorResponse) events.get(0);
        assertEquals(500, error.status);
        assertEquals("busy", error.message);
    }

    @Test
    public void noAnswerIsANetworkBrokenError() throws Exception {
        // OkHttp tries a failed connection again, so each attempt gets a dropped connection.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        }
        BaseRequest request = send();
        awaitEvents(1);
        // A fresh QueueDispatcher has an empty queue, so any dropped-connection responses the
        // retries did not use cannot reach later tests.
        server.setDispatcher(new QueueDispatcher());
        ErrorResponse error = (ErrorResponse) events.get(0);
        // A call with no answer at all still yields an ErrorResponse, tied to its request and
        // transaction.
        assertTrue(error.isNetworkBroken());
        assertTrue(transactions.isMyTransaction(error));
        assertSame(request, error.request);
    }
}
