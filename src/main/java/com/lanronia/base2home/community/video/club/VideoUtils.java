/*
 * Static helpers for the video cache and compression directories under the external cache dir.
 * They also cover size and count text for display, duration formatting and MP4 compression.
 * getCacheDir and getCompressDir create their directory on demand and return null when it cannot
 * be made, and their callers then do nothing or return an empty string. Deletion recurses through
 * deleteRecursively and deleteFile. Compression runs on the shared thread pool and reports through
 * listener callbacks on that worker thread.
 */
package com.lanronia.base2home.community.video.club;

import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import com.lanronia.compress.VideoProcessor;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.tk.mediapicker.bean.MediaBean;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public final class VideoUtils {

    private VideoUtils() {

    }

    /**
     * The pattern "0.0" keeps one decimal place and uses the default locale's decimal separator.
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("0.0");

    /**
     * Depth-first: files are deleted and subdirectories are removed with their contents, but dir
     * itself goes only when rmSelf is true. A null, missing or non-directory argument does
     * nothing.
     */
    private static void deleteRecursively(File dir, boolean rmSelf) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        deleteRecursively(f, true);
                    } else {
                        deleteFile(f);
                    }
                }
            }
            // If listing fails and returns null, the contents are skipped, but dir is still
            // attempted when rmSelf is true.
            if (rmSelf) {
                deleteFile(dir);
            }
        }
    }

    @WorkerThread
    public static void clearCache() {
        // Runs on the calling thread and empties the video-cache directory while keeping the
        // directory itself.
        File dir = getCacheDir();
        if (dir == null) return;
        deleteRecursively(dir, false);
    }

    public static void clearCompressCache() {
        // Unlike clearCache, this returns at once; the deletion happens later on the shared pool.
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                final File cacheDir = getCompressDir();
                if (cacheDir == null) return;
                deleteRecursively(cacheDir, false);
            }
        });
    }

    /**
     * 删除文件
     *
     * @param file 文件对象
     */
    private static void deleteFile(File file) {
        try {
            // The delete result is only logged, so a failed delete is never reported to the
            // caller.
            boolean delete = file.delete();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("VideoUtils", "deleteFile() delete = " + delete + " ; file.path = " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatDuration(int duration) {
        // Converts milliseconds to whole seconds and clamps negatives to 0. Example: 125999 gives
        // 125 s, min 2, sec 5, "02:05". Minutes are not capped, so 3600000 gives "60:00".
        duration = Math.max(0, duration / 1000);
        int min = duration / 60;
        int sec = duration - min * 60;
        String minStr = twoDigits(min);
        String secStr = twoDigits(sec);
        return minStr + ":" + secStr;
    }

    /**
     * Sums file lengths recursively. Returns 0 for null, missing, empty or unlistable directories,
     * and a plain file's own length.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        if (dir == null) {
            return size;
        }
        if (!dir.exists()) {
            return size;
        }
        if (dir.isFile()) {
            size = dir.length();
            return size;
        }
        File[] fileList = dir.listFiles();
        if (fileList == null || fileList.length == 0) {
            return size;
        }
        for (File f : fileList) {
            if (f.isFile()) {
                size += f.length();
            } else {
                size += getDirSize(f);
            }
        }
        return size;

    }

    private static String twoDigits(int value) {
        // Pads 0 to 9 with a leading zero; larger values pass through unchanged, so 125 stays
        // "125".
        if (value < 10) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    @Nullable
    public static File getCacheDir() {
        File dir = new File(BaseApplication.getContext().getExternalCacheDir(), "video-cache");
        // mkdir creates only the last path segment and an existing directory is reused; null means
        // it neither existed nor could be created.
        if (dir.isDirectory() || dir.mkdir()) {
            return dir;
        }
        return null;
    }

    @Nullable
    private static File getCompressDir() {
        File dir = new File(BaseApplication.getContext().getExternalCacheDir(), "video-compress");
        if (dir.isDirectory() || dir.mkdir()) {
            return dir;
        }
        return null;
    }

    public static String getCacheDirPath() {
        File dir = getCacheDir();
        if (dir == null) return "";
        return dir.getAbsolutePath();
    }

    public static String getCacheSizeText() {
        File dir = getCacheDir();
        if (dir == null) return "";
        // Integer division truncates: 1,572,864 bytes gives 1 MB, while 900,000 bytes gives 0 MB
        // and falls to the KB branch, giving 878 KB after a second walk of the directory.
        long cacheSize = getDirSize(dir) / 1024 / 1024;
        if (cacheSize > 0) {
            return cacheSize + " MB";
        } else {
            return getDirSize(dir) / 1024 + " KB";
        }
    }

    public static String formatCount(int count) {
        String text;
        // Example: 1234 becomes 1.234 and then "1.2K". 1000000 gives "1000.0K", since no larger
        // unit exists. Zero and negatives show "0".
        if (count <= 0) {
            text = "0";
        } else if (count > 999) {
            float thousands = (float) count / 1000.0F;
            text = sizeFormat.format(thousands) + "K";
        } else {
            text = count + "";
        }
        return text;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void compressVideo(String videoPath, OnCompressListener listener) {
        final File compressDir = VideoUtils.getCompressDir();
        // If the compress directory is unavailable, the call returns without any listener
        // callback.
        if (compressDir == null) return;
        String name = System.currentTimeMillis() + ".mp4";
        File file = new File(compressDir, name);
        String outputPath = file.getAbsolutePath();

        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                boolean result = false;
                try {
                    VideoProcessor.Processor processor = VideoProcessor.processor(BaseApplication.getContext());
                    processor.input(Uri.parse(videoPath));
                    processor.inputPath(videoPath);
                    processor.output(outputPath);
                    processor.progressListener(progress -> {
                        // The progress fraction is scaled and truncated, so 0.456 becomes 45.
                        int p = (int) (progress * 100);
                        if (null != listener) {
                            listener.onProgress(p);
                        }
                    });
                    result = processor.process();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onSuc gets the output path when process() returns true; a false result or any
                // exception leads to onFail.
                if (result) {
                    if (null != listener) {
                        listener.onSuc(outputPath);
                    }
                } else {
                    if (null != listener) {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void compressVideos(List<MediaBean> videos, OnCompressListenerV2 listener) {
        // Null or empty input, or a missing compress directory, returns without calling the
        // listener.
        if (videos == null || videos.isEmpty()) return;
        final File compressDir = VideoUtils.getCompressDir();
        if (compressDir == null) return;
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                for (int i = 0; i < videos.size(); i++) {
                    MediaBean v = videos.get(i);
                    // Only selected items are compressed, one after another on a single pool
                    // thread.
                    if (v.isSelected()) {
                        String name = System.currentTimeMillis() + ".mp4";
                        File file = new File(compressDir, name);
                        String outputPath = file.getAbsolutePath();
                        boolean suc = false;
                        try {
                            VideoProcessor.Processor processor = VideoProcessor.processor(BaseApplication.getContext());
                            processor.input(Uri.parse(v.getPath()));
                            processor.inputPath(v.getPath());
                            processor.output(outputPath);
                            suc = processor.process();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (suc) {
                            // The same MediaBean is updated in place with the new path; a failed
                            // item keeps its original path.
                            v.setPath(outputPath);
                            videos.set(i, v);
                        }
                    }
                }
                if (null != listener) {
                    // The listener always receives the caller's own list object, even if every
                    // compression failed.
                    listener.onSuc(videos);
                }
            }
        });
    }

    public interface OnCompressListener {
        void onProgress(int progress);

        void onSuc(String videoPath);

        void onFail();
    }

    public interface OnCompressListenerV2 {
        void onSuc(List<MediaBean> newVideos);
    }
}
