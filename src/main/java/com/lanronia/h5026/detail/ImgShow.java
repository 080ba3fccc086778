/*
 * Shows one downloadable picture that can be zoomed, dragged and rotated. startLoad downloads the
 * file with Glide on a pool thread, and the result is posted to a main-looper handler. There
 * showImg decodes a downsampled bitmap and fitImage rotates it, centers it and fits it to the view
 * through drawMatrix. onTouch then drags or pinch-zooms that matrix, with the limits kept in
 * scales and the edge state in lrType, and hands horizontal swipes back to the parent pager when
 * the image already sits at an edge. Short taps and plain clicks both report through
 * ImgShowListener.
 */
package com.lanronia.h5026.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanronia.h5026.R;
import com.lanronia.h5026.R2;
import com.solritor.base2app.glide.GlideUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.io.File;

class ImgShow implements View.OnTouchListener, View.OnClickListener {
    //手势的模式
    private static final int TOUCH_MODE_NONE = 0;
    private static final int TOUCH_MODE_DRAG = 1;
    private static final int TOUCH_MODE_SCALE = 2;

    private static final String TAG = ImgShow.class.getSimpleName();

    View getView() {
        return container;
    }

    public interface ImgShowListener {

        void imgShowLoading();//开始加载

        void imgShowLoadOver();//加载完成

        void imgClick();
    }

    @BindView(R2.id.container)
    ViewGroup container;

    @BindView(R2.id.img_show)
    ImageView imgShow;

    /**
     * Glide callbacks and downloadImg run off the main thread, so they post message codes here,
     * and the ImageView is updated on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ImgShow.this.dispatchMessage(msg.what);
        }
    };

    //手势处理相关
    private Matrix drawMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF midPoint = new PointF();//缩放中点
    private float[] scales = new float[3];//[0]是初始的总体缩放倍率：scaleInit,[1]是手势开始时总体的缩放倍率：scaleStart,[2]是手势过程中最新的总体缩放倍率：scaleCurrent
    private float startDistance;//开始缩放时的手指间距离
    private int touchMode;//当前手势模式

    private String imgUrl;
    private boolean imgShowSuccess;
    private File imgFile;
    private Bitmap decodedBitmap;//采样压缩后的bitmap
    private Bitmap displayBitmap;//旋转后bitmap,最终要展示的图片

    private ImgShowListener listener;
    private int position;

    private enum TBType {
        over_top, over_bottom, no_drag, dragging
    }

    private int downX;
    private int downY;
    private long downTime;
    private int maxMove;//手势过程中某次ACTION_MOVE事件x轴的移动最大值

    /**
     * Inflating with a null root drops the layout_* attributes of the root view. Only the
     * placeholder is shown here, and loading waits for startLoad().
     */
    ImgShow(Context context, String imgUrl, int position) {
        TBType noDrag = TBType.no_drag;
        this.imgUrl = imgUrl;
        this.position = position;
        View view = LayoutInflater.from(context).inflate(R.layout.h5026_item_img_show, null);
        ButterKnife.bind(this, view);

        imgShow.setOnTouchListener(this);
        imgShow.setOnClickListener(this);
        showDefaultImg();
    }


    private void setAllScales(float scale) {
        for (int i = 0, len = scales.length; i < len; i++) {
            scales[i] = scale;
        }
    }

