/*
 * Lets the user sample a colour from the live back-camera preview or from a picked photo, then
 * sends a boosted version of it as a CameraChooseColorEvent. onCreate first checks the BLE
 * connection, then the generated permission dispatcher routes camera and storage results into the
 * annotated callbacks. In camera mode, restartCameraIfNeeded wires a SurfaceCallback and opens the
 * camera, and configureCamera installs a preview callback. That callback converts a throttled
 * frame to a Bitmap, crops it to cameraPreviewShape's rect and extracts a colour onto that shape.
 * In photo mode, onFilePicked shows a downsampled image and onMove crops it under
 * photoPreviewShape. pickPhotoType, the two permission flags and surfaceType together decide which
 * source is active and whether the camera must be rebuilt.
 */
package com.solritor.lightbelt.adjust.submode.color;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.ble.BleController;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.event.BTDisconnectEvent;
import com.solritor.lightbelt.adjust.event.CameraChooseColorEvent;
import com.solritor.lightbelt.adjust.event.DeviceStandbyEvent;
import com.solritor.lightbelt.adjust.view.ShapeForCameraPreviewView;
import com.solritor.lightbelt.adjust.view.ValidRect;
import com.solritor.lightbelt.util.BitmapAnalyse;
import com.solritor.lightbelt.util.ColorUtil;
import com.solritor.lightbelt.util.PickImgUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ColorPickerActivity extends BaseRPEventActivity implements ShapeForCameraPreviewView.MoveListener,
        PickImgUtil.PickImgListener {

    private static final String TAG = "ColorPickerActivity";

    /**
     * Surface that shows the camera preview; its holder is handed to the camera in
     * configureCamera.
     */
    @BindView(R.id.activity_ledboard_colorpicker_camera1_preview_surfaceview)
    SurfaceView surfaceView;

    /**
     * Overlay in camera mode; its valid rect decides the crop of each sampled frame, and it
     * receives the extracted colour that onClickSetColor later reads.
     */
    @BindView(R.id.activity_ledboard_colorpicker_camera2_shape)
    ShapeForCameraPreviewView cameraPreviewShape;
    /**
     * Overlay in photo mode; it gets its first colour and size in onFilePicked, and after
     * startPicker succeeds it reports drags through onMove.
     */
    @BindView(R.id.activity_ledboard_colorpicker_img_shape)
    ShapeForCameraPreviewView photoPreviewShape;
    /**
     * Shown only while a picked photo is displayed; hidden again by onClickClose.
     */
    @BindView(R.id.layout_ledboard_colorpicker_img)
    View pickImgContainer;
    @BindView(R.id.activity_ledboard_colorpicker_img)
    ImageView pickImgShow;

    /**
     * Back camera owned by this activity; it is null before opening and after releaseCamera.
     */
    private Camera camera;
    private MyCameraPreviewCallback previewCallback;
    private SurfaceCallback surfaceCallback;
    /**
     * Stays null until the first surfaceChanged; restartCameraIfNeeded rebuilds the camera when it
     * is null or destroyed.
     */
    private SurfaceType surfaceType;

    private int screenWidth;
    private int screenHeight;

    /**
     * Set on the first processed frame so the autofocus loop is posted once; releaseCamera and
     * onDestroy clear it.
     */
    private boolean frameBusy;
    private PickImgUtil pickImgUtil;


    private AutoFocusRunnable autoFocusRunnable;
    /**
     * Created with the activity, so it posts to the main looper; it drives the autofocus loop.
     */
    private Handler handler = new Handler();

    /**
     * Null until camera permission is granted or a photo is picked; it selects the shape
     * onClickSetColor reads and blocks camera restarts in photo mode.
     */
    private PickPhotoType pickPhotoType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a connection there is no device to colour, so the activity finishes before any
        // permission request or camera work starts.
        boolean connected = BleController.getInstance().isConnected();
        Log.i(TAG, "connected " + connected);
        if (!connected) {
            Log.i(TAG, "若蓝牙未链接,则退出当前界面");
            toast(R.string.lightbelt_blue_disconnect);
            finish();
            return;
        }


        // Cached for matching a camera preview size to the screen in configureCamera.
        screenWidth = AppUtil.getScreenWidth();
        screenHeight = AppUtil.getScreenHeight();
        Log.i(TAG, "scrW = " + screenWidth + " ; scrH = " + screenHeight);
        autoFocusRunnable = new AutoFocusRunnable();
        LogInfra.Log.w(TAG, "onCreate() permission");
        // Starts the camera permission flow, which leads to onCameraPermissionGranted or to one of
        // the rationale, denied and never-ask handlers.
        ColorPickerActivityPermissionsDispatcher.showCameraWithCheck(this);

    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_color_picker;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.activity_ledboard_colorpicker_content_rl;
    }

    /**
     * Runs once the permission is held, including on later checks that find it already granted; it
     * switches to camera mode before restarting so restartCameraIfNeeded's guards pass.
     */
    @NeedsPermission("android.permission.CAMERA")
    void onCameraPermissionGranted() {
        Log.i(TAG, "onCameraPerGranted()");
        cameraPermitted = true;
        pickPhotoType = PickPhotoType.camera;
        restartCameraIfNeeded();
    }

    /**
     * proceed() re-issues the system request after the user confirms the dialog.
     */
    @OnShowRationale("android.permission.CAMERA")
    void onCameraRationale(final PermissionRequest request) {
        LogInfra.Log.w(TAG, "onShowRationaleForCameraPer()");
        cameraPermitted = false;
        RPDialog.create(this, new RPDialog.RPListener() {
            @Override
            public void onNext() {
                request.proceed();
            }
        }).setDesRes(R.string.lightbelt_dra_camera_permission_des).show();
    }

    /**
     * Requests again straight away, so the system prompt keeps returning until the user grants it
     * or picks never-ask.
     */
    @OnPermissionDenied("android.permission.CAMERA")
    void onCameraPermissionDenied() {
        LogInfra.Log.w(TAG, "onCameraPerDenied()");
        cameraPermitted = false;
        ColorPickerActivityPermissionsDispatcher.showCameraWithCheck(ColorPickerActivity.this);
    }

    /**
     * The done button sets cameraSettingsReturn, so onResume repeats the check when the user comes
     * back from the app details screen.
     */
    @OnNeverAskAgain("android.permission.CAMERA")
    void onCameraPermissionNeverAskAgain() {
        LogInfra.Log.w(TAG, "onCameraPerNeverAskAgain()");
        cameraPermitted = false;
        RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                Log.w(TAG, "用户拒绝授予相机访问权限,相机预览选色功能暂不可用");
            }

            @Override
            public void onRPDone() {
                cameraSettingsReturn = true;
                Log.i(TAG, "点击授予；跳转到应用详情界面");

                RPUtil.toAppDetailInfo(ColorPickerActivity.this);
            }
        }).setButtonTexts(R.string.lightbelt_dra_cancel, R.string.lightbelt_dra_done).setDesRes(R.string.lightbelt_dra_camera_permission_des).show();
    }


    /**
     * PickImgUtil is created lazily and reused; the move listener is attached only when
     * startPicker reports that it launched a picker activity.
     */
    @NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onExternalPermissionGranted() {
        externalPermitted = true;
        Log.i(TAG, "onExternalPerGranted()");

        if (pickImgUtil == null) {
            pickImgUtil = new PickImgUtil(this);
        }
        boolean pickImgByActivity = pickImgUtil.startPicker(this);
        Log.i(TAG, "pickImgByActivity = " + pickImgByActivity);
        if (pickImgByActivity) {
            this.photoPreviewShape.setMoveListener(this);
        }
    }

    /**
     * Same confirm-then-proceed pattern as the camera rationale.
     */
    @OnShowRationale({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onExternalRationale(final PermissionRequest request) {
        externalPermitted = false;
        RPDialog.create(this, new RPDialog.RPListener() {

            @Override
            public void onNext() {
                request.proceed();
            }
        }).setDesRes(R.string.lightbelt_dra_external_permission_des).show();
    }

    /**
     * Re-requests immediately, as the camera denial handler does.
     */
    @OnPermissionDenied({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onExternalPermissionDenied() {
        externalPermitted = false;
        ColorPickerActivityPermissionsDispatcher.showStorageWithCheck(ColorPickerActivity.this);
    }

    /**
     * The done button flags externalSettingsReturn so onResume re-runs the storage check after
     * returning from settings.
     */
    @OnNeverAskAgain({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onExternalPermissionNeverAskAgain() {
        externalPermitted = false;
        RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                Log.w(TAG, "用户拒绝授予外置存储访问权限,照片选色功能暂不可用");
            }

            @Override
            public void onRPDone() {
                externalSettingsReturn = true;
                Log.i(TAG, "点击授予；跳转到应用详情界面");

                RPUtil.toAppDetailInfo(ColorPickerActivity.this);
            }
        }).setButtonTexts(R.string.lightbelt_dra_cancel, R.string.lightbelt_dra_done).setDesRes(R.string.lightbelt_dra_external_permission_des).show();
    }

    /**
     * The dispatcher needs the raw results to call the matching annotated callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ColorPickerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @OnClick(R.id.activity_ledboard_colorpicker_back)
    public void onClickBack(View v) {
        // Disabling the view ignores further taps while the activity is finishing.
        v.setEnabled(false);
        finish();
    }


    /**
     * Leaves photo mode and goes back to the camera; the view argument is unused, which lets
     * onBackPressed pass null.
     */
    @OnClick(R.id.layout_ledboard_colorpicker_close)
    public void onClickClose(View v) {
        Log.i(TAG, "onClickClose()");
        setPickImgContainerVisible(false);
        photoPreviewShape.reset();
        pickPhotoType = PickPhotoType.camera;

        restartCameraIfNeeded();
    }

    private void setPickImgContainerVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        pickImgContainer.setVisibility(v);
    }


    /**
     * Picking is gated by the storage permission; onExternalPermissionGranted starts the picker.
     */
    @OnClick(R.id.activity_ledboard_colorpicker_pick_img)
    public void onClickPickImg(View v) {
        ColorPickerActivityPermissionsDispatcher.showStorageWithCheck(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PickImgUtil turns the picker result into onFilePicked or onError; before any pick
        // request it is still null.
        if (pickImgUtil != null) {
            pickImgUtil.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Decodes in two passes to limit memory. For a 4000x3000 file on a 1080x1920 screen,
     * computeScale gives 3.70, computeSampleSize gives 4 and the bitmap comes out near 1000x750.
     */
    @Override
    public void onFilePicked(File compressedFile) {
        Log.i(TAG, "onPickImgSuc()");
        pickPhotoType = PickPhotoType.photo;

        setPickImgContainerVisible(true);
        String path = compressedFile.getAbsolutePath();
        Log.i(TAG, "选择照片成功 file.path = " + path);


        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap, but it fills outWidth and outHeight for
        // computeScale.
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        float scale = computeScale(options.outWidth, options.outHeight);
        Log.i(TAG, "scale = " + scale);
        options.inJustDecodeBounds = false;
        int sameleSize = computeSampleSize(scale);
        Log.i(TAG, "sameleSize = " + sameleSize);
        options.inSampleSize = sameleSize;
        bm = BitmapFactory.decodeFile(path, options);
        Log.i(TAG, "bitmap = " + bm);
        // If decoding fails, the method stops here without updating the shape or the image view.
        if (bm == null)
            return;
        Log.i(TAG, "bitmap.getWidth = " + bm.getWidth() + " ; bitmap.getHeight = " + bm.getHeight());
        photoPreviewShape.setFirstColor(bm);
        photoPreviewShape.setPreviewSize(bm.getWidth(), bm.getHeight());
        pickImgShow.setImageBitmap(bm);
    }

    /**
     * Returns the smallest power of two strictly greater than scale, from 2 to 256, and 512 beyond
     * that; any scale up to 1 gives 1. Because the comparison is strict, scale 2.0 gives 4 and
     * scale 1.5 gives 2.
     */
    private int computeSampleSize(float scale) {
        boolean downScale = scale > 1;
        Log.i(TAG, "needScale = " + downScale);
        if (!downScale) {
            return 1;
        }

        for (int i = 1; i <= 8; i++) {
            int powerOfTwo = powerOfTwo(i);
            if (scale < powerOfTwo) {
                return powerOfTwo;
            }
        }
        return powerOfTwo(9);
    }

    /**
     * Returns how far the image overshoots the screen on its larger-overshooting axis, or 1 when
     * it fits. For 4000x3000 on 1080x1920, w=3.70 and h=1.56, so 3.70 is returned. If w>=h but
     * w<=1, h is also at most 1, so the result is 1.
     */
    private float computeScale(int bitmapWidth, int bitmapHeight) {
        Log.i(TAG, "outWidth = " + bitmapWidth + " ; outHeight = " + bitmapHeight);
        int scrW = AppUtil.getScreenWidth();
        int scrH = AppUtil.getScreenHeight();
        float w = bitmapWidth * 1.0f / scrW;
        float h = bitmapHeight * 1.0f / scrH;
        boolean tooBigWidth = w >= h;
        if (tooBigWidth && w > 1) {
            return w;
        } else if (h > 1) {
            return h;
        } else {
            return 1;
        }
    }

    @Override
    public void onError(String why) {
        Log.i(TAG, "onPickImgFail() why = " + why);
        // Falls back to camera mode so onClickSetColor reads cameraPreviewShape; the camera is not
        // restarted here.
        pickPhotoType = PickPhotoType.camera;
        toast(R.string.lightbelt_acp_pick_img_fail);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
        // Stops pending autofocus posts before releasing the camera so the runnable does not run
        // on a dead camera.
        handler.removeCallbacks(autoFocusRunnable);
        removeSurfaceCallback();
        releaseCamera();
        frameBusy = false;
    }

    /**
     * Set when the user opens app settings from a never-ask dialog, and consumed once on the next
     * onResume.
     */
    private boolean cameraSettingsReturn;
    private boolean externalSettingsReturn;

    /**
     * Gate restartCameraIfNeeded and onClickSetColor; only the permission callbacks change them.
     */
    private boolean cameraPermitted;
    private boolean externalPermitted;

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");

        // Coming back from settings repeats the permission check so a newly granted permission
        // takes effect.
        if (cameraSettingsReturn) {
            cameraSettingsReturn = false;
            LogInfra.Log.i(TAG, "onResume() cameraRequest 2 ");
            ColorPickerActivityPermissionsDispatcher.showCameraWithCheck(this);
        }
        if (externalSettingsReturn) {
            externalSettingsReturn = false;
            ColorPickerActivityPermissionsDispatcher.showStorageWithCheck(this);
        }

        // Also runs after onCreate and after returning from the picker; the guards in
        // restartCameraIfNeeded decide whether anything happens.
        refreshOnResume();
    }


    private void refreshOnResume() {
        Log.i(TAG, "surfaceType = " + surfaceType);
        restartCameraIfNeeded();
    }

    /**
     * Acts only with camera permission, in camera mode and when the surface is null or destroyed.
     * The old camera and callback are released first so the back camera can be opened again by
     * startCameraPreview and by the new SurfaceCallback's surfaceCreated.
     */
    private void restartCameraIfNeeded() {
        if (!cameraPermitted) {
            return;
        }

        if (!PickPhotoType.camera.equals(pickPhotoType)){
            return;
        }
        boolean isDestroy = SurfaceType.destroyed.equals(surfaceType) || surfaceType == null;
        Log.i(TAG, "isDestroy = " + isDestroy);
        if (isDestroy) {
            releaseCamera();
            removeSurfaceCallback();
            bindSurfaceCallback();
            startCameraPreview();
        }
    }

    /**
     * Opens the back camera if none is held, configures it against the current holder and starts
     * the preview. Any exception is only logged, which can leave camera null.
     */
    private void startCameraPreview() {
        Log.i(TAG, "cameraPreview()--start");
        try {
            if (camera == null) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            if (camera != null) {
                configureCamera(surfaceView.getHolder(), Camera.CameraInfo.CAMERA_FACING_BACK);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "camera权限没授予");
        }
        Log.i(TAG, "cameraPreview()--end");
    }

    /**
     * Replaces any earlier callback so only one SurfaceCallback reacts to surface events, and
     * keeps the screen on during the preview.
     */
    private void bindSurfaceCallback() {
        if (surfaceView != null) {
            Log.i(TAG, "createHolder");
            SurfaceHolder holder = surfaceView.getHolder();
            surfaceView.setZOrderMediaOverlay(true);
            if (surfaceCallback != null) {
                holder.removeCallback(surfaceCallback);
            }
            holder.setKeepScreenOn(true);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceCallback = new SurfaceCallback();
            holder.addCallback(surfaceCallback);
        }
    }

    private void removeSurfaceCallback() {
        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder != null && surfaceCallback != null) {
                holder.removeCallback(surfaceCallback);
            }
        }
    }

    /**
     * Order matters: autofocus posts go first, then frameBusy is cleared so the next camera
     * restarts the focus loop. The preview callback is cleared before stopping so no frames arrive
     * for a released camera. If an exception is swallowed before the last line, camera keeps its
     * old reference.
     */
    private void releaseCamera() {
        handler.removeCallbacks(autoFocusRunnable);
        frameBusy = false;
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a preview size, an fps range, picture settings and orientation, then binds the holder
     * and the preview callback. Any failure marks the surface destroyed so a later
     * restartCameraIfNeeded rebuilds everything.
     */
    private void configureCamera(SurfaceHolder holder, int cameraId) {
        try {
            Log.i(TAG, "scrW = " + screenWidth + " ; scrH = " + screenHeight);
            Camera.Parameters parameters = camera.getParameters();
            //PREVIEW SIZE
            int previewWidth = 0;
            // Camera sizes are landscape, so an exact match is a size whose height equals the
            // screen width and whose width equals the screen height.
            int previewHeight = 0;
            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
            Log.i(TAG, "sizeList.size() = " + sizeList);
            for (Camera.Size size : sizeList) {
                int height = size.height;
                int width = size.width;
                Log.i(TAG, "width = " + width + " ; height = " + height);
                if (height == screenWidth && width == screenHeight) {
                    previewWidth = width;
                    previewHeight = height;
                    break;
                }
                Log.i(TAG, "previewWidth1 = " + previewWidth + " ; previewHeight1 = " + previewHeight);
                // Without an exact match, a size is kept if it is at least as large in both
                // dimensions as the current pick. For sizes 1920x1080, 1280x720 and 3840x2160 on a
                // 1080x2340 screen, this ends at 3840x2160.
                if (height >= previewHeight && width >= previewWidth) {
                    previewWidth = width;
                    previewHeight = height;
                }
            }

            Log.i(TAG, "previewWidth = " + previewWidth + " ; previewHeight = " + previewHeight);
            parameters.setPreviewSize(previewWidth, previewHeight);
            List<int[]> list = parameters.getSupportedPreviewFpsRange();
            int mini = 1500;
            int maxi = 1500;
            int[] temp = null;
            for (int i = 0; i < list.size(); i++) {
                int[] data = list.get(i);
                Log.i(TAG, "min- " + data[0] + " ; max- " + data[1]);
                // Keeps the range with the lowest maximum, breaking ties by the lower minimum. For
                // [15000,30000], [30000,30000] and [7500,15000] it picks [7500,15000]; an empty
                // list falls back to 1500 for both bounds.
                if (temp == null || data[1] < temp[1] || (data[1] == temp[1] && data[0] < temp[0])) {
                    temp = data;
                }
            }
            if (temp == null) {
                mini = 1500;
            } else {
                mini = temp[0];
            }
            if (temp == null) {
                maxi = 1500;
            } else {
                maxi = temp[1];
            }

            Log.i(TAG, "min = " + mini + " ; max = " + maxi);
            parameters.setPreviewFpsRange(mini, maxi);
           /*PICTURE SIZE*/
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.set("jpeg-quality", 85);
            // Picture size reuses the chosen preview size when the camera supports it.
            if (isPictureSizeSupported(parameters.getSupportedPictureSizes(), previewWidth, previewHeight)) {
                parameters.setPictureSize(previewWidth, previewHeight);
            }

            // setRotation only affects captured pictures; onPreviewFrame rotates preview frames
            // itself.
            parameters.setRotation(180);

            // Only the back camera is passed here, so both branches end up with a 90 degree
            // portrait preview.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera.setDisplayOrientation(90);
                } else {
                    camera.setDisplayOrientation(270);
                }
            } else {
                camera.setDisplayOrientation(90);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            if (previewCallback == null) {
                previewCallback = new MyCameraPreviewCallback();
            }
            camera.setPreviewCallback(previewCallback);

        } catch (Exception e) {
            Log.e(TAG, "设置参数错误", e);
            surfaceType = SurfaceType.destroyed;
        }
    }

    /**
     * In photo mode, back closes the photo and returns to the camera instead of leaving the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (PickPhotoType.photo.equals(pickPhotoType)) {
            onClickClose(null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs an exact width and height match; a null list counts as unsupported, and the picture
     * size is then left at the camera default.
     */
    private boolean isPictureSizeSupported(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) return false;
        for (Camera.Size size : sizes) {
            if (size.width == width && size.height == height) return true;
        }
        return false;
    }

    /**
     * One focus pass runs per post, and its callback reposts the runnable after 1000 ms. The loop
     * continues until releaseCamera or onDestroy removes the pending post. onPreviewFrame posts it
     * first.
     */
    private class AutoFocusRunnable implements Runnable {

        Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                Log.i(TAG, "onAutoFocus() success = " + success);
                scheduleNextFocus();
            }
        };

        private void scheduleNextFocus() {
            handler.postDelayed(this, 1000);
        }

        @Override
        public void run() {
            try {
                // After release the camera is null, so no autofocus starts and no callback
                // reposts, which ends the loop.
                if (camera != null) {
                    camera.autoFocus(autoFocusCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles at most one frame every 300 ms. Each frame goes NV21 bytes, then JPEG, then Bitmap,
     * then rotated, cropped to the shape rect and sent to extractDominantColor.
     */
    private class MyCameraPreviewCallback implements Camera.PreviewCallback {
        private long lastFrameTime = 0;

        /**
         * lastFrameTime starts at 0, so the first frame always passes.
         */
        private boolean shouldProcessFrame() {
            long now = System.currentTimeMillis();
            if (now - lastFrameTime >= 300) {
                lastFrameTime = System.currentTimeMillis();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Log.i(TAG, "onPreviewFrame() ");
            if (!shouldProcessFrame()) {
                return;
            }

            // The autofocus loop starts on the first sampled frame. frameBusy is cleared when the
            // camera is released, so the loop is posted once per opened camera.
            if (!frameBusy) {
                frameBusy = true;
                handler.post(autoFocusRunnable);
            }

            try {
                android.hardware.Camera.Size mPreviewSize = camera.getParameters().getPreviewSize();
                int wid = mPreviewSize.width;
                int hei = mPreviewSize.height;
                Log.i(TAG, "wid = " + wid + " ; hei = " + hei);
                // The preview format is never set in configureCamera, so frames arrive in the
                // camera default NV21.
                YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, wid, hei, null);
                Rect rect = new Rect(0, 0, wid, hei);
                ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
                // Compressing to JPEG and decoding it again is how the YUV frame becomes a Bitmap
                // here.
                boolean success = yuvImage.compressToJpeg(rect, 100, baos);
                if (!success) {
                    return;
                }

                byte[] jdata = baos.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(jdata, 0, jdata.length);
                Matrix matrix = new Matrix();
                // Rotating by 90 matches the portrait display, so a 1920x1080 frame becomes a
                // 1080x1920 bitmap before cropping.
                matrix.setRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                Log.i(TAG, "bitmap = " + bitmap);
                if (bitmap == null) {
                    return;
                }

                // The rect's size and mapped centre give a crop of that size around the centre. It
                // is not clamped, so a crop past the bitmap edge throws, and the catch below drops
                // that frame.
                ValidRect validRect = cameraPreviewShape.getValidRectByCamera();
                Log.i(TAG, "validRect = " + validRect);
                int newBitmapW = validRect.getWidth();
                int newBitmapH = validRect.getHeight();
                Log.i(TAG, "newBitmapW = " + newBitmapW);
                Log.i(TAG, "newBitmapH = " + newBitmapH);
                int[] centerXY = validRect.mapCenter(bitmap.getWidth(), bitmap.getHeight());
                Log.i(TAG, "centerX = " + centerXY[0] + " ; centerY = " + centerXY[1]);
                bitmap = Bitmap.createBitmap(bitmap, centerXY[0] - newBitmapW / 2, centerXY[1] - newBitmapH / 2
                        , newBitmapW, newBitmapH);

                extractDominantColor(bitmap, cameraPreviewShape);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMove() {
        if (isFinishing()) {
            return;
        }
        pickImgShow.setDrawingCacheEnabled(true);
        Bitmap bitmap = pickImgShow.getDrawingCache();
        if (bitmap == null) {
            return;
        }
        ValidRect validRect = photoPreviewShape.getValidRectByPhoto();
        if (validRect == null) {
            return;
        }
        Log.i(TAG, "validRect = " + validRect);
        int newBitmapW = validRect.getWidth();
        int newBitmapH = validRect.getHeight();
        Log.i(TAG, "newBitmapW = " + newBitmapW);
        Log.i(TAG, "newBitmapH = " + newBitmapH);
        int[] centerXY = validRect.mapCenter(bitmap.getWidth(), bitmap.getHeight());
        Log.i(TAG, "centerX = " + centerXY[0] + " ; centerY = " + centerXY[1]);
        // Clamping keeps the crop inside the bitmap. With a centre x of 20 and a rect width of
        // 100, startX becomes max(0,-30)=0 and the width becomes min(100, bitmapWidth-0).
        int startX = Math.max(0, centerXY[0] - newBitmapW / 2);
        int startY = Math.max(0, centerXY[1] - newBitmapH / 2);
        bitmap = Bitmap.createBitmap(bitmap, startX, startY
                , Math.min(newBitmapW, bitmap.getWidth() - startX), Math.min(newBitmapH, bitmap.getHeight() - startY));
        extractDominantColor(bitmap, photoPreviewShape);
        // Turning the cache off lets the next move rebuild it from the current drawing.
        pickImgShow.setDrawingCacheEnabled(false);
    }

    /**
     * 用Palette取主色，取不到时用BitmapAnalyse计算，结果设置到shape上
     */
    private void extractDominantColor(final Bitmap bitmap, final ShapeForCameraPreviewView shape) {
        // Palette generates asynchronously. The fallback chain is the dominant swatch, then the
        // first swatch, then BitmapAnalyse with -1, so the shape always gets a colour.
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Palette.Swatch swatch = palette.getDominantSwatch();
                if (swatch == null) {
                    List<Palette.Swatch> swatchList = palette.getSwatches();
                    if (!swatchList.isEmpty()) {
                        swatch = swatchList.get(0);
                    }
                }
                int dominantColor;
                if (swatch != null) {
                    Log.i(TAG, "取到主色Swatch");
                    dominantColor = swatch.getRgb();
                } else {
                    dominantColor = BitmapAnalyse.getDominantColor(bitmap, -1);
                }
                Log.i(TAG, "rgb = " + dominantColor);
                int[] rgbData = ColorUtil.toRgb(dominantColor);
                Log.i(TAG, "R : " + rgbData[0] + " G : " + rgbData[1] + " B : " + rgbData[2]);
                if (shape != null) {
                    shape.setCircleColor(dominantColor);
                }
            }
        });
    }


    /**
     * Surface lifecycle drives the camera: created opens and configures it, changed marks the
     * surface usable and starts the preview, and destroyed releases it so the next
     * restartCameraIfNeeded rebuilds.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "surfaceCreated()");
            try {
                // Releasing first frees any camera opened by startCameraPreview, so Camera.open
                // here does not fail on a device still in use.
                releaseCamera();
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                configureCamera(holder, Camera.CameraInfo.CAMERA_FACING_BACK);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "构建Camera失败");
                surfaceType = SurfaceType.destroyed;
                releaseCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i(TAG, "surfaceChanged() format = " + format + " ; width = " + width + " ; height = " + height);
            surfaceType = SurfaceType.created;
            if (camera != null) {
                camera.startPreview();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "surfaceDestroyed()");
            surfaceType = SurfaceType.destroyed;
            // Removing itself means a new SurfaceCallback is needed, which bindSurfaceCallback
            // supplies on the next restart.
            holder.removeCallback(this);
            releaseCamera();
        }
    }

    /**
     * Computes 2 to the power pow by doubling, so 3 gives 8, and pow of 0 or less gives 1. Callers
     * pass at most 9, well inside int range.
     */
    private int powerOfTwo(int pow) {
        if (pow <= 0) {
            return 1;
        } else {
            int re = 1;
            for (int i = 0; i < pow; i++) {
                re *= 2;
            }
            return re;
        }
    }

    /**
     * Tracks the preview surface; only destroyed, or no state yet, allows a camera rebuild.
     */
    private enum SurfaceType {
        created, destroyed
    }

    /**
     * Which source the set-colour button reads: the live camera shape or the photo shape.
     */
    private enum PickPhotoType {
        camera, photo
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDisconnectEvent(BTDisconnectEvent event) {
        Log.i(TAG, "onBTDisconnectEvent()");
        toast(R.string.lightbelt_blue_disconnect);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStandbyEvent(DeviceStandbyEvent standbyEvent) {
        Log.i(TAG, "onDeviceStandbyEvent()");
        // 灯进入待机模式后，直接关闭改页面
        finish();
    }

    /**
     * Needs a chosen mode and that mode's permission; it then reads the colour held by the active
     * shape, boosts it and publishes it.
     */
    @OnClick(R.id.activity_ledboard_colorpicker_connect)
    public void onClickSetColor(View v) {
        if (pickPhotoType == null) {
            return;
        }
        boolean isCameraPickType = PickPhotoType.camera.equals(pickPhotoType);
        Log.i(TAG,"isCameraPickType = "+isCameraPickType);
        if (isCameraPickType) {
            if (!cameraPermitted) {
                return;
            }
        } else {
            if (!externalPermitted) {
                return;
            }
        }

        int rgb = (isCameraPickType ? cameraPreviewShape : photoPreviewShape).getRgb();
        Log.i(TAG, "rgb = " + rgb);

        CameraChooseColorEvent.sendCameraChooseColorEvent(boostColor(rgb));
    }


    /**
     * Raises each channel to the power 3 when green is strictly largest, else 2, then scales so
     * the largest channel becomes 255. For (200,100,50): 40000, 10000 and 2500 give (255,63,15).
     * For (50,200,100), cubing gives (3,255,31). Black gives 0/0f, which is NaN and casts to 0, so
     * it stays black.
     */
    private int boostColor(int color) {
        int[] rgb = ColorUtil.toRgb(color);
        Log.i(TAG, "color R：" + rgb[0] + "  G：" + rgb[1] + "  B：" + rgb[2]);
        int[] colorNew = new int[3];
        int pow = 3;
        if (rgb[1] > rgb[0] && rgb[1] > rgb[2]) {
            pow = 3;
        } else {
            pow = 2;
        }

        colorNew[0] = (int) Math.pow(rgb[0], pow);
        colorNew[1] = (int) Math.pow(rgb[1], pow);
        colorNew[2] = (int) Math.pow(rgb[2], pow);

        // max starts from red, and the loop also checks index 0, so all three channels are
        // compared.
        int max = colorNew[0];
        for (int i = 0; i < 3; i++) {
            if (max < colorNew[i]) {
                max = colorNew[i];
            }
        }
        // Dividing by max/255 maps the largest powered channel to exactly 255; the clamp below
        // only guards against float rounding.
        float radio = max / 255f;
        for (int i = 0; i < 3; i++) {
            colorNew[i] = (int) (colorNew[i] / radio);
            if (colorNew[i] > 255) {
                colorNew[i] = 255;
            }
        }

        Log.i(TAG, "colorNew R：" + colorNew[0] + "  G：" + colorNew[1] + "  B：" + colorNew[2]);


        return Color.rgb(colorNew[0], colorNew[1], colorNew[2]);
    }
}
