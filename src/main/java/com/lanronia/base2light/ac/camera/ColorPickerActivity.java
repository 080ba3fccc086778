/*
 * Runs a color picker screen that samples a color either from the live preview of camera 0 or from
 * a picked photo, and posts it as a CameraChooseColorEvent when the set-color button is clicked.
 * The camera path opens the camera once the surface exists, configures preview size and frame
 * rate, and feeds frames, throttled to one per 300 ms, to a callback that rotates them, crops the
 * area under cameraPreviewShape and extracts a dominant color. The photo path decodes the chosen
 * file downsampled toward screen size, shows it, and samples again whenever photoPreviewShape
 * moves. pickPhotoType selects the active path, and surfaceType tells resetCameraPreview whether
 * the preview must be rebuilt.
 */
package com.lanronia.base2light.ac.camera;

import android.Manifest;
import android.content.Context;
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.event.CameraChooseColorEvent;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.view.ShapeForCameraPreviewView;
import com.lanronia.base2light.view.ValidRect;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.tk.mediapicker.utils.PhotoUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Permission-gated activity: the permissions dispatcher routes CAMERA and READ_EXTERNAL_STORAGE
 * results to the annotated methods, and photoPreviewShape calls back through
 * MoveListener.onChangeMove once a photo has been picked.
 */
@RuntimePermissions
public class ColorPickerActivity extends BaseRPEventActivity implements ShapeForCameraPreviewView.MoveListener {

    private static final String TAG = "ColorPickerActivity";

    @BindView(R2.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R2.id.camera_preview_shape)
    ShapeForCameraPreviewView cameraPreviewShape;
    @BindView(R2.id.photo_preview_shape)
    ShapeForCameraPreviewView photoPreviewShape;
    private int screenWidth;
    private int screenHeight;
    private Camera camera;
    private SurfaceCallback surfaceCallback;
    /**
     * Null until the first surfaceChanged; null or destroyed makes resetCameraPreview tear down
     * and rebuild the camera and surface callback.
     */
    private SurfaceType surfaceType;
    /**
     * Set when a preview frame starts the autofocus loop, cleared by releaseCamera so the next
     * opened camera starts its own loop.
     */
    private boolean camera_0_FocusScheduled;
    private AutoFocusRunnable camera_0_FocusRunnable;
    private boolean supportIot;
    /**
     * Null until camera permission is granted or a photo result arrives; while null,
     * onClickSetColor ignores clicks.
     */
    private PickPhotoType pickPhotoType;
    private boolean cameraPermissionGranted;
    private boolean externalPermissionGranted;

    private PhotoUtils photoUtils;
    @BindView(R2.id.pick_img_show)
    ImageView pickImgShow;
    @BindView(R2.id.pick_img_container)
    View pickImgContainer;
    /**
     * Set when the user leaves for app settings from the storage never-ask dialog; onResume
     * consumes it and asks again.
     */
    private boolean externalNeedsRecheck;
    /**
     * Same as externalNeedsRecheck, for the camera permission.
     */
    private boolean cameraNeedsRecheck;
    private MyCameraPreviewCallback previewCallback;
    /**
     * Created with the activity, so focus runnables posted here run on the main thread.
     */
    private Handler handler = new Handler();


    /**
     * Replaces any earlier listener with a fresh SurfaceCallback, so only one is registered on the
     * holder; camera setup then happens in its surfaceCreated.
     */
    private void addSurfaceCallback() {
        if (surfaceView != null) {
            LogInfra.Log.i(TAG, "createHolder");

            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceView.setZOrderMediaOverlay(true);
            if (surfaceCallback != null) {
                surfaceHolder.removeCallback(surfaceCallback);
            }
            surfaceHolder.setKeepScreenOn(true);
            surfaceCallback = new SurfaceCallback();
            surfaceHolder.addCallback(surfaceCallback);

        }
    }


