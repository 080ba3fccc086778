/*
 * Decodes images from a content Uri or a file path into bitmaps scaled down to about screen size,
 * then re-encodes them as JPEG, either into in-memory streams or into new files in the app's
 * external cache directory. It also has small helpers for deleting files, reading an extension and
 * streaming an HTTP response body to disk. Each image method decodes twice with one shared
 * BitmapFactory.Options. The first pass reads only the bounds, and the second is the real decode
 * with inSampleSize and RGB_565 set. Failures are caught and reported as a null or false return
 * rather than thrown.
 */
package com.lanronia.base2home.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileUtil {
    /**
     * Returns a quality-80 JPEG held wholly in memory. It returns null when the Uri cannot be
     * opened, has no readable dimensions, or any step throws. decodeUri opens and closes a fresh
     * descriptor on each call, so the Uri is read twice.
     */
    public static InputStream compressUriToStream(Uri uri) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, the decoder fills only outWidth and outHeight, and the
            // returned bitmap is not used; the second pass reassigns the variable.
            Bitmap bitmap = decodeUri(uri, opts);
            int outWidth = opts.outWidth;
            int outHeight = opts.outHeight;
            // A failed bounds decode leaves the dimensions non-positive, so this is the test for
            // an unreadable source.
            if (outWidth <= 0 || outHeight <= 0) {
                return null;
            }
            int screenWidth = AppUtil.getScreenWidth();
            int screenHeight = AppUtil.getScreenHeight();
            // Comparing the longest image side with the longest screen side makes the check
            // independent of orientation.
            int max1 = Math.max(outWidth, outHeight);
            int max2 = Math.max(screenWidth, screenHeight);
            if (max1 > max2) {
                // Integer division plus one always rounds the factor up. A 4000-pixel side on a
                // 2400-pixel screen gives 4000/2400 = 1, plus 1 = 2. An exact 4800/2400 = 2
                // becomes 3. The decoder may round factors that are not powers of two down.
                opts.inSampleSize = max1 / max2;
                ++opts.inSampleSize;
            }
            // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, which JPEG cannot
            // hold anyway.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = false;
            bitmap = decodeUri(uri, opts);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // If the second decode returns null, this call throws, and the catch block turns it
            // into a null result.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            // For a ByteArrayInputStream, available() is the full encoded size in bytes; it is
            // only logged.
            int available = bais.available();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("FileUtil", "compressPicture() available = " + available);
            }
            return bais;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same two-pass downscale and quality-80 JPEG encoding as compressUriToStream, but
     * reads a filesystem path through decodeFilePath.
     */
    public static InputStream compressFileToStream(String filePath) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            Bitmap bitmap = decodeFilePath(filePath, opts);
            int outWidth = opts.outWidth;
            int outHeight = opts.outHeight;
            if (outWidth <= 0 || outHeight <= 0) {
                return null;
            }
            int screenWidth = AppUtil.getScreenWidth();
            int screenHeight = AppUtil.getScreenHeight();
            int max1 = Math.max(outWidth, outHeight);
            int max2 = Math.max(screenWidth, screenHeight);
            if (max1 > max2) {
                opts.inSampleSize = max1 / max2;
                ++opts.inSampleSize;
            }
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = false;
            bitmap = decodeFilePath(filePath, opts);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            int available = bais.available();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("FileUtil", "compressPicture() available = " + available);
            }
            return bais;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes from the Uri when a descriptor can be had for it, otherwise from the path, then
     * downsamples as the stream methods do. It rotates the bitmap by degree and writes a JPEG to a
     * new cache file, at quality 80 when compress is true and 100 otherwise. It returns that file,
     * or null on missing input, unreadable dimensions or any exception. The caller can remove the
     * file with deleteFile.
     */
    public static File copyAndRotatePicture(boolean compress, int degree, String path, Uri uri) {
        // Returns early only when both sources are absent; either one alone is enough.
        if (TextUtils.isEmpty(path) && uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // When this yields no descriptor, both decode passes fall back to the path.
            FileDescriptor fd = com.solritor.base2app.util.FileUtil.getFileDescriptor(uri);
            Bitmap bitmap;
            if (fd != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opts);
            } else {
                bitmap = BitmapFactory.decodeFile(path, opts);
            }
            int outWidth = opts.outWidth;
            int outHeight = opts.outHeight;
            if (outWidth <= 0 || outHeight <= 0) {
                return null;
            }
            int screenWidth = AppUtil.getScreenWidth();
            int screenHeight = AppUtil.getScreenHeight();
            int max1 = Math.max(outWidth, outHeight);
            int max2 = Math.max(screenWidth, screenHeight);
            if (max1 > max2) {
                opts.inSampleSize = max1 / max2;
                ++opts.inSampleSize;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i("FileUtil", "copyFile() outWidth = " + outWidth + " ; outHeight = " + outHeight
                        + " ; opts.inSampleSize = " + opts.inSampleSize);
            }
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = false;
            // The source is chosen the same way as in the bounds pass, so both passes read the
            // same image.
            bitmap = fd != null ? BitmapFactory.decodeFileDescriptor(fd, null, opts) : BitmapFactory.decodeFile(path, opts);
            Matrix matrix = new Matrix();
            // The rotation is applied through createBitmap with filtering on, so a 90-degree turn
            // of a 1000x600 bitmap produces a 600x1000 one.
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File cacheDir = BaseApplication.getContext().getExternalCacheDir();
            // The name is a random integer from 0 to 999 followed by the current time in
            // milliseconds. Two files collide only if both numbers match.
            File newFile = new File(cacheDir, "" + (int) (Math.random() * 1000.0) + System.currentTimeMillis() + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, outputStream);
            StreamUtil.closeStream(outputStream);
            return newFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the Uri read-only through the application ContentResolver, decodes with the caller's
     * options and closes the descriptor afterwards. It returns null when opening fails or throws.
     * In bounds mode it also returns null on success, and the results sit in opts.
     */
    private static Bitmap decodeUri(Uri uri, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        try {
            ContentResolver contentResolver = BaseApplication.getContext().getContentResolver();
            ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(uri, "r");
            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();
                if (fd != null) {
                    bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opts);
                }
                pfd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * On Android 10 (Q) and later, reads through a media-store descriptor from
     * getFileDescriptorForPath. On older releases it decodes directly from the path. Any exception
     * is swallowed and gives null.
     */
    private static Bitmap decodeFilePath(String filePath, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ParcelFileDescriptor pfd = getFileDescriptorForPath(filePath);
                if (pfd != null) {
                    bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, opts);
                    // The descriptor is closed here because getFileDescriptorForPath hands
                    // ownership to its caller.
                    pfd.close();
                }
            } else {
                bitmap = BitmapFactory.decodeFile(filePath, opts);
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Ignores a null file. The boolean from delete is only logged, so callers cannot tell whether
     * the file was removed.
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        try {
            boolean delete = file.delete();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("FileUtil", "filePath = " + file.getAbsolutePath() + " ; delete = " + delete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null or empty path; otherwise it behaves like deleteFile.
     */
    public static void deleteFileByPath(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                boolean delete = file.delete();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("FileUtil", "filePath = " + filePath + " ; delete = " + delete);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text from the last dot onward, dot included, so "a/b.photo.jpg" gives ".jpg"; it
     * returns "" when there is no dot. The search covers the whole string, so a dot in a directory
     * name counts when the file name has none.
     */
    public static String getFileExtension(String path) {
        String result = "";
        if (TextUtils.isEmpty(path)) {
            return result;
        }
        int lastIndex = path.lastIndexOf(".");
        if (lastIndex == -1) {
            return result;
        }
        result = path.substring(lastIndex);
        return result;
    }

    /**
     * Maps the path to an external image content Uri and opens it read-only. It returns null when
     * no Uri is found or anything throws. The caller must close a non-null result.
     */
    private static ParcelFileDescriptor getFileDescriptorForPath(String path) {
        try {
            Context context = BaseApplication.getContext();
            Uri externalMediaUri = com.solritor.base2app.util.FileUtil.getExternalImageContentUri(context,
                    path);
            if (externalMediaUri != null) {
                ContentResolver resolver = context.getContentResolver();
                return resolver.openFileDescriptor(externalMediaUri, "r");
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Writes the bitmap as a quality-80 JPEG to a new cache file, named the same way as in
     * copyAndRotatePicture. It returns null for a null bitmap or on failure.
     */
    public static File saveBitmapToCache(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            File cacheDir = BaseApplication.getContext().getExternalCacheDir();
            File newFile = new File(cacheDir, "" + (int) (Math.random() * 1000.0) + System.currentTimeMillis() + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            StreamUtil.closeStream(outputStream);
            return newFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the response body to the given file
     *
     * @param body response body to read
     * @param path Output file
     * @return true if the file was written successfully or false otherwise
     */
    public static boolean writeResponseToFile(ResponseBody body, File path) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 4096-byte chunks, so the whole body is never held in memory.
            byte[] fileReader = new byte[4096];
            // contentLength can be -1 when the size is unknown; here it feeds only the progress
            // log.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(path);
            while (true) {
                // read returns -1 at the end of the stream. A chunk may be only partly filled, so
                // just the bytes read are written.
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
                fileSizeDownloaded += read;
                // This log runs on every chunk with Log.d and is not gated by LogInfra.
                Log.d("FileUtil", "file download: " + fileSizeDownloaded + " of " + fileSize);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            // Any IOException from reading or writing gives false, and the partly written file is
            // left at path.
            return false;
        } finally {
            // Both streams are closed here. A close failure returns false, and a return in finally
            // overrides the true from the try block.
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
}
