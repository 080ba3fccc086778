/*
 * Builds the album data in one pass. query appends rows from the image table, the video table or
 * both into one list, and the list is sorted. Each item is then added to the all folder and to the
 * folder of its parent directory. The result pairs the flat list with the folder list: the all
 * folder first, then the directory folders in the order of their first item.
 */
package com.tk.mediapicker.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.util.Pair;

import com.tk.mediapicker.bean.MediaBean;
import com.tk.mediapicker.bean.MediaFolderBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's images and videos from the media store and groups them into folders. The
 * first folder holds every item; the others hold one directory each. Items are newest first and
 * each folder's cover is its newest item. A video is a MediaBean whose selected flag is set, with
 * its duration in milliseconds as the sequence.
 */
public final class AlbumUtils {

    private AlbumUtils() {
    }

    /**
     * All media and the folders, as the album list shows them.
     */
    public static Pair<List<MediaBean>, List<MediaFolderBean>> loadAlbums(Context context, boolean showVideo, boolean showGif) {
        // The video-only mode is off here, so images are always read and videos only when
        // showVideo is set.
        return loadFolders(context, showVideo, showGif, false);
    }

    public static Pair<List<MediaBean>, List<MediaFolderBean>> loadFolders(Context context, boolean showVideo, boolean showGif, boolean onlyShowVideo) {
        List<MediaBean> all = new ArrayList<>();
        if (!onlyShowVideo) {
            query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, showGif, all);
        }
        // onlyShowVideo skips the image table and reads the video table even when showVideo is
        // false.
        if (showVideo || onlyShowVideo) {
            query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, showGif, all);
        }
        // Each table comes back ordered on its own, so the merged list is sorted once here by
        // MediaBean's own ordering.
        Collections.sort(all);
        List<MediaFolderBean> folders = new ArrayList<>();
        // With no media at all, both lists are returned empty and no all folder is made.
        if (all.isEmpty()) {
            return new Pair<>(all, folders);
        }
        MediaFolderBean allFolder = new MediaFolderBean("all", "all");
        Map<String, MediaFolderBean> byDir = new LinkedHashMap<>();
        for (MediaBean bean : all) {
            allFolder.addMedia(bean);
            File dir = new File(bean.getPath()).getParentFile();
            String dirName = dir == null ? "" : dir.getName();
            // Folders are keyed by the full parent path but named by its last part. So
            // /sdcard/DCIM/Camera and /sdcard/Backup/Camera become two folders, both named Camera.
            // An item with no parent goes under the empty key.
            String dirKey = dir == null ? "" : dir.getPath();
            MediaFolderBean folder = byDir.get(dirKey);
            if (folder == null) {
                folder = new MediaFolderBean(dirName, dirName);
                // The cover is the first item met for that directory, which after the sort is its
                // first in list order.
                folder.setCover(bean.getUri());
                byDir.put(dirKey, folder);
            }
            folder.addMedia(bean);
        }
        // all is known to be non-empty here, so get(0) cannot fail.
        allFolder.setCover(all.get(0).getUri());
        folders.add(allFolder);
        folders.addAll(byDir.values());
        return new Pair<>(all, folders);
    }

    private static void query(Context context, Uri table, boolean video, boolean showGif, List<MediaBean> into) {
        // Column order matters because the reads below go by index: 0 id, 1 path, 2 display name,
        // 3 modified date, 4 size, 5 mime type and, for videos only, 6 duration.
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
        // try-with-resources closes the cursor however the loop ends; a null cursor adds nothing.
        try (Cursor cursor = context.getContentResolver().query(table, columns, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                long size = cursor.getLong(4);
                String mime = cursor.getString(5);
                // Rows with no path or a size of 0 or less are skipped, as are GIF images unless
                // showGif is set.
                if (path == null || size <= 0) {
                    continue;
                }
                if (!showGif && "image/gif".equals(mime)) {
                    continue;
                }
                // The content uri is the table uri with the row id appended, so id 42 in the image
                // table ends in /42.
                Uri uri = ContentUris.withAppendedId(table, cursor.getLong(0));
                MediaBean bean = new MediaBean(path, cursor.getString(2), cursor.getLong(3), video, size, uri);
                if (video) {
                    bean.setSequence(cursor.getLong(6));
                }
                into.add(bean);
            }
        }
    }
}
