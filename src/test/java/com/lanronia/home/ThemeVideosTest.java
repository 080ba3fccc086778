/*
 * Drives the light square's theme screens from the app's start, through a local server whose
 * CloudState each test seeds before opening anything. Each test puts a "diyThemes" list into the
 * square state. openTheme then walks the main screen, the studio tab and "More" into ThemeVideoAc.
 * The test checks which rows, player, search results or homepage appear, or which paging request
 * the server recorded. The server starts once per class, and before each test it is reset, signed
 * in and its guide config is written, so the state and session token belong to one test. Screen
 * work runs on the main looper, and server results are awaited by polling the screen's texts.
 */
package com.lanronia.home;

import static com.lanronia.home.HomeJobsTest.await;
import static com.lanronia.home.HomeJobsTest.tap;
import static com.lanronia.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonParser;
import com.lanronia.base2home.community.video.club.ListPlayer;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.guide.GuideConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.home.main.square.ThemeVideoAc;
import com.lanronia.home.main.square.net.ThemeVideoSearchAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.tap.Tap;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A theme of the light square opens its videos screen, where one plays and a video's creator opens
 * their homepage with their posts, from the program's start, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThemeVideosTest {
    /**
     * The server state read after the reset in signedIn. Tests write themes, accounts, profiles
     * and posts into it before any screen opens.
     */
    private CloudState state;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so every activity built later finds the domain_api property
        // set to the value CloudServer.start returned.
        System.setProperty("domain_api", CloudServer.start());
    }

    @Before
    public void signedIn() {
        // The reset comes before state() is read, so the field never holds a state left from an
        // earlier test.
        CloudServer.reset();
        state = CloudServer.state();
        CloudState.Account account = state.addAccount("theme@example.com", "secret123");
        // The first element of the new session is the token. It goes both to the account config
        // and, as a bearer Authorization header, to the saved headers.
        String token = state.newSession(account)[0];
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, token);
        Header.read().saveHeader("Authorization", "Bearer " + token);
        GuideConfig.read().writeConfig();
    }

    /**
     * Builds one video's JSON with the given id and description, a fixed creator nickname and sku
     * H6127. The description is pasted in raw, so a quote or backslash in it would break the JSON;
     * callers pass plain words.
     */
    private static String video(int id, String des) {
        return "{\"videoId\":" + id + ",\"videoUrl\":\"http://127.0.0.1:9/" + id + ".mp4\",\"des\":\"" + des
                + "\",\"user\":{\"nickName\":\"Ada\",\"avatarUrl\":\"http://127.0.0.1:9/a.png\"},\"diyObj\":{\"sku\":\"H6127\"}}";
    }

    @Test
    public void aSquareThemeOpensItsVideosFromTheServer() throws Exception {
        // Two themes are seeded. Theme 3 comes first and is the one openTheme reaches, so theme
        // 4's "Goal flash" must not show on its screen.
        state.square.add("diyThemes", JsonParser.parseString("[{\"themeId\":3,\"title\":\"Holiday lights\",\"des\":\"Lights for the season\","
                + "\"imgUrl\":\"http://127.0.0.1:9/t.png\",\"diyVideos\":[" + video(11, "Snowfall") + "," + video(12, "Candle glow") + "]},"
                + "{\"themeId\":4,\"title\":\"Sports\",\"imgUrl\":\"http://127.0.0.1:9/s.png\",\"diyVideos\":[" + video(21, "Goal flash") + "]}]"));
        ThemeVideoAc videos = openTheme();
        View root = videos.getWindow().getDecorView();

        // the theme's videos, in the server's order, and none of another theme's
        await(() -> texts(root).containsAll(java.util.Arrays.asList("Snowfall", "Candle glow")));
        // Comparing indexes checks that the rows keep the server's order: Snowfall (id 11) before
        // Candle glow (id 12).
        assertTrue(texts(root).indexOf("Snowfall") < texts(root).indexOf("Candle glow"));
        assertFalse(texts(root).contains("Goal flash"));

        // the first video plays in its own row: the player takes the place of its cover
        Thread.sleep(400);
        // Taps the first row's play icon. Idling the main looper then runs the posted work, so the
        // cover can hide and the container can gain its single player view.
        Tap.tap(root.findViewById(R.id.iv_play_icon));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, root.findViewById(R.id.ll_album).getVisibility());
        assertEquals(1, ((android.view.ViewGroup) root.findViewById(R.id.layout_container)).getChildCount());
        assertTrue(ListPlayer.getInstance().isPlaying());
    }

    /** The first theme's videos screen, opened from the studio tab's square. */
    private static ThemeVideoAc openTheme() throws InterruptedException {
        // Needs the square seeded first. It waits for the "Holiday lights" title, which every test
        // here gives its first theme, before tapping "More".
        MainTabActivity main = HomeJobsTest.start();
        View tabs = main.getWindow().getDecorView();
        Tap.tap(main.findViewById(R.id.tab_studio));
        await(() -> texts(tabs).contains("Holiday lights"));
        tap(tabs, "More");
        // Takes the intent that "More" started off the main activity and builds it through create,
        // start and resume, since Robolectric launches no started activity by itself.
        return Robolectric.buildActivity(ThemeVideoAc.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aThemesSearchListsItsVideosWhoseDescriptionHoldsTheText() throws Exception {
        state.square.add("diyThemes", JsonParser.parseString("[{\"themeId\":3,\"title\":\"Holiday lights\",\"imgUrl\":\"http://127.0.0.1:9/t.png\","
                + "\"diyVideos\":[" + video(11, "Snowfall") + "," + video(12, "Candle glow") + "," + video(13, "Blue snow globe") + "]}]"));
        ThemeVideoAc videos = openTheme();
        // The tap is made only once "Search" is among the screen's texts; tapping earlier could
        // find no view with that text.
        await(() -> texts(videos.getWindow().getDecorView()).contains("Search"));
        tap(videos.getWindow().getDecorView(), "Search");
        ThemeVideoSearchAc search = Robolectric.buildActivity(ThemeVideoSearchAc.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();
        ((android.widget.EditText) search.findViewById(R.id.tv_des)).setText("SNOW");
        H61Jobs.pause();
        Tap.tap(search.findViewById(R.id.tv_search));
        // "SNOW" in capitals still finds Snowfall and Blue snow globe, so the test expects the
        // description match to ignore case. Candle glow, which lacks the text, must stay out.
        await(() -> texts(root).containsAll(java.util.Arrays.asList("Snowfall", "Blue snow globe")));
        assertFalse(texts(root).contains("Candle glow"));

        // a text that no video holds shows the empty hint
        ((android.widget.EditText) search.findViewById(R.id.tv_des)).setText("fireworks");
        H61Jobs.pause();
        Tap.tap(search.findViewById(R.id.tv_search));
        // A text that matches nothing must show tv_empty and clear the earlier results rather than
        // leave Snowfall listed.
        await(() -> search.findViewById(R.id.tv_empty).isShown());
        assertFalse(texts(root).contains("Snowfall"));
    }

    @Test
    public void pullingUpTheSearchBeforeAnyResultKeepsItOpen() throws Exception {
        state.square.add("diyThemes", JsonParser.parseString("[{\"themeId\":3,\"title\":\"Holiday lights\",\"imgUrl\":\"http://127.0.0.1:9/t.png\","
                + "\"diyVideos\":[" + video(11, "Snowfall") + "]}]"));
        ThemeVideoAc videos = openTheme();
        await(() -> texts(videos.getWindow().getDecorView()).contains("Search"));
        tap(videos.getWindow().getDecorView(), "Search");
        ThemeVideoSearchAc search = Robolectric.buildActivity(ThemeVideoSearchAc.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        // The screen is 360 by 640 dp at xxhdpi, three pixels per dp, which gives 1080 by 1920 px.
        // The finger goes down at y 1300 and draws 900 px upward before any result has been
        // listed.
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 1300, 0));
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, 1150, 0));
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        // Waiting 600 ms lets whatever the release started settle before the search text is typed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));

        // the search still finds the theme's video
        ((android.widget.EditText) search.findViewById(R.id.tv_des)).setText("snow");
        H61Jobs.pause();
        Tap.tap(search.findViewById(R.id.tv_search));
        await(() -> texts(search.getWindow().getDecorView()).contains("Snowfall"));
    }

    @Test
    public void aVideosCreatorOpensTheirHomepageWithTheirPosts() throws Exception {
        // A second account is the video's creator. Its profile nickname and one post are tied to
        // it by identity with identityType 2, and the homepage must show that post.
        CloudState.Account ada = state.addAccount("ada@example.com", "secret123");
        com.google.gson.JsonObject profile = new com.google.gson.JsonObject();
        profile.addProperty("nickName", "Ada");
        state.profiles.put(ada.id, profile);
        com.lanronia.stub.server.LightRoutes.of(state).posts.add(JsonParser.parseString("{\"postId\":7,\"title\":\"My porch strip\",\"time\":1000,"
                + "\"userInfo\":{\"identity\":\"" + ada.id + "\",\"identityType\":2}}").getAsJsonObject());
        state.square.add("diyThemes", JsonParser.parseString("[{\"themeId\":3,\"title\":\"Holiday lights\",\"imgUrl\":\"http://127.0.0.1:9/t.png\","
                + "\"diyVideos\":[" + video(11, "Snowfall").replace("\"nickName\"", "\"identity\":\"" + ada.id + "\",\"identityType\":2,\"nickName\"") + "]}]"));
        ThemeVideoAc videos = openTheme();
        await(() -> texts(videos.getWindow().getDecorView()).contains("Snowfall"));

        // the creator's picture opens the homepage, whose posts tab holds the creator's post
        Thread.sleep(400);
        Tap.tap(videos.findViewById(R.id.user_icon));
        com.lanronia.base2light.homepage.HomepageAc homepage = Robolectric.buildActivity(com.lanronia.base2light.homepage.HomepageAc.class,
                shadowOf(videos).getNextStartedActivity()).setup().get();
        await(() -> texts(homepage.getWindow().getDecorView()).contains("My porch strip"));
        // The posts tab must list the post rather than the app's no-post hint.
        assertFalse(texts(homepage.getWindow().getDecorView()).contains(homepage.getString(R.string.app_no_post_hint)));
    }

    @Test
    public void pullingUpAtTheEndOfAThemesVideosLoadsTheNextPage() throws Exception {
        StringBuilder videos = new StringBuilder();
        // Clips 1 to 24 get ids 101 to 124. A comma goes before every entry but the first, which
        // keeps the JSON array valid.
        for (int id = 1; id <= 24; id++) {
            videos.append(id == 1 ? "" : ",").append(video(100 + id, "Clip " + id));
        }
        state.square.add("diyThemes", JsonParser.parseString("[{\"themeId\":3,\"title\":\"Holiday lights\",\"imgUrl\":\"http://127.0.0.1:9/t.png\","
                + "\"diyVideos\":[" + videos + "]}]"));
        ThemeVideoAc theme = openTheme();
        androidx.recyclerview.widget.RecyclerView list = theme.findViewById(R.id.rv_data);
        await(() -> texts(list).contains("Clip 1"));
        // The row count after the first page, taken before scrolling, is the base the next page's
        // rows are added to.
        int firstPage = list.getAdapter().getItemCount();
        // Scrolls to the last row and gives layout 100 ms, so the upward drag that follows starts
        // at the list's end.
        list.scrollToPosition(firstPage - 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        // a finger drawn up at the list's end stretches the footer to its full height; let go, the next page comes
        theme.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 1300, 0));
        theme.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, 1150, 0));
        theme.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        theme.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // The next page is asked for after id 120, the 20th clip, so the first page held 20 of the
        // 24 videos and the next page adds the last 4.
        await(() -> list.getAdapter().getItemCount() == firstPage + 4);
        // The first recorded paging call must carry the first page's last video id, 120, as
        // lastVideoId.
        assertEquals("120", CloudServer.calls("appco/v1/light-square/themes/paging").get(0).query("lastVideoId"));
    }
}
