/*
 * Lets the user pick an image from the system gallery and resolves it to a readable File.
 * startPicker starts the pick with request code 101, and the host activity must forward its
 * onActivityResult here. That method ignores other request codes, reports a cancelled pick as an
 * error and passes the returned Uri on. handlePickedUri turns the Uri into a path, through a
 * MediaStore DATA query or, on MIUI with no authority, the Uri path itself, and gives the listener
 * either the file or an error reason.
 */
package com.solritor.lightbelt.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.solritor.base2app.dyper.RPUtil;

import java.io.File;

/**
 * 选择图片
 */

public class PickImgUtil {
    private static final String LOG_TAG = PickImgUtil.class.getSimpleName();

    private PickImgListener pickImgListener;

    public PickImgUtil(PickImgListener pickImgListener) {
        this.pickImgListener = pickImgListener;
    }

    /**
     * This returns false when the launch throws, for example when no installed app handles
     * ACTION_PICK.
     */
    public boolean startPicker(Activity activity) {
        //查手机中的图片
        try {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(i, 101);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (101 != requestCode) {
            return;
        }
        if (Activity.RESULT_OK != resultCode) {
            Log.i(LOG_TAG, "resultCode = " + resultCode);
            if (pickImgListener != null) {
                pickImgListener.onError("result is not ok");
            }
            return;
        }
        handlePickedUri(activity, intent.getData());
    }

    private void handlePickedUri(Activity activity, Uri uri) {
        // With no listener there is nowhere to report, so the Uri is not resolved at all.
        if (pickImgListener == null) {
            return;
        }
        if (uri == null) {
            pickImgListener.onError("uri==null");
            return;
        }
        Log.i(LOG_TAG, "uri = " + uri);

        final String authority = uri.getAuthority();
        Log.i(LOG_TAG, "authority = " + authority);

        String picturePath;
        // The query is used unless the device is MIUI and the Uri has no authority; in that case
        // the Uri path itself is taken as the file path.
        if (!RPUtil.isMIUI(activity) || !TextUtils.isEmpty(authority)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor == null) {
                pickImgListener.onError("cursor未找到");

                return;
            }

            // picturePath stays null when the cursor has no rows or no DATA column, and the File
            // step below then reports an error.
            boolean hasRow = cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            Log.i(LOG_TAG, "picturePath = " + picturePath);
            cursor.close();
        } else {
            picturePath = uri.getPath();
        }

        File pickedFile = null;
        try {
            // new File(null) throws, so the catch leaves pickedFile null and the listener gets the
            // unreadable-file error.
            pickedFile = new File(picturePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both checks must pass, so the listener only receives a file that exists and can be read
        // at this moment.
        if (pickedFile != null && pickedFile.exists() && pickedFile.canRead()) {
            pickImgListener.onFilePicked(pickedFile);
        } else {
            pickImgListener.onError("文件不可读取");
        }
    }

    public interface PickImgListener {
        void onError(String reason);

        void onFilePicked(File file);
    }
}
