/*
 * Reads and writes text for the SDK, either from the app's assets (paths carrying the
 * android_asset URL prefix) or from the filesystem, with a fixed data file under the app's files
 * directory. readSyncFileData routes a path to the asset reader or the file reader by its prefix.
 * readFileData and writeFileData run the synchronous versions on a new thread and report through a
 * callback on that thread. Read failures are logged and become null; write failures become false.
 */
package com.yolanda.health.qnblesdk.utils;

import android.content.Context;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.listener.ReadCallback;
import com.yolanda.health.qnblesdk.listener.WriteCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class QNFileUtils {

    public static final String ASSETS_FILE_PATH_PREFIX = "file:///android_asset/";

    static final String QN_SDK_DIR = "/qnSDK/";
    static final String QN_SDK_DATA_FILE = "sdk.txt";

    public static void deleteFile(String filePath) {
        deleteFile(new File(filePath));
    }

    public static String getDirectPath(Context context) {
        return context.getFilesDir() + QN_SDK_DIR;
    }

    /**
     * Resolves to the files directory plus "/qnSDK/sdk.txt". writerDataToFile writes here and
     * isSdkFileExist checks here.
     */
    public static String getSdkFilePath(Context context) {
        return context.getFilesDir() + QN_SDK_DIR + QN_SDK_DATA_FILE;
    }

    /**
     * Expects a path relative to the assets root, with the prefix already stripped. Lines are
     * appended without their terminators, so line breaks are lost. Any failure, including a
     * missing asset, is logged and returns null. Closing the reader also closes the asset stream.
     */
    public static String getStringFormAssets(Context context, String assetsPath) {
        try {
            InputStream fis = context.getAssets().open(assetsPath);
            BufferedReader br = null;
            InputStreamReader isr = null;
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            StringBuilder jsonData = new StringBuilder();
            String line = "";
            try {
                while ((line = br.readLine()) != null) {
                    jsonData.append(line);
                }
            } finally {
                isr.close();
            }
            return jsonData.toString();
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("读取assets目录下文件数据异常:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * A missing or unreadable file returns null without logging. Lines are joined without
     * terminators, as in getStringFormAssets.
     */
    public static String getStringFromFile(File file) {
        try {
            if (!file.exists() || !file.canRead()) {
                return null;
            }
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuilder jsonData = new StringBuilder();
            String line = "";
            try {
                while ((line = br.readLine()) != null) {
                    jsonData.append(line);
                }
            } finally {
                br.close();
            }
            return jsonData.toString();
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("读取指定地址的文件数据异常:" + e.getLocalizedMessage());
        }
        return null;
    }

    public static boolean isAssetsFile(String filePath) {
        if (filePath != null) {
            return filePath.startsWith(ASSETS_FILE_PATH_PREFIX);
        }
        return false;
    }

    /**
     * Opens only the segment after the last slash, relative to the assets root. Returns false for
     * paths without the prefix and when the open fails.
     */
    public static boolean isAssetsFileExists(Context context, String filePath) {
        if (isAssetsFile(filePath)) {
            String[] strings = filePath.split("/");
            String fileName = strings[strings.length - 1];
            InputStream fis;
            try {
                fis = context.getAssets().open(fileName);
                if (fis != null) {
                    fis.close();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isCanReadFile(File file) {
        return file.exists() && file.canRead();
    }

    /**
     * The asset check runs first; if it fails, the path is tried as a filesystem path.
     */
    public static boolean isFileExists(Context context, String filePath) {
        if (isAssetsFileExists(context, filePath)) { //assets文件
            return true;
        }
        File file = new File(filePath);
        if (isCanReadFile(file)) { //指定目录文件
            return true;
        }
        return false;
    }

    public static boolean isSdkFileExist(Context context) {
        File file = new File(getSdkFilePath(context));
        return isCanReadFile(file);
    }

    /**
     * The callback runs on the new worker thread, not the caller's, and receives null when the
     * read failed. The catch covers only creating and starting the thread.
     */
    public static void readFileData(Context context, String filePath, ReadCallback readCallback) {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String data = readSyncFileData(context, filePath);
                    readCallback.readSuc(data);
                }
            };
            new Thread(runnable).start();
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("读取文件数据异常：" + e.getLocalizedMessage());
        }
    }

    /**
     * A null or missing file is ignored, and the result of delete is not reported.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static String readSyncFileData(Context context, String filePath) {
        String data = null;
        try {
            if (filePath != null && filePath.startsWith(ASSETS_FILE_PATH_PREFIX)) { //assets文件
                // replace removes every occurrence of the prefix; what remains is the
                // asset-relative path.
                String assetsPath = filePath.replace(ASSETS_FILE_PATH_PREFIX, "");
                data = QNFileUtils.getStringFormAssets(context, assetsPath);
            } else { //指定目录文件
                data = getStringFromFile(new File(filePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("同步读取文件数据异常：" + e.getLocalizedMessage());
        }
        return data;
    }

    /**
     * writeSuc is called on the worker thread with writerDataToFile's result.
     */
    public static void writeFileData(final Context context, final String dataStr, final WriteCallback writeCallback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean isSuc = writerDataToFile(context, dataStr);
                writeCallback.writeSuc(isSuc);
            }
        };
        new Thread(runnable).start();
    }

    public static boolean writerDataToFile(Context context, String dataStr) {
        String eglFilePath = getSdkFilePath(context);
        return writerStringToFile(dataStr, eglFilePath);
    }

    public static boolean writerStringToFile(String dataStr, String targetFilePath) {
        File dataFile = new File(targetFilePath);
        boolean isSuc = false;
        FileOutputStream fos;
        try {
            // Creates the missing parent directories and an empty file first. A path with no
            // parent makes getParent return null, the File constructor then throws, and the result
            // is false.
            if (!dataFile.exists()) {
                File fileDir = new File(dataFile.getParent());
                fileDir.mkdirs();
                dataFile.createNewFile();
            }
            // FileOutputStream truncates by default, so the old contents are replaced in full.
            fos = new FileOutputStream(dataFile);
            try {
                // Encodes with the platform default charset, which also matches what FileReader
                // uses when reading back.
                fos.write(dataStr.getBytes());
            } finally {
                fos.close();
            }
            isSuc = true;
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("写数据到指定的文件异常:" + e.getLocalizedMessage());
        }
        return isSuc;
    }
}
