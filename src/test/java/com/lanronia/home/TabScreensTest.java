/*
 * Checks screens opened from the main tabs: feedback, the product catalogue, studio
 * recommendations and a deals video. Each test runs signed in against the server's CloudState and
 * seeds that state before HomeJobsTest.start opens the main tabs. It then taps through with click
 * or the shown text and builds each new screen from the intent the previous one started, using
 * next. signedIn creates the account and its session, stores the token in AccountConfig and the
 * Authorization header, and writes GuideConfig so the start skips the guide. Results are checked
 * both on screen and in the state the server recorded.
 */
package com.lanronia.home;

import static com.lanronia.home.HomeJobsTest.await;
import static com.lanronia.home.HomeJobsTest.tap;
import static com.lanronia.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.guide.GuideConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.home.main.ProductAc;
import com.lanronia.home.main.cs.FeedbackAc;
import com.lanronia.home.main.deals.DealsVideoAc;
import com.lanronia.home.main.square.RecommendAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens that the main tabs open (feedback, the product catalogue, ...), from the program's start, signed in,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TabScreensTest {
    /**
     * Set anew in signedIn before every test, after the server reset.
     */
    private CloudState state;
    private CloudState.Account account;

    @BeforeClass
    public static void startServer() {
        System.setProperty("domain_api", CloudServer.start());
    }

    @Before
    public void signedIn() {
        CloudServer.reset();
        state = CloudServer.state();
        account = state.addAccount("tabs@example.com", "secret123");
        String token = state.newSession(account)[0];
        // Stores the session token with the account's identity, so the app starts already signed
        // in.
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, token);
        // The same token goes into the saved Authorization header, in the Bearer form the server
        // accepts.
        Header.read().saveHeader("Authorization", "Bearer " + token);
        // Written so the start opens the main tabs and not the guide.
        GuideConfig.read().writeConfig();
    }

    /** A person's click on a view of the screen, at a pace that the rapid-click guards take. */
    private static void click(View root, int id) throws InterruptedException {
        // The real pause lets the rapid-click guards accept the tap.
        Thread.sleep(400);
        Tap.tap(root.findViewById(id));
        // Runs the work the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the intent that the shadow reports as next started from the given screen and
        // builds the screen of that class from it, so it is called right after the tap that opened
        // it.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void feedbackFromTheProfileTabReachesTheServer() throws Exception {
        // Giving the device a name makes it easy to wait for on the device tab; its model, H6127,
        // is what the product dialog offers below.
        state.bind(account, "H6127", "AA:00:00:00:00:01").deviceName = "Desk light";
        MainTabActivity main = HomeJobsTest.start();
        // Waits until the device list has loaded, so the account's models are known before
        // feedback opens.
        await(() -> texts(main.getWindow().getDecorView()).contains("Desk light"));
        click(main.getWindow().getDecorView(), R.id.tab_profile);
        click(main.getWindow().getDecorView(), R.id.iv_feedback);
        FeedbackAc feedback = next(main, FeedbackAc.class);
        View root = feedback.getWindow().getDecorView();

        // the product is one of the account's devices' models, chosen in the product dialog
        click(root, R.id.product_type);
        // Taps the model's shown name in the latest dialog, which is the product dialog just
        // opened.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "H6127");
        ((EditText) feedback.findViewById(R.id.title_edit)).setText("Light turns off");
        // no description and no attachment yet: it cannot be sent
        org.junit.Assert.assertFalse(feedback.findViewById(R.id.commit_done).isEnabled());
        ((EditText) feedback.findViewById(R.id.question_input)).setText("It goes dark after an hour");
        click(root, R.id.commit_done);
        // The server records each submitted feedback; exactly one means the button sent it once.
        await(() -> state.feedbacks.size() == 1);
        JsonObject sent = state.feedbacks.get(0).getAsJsonObject();
        assertEquals("H6127", sent.get("productModel").getAsString());
        assertEquals("Light turns off", sent.get("title").getAsString());
        assertEquals("It goes dark after an hour", sent.get("des").getAsString());
        // opened from the profile, the screen shows that the feedback went out
        await(() -> feedback.findViewById(R.id.commit_suc_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theCatalogueShowsTheBundledModelsThenTheServersAndOpensAModelsAdding() throws Exception {
        MainTabActivity main = HomeJobsTest.start();
        // The button must exist and be shown before it is clicked.
        await(() -> main.findViewById(R.id.btn_add_new) != null && main.findViewById(R.id.btn_add_new).isShown());
        click(main.getWindow().getDecorView(), R.id.btn_add_new);
        // The controller is kept so that the screen can be paused and resumed later.
        ActivityController<ProductAc> controller = Robolectric.buildActivity(ProductAc.class, shadowOf(main).getNextStartedActivity()).setup();
        View root = controller.get().getWindow().getDecorView();
        // the bundled catalogue first (the server has none yet)
        await(() -> texts(root).containsAll(java.util.Arrays.asList("Lights", "Light strips", "RGB light strip")));
        // the search finds models across the categories, whatever the case and spaces
        click(root, R.id.search);
        ((EditText) controller.get().findViewById(R.id.et_search)).setText("THER mo");
        View results = controller.get().findViewById(R.id.device_list);
        // The query has a different case and an extra space, yet both thermo-hygrometer models
        // must be listed.
        await(() -> texts(results).containsAll(java.util.Arrays.asList("Thermo-hygrometer", "Thermo-hygrometer with display")));
        // A model that does not match must not appear in the results.
        org.junit.Assert.assertFalse(texts(results).contains("RGB light strip"));
        // Back leaves the search and returns to the catalogue.
        controller.get().onBackPressed();

        // back on the screen, the server's catalogue replaces it
        state.skuCategories.add(com.google.gson.JsonParser.parseString("{\"name\":\"Plugs\",\"rootId\":7,\"supportGroups\":"
                + "[{\"groupId\":9,\"groupName\":\"Smart plugs\",\"supportSkuList\":[{\"productId\":11,\"showingSku\":\"H5080\","
                + "\"modelName\":\"Smart plug\",\"online\":true,\"products\":[{\"sku\":\"H5080\",\"goodsType\":4}]}]}]}"));
        // Pausing and resuming is what makes the screen fetch the catalogue again from the server,
        // which now has the Plugs category.
        controller.pause().resume();
        // The server's category must be listed and the bundled Lights category gone, which shows
        // that one replaced the other rather than being added to it.
        await(() -> texts(root).contains("Plugs") && !texts(root).contains("Lights"));
        tap(root, "Smart plug");
        android.content.Intent adding = shadowOf(controller.get()).getNextStartedActivity();
        // Tapping the plug model opens the plug's pairing screen.
        assertEquals(com.lanronia.plugv1.add.PairAc.class.getName(), adding.getComponent().getClassName());
    }

    @Test
    public void theStudiosRecommendationsOpenCollapsedThenExpandAndAColourIsSaved() throws Exception {
        // The two recommendations carry sorts 2 and 1. Only warm also goes into recommendEffects,
        // while both go into recommendations.
        com.google.gson.JsonElement warm = com.google.gson.JsonParser.parseString("{\"recommendId\":1,\"title\":\"Warm evening\",\"sort\":2,"
                + "\"recommendEffects\":[{\"title\":\"Warm tones\",\"effectType\":0,\"colorEffects\":[{\"effectId\":5,\"colorSet\":[-30720]}]}]}");
        com.google.gson.JsonElement party = com.google.gson.JsonParser.parseString("{\"recommendId\":2,\"title\":\"Party\",\"sort\":1,"
                + "\"recommendEffects\":[{\"title\":\"Bright tones\",\"effectType\":0,\"colorEffects\":[{\"effectId\":6,\"colorSet\":[-16776961]}]}]}");
        state.square.add("recommendEffects", warm);
        com.google.gson.JsonArray all = new com.google.gson.JsonArray();
        all.add(warm);
        all.add(party);
        state.square.add("recommendations", all);
        MainTabActivity main = HomeJobsTest.start();
        click(main.getWindow().getDecorView(), R.id.tab_studio);
        await(() -> texts(main.getWindow().getDecorView()).contains("Warm evening"));
        // The More on the studio tab opens the full recommendations screen.
        tap(main.getWindow().getDecorView(), "More");
        RecommendAc recommend = next(main, RecommendAc.class);
        View root = recommend.getWindow().getDecorView();

        // the first group only, with a row that shows the others
        await(() -> texts(root).contains("Warm tones"));
        // While collapsed, the second group's title must not be shown.
        org.junit.Assert.assertFalse(texts(root).contains("Party"));
        tap(root, "More");
        await(() -> texts(root).containsAll(java.util.Arrays.asList("Warm tones", "Party", "Bright tones")));

        // a long press on a colour saves it among the account's colours
        Thread.sleep(400);
        // Long-presses the first view with id color, the first one found in the tree. The assert
        // expects the value from Warm tones' colorSet.
        recommend.findViewById(R.id.color).performLongClick();
        await(() -> state.colors.size() == 1);
        // The saved colour is the one from the colorSet of the Warm tones effect.
        assertEquals(-30720, state.colors.get(0).getAsJsonObject().getAsJsonArray("colorSet").get(0).getAsInt());
    }

    @Test
    public void aDealsVideoShowsTheDealAndGetsASavvyUserItsCode() throws Exception {
        // Set before the app starts, so the account already has these points when the deal screen
        // asks for a code.
        account.historyPoints = 100;
        // One deal with available 2 and two codes. After one Get code, the first code is handed
        // out and available drops to 1.
        state.savvyModules.add("moduleDisplay", com.google.gson.JsonParser.parseString("[{\"title\":\"Spring sale\",\"data\":[{\"entityId\":3,"
                + "\"title\":\"Strip light 20% off\",\"video\":\"http://127.0.0.1:9/deal.mp4\",\"price\":\"$30\",\"priceDiscount\":\"$24\","
                + "\"codeType\":1,\"available\":2,\"codes\":[\"SPRING-1\",\"SPRING-2\"],\"skipInfo\":{\"redirectUrl\":\"https://example.com/deal\"}}]}]"));
        MainTabActivity main = HomeJobsTest.start();
        click(main.getWindow().getDecorView(), R.id.tab_savvy);
        await(() -> texts(main.getWindow().getDecorView()).contains("Strip light 20% off"));
        click(main.getWindow().getDecorView(), R.id.deals_play);
        DealsVideoAc video = next(main, DealsVideoAc.class);
        View root = video.getWindow().getDecorView();
        // The video screen shows the deal's title, its discounted price and its full price.
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("Strip light 20% off", "$24", "$30")));

        tap(root, "Get code");
        // Waits until a shown text contains the first code.
        await(() -> texts(root).stream().anyMatch(t -> t.contains("SPRING-1")));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) video.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The code handed out must also be on the clipboard, as the clip's first item.
        assertEquals("SPRING-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The server lowered the deal's available count from 2 to 1.
        assertEquals(1, state.savvyModules.getAsJsonArray("moduleDisplay").get(0).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("available").getAsInt());
    }

    @Test
    public void feedbackCarriesAPhotoPickedFromTheGallery() throws Exception {
        // Storage permissions are granted up front so the gallery pick is not held up by a
        // permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        state.bind(account, "H6127", "AA:00:00:00:00:02").deviceName = "Desk light";
        MainTabActivity main = HomeJobsTest.start();
        await(() -> texts(main.getWindow().getDecorView()).contains("Desk light"));
        click(main.getWindow().getDecorView(), R.id.tab_profile);
        click(main.getWindow().getDecorView(), R.id.iv_feedback);
        FeedbackAc feedback = next(main, FeedbackAc.class);
        View root = feedback.getWindow().getDecorView();
        click(root, R.id.product_type);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "H6127");
        ((EditText) feedback.findViewById(R.id.title_edit)).setText("Scratched cover");
        ((EditText) feedback.findViewById(R.id.question_input)).setText("See the photo");

        // the gallery's pick (a photo) comes back to the screen and is uploaded
        Thread.sleep(400);
        tap(root, feedback.getString(R.string.start_feedback_gallery)); // the shown word, as a person taps it
        // Takes the started-for-result intents in order; the loop below skips those with a
        // negative request code.
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(feedback).getNextStartedActivityForResult();
        while (gallery.requestCode < 0) gallery = shadowOf(feedback).getNextStartedActivityForResult(); // the screens opened before
        // A small file in the cache directory serves as the picked photo.
        java.io.File photo = new java.io.File(feedback.getCacheDir(), "cover.jpg");
        java.nio.file.Files.write(photo.toPath(), "pixels of the cover".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        java.util.ArrayList<com.tk.mediapicker.utils.FileInfo> picked = new java.util.ArrayList<>();
        picked.add(new com.tk.mediapicker.utils.FileInfo(photo.getAbsolutePath(), android.net.Uri.fromFile(photo), false));
        // Delivers the pick under the result key the picker uses, with RESULT_OK, as the answer to
        // the gallery request.
        shadowOf(feedback).receiveResult(gallery.intent, Activity.RESULT_OK,
                new android.content.Intent().putParcelableArrayListExtra("result_data_file_info_list", picked));
        // Waits until the photo has been uploaded once and the send button has become enabled.
        await(() -> state.uploads.size() == 1 && feedback.findViewById(R.id.commit_done).isEnabled());

        click(root, R.id.commit_done);
        await(() -> state.feedbacks.size() == 1);
        JsonObject sent = state.feedbacks.get(0).getAsJsonObject();
        // The sent feedback must carry the URL that the server gave for the upload.
        assertEquals(state.uploads.get(0).get("url").getAsString(),
                sent.getAsJsonArray("urls").get(0).getAsJsonObject().get("imgUrl").getAsString());
    }
}