    void startLoad() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                downloadImg();
            }
        });
    }

    //展示默认图
    private void showDefaultImg() {
        imgShow.setImageResource(R.drawable.h5026_def_img_show_big);
    }

    /**
     * A download that succeeded but decodes to null is downgraded to failure, so rotate2() and
     * onTouch() then ignore the page. imgShowLoadOver() fires on every path.
     */
    private void showImg() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "showImg() imgShowSuc = " + imgShowSuccess);
        }
        if (imgShowSuccess) {
            decodedBitmap = decodeSampledBitmap();
            if (decodedBitmap == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "showImg() 图片解析失败");
                }
                imgShowSuccess = false;
                showDefaultImg();
            } else {
                updateImage();
            }
        } else {
            showDefaultImg();
        }
        if (listener != null) {
            listener.imgShowLoadOver();
        }
    }

    private void updateImage() {
        // setImageMatrix only takes effect while the scale type is MATRIX.
        imgShow.setScaleType(ImageView.ScaleType.MATRIX);
        fitImage();
        imgShow.setImageMatrix(drawMatrix);
        imgShow.setImageBitmap(displayBitmap);
    }

    /**
     * Each call subtracts 90: 0, -90, -180, -270, then -360, which % -360 turns back to 0.
     * updateImage rebuilds the rotated bitmap and re-fits it, so any zoom or pan is lost.
     */
    void rotate2() {
        if (!imgShowSuccess) {
            return;
        }
        angle -= 90;
        if (angle >= 360) {
            angle = angle % 360;
        } else if (angle <= -360) {
            angle = angle % -360;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "rotate() angle = " + angle);
        }
        updateImage();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.imgClick();
        }
    }

    /**
     * Returns the gesture ratio, not the total scale. For example, with scaleStart 0.5, a pinch
     * ratio of 0.8 and a minimum of 0.5, the target of 0.4 is raised to 0.5 and the ratio becomes
     * 1.0.
     */
    private float clampScale(float scaleStart, float scaleCurrent) {
        float target = scaleStart * scaleCurrent;
        float minScale = getMinScale();
        float maxScale = getMaxScale();
        if (target < minScale) {
            target = minScale;
            scaleCurrent = target / scaleStart;
        } else if (target > maxScale) {
            target = maxScale;
            scaleCurrent = target / scaleStart;
        }
        return scaleCurrent;
    }

    //检测是否一个维度的宽高大于控件可显示的宽高
    private boolean[] checkOverflow() {
        boolean[] isOverflowXy = new boolean[]{false, false};
        // At the fitted scale the whole image fits in the view, so neither axis can overflow.
        if (scales[0] == scales[2]) {
            return isOverflowXy;
        }
        int currentScaleWidth = (int) (displayBitmap.getWidth() * scales[2] + 0.5f);
        isOverflowXy[0] = currentScaleWidth > imgShow.getWidth();
        int currentScaleHeight = (int) (displayBitmap.getHeight() * scales[2] + 0.5f);
        isOverflowXy[1] = currentScaleHeight > imgShow.getHeight();
        return isOverflowXy;
    }

    /**
     * 受缩放影响的left，top，right，bottom本质上就是遮罩平移的increX,increY
     */
    private boolean[] constrainMatrix(Matrix newMatrix) {
        int increX;
        int increY;
        boolean[] isOverflow = new boolean[]{true, true};
        int[] trans = getTranslation(newMatrix);
        int transX = trans[0];
        int transY = trans[1];

        int viewWidth = imgShow.getWidth();
        int currentScaleWidth = (int) (displayBitmap.getWidth() * scales[2] + 0.5f);
        if (currentScaleWidth <= viewWidth) {
            increX = (viewWidth - currentScaleWidth) / 2 - transX;
            lrType = LRType.no_drag;
            isOverflow[0] = false;
        } else {
            int minX = viewWidth - currentScaleWidth;
            if (transX <= minX) {
                increX = -transX + minX;
                lrType = LRType.over_right;
            } else {
                if (transX >= 0) {
                    increX = -transX;
                    lrType = LRType.over_left;
                } else {
                    lrType = LRType.dragging;
                    increX = 0;
                }
            }
        }

        int viewHeight = imgShow.getHeight();
        int currentScaleHeight = (int) (displayBitmap.getHeight() * scales[2] + 0.5f);
        if (currentScaleHeight <= viewHeight) {
            increY = (viewHeight - currentScaleHeight) / 2 - transY;
            TBType noDrag = TBType.no_drag;
            isOverflow[1] = false;
        } else {
            int minY = viewHeight - currentScaleHeight;
            if (transY <= minY) {
                increY = -transY + minY;
                TBType overBottom = TBType.over_bottom;
            } else {
                if (transY >= 0) {
                    increY = -transY;
                    TBType overTop = TBType.over_top;
                } else {
                    TBType dragging = TBType.dragging;
                    increY = 0;
                }
            }
        }

        // Because the correction is posted onto the caller's matrix itself, drawMatrix keeps the
        // corrected position.
        newMatrix.postTranslate(increX, increY);
        imgShow.setImageMatrix(newMatrix);
        return isOverflow;
    }

    void setListener(ImgShowListener listener) {
        this.listener = listener;
    }

    private int[] getTranslation(Matrix newMatrix) {
        float[] values = new float[9];
        newMatrix.getValues(values);
        return new int[]{(int) (values[Matrix.MTRANS_X] + 0.5f), (int) (values[Matrix.MTRANS_Y] + 0.5f)};
    }

    private int angle;//逆时针旋转的角度

    /**
     * Reads pointer index 1, so it is called only once a second finger is down.
     */
    private float getSpacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle 0 returns the same instance. A 90 or 270 turn swaps width and height, which is why
     * fitImage measures only after rotating.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        if (angle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return bitmap;
    }

    /**
     * 100 means a download finished, with either success or failure; 101 means the file was
     * already loaded and only needs re-fitting.
     */
    private void dispatchMessage(int what) {
        if (what == 100) {
            showImg();
        } else if (what == 101) {
            updateImage();
        }
    }

    private int getPosition() {
        return position;
    }

    /**
     * The upper zoom bound is this page's position multiplied by the fitted scale: position 3 with
     * a fit of 0.5 allows 1.5.
     */
    private float getMaxScale() {
        return getPosition() * scales[0];
    }

    /**
     * lastLRType freezes, at ACTION_DOWN, the edge state the previous gesture left, while lrType
     * is rewritten by each constrainMatrix call.
     */
    private LRType lastLRType = LRType.no_drag;
    private LRType lrType = LRType.no_drag;

    private enum LRType {
        over_left, over_right, no_drag, dragging
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Masking removes the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        int upAndDownAction = action & MotionEvent.ACTION_MASK;
        float scaleCurrent;
        if (!imgShowSuccess) {
            return false;
        }
        switch (upAndDownAction) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_MODE_DRAG;
                // Each MOVE rebuilds drawMatrix from this snapshot plus the total offset since
                // DOWN, so the offsets never add up twice.
                savedMatrix.set(imgShow.getImageMatrix());
                downX = (int) event.getX();
                downY = (int) event.getY();
                lastLRType = lrType;
                downTime = System.currentTimeMillis();
                maxMove = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int upX_downX = x - downX;
                maxMove = Math.max(maxMove, Math.abs(upX_downX));
                if (touchMode == TOUCH_MODE_DRAG) {
                    boolean[] isOverflowXy = checkOverflow();
                    // When neither axis overflows, the image cannot pan, and the parent may
                    // intercept the move as a page swipe.
                    if (!isOverflowXy[0] && !isOverflowXy[1]) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    int y2 = (int) event.getY();
                    int upY_downY = y2 - downY;
                    // For a mainly horizontal move of more than 5 px that did not start mid-drag,
                    // the gesture goes to the parent when the image fits horizontally, or when its
                    // left edge is showing (over_left) and the finger moves right, or when its
                    // right edge is showing (over_right) and the finger moves left.
                    if (Math.abs(upX_downX) > Math.abs(upY_downY) && Math.abs(upX_downX) > 5 && !isDragging()) {
                        if (LRType.no_drag.equals(lrType)) {//水平方向未超出
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                        if (LRType.over_left.equals(lrType) && upX_downX > 0) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                        if (LRType.over_right.equals(lrType) && upX_downX < 0) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                    }
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    drawMatrix.set(savedMatrix);
                    drawMatrix.postTranslate(upX_downX, upY_downY);
                    isOverflowXy = constrainMatrix(drawMatrix);//检测图片边界
                    // If neither axis overflows after the correction, the method falls through and
                    // returns false.
                    if (isOverflowXy[0] || isOverflowXy[1]) {
                        return true;
                    }
                } else if (touchMode == TOUCH_MODE_SCALE) {
                    // The ratio is the current finger spacing over the spacing at the start: 200
                    // px growing to 300 px gives 1.5 before clamping. scales[2] must be updated
                    // before constrainMatrix, which sizes the image from it.
                    float newDistance = getSpacing(event);
                    float scaleCurrent2 = newDistance / startDistance;
                    scaleCurrent = clampScale(scales[1], scaleCurrent2);
                    drawMatrix.set(savedMatrix);
                    drawMatrix.postScale(scaleCurrent, scaleCurrent, midPoint.x, midPoint.y);
                    scales[2] = scales[1] * scaleCurrent;//更新总体缩放倍率：scaleCurrent
                    constrainMatrix(drawMatrix);// 检测图片边界
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchMode = TOUCH_MODE_NONE;
                // A tap needs under 500 ms, a final x within 10 px of the down point and no move
                // of more than 10 px. Because POINTER_DOWN zeroes downTime, any two-finger gesture
                // fails the time check.
                if (System.currentTimeMillis() - downTime < 500 && Math.abs((int) event.getX() - downX) <= 10 && maxMove <= 10) {
                    if (listener != null) {
                        listener.imgClick();
                    }
                }
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                downTime = 0;
                float distance = getSpacing(event);
                // Requiring more than 20 px of spacing keeps startDistance away from zero, since
                // it later divides the new spacing.
                if (distance > 20f) {
                    startDistance = distance;
                    updateMidPoint(event);
                    touchMode = TOUCH_MODE_SCALE;
                    savedMatrix.set(imgShow.getImageMatrix());
                    // The pinch starts from the current total scale, so successive pinches
                    // compound.
                    scales[1] = scales[2];//更新scaleStart
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After one finger lifts, moves of the remaining finger are ignored until the next
                // DOWN, because the mode stays NONE.
                touchMode = TOUCH_MODE_NONE;
                break;
            default:

        }
        return false;
    }

    private void updateMidPoint(MotionEvent event) {
        float x = event.getX(1) + event.getX(0);
        float y = event.getY(1) + event.getY(0);
        midPoint.set(x / 2, y / 2);
    }

    private float getMinScale() {
        return scales[0];
    }

    /**
     * Runs on a pool thread. imgShowLoading() and the writes to imgShowSuccess and imgFile happen
     * off the main thread and are read later in handler messages. An empty URL is reported as a
     * failed load, which leaves the placeholder image. Glide limits the download to screen size
     * and reports its outcome only through message 100.
     */
    private void downloadImg() {
        if (imgShowSuccess) {
            handler.sendEmptyMessage(101);
            return;
        }
        if (listener != null) {
            listener.imgShowLoading();
        }
        if (TextUtils.isEmpty(imgUrl)) {
            imgShowSuccess = false;
            handler.sendEmptyMessage(100);
            return;
        }
        Glide.with(container.getContext()).downloadOnly().override(AppUtil.getScreenWidth(), AppUtil.getScreenHeight())
                .load(GlideUtil.getUrlWithHeaders(imgUrl))
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        imgShowSuccess = false;
                        handler.sendEmptyMessage(100);
                        UtilGlide.instance.handleLoadError(e, imgUrl);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        imgShowSuccess = true;
                        imgFile = resource;
                        handler.sendEmptyMessage(100);
                        return false;
                    }
                }).submit();
    }

    private void fitImage() {
        if (decodedBitmap == null) {
            return;
        }
        drawMatrix.reset();
        displayBitmap = rotateBitmap(decodedBitmap, angle);
        int boundingHeight = displayBitmap.getHeight();
        int boundingWidth = displayBitmap.getWidth();
        int viewWidth = imgShow.getWidth();
        int viewHeight = imgShow.getHeight();
        // Translating moves the bitmap's center to the view's center, and scaling about the view's
        // center keeps it there. For example, a 2000x1500 bitmap in a 1080x1920 view gives
        // min(0.54, 1.28) = 0.54, which becomes the initial, start and current scale alike.
        drawMatrix.setTranslate((viewWidth - boundingWidth) / 2.0f, (viewHeight - boundingHeight) / 2.0f);
        float scaleCurrent = Math.min(1f * viewWidth / boundingWidth, 1f * viewHeight / boundingHeight);
        setAllScales(scaleCurrent);
        drawMatrix.postScale(scaleCurrent, scaleCurrent, viewWidth / 2f, viewHeight / 2f);
        // Clears drag and pinch state left from any previous gesture, because the matrix it
        // referred to was just replaced.
        resetState();
    }

    private void resetState() {
        downX = 0;
        downY = 0;
        touchMode = TOUCH_MODE_NONE;
        downTime = 0;
        maxMove = 0;
        lastLRType = lrType = LRType.no_drag;
        TBType noDrag = TBType.no_drag;
        startDistance = 0;
    }

    private boolean isDragging() {
        return LRType.dragging.equals(lastLRType);
    }

    /**
     * The first pass reads only the bounds, and -1 means the file could not be decoded. For a
     * 4000x3000 image on a 1080x2340 screen, 4000/2340 = 1, which gives a sample size of 2. An
     * 8000 px image would give 4, but the value is capped at 2. An image no larger than the screen
     * keeps 0, and the decoder treats any value of 1 or less as no sampling.
     */
    private Bitmap decodeSampledBitmap() {
        if (imgFile == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String filePath = imgFile.getAbsolutePath();
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "outWidth = " + width + " ; outHeight = " + height);
        }
        if (width == -1 || height == -1) {
            return null;
        }
        int screenWidth = AppUtil.getScreenWidth();
        int screenHeight = AppUtil.getScreenHeight();
        int maxVS = Math.max(width, height);
        int maxSS = Math.max(screenWidth, screenHeight);
        if (maxVS > maxSS) {
            int sampleSize = maxVS / maxSS;
            options.inSampleSize = sampleSize + 1;
        }
        options.inSampleSize = Math.min(2, options.inSampleSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Stays null until a download has succeeded.
     */
    File getImgFile() {
        return imgFile;
    }

    boolean isImgShowSuccess() {
        return imgShowSuccess;
    }
}
