/*
 * Exercises GuideManager for sku H6160 against guide data held on the CloudServer. Before each
 * test the guide gets two listings, US then UK, and single tests add a video URL or a question
 * list to that same object. Constructing GuideManager in an activity is enough for its popup
 * dialog or its video event to appear. The await helper drives the main looper until that happens.
 * Each test then taps through dialogs, checks the resulting browser intent, player screen or web
 * page, and ends with release.
 */
package com.lanronia.base2home.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.base2home.shopping.video.VideoPlayActivity;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import java.util.function.BooleanSupplier;

/**
 * Buying a device from its page: the shop's listings for the sku come from the server stand-in,
 * the buy button opens the choice of store sites, and the chosen site's listing opens in the
 * browser; the sku's guide video is offered to the screen and plays in the video screen; with
 * questions too, the expanded popup's second button lists them and a question opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class GuideManagerTest {

    @BeforeClass
    public static void startServer() {
        // Set once before any test, so every GuideManager built afterwards talks to this server.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void fillServer() throws Exception {
        // Resets the server so that changes to the guide in one test do not carry into the next.
        CloudServer.reset();
        JsonArray listings = new JsonArray();
        listings.add(listing("US", "https://shop.example.com/us/H6160"));
        listings.add(listing("UK", "https://shop.example.com/uk/H6160"));
        JsonObject guide = new JsonObject();
        guide.add("listings", listings);
        CloudServer.state().guides.put("H6160", guide);
    }

    /**
     * Builds one store site entry with the fields the site list and the browser intent read.
     */
    private static JsonObject listing(String market, String url) {
        JsonObject l = new JsonObject();
        l.addProperty("marketName", market);
        l.addProperty("listingUrl", url);
        return l;
    }

    /**
     * Polls up to 1500 times, idling the main looper and sleeping 10 ms between checks. The final
     * idle runs work that was posted just as the condition turned true, and the assertion fails
     * with a message if it never did.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void chosenSiteOpensItsListing() throws Exception {
        // A plain activity is enough to host the manager's dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideManager guide = new GuideManager(activity, "H6160");
        await(() -> ShadowDialog.getLatestDialog() != null);

        // The buy button, then the second of the two sites.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.icon));
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap, the latest dialog is the site list rather than the first popup.
        Dialog sites = ShadowDialog.getLatestDialog();
        RecyclerView list = sites.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the UK listing, the second one added in fillServer.
        Tap.tap(list.findViewHolderForAdapterPosition(1).itemView);
        shadowOf(Looper.getMainLooper()).idle();

        // The listing is opened as an intent started from the application.
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example.com/uk/H6160", browser.getDataString());
        // The first listings call carried the sku as its query parameter.
        assertEquals("H6160", CloudServer.calls("bi/rest/v1/listings").get(0).query("sku"));
        guide.release();
    }

    /**
     * Filled by onVideo while this test instance is registered on the default EventBus.
     */
    private final List<EventVideoGuide> videos = new ArrayList<>();

    @Subscribe
    public void onVideo(EventVideoGuide event) {
        videos.add(event);
    }

    @Test
    public void theGuideVideoIsOfferedAndPlays() throws Exception {
        String url = "http://127.0.0.1/videos/H6160.mp4";
        CloudServer.state().guides.get("H6160").addProperty("video", url);
        // Registers before GuideManager is built, so that an event posted soon after the build is
        // still caught.
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideManager guide = new GuideManager(activity, "H6160");
        try {
            await(() -> !videos.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // What a pairing screen does when its video button is tapped.
        guide.playVideo();
        Intent toVideo = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), toVideo.getComponent().getClassName());

        // The video's size as the media framework reads it from the stream.
        String source = android.net.Uri.decode(url);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(source, new HashMap<>()), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(source, new HashMap<>()), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, toVideo).setup().get();
        VideoView video = player.findViewById(R.id.video_play);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals(url, shadowVideo.getVideoURIString());
        // Prepared is fired by hand, and playback is expected to start only after this call.
        shadowVideo.getOnPreparedListener().onPrepared(null);
        await(() -> shadowVideo.getCurrentVideoState() == ShadowVideoView.START);
        guide.release();
    }

    @Test
    public void aGuideVideoWhoseSizeCannotBeReadStillPlays() throws Exception {
        // A different URL with no metadata registered, so no size can be read for it.
        String url = "http://127.0.0.1/videos/H6160-unsized.mp4";
        CloudServer.state().guides.get("H6160").addProperty("video", url);
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideManager guide = new GuideManager(activity, "H6160");
        try {
            await(() -> !videos.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        guide.playVideo();
        Intent toVideo = shadowOf(activity.getApplication()).getNextStartedActivity();

        // The media framework reads no size from this stream; the player falls back to its
        // default frame and plays once prepared.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, toVideo).setup().get();
        ShadowVideoView shadowVideo = shadowOf((VideoView) player.findViewById(R.id.video_play));
        assertEquals(url, shadowVideo.getVideoURIString());
        shadowVideo.getOnPreparedListener().onPrepared(null);
        await(() -> shadowVideo.getCurrentVideoState() == ShadowVideoView.START);
        guide.release();
    }

    @Test
    public void theSkusQuestionsAreListedAndOneOpensItsPage() throws Exception {
        JsonArray faqs = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject faq = new JsonObject();
            faq.addProperty("id", i);
            faq.addProperty("title", "Question " + i);
            faq.addProperty("h5URL", "https://help.example.com/faq" + i + ".html");
            faqs.add(faq);
        }
        CloudServer.state().guides.get("H6160").add("faqList", faqs);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideManager guide = new GuideManager(activity, "H6160");
        // The popup appears once the guide, now with questions, has loaded.
        await(() -> ShadowDialog.getLatestDialog() != null);

        // Buy and questions: the popup expands into its two buttons, the second one the questions.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.icon));
        shadowOf(Looper.getMainLooper()).idle();
        // Past the quick-click guard (350 ms of the wall clock), as a person's next tap is.
        Thread.sleep(400);
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_feature));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog questions = ShadowDialog.getLatestDialog();
        RecyclerView list = questions.findViewById(R.id.faq_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Lays the list out at 1080 by 1920 so its rows are bound; without layout, the holder
        // looked up at position 1 can be null.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the second question, so its faq2 page is expected to load.
        Tap.tap(list.findViewHolderForAdapterPosition(1).itemView);
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView web = questions.findViewById(R.id.webview);
        // The page opens in the dialog's own web view, not as a browser intent.
        assertEquals("https://help.example.com/faq2.html", shadowOf(web).getLastLoadedUrl());
        guide.release();
    }
}
