/*
 * Each test gets a fresh video that a second account authored, with a DIY whose effect code is the
 * first one the default DIY support offers. It also gets a listed H6117 strip whose card has been
 * created. openPreview launches the preview, waits until its save button is shown and then waits
 * out the click guard; save() taps save and returns the server's live DIY record. The tests save,
 * rename through the DIY page, apply over BLE to a simulated strip, share through the copy
 * channel, and open a video id the server lacks. The video object and the returned record are the
 * server's own JSON, so the tests await changes on them directly.
 */
package com.lanronia.base2light.ac.club;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.base2light.LightJobs.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.v3.AcDiyDetail4Share;
import com.lanronia.base2light.ac.diy.v3.AcDiyGroup;
import com.lanronia.base2light.homepage.VideoPreviewAc;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.h6160.H6160ApplicationImp;
import com.lanronia.h6160.adjust.Diy;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.LightRoutes;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/**
 * A DIY video of the club, opened as the effect square opens it (VideoPreviewAc): saving it keeps
 * its DIY as the account's shared DIY at the server and counts the collecting, applying it writes
 * it to the listed light that supports the DIY's effect (an H6117 strip), and sharing it hands its
 * link to a share channel and counts the share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ClubDiyShareJobTest {
    /** Each test's own video: the app's DIY store and club cache live on across the tests of this class. */
    private static int nextVideoId = 9;
    /**
     * The same object that the server's video list holds, so the server's updates to collectTimes
     * and sharedTimes show here.
     */
    private JsonObject video;
    private int videoId;

    @BeforeClass
    public static void startServer() {
        // Started once; each test signs in again in setUp.
        LightJobs.startServer();
    }

    @Before
    public void setUp() {
        LightJobs.signIn("share@example.com");
        CloudState state = CloudServer.state();
        // The video's author, whose id goes into the video's user identity.
        CloudState.Account mia = state.addAccount("mia@example.com", "secret123");
        // The first code of the default support, so the video's DIY names an effect the strip's
        // module knows.
        int code = Diy.getDefaultDiySupport().effectCodes.getCodeSet()[0];
        // the DIY protocol: rgb protocol 0, effect, sub effect, speed, one colour (red)
        String effect = Base64.encodeToString(new byte[]{0, 0, 0, 50, 3, (byte) 0xFF, 0, 0}, Base64.NO_WRAP);
        // Post-increment: the first test run gets 9, the next 10, and so on.
        videoId = nextVideoId++;
        // collectTimes starts at 0, so save() can wait for it to become 1.
        video = JsonParser.parseString("{videoId:" + videoId + ",videoType:1,des:'Red fade',createTime:1000,videoUrl:'http://127.0.0.1/v9.mp4',"
                + "user:{identity:'" + mia.id + "',identityType:2,avatarUrl:'" + LightRoutes.DEFAULT_AVATAR + "'},"
                + "diyObj:{sku:'H6117',goodsType:0,effectCodes:[" + code + "],diyEffect:'" + effect + "',collectTimes:0}}").getAsJsonObject();
        LightRoutes.of(state).videos.add(video);
        // the strip's module, and the strip as the device tab lists it (its card registers the DIY op)
        new H6160ApplicationImp().create();
        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        // The BLE address is the one the simulated strip uses in the apply test.
        ext.setDeviceSettings("{\"address\":\"A4:C1:38:17:11:22\",\"bleName\":\"Lanronia_H6117_1122\"}");
        AbsDevice strip = new AbsDevice("11:22:33:44:17:22", "H6117", "1.00.01", "1.00.01", "Strip", 0, ext);
        // The device list holds only this strip.
        DeviceListConfig.read().initDeviceList(Collections.singletonList(strip));
        // The returned view is not kept; only the card's creation is needed.
        Creator.getInstance().createItemView(RuntimeEnvironment.getApplication(), Creator.getInstance().createModel(strip));
        SavvyUserManager.instance.setSavvyUser(true);
    }

    private static VideoPreviewAc openPreview(int videoId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoPreviewAc.launch(app, videoId);
        VideoPreviewAc preview = Robolectric.buildActivity(VideoPreviewAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Layout runs inside each poll, because a view reports isShown only after being laid out,
        // and the save button may appear only once the video has loaded.
        await(() -> {
            layout(preview.getWindow().getDecorView());
            return preview.findViewById(R.id.iv_save) != null && preview.findViewById(R.id.iv_save).isShown();
        });
        // Both clocks are moved: wall time by sleeping and the main looper's time by idleFor, so
        // the guard has passed whichever it reads.
        Thread.sleep(400); // past the quick-click guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return preview;
    }

    /** Saves the video's DIY from its preview; returns what the server keeps for the account. */
    private JsonObject save() throws Exception {
        VideoPreviewAc preview = openPreview(videoId);
        Tap.tap(preview.findViewById(R.id.iv_save));
        // The server's count going from 0 to 1 shows the collect reached it.
        await(() -> video.getAsJsonObject("diyObj").get("collectTimes").getAsInt() == 1);
        // the phone keeps it too, so the video now counts as collected
        await(() -> ClubM.instance.getPreviewVideos().get(0).isCollected());
        // Takes the first DIY of the first group under the map's first account entry. It is the
        // server's live object, so later edits to it can be awaited.
        return LightRoutes.of(CloudServer.state()).diyGroups.values().iterator().next()
                .get(0).getAsJsonObject().getAsJsonArray("diys").get(0).getAsJsonObject();
    }

    /**
     * Runs pending main-thread work, then lets 400 ms pass on both clocks, as openPreview does,
     * between taps of the rename flow.
     */
    private static void pause() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void savesAClubVideosDiyAsTheAccountsSharedDiy() throws Exception {
        JsonObject kept = save();
        // The saved DIY keeps a link back to the video it came from.
        assertEquals(videoId, kept.getAsJsonObject("shareInfo").get("videoId").getAsInt());
        // Compared as JSON elements: the same Base64 string as the video's diyEffect.
        assertEquals(video.getAsJsonObject("diyObj").get("diyEffect"), kept.get("effectStr"));
    }

    @Test
    public void theSavedSharedDiyIsRenamedFromTheLightsDiyPage() throws Exception {
        JsonObject kept = save();
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AcDiyGroup.start(adjust, "H6117", 0, Diy.getDefaultDiySupport(), 0, true);
        AcDiyGroup page = Robolectric.buildActivity(AcDiyGroup.class, shadowOf(adjust).getNextStartedActivity()).setup().get();
        await(() -> {
            layout(page.getWindow().getDecorView());
            return page.findViewById(R.id.img_edit) != null && page.findViewById(R.id.img_edit).isShown();
        });
        // Lets the page's pending work run and the click guard pass before the edit tap.
        pause();
        Tap.tap(page.findViewById(R.id.img_edit));
        Intent opened = shadowOf(page).getNextStartedActivity();
        // Editing this saved shared DIY opens the share detail screen.
        assertEquals(AcDiyDetail4Share.class.getName(), opened.getComponent().getClassName());
        AcDiyDetail4Share detail = Robolectric.buildActivity(AcDiyDetail4Share.class, opened).setup().get();
        pause();
        Tap.tap(detail.findViewById(R.id.sub_diy_base_info_container).findViewById(R.id.tv_diy_name));
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.edit_name)).setText("Evening red");
        pause();
        Tap.tap(naming.findViewById(R.id.btn_ok));
        pause();
        Tap.tap(detail.findViewById(R.id.btn_sure));
        // kept is the server's own record, so the new name shows in it once the save reaches the
        // server.
        await(() -> "Evening red".equals(kept.get("diyName").getAsString()));
    }

    @Test
    public void appliesAClubVideosDiyToTheListedStrip() throws Exception {
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        // A simulated strip at the address that the listed strip's settings give.
        BleDevice light = H61Jobs.strip("H6117", "A4:C1:38:17:11:22");
        try {
            VideoPreviewAc preview = openPreview(videoId);
            Tap.tap(preview.findViewById(R.id.iv_apply));
            // the DIY goes over BLE as the multi-packet DIY command, then the DIY mode 33 05 0A selects it
            await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x0A));
            // Checked only after the mode write has arrived, so the DIY command must already be
            // among the recorded writes.
            assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x02));
        } finally {
            // In finally, so the strip is closed even when an assertion fails.
            H61Jobs.close(null);
        }
    }

    @Test
    public void sharesTheVideosLinkThroughTheCopyChannel() throws Exception {
        VideoPreviewAc preview = openPreview(videoId);
        Tap.tap(preview.findViewById(R.id.iv_share));
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share);
        // Laying out the dialog's root gives the share list its child views before one is tapped.
        layout(channels.getRootView());
        Tap.tap(channels.getChildAt(channels.getChildCount() - 1)); // "copy", the last channel
        // The video has no sharedTimes at first, hence the has() check.
        await(() -> video.has("sharedTimes") && video.get("sharedTimes").getAsInt() == 1);
        ClipboardManager clipboard = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must carry this test's video id.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(String.valueOf(videoId)));
    }

    @Test
    public void aVideoGoneFromTheServerShowsThatItNoLongerExists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server never holds id 99: video ids start at 9 and grow by one per test, reaching 13
        // across the five tests.
        VideoPreviewAc.launch(app, 99);
        VideoPreviewAc preview = Robolectric.buildActivity(VideoPreviewAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> preview.findViewById(R.id.error_no_exist) != null
                && preview.findViewById(R.id.error_no_exist).getVisibility() == View.VISIBLE);
        // A video the server lacks leaves it with no DIY group saved.
        assertTrue(LightRoutes.of(CloudServer.state()).diyGroups.isEmpty());
    }
}
