/*
 * Drives each baby-monitor detail screen end to end against the fake cloud and a fake Wi-Fi
 * monitor. The open helpers sign in, bind the sku on the server, create the home and monitor
 * modules, bring the WifiDevice online with its starting state, then tap a device-list card and
 * hand back the opened detail screen once its status read has succeeded. Each test acts on that
 * screen and checks the outcome in the monitor's state, in the server's copy held in bound, or in
 * the next started activity. close() ends the screen and takes the monitor offline after every
 * test.
 */
package com.lanronia.h721214.adjust;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.Manifest;

import com.lanronia.h721214.listen.ListenAc;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h721214.H721214ApplicationImp;
import com.lanronia.h721214.R;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The baby monitors' detail screens, opened from their device-list cards: they read the monitor's
 * status over the cloud (IotManager) and show it, their controls reach the monitor as writes, and
 * listening joins the monitor's LAN socket and opens the listen screen (the sound is live audio).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MonitorDetailJobTest {
    /**
     * Assigned in open and ended in close; it stays null when a test fails before the screen is
     * built.
     */
    private ActivityController<? extends Activity> screen;
    /**
     * The fake monitor that open brings online; taps on the detail screen are checked in its
     * state().
     */
    private WifiDevice monitor;
    /**
     * The server's copy of the bound device; the settings test polls its settings for the cry
     * alarm.
     */
    private CloudState.Device bound;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        // Ends the screen's lifecycle, then takes the monitor offline; each step is skipped when
        // open never assigned it.
        if (screen != null) screen.pause().stop().destroy();
        if (monitor != null) monitor.offline();
    }

    /** The monitor (on, night light off) on the cloud, its card in the list tapped; the screen it opens. */
    private Activity open(String sku, String id, Class<? extends Activity> expected) throws Exception {
        // A port of 0 means no LAN listening fields are added to the card's settings.
        return open(sku, id, expected, 0);
    }

    /** The same, the monitor's LAN listening socket (and relay) at the given port when it is not 0. */
    private Activity open(String sku, String id, Class<? extends Activity> expected, int listenPort) throws Exception {
        CloudState.Account account = LightJobs.signIn("baby@example.com");
        // The server binding exists before the screen opens, so the status read has a bound device
        // to answer for.
        bound = CloudServer.state().bind(account, sku, id);
        bound.deviceName = "Nursery";
        new HomeApplicationImp().create();
        new H721214ApplicationImp().create();
        // One topic per sku, such as "GD/monitor-H7212", given both to the fake monitor and to the
        // card's settings so both sides use the same one.
        String topic = "GD/monitor-" + sku;
        // sta 1 and lig 0 make the monitor on with its night light off; tmp 2350 and hum 5500 are
        // what the H7214 test expects to see as 23.5℃ and 55%.
        monitor = new WifiDevice(sku, id, topic, 1).field("nightLight", "lig").field("turn", "sta")
                .state("sta", 1).state("lig", 0).state("bri", 40).state("tmp", 2350).state("hum", 5500)
                .state("cnt", 1).state("set", new JSONObject().put("minT", 0).put("maxT", 3000).put("minH", 3000).put("maxH", 7000)).state("lul", new JSONObject().put("pl", 0).put("sId", 1).put("vol", 30)).online();
        String settings = "{\"topic\":\"" + topic + "\",\"address\":\"" + id + "\",\"wifiMac\":\"" + id + "\""
                + (listenPort == 0 ? "" : ",\"p2pAddress\":\"127.0.0.1\",\"p2pPort\":" + listenPort + ",\"callId\":\"listen-1\"") + "}";
        // The monitor's own status reports the same loopback address and port, so both the
        // settings and the status point at the test's socket.
        if (listenPort != 0) monitor.state("ip", "127.0.0.1").state("port", listenPort);
        // This local record shadows the field: the card is built from it, while the field keeps
        // the server's device.
        AbsDevice bound = new AbsDevice(id, sku, "1.00.00", "1.00.01", "Nursery", new DeviceExtMode("{}", settings));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Wall-clock wait before the tap, as the other tests pause past the quick-click guard.
        Thread.sleep(400);
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(bound));
        // Set as the activity's content so the tap reaches an attached view.
        list.setContentView(entry); // the entry on the device list
        Tap.tap(entry);
        Intent opened = shadowOf(list).getNextStartedActivity();
        // Fails at once when the sku opens some other screen.
        assertEquals(expected.getName(), opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(expected, opened).setup();
        AbsDetailAc detail = (AbsDetailAc) screen.get();
        // Waits until the cloud status has arrived and the screen reports success, so callers act
        // on a filled screen.
        LightJobs.await(() -> detail.deviceInfo.resultStatus != null && AbsDetailAc.UIType.suc.equals(detail.uiType));
        return detail;
    }

    @Test
    public void h7212ShowsTheMonitorOnAndItsNightLightButtonTurnsTheLightOn() throws Exception {
        H7212DetailAc detail = (H7212DetailAc) open("H7212", "AA:BB:CC:DD:72:12", H7212DetailAc.class);
        ImageView light = detail.findViewById(R.id.iv_nl);
        // With the light off the plain night-light image shows; after the tap both the device
        // state and the pressed image must change.
        assertEquals(R.mipmap.new_h7212_details_btn_light, shadowOf(light.getDrawable()).getCreatedFromResId());

        Tap.tap(light);
        // Waits on the screen's own status first, so the device state and the icon are read after
        // the screen has taken the answer.
        LightJobs.await(() -> detail.deviceInfo.resultStatus.isLightOpen());
        assertEquals(1, monitor.state().optInt("lig"));
        assertEquals(R.mipmap.new_h7212_details_btn_light_press, shadowOf(light.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void h7214ShowsTheSensorsTemperatureAndHumidity() throws Exception {
        H7214DetailAc detail = (H7214DetailAc) open("H7214", "AA:BB:CC:DD:72:14", H7214DetailAc.class);
        // Laid out before reading; tmp 2350 shows as 23.5℃ and hum 5500 as 55%, both in
        // hundredths.
        LightJobs.layout(detail.getWindow().getDecorView());
        assertEquals("23.5℃", ((TextView) detail.findViewById(R.id.tv_tem)).getText().toString());
        assertEquals("55%", ((TextView) detail.findViewById(R.id.tv_hum)).getText().toString());
    }

    @Test
    public void h7212sListenJoinsTheMonitorAndOpensTheListenScreen() throws Exception {
        // Port 0 lets the system pick a free loopback port, with a backlog of one; leaving the try
        // closes the socket, which also ends an accept still waiting.
        try (ServerSocket lan = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // the monitor on the LAN: it answers the app's listen command (sent as a text frame, type 1) with its speaker volume
            Thread side = new Thread(() -> {
                try (Socket s = lan.accept(); DataInputStream in = new DataInputStream(s.getInputStream());
                     DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
                    // Each frame is a kind byte (the loop ends at end of stream), one unsigned
                    // byte, a header of that length for binary frames only, then a big-endian int
                    // length and that many bytes.
                    for (int kind; (kind = in.read()) >= 0; ) {
                        int type = in.readUnsignedByte(); // binary frames (kind 2): the header's length
                        if (kind == 2) in.readFully(new byte[type]);
                        byte[] block = new byte[in.readInt()];
                        in.readFully(block);
                        // Binary frames are read in full and dropped only to keep the stream
                        // aligned on frame boundaries.
                        if (kind == 2) continue;
                        JSONObject msg = new JSONObject(new String(block, StandardCharsets.UTF_8)).getJSONObject("msg");
                        // Only a text frame of type 1 whose msg.cmd is listen gets a reply;
                        // anything else is read and ignored.
                        if (type != 1 || !"listen".equals(msg.optString("cmd"))) continue;
                        // Echoes the request's transaction and reports result 1 with spvol 40, the
                        // volume later expected in the listen intent.
                        byte[] answer = new JSONObject().put("sku", "H7212").put("device", "AA:BB:CC:DD:72:12").put("cmd", "listen")
                                .put("transaction", msg.getString("transaction")).put("type", 1)
                                .put("state", new JSONObject().put("result", 1).put("spvol", 40)).toString().getBytes(StandardCharsets.UTF_8);
                        // Written in the same framing as it reads: kind 1, type 1, length, then
                        // the JSON bytes.
                        out.writeByte(1);
                        out.writeByte(1);
                        out.writeInt(answer.length);
                        out.write(answer);
                        out.flush();
                    }
                } catch (Exception ignored) {
                }
            });
            // Daemon, so a thread still blocked on accept or read does not keep the JVM running.
            side.setDaemon(true);
            side.start();
            H7212DetailAc detail = (H7212DetailAc) open("H7212", "AA:BB:CC:DD:72:12", H7212DetailAc.class, lan.getLocalPort());
            // Recording permission is granted before the tap that starts listening.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            Thread.sleep(400);
            Tap.tap(detail.findViewById(R.id.iv_listen));
            // listening: the listen screen opens with the monitor's speaker volume (the sound itself is live audio)
            LightJobs.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
            Intent listen = shadowOf(detail).getNextStartedActivity();
            assertEquals(ListenAc.class.getName(), listen.getComponent().getClassName());
            // The 40 from the socket reply must arrive as the intent's volume extra; the default 0
            // would mean the extra is missing.
            assertEquals(40, listen.getIntExtra("intent_ac_listen_volume", 0));
            // The listen screen is set up and torn down at once, only to check that it opens from
            // that intent.
            Robolectric.buildActivity(ListenAc.class, listen).setup().pause().stop().destroy();
        }
    }

    @Test
    public void settingsOfTheDetailScreenSwitchTheCryAlarmOnAtTheServer() throws Exception {
        H7212DetailAc detail = (H7212DetailAc) open("H7212", "AA:BB:CC:DD:72:12", H7212DetailAc.class);
        // Idles the main looper one second before tapping, here and again once the settings screen
        // opens.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Tap.tap(detail.findViewById(R.id.setting));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.lanronia.h721214.setting.SettingAc.class.getName(), opened.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(com.lanronia.h721214.setting.SettingAc.class, opened).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // the crying alarm is off in the settings the list gave: the switch turns it on
        Tap.tap(settings.findViewById(R.id.iv_cry_alarm));
        // Polls the server's copy held in the field until cryDetectSwitch is present and true.
        LightJobs.await(() -> bound.settings.has("cryDetectSwitch") && bound.settings.get("cryDetectSwitch").getAsBoolean());
    }
}
