/*
 * Runs the media picker's screens under Robolectric from a bare caller activity, with
 * MediaStoreProvider standing in for the phone's store; the picking tests register it under
 * MediaStore.AUTHORITY before the picker starts. Robolectric records the activities a screen
 * starts instead of launching them, so each test builds the next screen from the recorded intent
 * and hands results back by hand. waitForStart covers the start that the albums screen makes by
 * itself, and laidOut sizes the photo grid so its cells exist to be tapped.
 */
package com.tk.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.R;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.tk.mediapicker.bean.MediaBean;
import com.tk.mediapicker.request.AlbumRequest;
import com.tk.mediapicker.ui.activity.AlbumPhotosActivityV1;
import com.tk.mediapicker.ui.activity.AlbumPhotosPreActivity;
import com.tk.mediapicker.ui.activity.AlbumsActivityV1;
import com.tk.mediapicker.ui.activity.VideoRecorderActivity;
import com.tk.mediapicker.utils.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The media picker as a screen starts it: the albums come from the media store, the first album
 * opens, two photos are picked and their paths reach the caller, a photo tapped opens in the
 * preview, which a tap closes; and a video is recorded with the camera that Robolectric gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MediaPickerTest {

    /**
     * The phone's media store: three photos in two folders, newest first.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * MatrixCursor.addRow throws unless each row has as many values as the projection has
         * columns, and it places them by position, so the picker must ask for exactly six columns
         * in this order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any other table, such as the video one, gets null rather than an empty cursor.
            if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection, arguments and sort order are ignored, so the rows always come back as
            // listed: fourth values 300, 200, 100, already descending.
            Object[][] rows = {
                    {1L, "/sdcard/DCIM/Camera/a.jpg", "a.jpg", 300L, 10L, "image/jpeg"},
                    {2L, "/sdcard/DCIM/Camera/b.jpg", "b.jpg", 200L, 10L, "image/jpeg"},
                    {3L, "/sdcard/Pictures/Shots/c.jpg", "c.jpg", 100L, 10L, "image/jpeg"}};
            for (Object[] row : rows) {
                cursor.addRow(row);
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
     * Alternates main-looper idles with 10 ms sleeps for up to 1500 rounds, about 15 seconds, and
     * gives null if no activity was started for a result by then; the sleep lets work off the main
     * thread finish and post back.
     */
    private static Intent waitForStart(ShadowActivity shadow) {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Peeks before taking, and taking removes the intent from Robolectric's record, so
            // each started intent is returned once.
            Intent started = shadow.peekNextStartedActivityForResult() == null ? null : shadow.getNextStartedActivityForResult().intent;
            if (started != null) {
                return started;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    /**
     * RecyclerView creates its cells only during layout, so without this exact measure and layout
     * getChildAt finds none; the tests tap children up to index 2, so all three photos must be on
     * screen.
     */
    private static RecyclerView laidOut(AlbumPhotosActivityV1 photos) {
        RecyclerView grid = photos.findViewById(R.id.photo_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /**
     * Taps the cell itself, not its choose box, which opens a preview instead of picking.
     */
    @Test
    public void aTappedPhotoOpensInThePreviewWhichATapCloses() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPicker.startForResult(new AlbumRequest.Builder(caller, 7).setShowLimit(2).build());
        // startForResult only records the intent on the caller; the albums screen is built from it
        // here.
        Intent toAlbums = shadowOf(caller).getNextStartedActivityForResult().intent;
        AlbumsActivityV1 albums = Robolectric.buildActivity(AlbumsActivityV1.class, toAlbums).setup().get();
        // Builds the photos screen from the intent that waitForStart picks up from the albums
        // screen.
        AlbumPhotosActivityV1 photos = Robolectric.buildActivity(AlbumPhotosActivityV1.class, waitForStart(shadowOf(albums))).setup().get();

        // Child 1 of the grid is b.jpg, the second row of the store, as the path checked below
        // confirms.
        Tap.tap(laidOut(photos).getChildAt(1));
        Intent toPreview = shadowOf(photos).getNextStartedActivity();
        assertEquals(AlbumPhotosPreActivity.class.getName(), toPreview.getComponent().getClassName());
        AlbumPhotosPreActivity preview = Robolectric.buildActivity(AlbumPhotosPreActivity.class, toPreview).setup().get();
        MediaBean shown = preview.getIntent().getParcelableExtra("data");
        assertEquals("/sdcard/DCIM/Camera/b.jpg", shown.getPath());
        Tap.tap(preview.findViewById(R.id.image_view));
        assertTrue(preview.isFinishing());
    }

    /**
     * Taps choose on children 0, 2 and 1 against a show limit of 2: a.jpg and c.jpg fill the limit
     * first, so the tap on b.jpg, the middle cell, is the one refused.
     */
    @Test
    public void picksTwoPhotosOfTheFirstAlbumForTheCaller() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPicker.startForResult(new AlbumRequest.Builder(caller, 7).setShowLimit(2).build());
        ShadowActivity.IntentForResult toAlbums = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(AlbumsActivityV1.class.getName(), toAlbums.intent.getComponent().getClassName());

        AlbumsActivityV1 albums = Robolectric.buildActivity(AlbumsActivityV1.class, toAlbums.intent).setup().get();
        // No tap opens the album: the albums screen starts the photos screen itself, which
        // waitForStart waits for.
        Intent toPhotos = waitForStart(shadowOf(albums));
        assertNotNull("the first album opens by itself", toPhotos);
        RecyclerView folders = albums.findViewById(R.id.folder_list);
        assertEquals("all, Camera and Shots", 3, folders.getAdapter().getItemCount());

        AlbumPhotosActivityV1 photos = Robolectric.buildActivity(AlbumPhotosActivityV1.class, toPhotos).setup().get();
        RecyclerView grid = laidOut(photos);
        // The opened album holds all three photos, so it spans both directories, unlike Camera
        // (two) or Shots (one).
        assertEquals(3, grid.getAdapter().getItemCount());
        View done = photos.findViewById(R.id.btn_done);
        assertTrue("done waits for a pick", !done.isEnabled());
        Tap.tap(grid.getChildAt(0).findViewById(R.id.item_choose));
        Tap.tap(grid.getChildAt(2).findViewById(R.id.item_choose));
        Tap.tap(grid.getChildAt(1).findViewById(R.id.item_choose));
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(done);
        // Lets ButterKnife's click guard take taps again.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity photosShadow = shadowOf(photos);
        assertEquals(Activity.RESULT_OK, photosShadow.getResultCode());

        // Robolectric passes no results between activities built by hand, so the photos screen's
        // result goes to the albums screen here, whose own result is what onResult reads.
        shadowOf(albums).receiveResult(toPhotos, photosShadow.getResultCode(), photosShadow.getResultIntent());
        List<String> paths = new ArrayList<>();
        // Each FileInfo name holds the full path of a picked photo, as the expected list shows.
        MediaPicker.onResult(shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent(), files -> {
            for (FileInfo file : files) {
                paths.add(file.name);
            }
        });
        List<String> expected = new ArrayList<>();
        expected.add("/sdcard/DCIM/Camera/a.jpg");
        expected.add("/sdcard/Pictures/Shots/c.jpg");
        assertEquals("the limit of two kept the third pick out", expected, paths);
    }

    /**
     * Drives the recorder with raw touch events so the press lasts a set time; no media store
     * provider is registered for it.
     */
    @Test
    public void recordsAVideoAndHandsItsFileBack() {
        Intent intent = new Intent().putExtra("intent_ac_key_support_type", 2);
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, intent).setup().get();
        View control = recorder.findViewById(R.id.recorder_control);
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Held for seven seconds, longer than the five-second shortest video.
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        control.dispatchTouchEvent(MotionEvent.obtain(0, 7000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View send = recorder.findViewById(R.id.select_layout);
        assertEquals("the take is offered to send", View.VISIBLE, recorder.findViewById(R.id.send_view).getVisibility());
        Tap.tap(send);
        ShadowActivity shadow = shadowOf(recorder);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The path comes under "source_path"; the type is read with 0 as default, so a missing
        // "source_type" fails the check for 1.
        String path = shadow.getResultIntent().getStringExtra("source_path");
        assertTrue(path, path.endsWith(".mp4"));
        assertEquals(1, shadow.getResultIntent().getIntExtra("source_type", 0));
        assertTrue(recorder.isFinishing());
    }
}
