/*
 * Lets an activity get one image path, either from an album picker or from the camera, and can
 * pass it through a system crop screen before reporting it to an OnPhotoListener. The host
 * activity must forward its onActivityResult into handleActivityResult, which tells results apart
 * by request code: 0 is a MediaPicker selection, 1 is the camera (takePhoto), and 2 is the crop
 * (cropPicture). The camera and crop steps write to fixed files in the activity's external cache
 * dir, user_icon.jpg and user_crop.jpg. The same code reads those files back when the result
 * arrives. Album picks are rotated and cropped on a thread pool, and their callbacks are posted
 * back to the UI thread.
 */
package com.tk.mediapicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.solritor.base2app.util.FileUtil;
import com.tk.mediapicker.MediaPicker;
import com.tk.mediapicker.request.AlbumRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUtils {

    /**
     * Launches every intent, owns the cache files, and is checked by the background task for being
     * finished or destroyed before it posts callbacks.
     */
    Activity      activity;
    /**
     * The output URI travels as an intent extra, and the intent's grant flags do not cover extras,
     * so each package that can handle the intent is given explicit read and write access.
     */
    private static void grantUriPermissionsToIntentApps(Context context, Uri uri, Intent intent) {
        PackageManager manager = context.getPackageManager();
        for(ResolveInfo info: manager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY))
        {
            context.grantUriPermission(info.activityInfo.packageName,uri,Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
    public PhotoUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns with no callback on a null or empty list. Only the first entry is used, so a
     * multi-selection is reduced to one picture.
     */
    private void processPictures(final OnPhotoListener listener, final boolean isCrop, final int requestCode, final int outWidth, final int outHeight, final ArrayList<FileInfo> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                // Computed once when the task starts, before the slow rotate and copy. If the
                // activity is gone, every callback below is dropped, the failure callbacks
                // included.
                boolean isAlive = activity != null && !activity.isDestroyed() && !activity.isFinishing();
                String picturePath = list.get(0).name;
                if (TextUtils.isEmpty(picturePath)){
                    if (listener != null && isAlive){
                        activity.runOnUiThread(new CaughtRunnable() {
                            @Override
                            protected void execute() {
                                listener.onFail();
                            }
                        });
                    }

                    return;
                }
                // A nonzero degree means the image must be rotated. A rotated copy then replaces
                // the path, and if the copy cannot be read, onFail is reported instead of the
                // unrotated original.
                final int degree = FileUtil.getImgDegree(null, picturePath);
                if (degree != 0) {
                    final File copyFile = com.lanronia.base2home.util.FileUtil.copyAndRotatePicture(true,degree, picturePath,
                            null);
                    if (copyFile != null && copyFile.canRead()) {
                        picturePath = copyFile.getAbsolutePath();
                        LogInfra.Log.e("PhotoUtils","picturePath:" + picturePath);
                    }else {
                        if (listener != null && isAlive){
                            activity.runOnUiThread(new CaughtRunnable() {
                                @Override
                                protected void execute() {
                                    listener.onFail();
                                }
                            });
                        }
                        return;
                    }
                }
                // Effectively final copy of the possibly replaced path, so the anonymous runnables
                // can capture it.
                final String path = picturePath;
                //有回调且不裁剪 直接回调
                if (listener != null && !isCrop) {
                    if (isAlive){
                        activity.runOnUiThread(new CaughtRunnable() {
                            @Override
                            protected void execute() {
                                listener.onResult(requestCode,path);
                            }
                        });
                    }

                    return;
                } else if (isCrop) {
                    // When the crop screen opens, no callback is sent here. The cropped result
                    // comes later through request code 2. If no crop app exists or the launch
                    // fails, the uncropped path is reported instead.
                    try {
                        if (TextUtils.isEmpty(picturePath)) {
                            return;
                        }
                        Uri cropUri;
                        File file = new File(picturePath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cropUri = FileProvider.getUriForFile(activity, "com.lanronia.home.fileprovider", file);//通过FileProvider创建一个content类型的Uri
                        }else {
                            cropUri = Uri.fromFile(file);
                        }
                        if (cropUri != null) {
                            boolean isSuc = cropPicture(cropUri, outWidth, outHeight);
                            if (!isSuc && listener != null){
                                if (isAlive){
                                    activity.runOnUiThread(new CaughtRunnable() {
                                        @Override
                                        protected void execute() {
                                            listener.onResult(requestCode,path);
                                        }
                                    });
                                }
                            }
                            LogInfra.Log.e("PhotoUtils", "isSuc:" + isSuc);
                        }
                    }catch (final Exception e){
                        if (listener != null && isAlive){
                            activity.runOnUiThread(new CaughtRunnable() {
                                @Override
                                protected void execute() {
                                    listener.onFail();
                                }
                            });
                        }
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The requestCode passed to onResult is the one whose result produced the path: 0, 1 or 2.
     */
    public interface OnPhotoListener {
        void onResult(final int requestCode, String path);

        void onFail();
    }

    /**
     * Single select video only, durations 60000 ms and 5000 ms. Does
     * nothing while the fragment has no context.
     */
    public static void openAlbumFromFragment(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        // The theme colour is a global MediaPicker setting, so it is set again before each picker
        // launch.
        MediaPicker.setThemeColor(ContextCompat.getColor(context, R.color.colorPrimary));
        AlbumRequest.BuilderV1 builder = new AlbumRequest.BuilderV1(fragment);
        builder.setShowLimit(1);

        builder.setShowVideo(true);

        builder.setVideoDurations(60000L, 5000L);

        builder.setOnlyShowVideo(true);
        MediaPicker.start(builder.build());
    }

    /**
     * maxV and minV are passed straight to setVideoDurations.
     */
    public static void openAlbumFromActivity(Activity context, int maxFileCount, long maxV, long minV) {
        MediaPicker.setThemeColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // maxFileCount goes to the builder, while setShowLimit is fixed at 1.
        AlbumRequest.Builder builder = new AlbumRequest.Builder(context, maxFileCount);
        builder.setShowLimit(1);
        builder.setVideoDurations(maxV, minV);
        builder.setOnlyShowVideo(true);
        builder.setShowVideo(true);
        MediaPicker.startForResult(builder.build());
    }

    /**
     * Returns true only when the crop activity was started, not when a crop finished. It returns
     * false if no app resolves the crop intent or if any step throws, and callers then fall back
     * to the uncropped path.
     */
    final boolean cropPicture(Uri fileUri, int outputX, int outputY) {
        try {
            LogInfra.Log.w("PhotoUtils", "uri = " + fileUri.toString()+"---scheme:"+fileUri.getScheme());
            File cropFile = new File(activity.getExternalCacheDir(), "user_crop.jpg");
            try {
                // Deletes the output of an earlier crop so that it does not stay at the path that
                // request code 2 later reports. A failed delete is only logged.
                if (cropFile.exists()) {
                    boolean isDelete = cropFile.delete();
                    LogInfra.Log.i("PhotoUtils", "delete cropFile isSuc:" + isDelete);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            Uri cropUri ;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropUri = FileProvider.getUriForFile(activity, "com.lanronia.home.fileprovider", cropFile);//通过FileProvider创建一个content类型的Uri
            }else {
                cropUri = Uri.fromFile(cropFile);
            }

            Intent cropIntent = new Intent("com.android.camera.action.CROP");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            cropIntent.setDataAndType(fileUri, "image/*");
            cropIntent.putExtra("crop", "true");
            // The 1:1 aspect forces a square selection. The output size comes from the caller, for
            // example 100 by 100 through handleActivityResultDefaultSize.
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", outputX);
            cropIntent.putExtra("outputY", outputY);
            cropIntent.putExtra("scale", true);
            // With return-data false, the cropped image is written to the output URI below instead
            // of coming back as a bitmap in the result intent.
            cropIntent.putExtra("return-data", false);
            LogInfra.Log.e("PhotoUtils", "cropUri = " + cropUri.toString());
            cropIntent.putExtra("output",cropUri);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true);

            // An empty list means no installed app handles this crop action, so nothing is
            // launched and false lets the caller report the original path.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(
                    cropIntent, 0);
            if (resInfoList.size() == 0) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("PhotoUtils", "no have CropApp");
                }
                return false;
            }
            // The crop app reads the source fileUri and writes cropUri, so both get explicit
            // grants.
            grantUriPermissionsToIntentApps(activity,cropUri,cropIntent);
            grantUriPermissionsToIntentApps(activity,fileUri,cropIntent);
            activity.overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out);
            // Request code 2 is the code whose result handleActivityResult answers with the
            // user_crop.jpg path.
            activity.startActivityForResult(cropIntent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Any result other than RESULT_OK, a cancel included, returns without calling the listener.
     * The size arguments matter only when isCrop is true.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, final boolean isCrop, int outWidth, int outHeight, final OnPhotoListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                // The selection is processed on a background thread, so the listener is called
                // later on the UI thread and not before this method returns.
                MediaPicker.onResult(resultCode, data, new MediaPicker.Callback() {
                    @Override
                    public void onFilesSelected(ArrayList<FileInfo> list) {
                        processPictures(listener, isCrop, requestCode, outWidth, outHeight, list);
                    }
                });

                break;
            case 1:
                // The camera wrote its image to the file that takePhoto passed as EXTRA_OUTPUT.
                // Here the path is reported or cropped on the calling thread, with no rotation
                // step.
                File userFile = new File(activity.getExternalCacheDir(), "user_icon.jpg");

                if (listener != null && !isCrop) {
                    listener.onResult(requestCode,userFile.getAbsolutePath());
                    return;
                } else if (isCrop) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(activity, "com.lanronia.home.fileprovider", userFile);//通过FileProvider创建一个content类型的Uri
                    }else {
                        uri = Uri.fromFile(userFile);
                    }

                    // A failed crop launch falls back to reporting the uncropped camera file.
                    boolean isSuc = cropPicture(uri,outWidth,outHeight);
                    if (!isSuc && listener != null){
                        listener.onResult(requestCode,userFile.getAbsolutePath());
                    }
                    LogInfra.Log.e("PhotoUtils", "isSuc:" + isSuc);
                }

                break;
            case 2:
                // Reports the fixed crop output path without checking that the file exists.
                File cropFile = new File(activity.getExternalCacheDir(), "user_crop.jpg");
                if (listener != null){
                    listener.onResult(requestCode,cropFile.getAbsolutePath());
                }
                break;
        }
    }

    public void handleActivityResultDefaultSize(int requestCode, int resultCode, Intent data, final boolean isCrop, final OnPhotoListener listener) {
        // Uses a 100 by 100 crop output.
        handleActivityResult(requestCode,resultCode,data,isCrop,100,100,listener);
    }

    public void openAlbum() {
        MediaPicker.setThemeColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        // Images only.
        AlbumRequest.Builder builder = new AlbumRequest.Builder(activity, 0);
        // Shows one item at a time with videos hidden, and 0 is passed as the builder's count
        // argument.
        builder.setShowLimit(1);
        builder.setShowVideo(false);
        MediaPicker.startForResult(builder.build());
    }

    /**
     * Returns true once the camera intent is started. If no camera app exists or any other step
     * throws, the exception is caught and false is returned. The photo comes back later under
     * request code 1.
     */
    public boolean takePhoto() {
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = new File(activity.getExternalCacheDir(), "user_icon.jpg");
            try {
                // Removes the previous capture so that a stale user_icon.jpg is not mistaken for
                // the new photo.
                if (imageFile.exists()) {
                    boolean isDelete = imageFile.delete();
                    LogInfra.Log.i("PhotoUtils", "delete pictureFile isSuc:" + isDelete);
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            Uri photoUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                photoUri = FileProvider.getUriForFile(activity, "com.lanronia.home.fileprovider", imageFile);//通过FileProvider创建一个content类型的Uri
            }else {
                photoUri = Uri.fromFile(imageFile);
            }
            // With EXTRA_OUTPUT set, the camera writes the full image to this file instead of
            // returning a small bitmap in the result.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out);
            activity.startActivityForResult(captureIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
