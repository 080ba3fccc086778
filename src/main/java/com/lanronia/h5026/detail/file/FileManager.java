/*
 * Copies an image file into the shared pictures area on a background thread and reports success by
 * posting EventSave2Gallery with the caller's key. On API 29 and above, the file is streamed to a
 * FileUtil helper with a random display name, in a subfolder named by the folder-name hash. Below
 * API 29, the file is byte-copied into an MD5-named folder under the public Pictures directory. It
 * is then handed to the media scanner, whose callback posts the event. One shared instance is
 * exposed through the static instance field.
 */
package com.lanronia.h5026.detail.file;

import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.FileUtil;
import com.solritor.base2app.util.Md5Util;
import com.solritor.base2app.util.StreamUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileManager {
    private FileManager() {

    }

    public static FileManager instance = Builder.instance;

    private static class Builder {
        private static FileManager instance = new FileManager();
    }

    /**
     * Returns null for an empty name or when the folder cannot be created. Otherwise the MD5 of
     * the name's bytes names a folder under the public Pictures directory, so the same folder name
     * always maps to the same folder.
     */
    private File getSaveDir(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return null;
        }
        File fileType = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String md5 = Md5Util.getMd5Str(folderName.getBytes());
        File dir = new File(fileType, md5);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }

    public void saveImage(String folderName, String key, File file) {
        // A missing argument ends the call at once and no event is posted. The copy itself runs on
        // the shared thread pool, so callers learn of success only through EventSave2Gallery.
        if (TextUtils.isEmpty(folderName) || TextUtils.isEmpty(key) || file == null) {
            return;
        }
        String dirPath = folderName;
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                // API level 29 (Android 10) and above take the helper route; older levels write to
                // a file path directly.
                if (Build.VERSION.SDK_INT >= 29) {
                    // The display name is the current millisecond time followed by a random number
                    // from 0 to 9999. For example, time 1234 and random 56 give 123456, so
                    // repeated saves of the same key create new entries instead of replacing one.
                    String displayName = System.currentTimeMillis() + "" + (int) (Math.random() * 10000);
                    String subDirName = Md5Util.getMd5Str(dirPath.getBytes());
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // A source file that cannot be opened ends the task silently, with no event.
                    if (inputStream == null) {
                        return;
                    }
                    boolean result = FileUtil.insertNewImage2PublicDirQ(BaseApplication.getContext(), inputStream, displayName, "image/jpeg", subDirName);
                    // Only a true result from the helper posts the event.
                    if (result) {
                        EventSave2Gallery.post(key);
                    }
                } else {
                    File dir = getSaveDir(dirPath);
                    if (dir == null) {
                        return;
                    }
                    // The file name is the MD5 of the key plus .jpg, so saving the same key into
                    // the same folder overwrites the earlier copy.
                    String fileName = Md5Util.getMd5Str(key.getBytes()) + ".jpg";
                    File destFile = new File(dir, fileName);
                    boolean copyResult = copyFile(destFile, file);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("FileManager", "copyFile = " + copyResult);
                    }
                    // The event is not posted here but later, from the scanner callback, once the
                    // new file has been scanned.
                    if (copyResult) {
                        scanMediaFile(key, destFile.getAbsolutePath());
                    }
                }
            }
        });
    }

    /**
     * Scans the given paths as JPEG images. The callback runs once per scanned path and posts the
     * event with the key each time.
     */
    private void scanMediaFile(String key, String... paths) {
        MediaScannerConnection.scanFile(BaseApplication.getContext(), paths, new String[]{"image/jpeg"},
                (path, uri) -> {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("FileManager", "onScanCompleted() path = " + path);
                    }
                    EventSave2Gallery.post(key);
                });
    }

    /**
     * Streams file into destFile in 1024-byte chunks, creating or truncating destFile. Any
     * exception returns false. Both streams are closed in the finally block either way, output
     * first.
     */
    private boolean copyFile(File destFile, File file) {
        // 输入|输出流
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // 输出流
            outputStream = new FileOutputStream(destFile);
            // 输入流
            inputStream = new FileInputStream(file);
            byte[] data = new byte[1024];
            int len;
            while ((len = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, len);
            }
            outputStream.flush();
            return true;
        } catch (Exception e) {//异常处理
            e.printStackTrace();
        } finally {
            StreamUtil.closeStream(outputStream);
            StreamUtil.closeStream(inputStream);
        }
        return false;
    }
}
