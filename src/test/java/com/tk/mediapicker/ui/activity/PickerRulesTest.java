/*
 * Checks single rules of the picker against a fake store with an images and a videos table.
 * AlbumUtils.loadFolders is called directly, the photo grid is built from the intent that
 * AlbumPhotosActivityV1.startForResult records, and the recorder is driven with raw touch events;
 * each refusal is read back as the latest toast. The store's rows are chosen so each meets one
 * rule: a GIF, an empty file and a long video.
 */
package com.tk.mediapicker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.R;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.tk.mediapicker.bean.MediaBean;
import com.tk.mediapicker.bean.MediaFolderBean;
import com.tk.mediapicker.utils.AlbumUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * What the albums hold (newest first, one folder a directory, GIFs and videos only when asked), the
 * video length bounds of the photo grid, and the recorder's shortest video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PickerRulesTest {

    /**
     * Also answers the external video table, whose rows carry a seventh value; since
     * MatrixCursor.addRow needs one value per projected column, the picker must project seven
     * columns for videos and six for images.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri);
            if (!images && !MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            // Order comes from the fourth value, highest first: in the mixed load b.gif (300)
            // leads, then long.mp4 (200), then a.jpg (100); empty.jpg (400) would lead but is left
            // out as empty.
            if (images) {
                cursor.addRow(new Object[]{1L, "/sdcard/DCIM/Camera/a.jpg", "a.jpg", 100L, 10L, "image/jpeg"});
                cursor.addRow(new Object[]{2L, "/sdcard/Download/b.gif", "b.gif", 300L, 10L, "image/gif"});
                cursor.addRow(new Object[]{3L, "/sdcard/DCIM/Camera/empty.jpg", "empty.jpg", 400L, 0L, "image/jpeg"});
            } else {
                // Its seventh value, 20_000, comes back from getSequence and lies above both 5_000
                // and 10_000, the bounds that the grid test sets.
                cursor.addRow(new Object[]{4L, "/sdcard/DCIM/Camera/long.mp4", "long.mp4", 200L, 10L, "video/mp4", 20_000L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Loads three times: all flags false leaves only a.jpg, the first two true add b.gif and
     * long.mp4, and only the third true gives the video alone.
     */
    @Test
    public void albumsHoldWhatWasAskedForNewestFirst() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();

        // The pair's second is the folder list and its first the flat list of media.
        List<MediaFolderBean> photos = AlbumUtils.loadFolders(context, false, false, false).second;
        assertEquals("all, then Camera; the GIF and the empty file are left out", 2, photos.size());
        assertEquals(1, photos.get(0).getMedias().size());

        Pair<List<MediaBean>, List<MediaFolderBean>> mixed = AlbumUtils.loadFolders(context, true, true, false);
        List<MediaBean> all = mixed.first;
        assertEquals("/sdcard/Download/b.gif", all.get(0).getPath());
        assertEquals("/sdcard/DCIM/Camera/long.mp4", all.get(1).getPath());
        // The all folder's cover is the URI of its newest item.
        assertEquals(all.get(0).getUri(), mixed.second.get(0).getCover());
        assertEquals("all, Download and Camera", 3, mixed.second.size());
        // Folders are named by their directory alone, and Download, holding the first row, comes
        // before Camera.
        assertEquals("Camera", mixed.second.get(2).getPath());

        List<MediaBean> videos = AlbumUtils.loadFolders(context, false, false, true).first;
        assertEquals(1, videos.size());
        assertTrue("a video is marked", videos.get(0).isSelected());
        // getSequence gives the video's seventh column value.
        assertEquals(20_000L, videos.get(0).getSequence());
    }

    @Test
    public void aVideoLongerThanTheBoundIsNotPicked() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Flags true, false and true give a list whose first folder holds the video tapped below.
        MediaFolderBean folder = AlbumUtils.loadFolders(caller, true, false, true).second.get(0);
        // The video's 20_000 exceeds both 5_000 and 10_000, so the pick falls outside the range
        // these two set.
        AlbumPhotosActivityV1.startForResult(caller, 100, folder, 1, 5_000L, 10_000L, false);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        AlbumPhotosActivityV1 grid = Robolectric.buildActivity(AlbumPhotosActivityV1.class, intent).setup().get();
        RecyclerView list = grid.findViewById(R.id.photo_list);
        // Same fixed layout as MediaPickerTest.laidOut, so the grid has a child 0 to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        Tap.tap(list.getChildAt(0).findViewById(R.id.item_choose));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(grid.getString(R.string.over_video_hint), ShadowToast.getTextOfLatestToast());
        assertFalse("nothing to hand back", grid.findViewById(R.id.btn_done).isEnabled());
    }

    /**
     * Releases the control after two seconds of looper time, under the 5 that the hint is
     * formatted with.
     */
    @Test
    public void aRecordingShorterThanTheLeastIsDiscarded() {
        Intent intent = new Intent().putExtra("intent_ac_key_support_type", 2);
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, intent).setup().get();
        View control = recorder.findViewById(R.id.recorder_control);
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        control.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(recorder.getString(R.string.low_video_hint, 5), ShadowToast.getTextOfLatestToast());
        assertEquals("nothing is offered to send", View.GONE, recorder.findViewById(R.id.send_view).getVisibility());
        assertTrue("a new take can start", control.isEnabled());
        assertFalse(recorder.isFinishing());
    }
}
