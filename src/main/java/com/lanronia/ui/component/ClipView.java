/*
 * Shows a bitmap in an ImageView with matrix scaling, lets the user pan it with one finger and
 * pinch-zoom it with two, and keeps it over a horizontal clip band centred in the view;
 * getClipBitmap then crops that band from the view's drawing cache. setBitmap defers fitting until
 * after the view is posted, and fitCenter2 builds the starting matrix and scale. Each gesture
 * copies the displayed matrix into savedMatrix and applies the finger offset or scale ratio to a
 * copy in fitMatrix. constrainDrag then snaps that copy back into range and displays it. edgeFlag,
 * set by constrainDrag, records where the image sits horizontally, so onTouch can hand sideways
 * swipes at an edge to the parent view.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentFrameLayout;

public class ClipView extends PercentFrameLayout implements View.OnTouchListener {

    @BindView(R2.id.showing)
    ImageView imageShow;
    @BindView(R2.id.clip_shape)
    View clipShape;
    private Bitmap bitmap;

    /**
     * These matrices will be used to scale points of the image
     */
    private Matrix fitMatrix, savedMatrix;

    /**
     * The 3 states (events) which the user is trying to perform
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * DRAG on the first finger down, ZOOM on a second finger at least 20 px away, NONE when any
     * finger lifts.
     */
    private int touchMode = NONE;

    /**
     * the point where the user first touched
     */
    private int downX, downY;

    /**
     * isEdgeLocked reads this snapshot taken at ACTION_DOWN, so whether a gesture may be handed
     * off depends on where the image stood when the gesture began.
     */
    private int startEdge = EDGE_CENTER;
    private int maxMove;

    private float oldDistance;

    /**
     * midpoint between the two fingers
     */
    private PointF midPoint = new PointF();

    /**
     * fit scale, scale at the start of a zoom and current scale
     */
    private float[] scales = new float[3];

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children here, which must happen
        // before ButterKnife.bind looks up the showing and clip_shape ids.
        FrameLayout.inflate(context, R.layout.layout_clip_view, this);
        ButterKnife.bind(this);
        imageShow.setOnTouchListener(this);

        savedMatrix = new Matrix();
        fitMatrix = new Matrix();
    }

    /**
     * horizontal edge states of the bitmap
     */
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_CENTER = 2;
    private static final int EDGE_ALL = 3;

    /**
     * a flag which record some postion state of a bitmap, -1 before the first constrain
     */
    private int edgeFlag = -1;

    /**
     * height of the clip area
     */
    private int getClipHeight() {
        // The band height depends only on the screen width, not on this view's size; e.g. a 750 px
        // wide screen gives 750 * 181 / 375 = 362 px.
        return AppUtil.getScreenWidth() * 181 / 375;
    }

    private int getMaxScaleTimes() {
        return 2;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Posting runs the fit after the current layout pass, when imageShow has a width and
        // height to fit the bitmap against.
        post(new CaughtRunnable() {
            @Override
            protected void execute() {
                applyImage();
            }
        });
    }

    public Bitmap getClipBitmap() {
        setDrawingCacheEnabled(true); // 设置能获取截图
        Bitmap tmp = getDrawingCache(); //获取截图
        if (tmp != null) {
            // The cache holds the whole view, and the crop keeps the centred clip band minus 10 px
            // on every side; e.g. a 1080x1500 cache with a 521 px band gives x 10, y 499 and size
            // 1060x501.
            int expand = 10;
            int width = tmp.getWidth();
            int clipHeight = AppUtil.getScreenWidth() * 181 / 375;
            tmp = Bitmap.createBitmap(tmp, expand, (tmp.getHeight() - clipHeight) / 2 + expand, width - expand * 2, clipHeight - expand * 2);
        }
        return tmp;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index, so a second finger going down or up arrives as
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = DRAG;
                // Each ACTION_MOVE rebuilds the image position from this snapshot plus the total
                // finger offset since down.
                savedMatrix.set(imageShow.getImageMatrix());
                downX = (int) event.getX();
                downY = (int) event.getY();
                startEdge = edgeFlag;
                maxMove = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                int difX = (int) event.getX() - downX;
                maxMove = Math.max(maxMove, Math.abs(difX));
                if (touchMode == DRAG) {
                    boolean[] moves = isImageLarger();
                    // A drag is only useful if the image overflows the view width or the clip band
                    // height; otherwise the parent gets the event.
                    if (moves[0] || moves[1]) {
                        int difY = (int) event.getY() - downY;
                        // A mostly horizontal move over 5 px goes to the parent when the image is
                        // centred, or when it rests on its left edge and the finger moves right,
                        // or on its right edge and the finger moves left. A gesture that began
                        // with room on both sides (EDGE_ALL) is never handed off.
                        if (Math.abs(difX) > Math.abs(difY) && Math.abs(difX) > 5 && !isEdgeLocked()) {
                            if (EDGE_CENTER == edgeFlag) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return false;
                            }
                            if (edgeFlag == EDGE_LEFT && difX > 0) {// move to right
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return false;
                            }
                            if (EDGE_RIGHT == edgeFlag && difX < 0) { // move to left
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return false;
                            }
                        }
                        // Claiming the gesture stops the parent from intercepting the following
                        // moves.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        fitMatrix.set(savedMatrix);
                        fitMatrix.postTranslate(difX, difY);
                        boolean[] moves2 = constrainDrag(fitMatrix);
                        // Consumed only while the image can still move on at least one axis after
                        // the constraint.
                        return moves2[0] || moves2[1];
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                } else if (touchMode == ZOOM) {
                    float newDist = spacing(event);
                    // The spacing ratio is relative to the pinch start, and calcScale trims it so
                    // the total scale stays between the fit scale and twice that.
                    float tmpScale = newDist / oldDistance;
                    float curScale = calcScale(scales[1], tmpScale);
                    fitMatrix.set(savedMatrix);
                    fitMatrix.postScale(curScale, curScale, midPoint.x, midPoint.y);
                    // Updated before constrainDrag because constrainDrag sizes the image from
                    // scales[2].
                    scales[2] = scales[1] * curScale;
                    constrainDrag(fitMatrix);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchMode = NONE;
                downX = downY = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the zoom, and the remaining finger moves nothing
                // until a new ACTION_DOWN.
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                float distance = spacing(event);
                // A second finger closer than 20 px leaves the gesture in DRAG mode.
                if (distance > 20f) {
                    oldDistance = distance;
                    setMidPoint(event);
                    touchMode = ZOOM;

                    savedMatrix.set(imageShow.getImageMatrix());
                    // The current scale becomes the baseline that this pinch's ratio multiplies.
                    scales[1] = scales[2];
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isEdgeLocked() {
        return EDGE_ALL
                == startEdge;
    }

    /**
     * Centres the bitmap, then scales about the view centre: an image at least as tall as it is
     * wide takes the larger ratio and fills the view, a wider one takes the smaller ratio and fits
     * inside it. E.g. 1000x2000 in a 1080x1500 view gives ratios 1.08 and 0.75, so scale 1.08 and
     * an image of 1080x2160. setScale makes that scale the fit, baseline and current scale.
     */
    private void fitCenter2() {
        if (bitmap == null) {
            return;
        }
        fitMatrix.reset();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthIv = imageShow.getWidth();
        int heightIv = imageShow.getHeight();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ClipView", "fitCenter() width = " + width + " ; height = " + height + " ; widthIv = " + widthIv + " ; heightIv = " + heightIv);
        }
        boolean wideRelease = height >= width;
        fitMatrix.setTranslate((widthIv - width) / 2f, (heightIv - height) / 2f);

        float hScale = heightIv * 1.0f / height;
        float wScale = widthIv * 1.0f / width;
        float scale = wideRelease ? Math.max(wScale, hScale) : Math.min(wScale, hScale);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ClipView", "fitCenter() scale = " + scale + " ; isVertical = " + wideRelease);
        }
        setScale(scale);
        fitMatrix.postScale(scale, scale, widthIv / 2.0f, heightIv / 2.0f);
        // This marks the image as centered, or as overhanging both sides when wider than the view;
        // the fitted matrix is shown without going through constrainDrag.
        resetState();
        if (isImageLarger()[0]) {
            startEdge = edgeFlag = EDGE_ALL;
        }
    }

    /**
     * Width is compared with the whole view and height with the clip band, both at the current
     * scale and rounded to the nearest pixel; bitmap must be set.
     */
    private boolean[] isImageLarger() {
        float scale = scales[2];
        int wImage = (int) (bitmap.getWidth() * scale + 0.5f);
        int wView = imageShow.getWidth();
        int hImage = (int) (bitmap.getHeight() * scale + 0.5f);
        int hView = getClipHeight();
        return new boolean[]{wImage > wView, hImage > hView};
    }

    /**
     * Keeps the image inside the clip area and reports on which axes it can still move.
     */
    private boolean[] constrainDrag(Matrix matrix) {
        boolean[] movable = new boolean[]{true, true};
        int[] difCur = getMatrixTranslation(matrix);
        int difXCur = difCur[0];
        int difX, difY;
        int difYCur = difCur[1];
        int wView = imageShow.getWidth();
        float scale = scales[2];
        int wImage = (int) (bitmap.getWidth() * scale + 0.5f);

        // The image is centred horizontally and flagged as unable to move sideways.
        if (wImage <= wView) { //顺着center对称
            edgeFlag = EDGE_CENTER;
            difX = (wView - wImage) / 2 - difXCur;
            movable[0] = false;
        } else {
            // The x translation must lie in [wView - wImage, 0]. Below that range it snaps to the
            // low end with right edges aligned (EDGE_RIGHT); at or above 0 it snaps to 0 with left
            // edges aligned (EDGE_LEFT); in between it stays put with room both ways (EDGE_ALL).
            // E.g. wView 1080, wImage 1500, x -500 gives difX 80, so x becomes -420.
            int maxDifX = wView - wImage;
            if (difXCur <= maxDifX) { //手指移动远离center
                difX = maxDifX - difXCur;
                edgeFlag = EDGE_RIGHT;
            } else if (difXCur >= 0) { //手指移动超过center
                edgeFlag = EDGE_LEFT;
                difX = -difXCur;
            } else {// 手指移动不超过center
                difX = 0;
                edgeFlag = EDGE_ALL;
            }
        }
        int hView = getClipHeight();
        int hImage = (int) (bitmap.getHeight() * scale + 0.5f);
        // An image shorter than the band is centred vertically in the whole view.
        if (hImage <= hView) {
            difY = (imageShow.getHeight() - hImage) / 2 - difYCur;
            movable[1] = false;
        } else {
            int maxDifY = imageShow.getHeight() - hImage;
            int difYRange = getDifYRange();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ClipView", "checkExcDrag() maxDifY = " + maxDifY + " ; difYRange = " + difYRange + " ; difYCur = " + difYCur);
            }
            // The top must lie in [viewH - hImage - range, range], where range is the gap above
            // the band, so the image keeps covering the band. E.g. view 1500, band 521, image 2160
            // gives range 489 and the top clamped to [-1149, 489].
            maxDifY = maxDifY - difYRange;
            if (difYCur <= maxDifY) { //手指移动远离 difYRange
                difY = maxDifY - difYCur;
            } else if (difYCur >= difYRange) { //手指移动超过最近的
                difY = -difYCur + difYRange;
            } else {// 手指移动不超过最近的
                difY = 0;
            }
        }
        // The correction is added as a post-translation on the same matrix, which is then shown.
        matrix.postTranslate(difX, difY);
        imageShow.setImageMatrix(matrix);
        return movable;
    }

    private void applyImage() {
        imageShow.setScaleType(ImageView.ScaleType.MATRIX);
        fitCenter2();
        imageShow.setImageMatrix(fitMatrix);
        imageShow.setImageBitmap(bitmap);
    }

    /**
     * Get the image's position。
     */
    private int[] getMatrixTranslation(Matrix matrix) {
        // 创建一个装载9个float的数组
        float[] values = new float[9];
        // 将拥护图像变化的Matrix放入该数组中
        matrix.getValues(values);
        // 将该数组中相应的值读出，并利用这些数据进行变换
        int left = (int) (values[Matrix.MTRANS_X] + 0.5f);
        // Both offsets are rounded by adding 0.5 and casting, which truncates toward zero.
        int top = (int) (values[Matrix.MTRANS_Y] + 0.5f);
        return new int[]{left, top};
    }

    /**
     * Clears the per-gesture state and marks the image as centred; fitCenter2 then upgrades the
     * flag to EDGE_ALL when the image is wider than the view.
     */
    private void resetState() {
        downX = downY = 0;
        touchMode = NONE;
        maxMove = 0;
        startEdge
                = edgeFlag
                = EDGE_CENTER;
        oldDistance = 0f;
    }

    private void setScale(float scale) {
        for (int i = 0, len = scales.length; i < len; i++) {
            scales[i] = scale;
        }
    }

    private int getDifYRange() {
        // Gap between the top of the view and the top of the centred clip band.
        return (imageShow.getHeight() - getClipHeight()) / 2;
    }

    /**
     * Returns the ratio to apply, not the total scale. E.g. fit 1.0, baseline 1.5 and pinch ratio
     * 2 would give 3, above the maximum of 2, so it returns 2 / 1.5 = 1.33 and the total lands on
     * 2.
     */
    private float calcScale(float curScale, float ranScale) {
        float scale = curScale * ranScale;
        float minScale = getMinScale();
        float maxScale = getMaxZoom();
        if (scale < minScale) {
            return minScale / curScale;
        }
        if (scale > maxScale) {
            return maxScale / curScale;
        }
        return ranScale;
    }

    private float getMinScale() {
        return scales[0];
    }

    private float getMaxZoom() {
        return getMaxScaleTimes() * scales[0];
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Needs at least two pointers down; indexes 0 and 1 are the first two of them.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void setMidPoint(MotionEvent event) {
        float x = event.getX(1) + event.getX(0);
        float y = event.getY(1) + event.getY(0);
        midPoint.set(x / 2, y / 2);
    }
}
