/*
 * Bridges file paths, MediaStore content URIs and streams for images and videos, and saves or
 * downloads files. Path-based helpers look up the MediaStore row whose _data column equals the
 * path, build a content URI from its _id through getContentUri, and then open a descriptor or
 * stream through the application's ContentResolver. getImgDegree reads EXIF orientation from
 * either a URI or a path. The Android Q insert methods create a MediaStore row and copy a stream
 * into it, and the download methods write an OkHttp ResponseBody to a file, optionally posting
 * ProgressEvent objects on the default EventBus as bytes arrive. Most helpers catch failures and
 * return null, false or 0 instead of throwing.
 */
package com.solritor.base2app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.solritor.base2app.BaseApplication;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class FileUtil {
    /**
     * Progress snapshot delivered to EventBus subscribers; allSize is the body's contentLength,
     * which OkHttp reports as -1 when the length is unknown, and downloadedSize is the running
     * byte total so far.
     */
    public static class ProgressEvent{
        public long allSize;
        public long downloadedSize;
        public String fileName;

        /**
         * Private, so events are only created through sendProgressEvent.
         */
        private ProgressEvent(long allSize, long downloadedSize, String fileName){
            this.allSize = allSize;
            this.downloadedSize = downloadedSize;
            this.fileName = fileName;
        }

        /**
         * Builds a fresh event on every call and posts it on the default EventBus, so a subscriber
         * that keeps an earlier event does not see it change.
         */
        public static void sendProgressEvent(long fileTotalSize, long downloadedSize, String fileName){
            EventBus.getDefault().post(new ProgressEvent(fileTotalSize, downloadedSize, fileName));
        }
    }

    private static final String TAG = FileUtil.class.getName();
    /**
     * Base collection URIs; getContentUri appends a row id to one of these to address a single
     * item.
     */
    public static final Uri imageBaseContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static final Uri videoBaseContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    /**
     * Appends the row id as the last path segment, e.g. id 42 with isVideo true gives the video
     * collection URI followed by /42; the id is not checked against the database.
     */
    public static Uri getContentUri(boolean isVideo, int fileIdAtDb) {
        if (isVideo) {
            return Uri.withAppendedPath(videoBaseContentUri, String.valueOf(fileIdAtDb));
        } else {
            return Uri.withAppendedPath(imageBaseContentUri, String.valueOf(fileIdAtDb));
        }
    }

    /**
     * Reads EXIF straight from a filesystem path and throws IOException when the file cannot be
     * read.
     */
    public static ExifInterface getExifInterface(String filePath) throws IOException {
        return new ExifInterface(filePath);
    }

    /**
     * Resolves the path to a content URI of the chosen kind and opens it read-only; returns null
     * when the path is empty, has no matching MediaStore row, or opening fails.
     */
    @Nullable
    public static FileDescriptor getExternalFileDescriptor(boolean isVideo, String filePath) {
        Context context = BaseApplication.getContext();
        Uri contentUri = isVideo ? getExternalVideoContentUri(context, filePath) : getExternalImageContentUri(context, filePath);
        if (contentUri == null) {
            return null;
        } else {
            try {
                ParcelFileDescriptor imageFd;
                imageFd = context.getContentResolver().openFileDescriptor(contentUri, "r");
                return imageFd != null ? imageFd.getFileDescriptor() : null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Returns the content URI of the image row whose _data equals filePath exactly; null for an
     * empty path, no match or any query error. With several matches only the first row's id is
     * used.
     */
    @Nullable
    public static Uri getExternalImageContentUri(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            Uri uri = null;

            try {
                int id;
                // _data holds the absolute path MediaStore recorded, so a relative path or a path
                // spelled differently finds no row.
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex("_id"));
                    uri = getContentUri(false, id);
                }
                if (cursor != null) cursor.close();
            } catch (Exception e) {
            }

            return uri;
        }
    }

    /**
     * Same lookup against the video collection, so a path that is only indexed as an image returns
     * null here.
     */
    @Nullable
    public static Uri getExternalVideoContentUri(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            Uri uri = null;

            try {
                int id;
                Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex("_id"));
                    uri = getContentUri(true, id);
                }
                if (cursor != null) cursor.close();
            } catch (Exception e) {
            }

            return uri;
        }
    }

    /**
     * Opens the URI through getFileDescriptor and reads EXIF from a stream on that descriptor; a
     * null descriptor makes the FileInputStream constructor throw, and getImgDegree catches that.
     */
    public static ExifInterface getExifInterface(Uri contentUri) throws IOException {
        FileDescriptor fileDescriptor = getFileDescriptor(contentUri);
        return new ExifInterface(new FileInputStream(fileDescriptor));
    }

    /**
     * Returns the raw descriptor of a read-only ParcelFileDescriptor opened through the
     * application context; null for a null URI, a null result from the resolver, or any exception
     * such as FileNotFoundException.
     */
    @Nullable
    public static FileDescriptor getFileDescriptor(Uri imageUri) {
        if (imageUri == null) {
            return null;
        } else {
            try {
                ParcelFileDescriptor imageFd;
                imageFd = BaseApplication.getContext().getContentResolver().openFileDescriptor(imageUri, "r");
                return imageFd != null ? imageFd.getFileDescriptor() : null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Same path-to-URI resolution as getExternalFileDescriptor, but it returns a stream that the
     * caller must close.
     */
    @Nullable
    public static InputStream getFileInputStream(boolean isVideo, String filePath) {
        Context context = BaseApplication.getContext();
        Uri contentUri = isVideo ? getExternalVideoContentUri(context, filePath) : getExternalImageContentUri(context, filePath);
        if (contentUri == null) {
            return null;
        } else {
            try {
                return context.getContentResolver().openInputStream(contentUri);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Maps EXIF orientation to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
     * ROTATE_270 gives 270. The URI is preferred when both inputs are given; flipped, transposed,
     * normal or missing orientations, absent inputs and any error all yield 0.
     */
    public static int getImgDegree(Uri imageUri, String filePath) {
        ExifInterface exifInterface = null;

        try {
            if (imageUri != null) {
                exifInterface = getExifInterface(imageUri);
            } else if (!TextUtils.isEmpty(filePath)) {
                exifInterface = getExifInterface(filePath);
            }
            if (exifInterface == null) return 0;
            // A missing tag defaults to ORIENTATION_NORMAL, which matches no case below and so
            // returns 0.
            int orientation = exifInterface.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
                return 0;
            } else {
                int degress = 0;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degress = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degress = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degress = 180;
                        break;
                }

                return degress;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * On Android N and later, file URIs shared with other apps are rejected, so a FileProvider
     * content URI is built there and a plain file URI before that. The authority is the package
     * name plus .fileprovider and must match the provider declared in the manifest; a file outside
     * the provider's configured paths makes getUriForFile throw, which gives null.
     */
    public static Uri getUriFromFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        File file = new File(filePath);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(BaseApplication.getContext(), BaseApplication.getContext().getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 复制输入流到新uri
     *
     * @param context    上下文
     * @param inputStream    数据源
     * @param saveFileNameWithSuffix      新uri的文件名称，需要带后缀
     * @param mimeType    文件类型
     * @param externalSaveDir      图片目录下的子目录，可为空
     * @return 新uri是否插入成功
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean insertNewImage2PublicDirQ(Context context, @NonNull InputStream inputStream, @NonNull String saveFileNameWithSuffix,
                                                    @NonNull String mimeType, String externalSaveDir) {
        // The collection decides the top folder: RELATIVE_PATH is Pictures, or Pictures/Shop when
        // externalSaveDir is Shop.
        ContentValues values = new ContentValues();
        // 图片名称
        values.put(MediaStore.Images.Media.DISPLAY_NAME, saveFileNameWithSuffix);
        // 图片类型
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // 存储的位置
        values.put(MediaStore.Images.Media.RELATIVE_PATH, TextUtils.isEmpty(externalSaveDir) ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_PICTURES + File.separator + externalSaveDir);

        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        // insert creates the row before any bytes are written and returns its URI, or null if the
        // provider refuses it, in which case nothing is copied.
        final Uri fileStreamUri = contentResolver.insert(external, values);
        if (fileStreamUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = contentResolver.openOutputStream(fileStreamUri);
                if (outputStream == null) {
                    // Removes the row that was just inserted so no empty gallery entry is left
                    // when the output cannot be opened.
                    contentResolver.delete(fileStreamUri, null, null);
                    return false;
                }
                int bytesRead;
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1; only the bytes actually read
                // are written, so a short final chunk adds no padding.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
                return true;
            } catch (Exception e) {
                // Any failure during the copy also deletes the inserted row, so a partly written
                // file is not left visible.
                contentResolver.delete(fileStreamUri, null, null);
                return false;
            } finally {
                // Both streams are closed here, including the caller's inputStream, so the caller
                // must not reuse it after this call, whatever the result.
                StreamUtil.closeStream(outputStream);
                StreamUtil.closeStream(inputStream);
            }
        } else {
            return false;
        }
    }

    /**
     * 复制输入流到新uri
     *
     * @param context    上下文
     * @param inputStream    数据源
     * @param saveFileNameWithSuffix      新uri的文件名称，需要带后缀
     * @param mimeType    文件类型
     * @param externalSaveDir      视频目录下的子目录，可为空
     * @return 新uri是否插入成功
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean insertNewVideo2PublicDirQ(Context context, @NonNull InputStream inputStream, @NonNull String saveFileNameWithSuffix,
                                                    @NonNull String mimeType, String externalSaveDir) {
        // Same flow as the image version but in the video collection under Movies, e.g.
        // externalSaveDir Clips gives Movies/Clips.
        ContentValues values = new ContentValues();
        // 视频名称
        values.put(MediaStore.Video.Media.DISPLAY_NAME, saveFileNameWithSuffix);
        // 视频类型
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        // 存储的位置
        values.put(MediaStore.Video.Media.RELATIVE_PATH, TextUtils.isEmpty(externalSaveDir) ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_MOVIES + File.separator + externalSaveDir);

        Uri external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        final Uri fileStreamUri = contentResolver.insert(external, values);
        if (fileStreamUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = contentResolver.openOutputStream(fileStreamUri);
                if (outputStream == null) {
                    contentResolver.delete(fileStreamUri, null, null);
                    return false;
                }
                int bytesRead;
                byte[] buffer = new byte[1024];
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
                return true;
            } catch (Exception e) {
                // Deletes the inserted video row on any copy failure, as the image version does.
                contentResolver.delete(fileStreamUri, null, null);
                return false;
            } finally {
                // The caller's inputStream is closed here as well and cannot be read again.
                StreamUtil.closeStream(outputStream);
                StreamUtil.closeStream(inputStream);
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the asset's contents decoded as UTF-8 text, or null when the asset cannot be opened
     * or read.
     */
    public static String readAssets(Context context, String assetsFileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(assetsFileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String result = new String(buffer, StandardCharsets.UTF_8);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Copies the body to targetFile in 4096-byte chunks, replacing any existing content, and
     * returns true on success; an IOException while opening or copying returns false. With
     * reportProgress, one event is posted per chunk read, e.g. a 10000-byte body read as 4096,
     * 4096 and 1808 bytes posts totals 4096, 8192 and 10000.
     */
    private static boolean writeResponseBodyToDisk(ResponseBody body, File targetFile, boolean reportProgress) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String fileName = targetFile.getName();
        try {
            byte buf[] = new byte[4096];
            int len;
            // Passed unchanged into every event, so subscribers see -1 as the total when the
            // server sent no length.
            long fileTotalSize = body.contentLength();
            long sumSize = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(targetFile);
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                if (reportProgress) {
                    // The running total is kept only when reporting, because nothing else reads
                    // it.
                    sumSize += len;
                    ProgressEvent.sendProgressEvent(fileTotalSize, sumSize, fileName);
                }
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // a failed close reports failure even after a complete write
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Blocks until the whole body is written and posts progress events from the calling thread.
     */
    public static boolean writeResponseBodyToDiskWithProgress(ResponseBody body, File targetFile) {
        return writeResponseBodyToDisk(body, targetFile, true);
    }

    /**
     * Same copy without posting any events.
     */
    public static boolean writeResponseBodyToDiskWithoutProgress(ResponseBody body, File targetFile){
        return writeResponseBodyToDisk(body, targetFile, false);
    }
}
