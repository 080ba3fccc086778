package com.lanronia.home;

import static com.lanronia.home.HomeJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.main.cs.ShareDiyVideoAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.tap.Tap;
import com.solritor.base2app.cookie.Header;
import com.tk.mediapicker.utils.FileInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * A DIY shared as a video (the screen that the DIY editor's share button opens through Base2homeConfig): a video picked
 * from the album is uploaded with its cover, then published with its text and the DIY at the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShareDiyVideoTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("domain_api", CloudServer.start());
    }

    @Before
    public void signedIn() {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account account = state.addAccount("share@example.com", "secret123");
        String token = state.newSession(account)[0];
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, token);
        Header.read().saveHeader("Authorization", "Bearer " + token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The address at the server of the uploaded file whose name ends so. */
    private static String uploaded(String end) {
        return CloudServer.state().uploads.stream().filter(u -> u.get("name").getAsString().endsWith(end))
                .findFirst().orElseThrow(AssertionError::new).get("url").getAsString();
    }

    @Test
    public void aVideoPickedFromTheAlbumIsUploadedAndPublishedWithTheDiy() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        Base2homeConfig.getConfig().jump2DiyShareAc(editor, "H6127", 5, new int[]{7, 9}, "diy-effect-bytes");
        ShareDiyVideoAc share = Robolectric.buildActivity(ShareDiyVideoAc.class, shadowOf(editor).getNextStartedActivity()).setup().get();

        // the thumbnail offers the album; the album's pick comes back to the screen
        H61Jobs.pause();
        Tap.tap(share.findViewById(R.id.video_thumbnail));
        H61Jobs.pause();
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        H61Jobs.pause();
        Intent album = shadowOf(share).getNextStartedActivityForResult().intent;
        File video = new File(share.getCacheDir(), "sunrise.mp4");
        Files.write(video.toPath(), "frames of the video".getBytes(StandardCharsets.UTF_8));
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getAbsolutePath()), 200,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ArrayList<FileInfo> picked = new ArrayList<>();
        picked.add(new FileInfo(video.getAbsolutePath(), null, true));
        shadowOf(share).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_data_file_info_list", picked));

        // the video and its cover reach the server; then the text goes out with them and the DIY
        await(() -> share.findViewById(R.id.btn_publish).isEnabled());
        assertEquals(2, CloudServer.state().uploads.size());
        ((EditText) share.findViewById(R.id.publish_content)).setText("Sunrise on the desk");
        H61Jobs.pause();
        Tap.tap(share.findViewById(R.id.btn_publish));
        await(() -> share.findViewById(R.id.suc_container).getVisibility() == View.VISIBLE);
        // the club keeps it as the user's video of that DIY, with the uploaded video and cover
        JsonObject kept = com.lanronia.stub.server.LightRoutes.of(CloudServer.state()).videos.get(0);
        assertEquals("Sunrise on the desk", kept.get("des").getAsString());
        assertEquals("H6127", kept.getAsJsonObject("diyObj").get("sku").getAsString());
        assertEquals("diy-effect-bytes", kept.getAsJsonObject("diyObj").get("diyEffect").getAsString());
        assertEquals(uploaded("sunrise.mp4"), kept.get("videoUrl").getAsString());
        assertEquals(uploaded(".jpg"), kept.get("coverUrl").getAsString());
    }
}
