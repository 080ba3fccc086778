/*
 * Drives the cover chooser end to end under Robolectric. A video's duration and frames are
 * registered with the shadow metadata retriever, and the chooser is launched from a plain host
 * activity through its own start helper. The test then reads the preview, taps a frame and checks
 * the result intent. The await helper pumps the main looper in 10 ms steps for up to 1500 rounds,
 * so frame work posted back to the main thread gets to run. The shown helper reads the preview
 * bitmap, so frames can be compared by width.
 */
package com.lanronia.base2home.community.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.R;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Choosing the cover of a video to publish, as the publishing screen opens it: the video's frames
 * are listed in the strip, the first is previewed, a frame tapped is previewed instead, and saving
 * hands the cropped cover's file back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CoverElectAcTest {

    /**
     * Idles and sleeps in turn, then idles once more so work posted during the last sleep runs
     * before the final check. After 1500 rounds, about 15 s of wall clock, a false condition fails
     * as an assertion instead of hanging.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Casts without checking: the preview must hold a BitmapDrawable, or this throws
     * ClassCastException.
     */
    private static Bitmap shown(CoverElectAc ac) {
        return ((BitmapDrawable) ((ImageView) ac.findViewById(R.id.choose_pic_showing)).getDrawable()).getBitmap();
    }

    @Test
    public void aTappedFrameBecomesTheCoverThatIsHandedBack() throws Exception {
        // A four-second video: the cover strip takes eight frames, half a second apart.
        String video = "/sdcard/DCIM/Camera/clip.mp4";
        DataSource source = DataSource.toDataSource(video);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Bitmap[] frames = new Bitmap[8];
        for (int i = 0; i < frames.length; i++) {
            // Each frame told apart by its width.
            frames[i] = Bitmap.createBitmap(64 + i, 36, Bitmap.Config.ARGB_8888);
            // Frame times are in microseconds. Frame i sits at (i + 1) × 0.5 s, so frame 0 is at
            // 500 000 µs and frame 7 at 4 000 000 µs, the end of the 4000 ms duration.
            ShadowMediaMetadataRetriever.addFrame(source, 500_000L * (i + 1), frames[i]);
        }

        Activity publisher = Robolectric.buildActivity(Activity.class).setup().get();
        CoverElectAc.start(publisher, 1000, video);
        // The start helper only asks the host to start an activity for result. The chooser is then
        // built by hand from that recorded intent, because Robolectric records the start but does
        // not launch it.
        ShadowActivity.IntentForResult toCover = shadowOf(publisher).getNextStartedActivityForResult();
        CoverElectAc ac = Robolectric.buildActivity(CoverElectAc.class, toCover.intent).setup().get();
        RecyclerView strip = ac.findViewById(R.id.rv);
        // The eight frames between the strip's two end spaces.
        await(() -> strip.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, ac.findViewById(R.id.loading_container).getVisibility());
        assertEquals(frames[0].getWidth(), shown(ac).getWidth());

        // Adapter position 3 holds frame index 2, because position 0 is the leading end space.
        Tap.tap(strip.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(frames[2].getWidth(), shown(ac).getWidth());

        // Real time must pass before the next tap to get past the quick-click guard.
        Thread.sleep(400);
        Tap.tap(ac.findViewById(R.id.btn_apply));
        // The result is set only once work run by the looper is done, so the test waits for
        // finishing instead of checking at once.
        await(ac::isFinishing);
        ShadowActivity shadow = shadowOf(ac);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String cover = shadow.getResultIntent().getStringExtra("intent_ac_result_4_cover_file_path");
        assertTrue(cover, new File(cover).isFile());
    }
}