    /**
     * Passes the flag under the key that onCreate reads; when true, a Bluetooth disconnect does
     * not close the screen.
     */
    public static void startColorPicker(Context context, boolean supportIot) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_ac_key_supportIot", supportIot);
        JumpUtil.jump(context, ColorPickerActivity.class, bundle);
    }

    /**
     * Returns how many times larger the image is than the screen along its more oversized side, or
     * 1 if it already fits. Example with a 1080x1920 screen: a 4000x3000 image gives widthScale
     * 3.70 and heightScale 1.56, so 3.70 is returned; an 800x600 image returns 1.
     */
    private float computeScale(int outWidth, int outHeight) {
        LogInfra.Log.i(TAG, "outWidth = " + outWidth + " ; outHeight = " + outHeight);
        int scrW = AppUtil.getScreenWidth();
        int scrH = AppUtil.getScreenHeight();

        float widthScale = (outWidth * 1.0f) / scrW;
        float heightScale = (outHeight * 1.0f) / scrH;
        boolean widthMoreScaled = widthScale >= heightScale;

        // When widthScale is not above 1, the height branch still runs, so the larger ratio above
        // 1 is always the one returned.
        if (widthMoreScaled && widthScale > 1.0f) {
            return widthScale;
        } else if (heightScale > 1.0f) {
            return heightScale;
        } else {
            return 1.0f;
        }
    }

    /**
     * Only acts in camera mode with permission; it does nothing while the surface is alive, so
     * calling it repeatedly from onResume is cheap.
     */
    private void resetCameraPreview() {
        if (!cameraPermissionGranted) {
            return;
        }
        if (!PickPhotoType.camera.equals(pickPhotoType)) {
            return;
        }
        boolean needsReset = SurfaceType.destroyed.equals(surfaceType) || surfaceType == null;
        LogInfra.Log.i(TAG,"isDestroy = " + needsReset);
        // Order matters: the old camera is released before the callback swap so surfaceCreated can
        // open camera 0 again, and startCameraPreview opens it directly in case the surface
        // already exists.
        if (needsReset) {
            releaseCamera();
            removeSurfaceCallback();
            addSurfaceCallback();
            startCameraPreview();
        }
    }

    private void refreshCameraPreview() {
        LogInfra.Log.i(TAG,"surfaceType = " + surfaceType);
        resetCameraPreview();
    }


    private void removeSurfaceCallback() {
        if (surfaceView != null) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (surfaceHolder != null && surfaceCallback != null) {
                surfaceHolder.removeCallback(surfaceCallback);
            }
        }
    }

    /**
     * Chooses preview size, frame rate and picture settings and attaches the preview callback. Any
     * failure marks the surface destroyed, so the next resetCameraPreview (for example from
     * onResume) rebuilds everything.
     */
    private void configureCamera(SurfaceHolder surfaceHolder) {
        try {
            LogInfra.Log.i(TAG, "scrW = " + screenWidth + " ; scrH = " + screenHeight);
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
            LogInfra.Log.i(TAG, "sizeList.size() = " + sizeList);
            int previewWidth = 0;
            int previewHeight = 0;


            // Camera sizes are landscape while the screen is portrait, so an exact match needs
            // height equal to screen width and width equal to screen height (a 1920x1080 size for
            // a 1080x1920 screen). Without a match, a size replaces the current pick only when
            // both sides are at least as large, so the result can depend on list order.
            for (Camera.Size size : sizeList) {
                int height = size.height;
                int width = size.width;
                LogInfra.Log.i(TAG,"width = " + width + " ; height = " + height);
                if (height == screenWidth && width == screenHeight) {
                    previewWidth = width;
                    previewHeight = height;
                    break;
                }
                LogInfra.Log.i(TAG,"previewWidth1 = " + previewWidth + " ; previewHeight1 = " + previewHeight);
                if (height >= previewHeight && width >= previewWidth) {
                    previewHeight = height;
                    previewWidth = width;
                }
            }

            LogInfra.Log.i(TAG,"previewWidth = " + previewWidth + " ; previewHeight = " + previewHeight);
            parameters.setPreviewSize(previewWidth, previewHeight);
            List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
            int[] maxRange = null;
            // For ranges [15000,30000], [7000,30000] and [10000,20000] the last wins, since it has
            // the lowest max; between the first two, the lower min would win.
            for (int i = 0; i < fpsRanges.size(); i++) {
                int[] fps = fpsRanges.get(i);
                LogInfra.Log.i(TAG,"min- " + fps[0] + " ; max- " + fps[1]);
                if (maxRange == null) {
                    maxRange = fps;
                    continue;
                }
                // prefer the range with the lowest max fps, then the lowest min fps
                if (fps[1] < maxRange[1]) {
                    maxRange = fps;
                } else if (fps[1] == maxRange[1]) {
                    if (fps[0] < maxRange[0]) {
                        maxRange = fps;
                    }
                }
            }

            // With an empty range list both bounds fall back to the same fixed value.
            int min = maxRange == null ? 1500 : maxRange[0];
            int max = maxRange == null ? 1500 : maxRange[1];
            LogInfra.Log.i(TAG,"min = " + min + " ; max = " + max);
            parameters.setPreviewFpsRange(min, max);

            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.set("jpeg-quality", 85);
            // The picture size is set only when the chosen preview size is also a supported
            // picture size, as the camera rejects an unsupported one.
            if (isPictureSizeSupported(parameters.getSupportedPictureSizes(), previewWidth, previewHeight)) {
                parameters.setPictureSize(previewWidth, previewHeight);
            }
            parameters.setRotation(180);
            // Both branches set 90 degrees, so the display rotation is the same on every SDK
            // level; frames handed to the preview callback are not rotated by this and are turned
            // separately in onPreviewFrame.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                camera.setDisplayOrientation(90);
            } else {
                camera.setDisplayOrientation(90);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceHolder);
            if (previewCallback == null) {
                previewCallback = new MyCameraPreviewCallback();
            }
            // A single callback instance is reused across camera reopenings, so its 300 ms
            // throttle timestamp carries over.
            camera.setPreviewCallback(previewCallback);
        } catch (Exception e) {
            LogInfra.Log.e(TAG, "设置参数错误", e);
            surfaceType = SurfaceType.destroyed;
        }
    }


    /**
     * Returns false for a null list as well as when no entry matches both width and height
     * exactly.
     */
    private boolean isPictureSizeSupported(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) return false;
        for (Camera.Size size : sizes) {
            if (size.width == width && size.height == height) return true;
        }
        return false;
    }

    /**
     * Palette runs asynchronously, so shape is colored later, not before this returns. The color
     * comes from the dominant swatch, else the first swatch, else BitmapAnalyse with white as
     * default.
     */
    private void detectColor(Bitmap bitmap, ShapeForCameraPreviewView shape) {
        Palette.from(bitmap).generate(palette -> {
            if (palette == null) {
                return;
            }
            Palette.Swatch dominant = palette.getDominantSwatch();
            if (dominant == null) {
                List<Palette.Swatch> swatches = palette.getSwatches();
                if (!swatches.isEmpty()) {
                    dominant = swatches.get(0);
                }
            }
            int dominantColor;
            if (dominant != null) {
                LogInfra.Log.i(TAG, "取到主色Swatch");
                dominantColor = dominant.getRgb();
            } else {
                dominantColor = BitmapAnalyse.getDominantColor(bitmap, Color.WHITE);
            }
            LogInfra.Log.i(TAG, "rgb = " + dominantColor);
            // The split channels are used only for the log line; the packed color is what reaches
            // the shape.
            int[] rgb = UtilColor.toRgbInts(dominantColor);

            LogInfra.Log.i(TAG, "R : " + rgb[0] + " G : " + rgb[1] + " B : " + rgb[2]);

            if (shape != null) {
                shape.setShapeColor(dominantColor);
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden photo container takes no layout space over the
     * camera preview.
     */
    private void setPickImageVisible(boolean isVisible) {
        int flag = isVisible ? View.VISIBLE : View.GONE;
        pickImgContainer.setVisibility(flag);
    }

    /**
     * Returns the smallest power of two strictly above scale, for BitmapFactory.inSampleSize.
     * Example: 3.7 skips 1 and 2 and returns 4; exactly 4.0 returns 8; 1.0 or less returns 1.
     */
    private int calcSampleSize(float scale) {
        boolean needScale = scale > 1.0f;
        LogInfra.Log.i(TAG, "needScale = " + needScale);
        int sameleSize = 1;
        if (!needScale) return sameleSize;
        // Index 0 gives 1, which can never break since scale is above 1 here; the loop tests up to
        // 256.
        for (int i = 0; i <= 8; i++) {
            int current = powerOfTwo(i);
            if (scale < current) {
                sameleSize = current;
                break;
            }
        }
        // Still 1 only when scale is 256 or more, in which case 512 is used.
        if (sameleSize == 1) {
            sameleSize = powerOfTwo(9);
        }
        return sameleSize;
    }

    /**
     * Opens camera 0 if none is held, applies settings and starts the preview; failures are only
     * logged, so camera stays null or half set up and later retries rely on surfaceType.
     */
    private void startCameraPreview() {
        LogInfra.Log.i(TAG, "cameraPreview()--start");
        // do we have a camera?
        try {
            if (camera == null) {
                camera = Camera.open(0);
            }
            if (camera != null) {
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                configureCamera(surfaceHolder);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogInfra.Log.e(TAG, "camera权限没授予");
        }
        LogInfra.Log.i(TAG, "cameraPreview()--end");
    }

    private enum PickPhotoType {
        camera,
        photo
    }

    private enum SurfaceType {
        created,
        destroyed
    }

    /**
     * Keeps surfaceType in step with the surface lifecycle and owns camera opening for each new
     * surface.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LogInfra.Log.i(TAG, "surfaceChanged() format = " + format + " ; width = " + width + " ; height = " + height);
            // Restarting the preview here covers a camera that was configured in surfaceCreated
            // before the surface had its size.
            surfaceType = SurfaceType.created;
            if (camera != null) {
                camera.startPreview();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogInfra.Log.i(TAG, "surfaceCreated()");
            try {
                // Any camera still held from startCameraPreview is released first, since opening
                // camera 0 a second time would fail.
                releaseCamera();
                camera = Camera.open(0);
                configureCamera(holder);
            } catch (Exception e) {
                e.printStackTrace();
                LogInfra.Log.e(TAG, "构建Camera失败");
                surfaceType = SurfaceType.destroyed;
                releaseCamera();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogInfra.Log.i(TAG, "surfaceDestroyed()");
            // The callback unregisters itself, so a later surface needs addSurfaceCallback again,
            // which resetCameraPreview does on seeing destroyed.
            surfaceType = SurfaceType.destroyed;
            holder.removeCallback(this);
            releaseCamera();
        }
    }

    /**
     * Stops the autofocus loop before touching the camera so no queued autoFocus call reaches a
     * released camera. The preview callback is cleared before stopPreview so no further frames
     * arrive; errors are swallowed and camera is then left non-null.
     */
    private void releaseCamera() {
        handler.removeCallbacks(camera_0_FocusRunnable);
        camera_0_FocusScheduled = false;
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
     * Boosts the color: raises each channel to a power (3 when green dominates, else 2)
     * and rescales so the strongest channel becomes 255. Colors with a zero channel are returned unchanged.
     */
    private int boostColor(int color) {
        // Example: (100,200,50) has green dominant, so each channel is cubed to 1,000,000,
        // 8,000,000 and 125,000; the max gives a divisor of 31372.5, yielding (31,255,3). The cube
        // of 255 still fits in an int.
        int[] colorArray = UtilColor.toRgbInts(color);
        LogInfra.Log.i(TAG, "color R：" + colorArray[0] + "  G：" + colorArray[1] + "  B：" + colorArray[2]);
        int[] colorArrayNew = new int[3];
        if (colorArray[0] != 0 && colorArray[1] != 0 && colorArray[2] != 0) {
            int index;
            if (colorArray[1] > colorArray[0] && colorArray[1] > colorArray[2]) {
                index = 3;
            } else {
                index = 2;
            }
            colorArrayNew[0] = (int) Math.pow(colorArray[0], index);
            colorArrayNew[1] = (int) Math.pow(colorArray[1], index);
            colorArrayNew[2] = (int) Math.pow(colorArray[2], index);
            int max = colorArrayNew[0];
            for (int i = 0; i < 3; i++) {
                if (max < colorArrayNew[i]) {
                    max = colorArrayNew[i];
                }
            }
            float a = max / 255f;
            for (int i = 0; i < 3; i++) {
                colorArrayNew[i] = (int) (colorArrayNew[i] / a);
                if (colorArrayNew[i] > 255) {
                    colorArrayNew[i] = 255;
                }
            }
            LogInfra.Log.i(TAG, "colorNew R：" + colorArrayNew[0] + "  G：" + colorArrayNew[1] + "  B：" + colorArrayNew[2]);
            color = Color.rgb(colorArrayNew[0], colorArrayNew[1], colorArrayNew[2]);
        }
        return color;
    }

    @Override
    protected int getContentId() {
        return R.id.activity_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_color_picker;
    }

    /**
     * The photo picker result is handled only when a pick was started, as photoUtils exists only
     * after storage permission was granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoUtils != null) {
            photoUtils.handleActivityResultDefaultSize(requestCode, resultCode, data, false, new PhotoUtils.OnPhotoListener() {
                @Override
                public void onFail() {
                    LogInfra.Log.i(TAG, "onPickImgFail()");
                    // A failed pick falls back to camera mode but does not restart the preview
                    // itself.
                    pickPhotoType = PickPhotoType.camera;
                    toast(R.string.b2light_acp_pick_img_fail);
                }

                @Override
                public void onResult(int type, String file) {
                    LogInfra.Log.i(TAG, "onPickImgSuc()");
                    pickPhotoType = PickPhotoType.photo;
                    setPickImageVisible(true);
                    LogInfra.Log.i(TAG, "选择照片成功 file.path = " + file);
                    // Decodes twice: first only the bounds to compute the scale, then the pixels
                    // with a power-of-two sample size. Example: a 4000x3000 file on a 1080x1920
                    // screen gives scale 3.70, sample 4, and a 1000x750 bitmap.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file, opts);
                    float scale = computeScale(opts.outWidth, opts.outHeight);
                    LogInfra.Log.i(TAG, "scale = " + scale);
                    opts.inJustDecodeBounds = false;
                    int sample = calcSampleSize(scale);
                    LogInfra.Log.i(TAG, "sameleSize = " + sample);
                    opts.inSampleSize = sample;
                    Bitmap bitmap = BitmapFactory.decodeFile(file, opts);
                    LogInfra.Log.i(TAG, "bitmap = " + bitmap);
                    if (bitmap == null) {
                        return;
                    }
                    LogInfra.Log.i(TAG, "bitmap.getWidth = " + bitmap.getWidth() + " ; bitmap.getHeight = " + bitmap.getHeight());
                    // The shape gets the bitmap and its size so its region can be mapped onto the
                    // photo before the first move.
                    photoPreviewShape.setFirstColor(bitmap);
                    photoPreviewShape.setPreviewSize(bitmap.getWidth(), bitmap.getHeight());
                    pickImgShow.setImageBitmap(bitmap);
                }
            });
        }
    }

    /**
     * In photo mode back leaves the photo and returns to the camera preview instead of closing the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (PickPhotoType.photo.equals(pickPhotoType)) {
            onClickClose(null);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called by photoPreviewShape whenever it moves; samples the color under it from the photo as
     * displayed.
     */
    @Override
    public void onChangeMove() {
        if (isFinishing()) {
            return;
        }
        pickImgShow.setDrawingCacheEnabled(true);
        // The drawing cache gives the ImageView as displayed, so the crop is in view pixels. The
        // start is clamped at 0 and the size at the bitmap's right and bottom edges.
        Bitmap oldBitmap = pickImgShow.getDrawingCache();
        if (oldBitmap == null) {
            return;
        }
        ValidRect validRect = photoPreviewShape.getValidRectByPhoto();
        if (validRect == null) {
            return;
        }
        LogInfra.Log.i(TAG, "validRect = " + validRect);
        int newBitmapW = validRect.getWidth();
        int newBitmapH = validRect.getHeight();
        LogInfra.Log.i(TAG, "newBitmapW = " + newBitmapW);
        LogInfra.Log.i(TAG, "newBitmapH = " + newBitmapH);
        // The rect center is scaled to the drawing cache size, which is in view pixels, not the
        // decoded bitmap size. Example: on a 1080 px wide cache, center 1050 and width 100 give
        // startX 1000 and a crop width of min(100, 80) = 80.
        int[] scaledCenter = validRect.toScaledCenter(oldBitmap.getWidth(), oldBitmap.getHeight());
        LogInfra.Log.i(TAG, "centerX = " + scaledCenter[0] + " ; centerY = " + scaledCenter[1]);

        int startX = Math.max(0, scaledCenter[0] - newBitmapW / 2);
        int startY = Math.max(0, scaledCenter[1] - newBitmapH / 2);
        Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, startX, startY, Math.min(newBitmapW, oldBitmap.getWidth() - startX), Math.min(newBitmapH, oldBitmap.getHeight() - startY));
        detectColor(newBitmap, photoPreviewShape);
        // Disabling the cache afterwards lets the next move take a fresh snapshot.
        pickImgShow.setDrawingCacheEnabled(false);
    }

    @OnClick(R2.id.back)
    public void onClickBack(View back) {
        // Disabling the button stops a second tap from calling finish again while the activity
        // closes.
        back.setEnabled(false);
        finish();
    }

    /**
     * Also used by back in photo mode with a null view, which this method never reads.
     */
    @OnClick(R2.id.close)
    public void onClickClose(View view) {
        LogInfra.Log.i(TAG, "onClickClose()");
        setPickImageVisible(false);
        // Order: the photo shape is cleared and the mode switched to camera before
        // resetCameraPreview, which does nothing unless the mode is camera.
        photoPreviewShape.reset();
        pickPhotoType = PickPhotoType.camera;
        resetCameraPreview();
    }

    @OnClick(R2.id.pick_img)
    public void onClickPickImg(View view) {
        // Goes through the permission check each time; with storage granted it opens the picker
        // via onExternalPermissionGranted.
        ColorPickerActivityPermissionsDispatcher.pickImgWithPermissionCheck(this);
    }

    /**
     * Sends the color of whichever shape belongs to the current mode, after boosting it; nothing
     * is sent if the mode is unset or its permission is missing.
     */
    @OnClick(R2.id.set_color)
    public void onClickSetColor(View view) {
        if (pickPhotoType == null) {
            return;
        }
        boolean cameraPick = PickPhotoType.camera.equals(pickPhotoType);
        LogInfra.Log.i(TAG, "isCameraPickType = " + cameraPick);
        if (cameraPick) {
            if (!cameraPermissionGranted) {
                return;
            }

        } else {
            if (!externalPermissionGranted) {
                return;
            }
        }

        ShapeForCameraPreviewView shapeView = cameraPick ? cameraPreviewShape : photoPreviewShape;
        int rgb = shapeView.getRgb();
        LogInfra.Log.i(TAG, "rgb = " + rgb);
        rgb = boostColor(rgb);
        CameraChooseColorEvent.post(rgb);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportIot = getIntent().getBooleanExtra("intent_ac_key_supportIot", false);
        screenWidth = AppUtil.getScreenWidth();
        screenHeight = AppUtil.getScreenHeight();
        camera_0_FocusRunnable = new AutoFocusRunnable();
        ColorPickerActivityPermissionsDispatcher.startCameraWithPermissionCheck(this);
        // The top margin scales with screen width, 61 per 750 px; a 1080 px screen gives
        // 61*1080/750 = 87 px.
        adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
    }

    /**
     * Removes the focus runnable, the surface callback and the camera so no frame or focus
     * callback runs after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        LogInfra.Log.i(TAG, "onDestroy()");
        super.onDestroy();
        handler.removeCallbacks(camera_0_FocusRunnable);
        removeSurfaceCallback();
        releaseCamera();
        camera_0_FocusScheduled = false;
    }

    /**
     * Delivered on the main thread by EventBus, so the toast and finish are safe to call here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceDisconnectEvent(DeviceDisconnect disconnect) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onDeviceStandbyEvent()");
        }
        toast(R.string.h721214_iot_disconnect);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDisconnectEvent(EventBleConnect connect) {
        // A failed connection closes the screen only when IoT support was off at launch.
        if (!connect.isSuccess() && !supportIot) {
            toast(R.string.b2light_blue_disconnect);
            finish();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls the annotated granted, denied
        // or never-ask method.
        ColorPickerActivityPermissionsDispatcher.onRequestPermissionsResult(this,
                requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        LogInfra.Log.w(TAG, "onCameraPerDenied()");
        cameraPermissionGranted = false;
        ColorPickerActivityPermissionsDispatcher.startCameraWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void onCameraPermissionGranted() {
        LogInfra.Log.i(TAG, "onCameraPerGranted()");
        cameraPermissionGranted = true;
        pickPhotoType = PickPhotoType.camera;
        resetCameraPreview();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraPermissionNeverAskAgain() {
        LogInfra.Log.w(TAG, "onCameraPerNeverAskAgain()");
        cameraPermissionGranted = false;
        RPDialog2 rpDialog = RPDialog2.create(this
                , new RPDialog2.RPListener2() {
                    @Override
                    public void onRPCancel() {
                        LogInfra.Log.w(TAG, "用户拒绝授予相机访问权限,相机预览选色功能暂不可用");
                    }

                    @Override
                    public void onRPDone() {
                        cameraNeedsRecheck = true;
                        LogInfra.Log.i(TAG, "点击授予；跳转到应用详情界面");
                        RPUtil.toAppDetailInfo(ColorPickerActivity.this);
                    }
                });
        rpDialog.setButtonTexts(R.string.cancel, R.string.b2light_dra_done);
        rpDialog.setDesRes(R.string.b2light_dra_camera_permission_des);
        rpDialog.show();
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(PermissionRequest request) {
        LogInfra.Log.w(TAG, "onShowRationaleForCameraPer()");
        cameraPermissionGranted = false;
        RPDialog rpDialog = RPDialog.create(this, request::proceed);
        rpDialog.setDesRes(R.string.b2light_dra_camera_permission_des);
        rpDialog.show();
    }


    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onExternalPermissionDenied() {
        externalPermissionGranted = false;
        ColorPickerActivityPermissionsDispatcher.pickImgWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onExternalPermissionGranted() {
        externalPermissionGranted = true;

        LogInfra.Log.i(TAG, "onExternalPerGranted()");
        if (photoUtils == null) {
            photoUtils = new PhotoUtils(this);
        }
        photoUtils.takePhoto();
        photoPreviewShape.setMoveListener(this);

    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onExternalPermissionNeverAskAgain() {
        externalPermissionGranted = false;
        RPDialog2 rpDialog = RPDialog2.create(this
                , new RPDialog2.RPListener2() {
                    @Override
                    public void onRPCancel() {
                        LogInfra.Log.w(TAG, "用户拒绝授予外置存储访问权限,照片选色功能暂不可用");
                    }

                    @Override
                    public void onRPDone() {
                        externalNeedsRecheck = true;
                        LogInfra.Log.i(TAG, "点击授予；跳转到应用详情界面");
                        RPUtil.toAppDetailInfo(ColorPickerActivity.this);
                    }
                });
        rpDialog.setButtonTexts(R.string.cancel, R.string.b2light_dra_done);
        rpDialog.setDesRes(R.string.b2light_dra_external_permission_des);
        rpDialog.show();
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showExternalRationale(PermissionRequest request) {
        externalPermissionGranted = false;
        RPDialog rpDialog = RPDialog.create(this, request::proceed);
        rpDialog.setDesRes(R.string.b2light_dra_external_permission_des);
        rpDialog.show();
    }

    /**
     * Returning from app settings runs the pending permission checks, then rebuilds the preview if
     * the surface was destroyed while away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogInfra.Log.i(TAG, "onResume()");
        if (cameraNeedsRecheck) {
            cameraNeedsRecheck = false;
            LogInfra.Log.i(TAG, "onResume() cameraRequest 2 ");
            ColorPickerActivityPermissionsDispatcher.startCameraWithPermissionCheck(this);
        }
        if (externalNeedsRecheck) {
            externalNeedsRecheck = false;
            ColorPickerActivityPermissionsDispatcher.pickImgWithPermissionCheck(this);
        }
        refreshCameraPreview();
    }

    /**
     * Computes 2 to the power n by repeated doubling; n of 0 or less returns 1, and 9 gives 512.
     */
    private int powerOfTwo(int n) {
        if (n <= 0) {
            return 1;
        }
        int sum = 1;
        for (int i = 0; i < n; i++) {
            sum *= 2;
        }
        return sum;
    }

    /**
     * Keeps autofocus running: each run requests a focus, and each focus result schedules the next
     * run.
     */
    private class AutoFocusRunnable implements Runnable {
        Camera.AutoFocusCallback autoFocusCallback = (success, camera) -> onAutoFocusResult(success, camera);

        private void onAutoFocusResult(boolean success, Camera camera) {
            LogInfra.Log.i(TAG, "onAutoFocus() success = " + success);
            scheduleNextFocus();
        }

        private void scheduleNextFocus() {
            // Autofocus runs again 1 s after each result, whether or not it succeeded. The loop
            // stops when releaseCamera removes the runnable.
            handler.postDelayed(AutoFocusRunnable.this, 1000);
        }

        @Override
        public void run() {
            try {
                if (camera != null) {
                    camera.autoFocus(autoFocusCallback);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Samples the color under cameraPreviewShape from preview frames, at most one frame per 300
     * ms.
     */
    private class MyCameraPreviewCallback implements Camera.PreviewCallback {
        private long lastFrameTime = 0L;

        /**
         * The first frame is always due because lastFrameTime starts at 0; after that a frame
         * passes only once 300 ms have elapsed since the last one that passed.
         */
        private boolean isFrameDue() {
            long interval = System.currentTimeMillis() - lastFrameTime;
            if (interval >= 300) {
                lastFrameTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }

        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            LogInfra.Log.i(TAG, "onPreviewFrame() ");
            if (!isFrameDue()) return;
            // Starts the autofocus loop on the first processed frame after each camera opening.
            if (!camera_0_FocusScheduled) {
                camera_0_FocusScheduled = true;
                handler.post(camera_0_FocusRunnable);
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size previewSize = parameters.getPreviewSize();
                int wid = previewSize.width;
                int hei = previewSize.height;
                LogInfra.Log.i(TAG, "wid = " + wid + " ; hei = " + hei);
                // Frames are read as NV21, the preview format when none is set, then compressed to
                // JPEG at quality 100 and decoded as RGB_565 to get a Bitmap.
                YuvImage image = new YuvImage(bytes, ImageFormat.NV21, wid, hei, null);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(bytes.length);

                if (image.compressToJpeg(new Rect(0, 0, wid, hei), 100, bos)) {
                    byte[] jpegData = bos.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
                    //因为图片会放生旋转，因此要对图片进行旋转到和手机在一个方向上
                    Matrix m = new Matrix();
                    m.setRotate(90);
                    // Rotating by 90 degrees turns the landscape frame to portrait, so a 1920x1080
                    // frame becomes 1080x1920 and matches the shape's screen coordinates.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(),
                            m, true);
                    LogInfra.Log.i(TAG, "bitmap = " + bitmap);
                    if (bitmap == null) return;

                    ValidRect validRect = cameraPreviewShape.getValidRectByCamera();
                    LogInfra.Log.i(TAG, "validRect = " + validRect);
                    int newBitmapW = validRect.getWidth();
                    int newBitmapH = validRect.getHeight();
                    LogInfra.Log.i(TAG, "newBitmapW = " + newBitmapW);
                    LogInfra.Log.i(TAG, "newBitmapH = " + newBitmapH);
                    int[] scaledCenter = validRect.toScaledCenter(bitmap.getWidth(), bitmap.getHeight());
                    LogInfra.Log.i(TAG, "centerX = " + scaledCenter[0] + " ; centerY = " + scaledCenter[1]);
                    // Unlike onChangeMove, the start is not clamped; a crop that leaves the frame
                    // throws IllegalArgumentException and the frame is skipped.
                    int startX = scaledCenter[0] - newBitmapW / 2;
                    int startY = scaledCenter[1] - newBitmapH / 2;
                    Bitmap newBitmap;
                    try {

                        newBitmap = Bitmap.createBitmap(bitmap, startX, startY, newBitmapW, newBitmapH);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return;
                    }
                    detectColor(newBitmap, cameraPreviewShape);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
