/*
 * Static entry points for a picker screen. start and startForResult launch the Intent that a
 * Request builds, through its activity or, when activity is null, through its fragment. onResult
 * and getFirstFilePath read back the FileInfo list stored in the returned Intent under the extra
 * key result_data_file_info_list. setThemeColor writes a shared static field in ThemeUtils, so it
 * affects every later reader of that field.
 */
package com.tk.mediapicker;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tk.mediapicker.request.Request;
import com.tk.mediapicker.utils.FileInfo;
import com.tk.mediapicker.utils.ThemeUtils;

import java.util.ArrayList;

public final class MediaPicker {

    public interface Callback {

        void onFilesSelected(ArrayList<FileInfo> result);
    }

    /**
     * 第一个文件的path
     */
    @Nullable
    public static String getFirstFilePath(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        // Returns the name field of the first entry, and null when the extra is missing, the list
        // is empty or the first entry is null.
        ArrayList<FileInfo> resultFiles = data.getParcelableArrayListExtra("result_data_file_info_list");
        if (resultFiles != null && !resultFiles.isEmpty()) {
            FileInfo fileInfo = resultFiles.get(0);
            if (fileInfo != null) {
                return fileInfo.name;
            }
        }
        return null;
    }

    public static void onResult(int resultCode, @Nullable Intent data, @NonNull Callback callback) {
        // Any result other than RESULT_OK, such as a cancel, returns without calling back.
        if (resultCode != Activity.RESULT_OK || data == null || callback == null) {
            return;
        }
        ArrayList<FileInfo> resultFiles = data.getParcelableArrayListExtra("result_data_file_info_list");
        if (resultFiles == null) {
            return;
        }
        callback.onFilesSelected(resultFiles);
    }

    /**
     * 设置主题颜色
     */
    public static void setThemeColor(@ColorInt int color) {
        ThemeUtils.themeColor = color;
    }

    public static void startForResult(@NonNull Request request) {
        // With activity null, the request must carry a fragment, which then receives the result
        // for requestCode.
        if (request.activity == null) {
            request.fragment.startActivityForResult(request.createIntent(), request.requestCode);
            return;
        }
        request.activity.startActivityForResult(request.createIntent(), request.requestCode);
    }

    public static void start(@NonNull Request request) {
        if (request.activity == null) {
            request.fragment.startActivity(request.createIntent());
            return;
        }
        request.activity.startActivity(request.createIntent());
    }
}
