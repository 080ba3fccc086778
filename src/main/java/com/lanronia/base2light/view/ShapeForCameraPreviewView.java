/*
 * Draws an overlay in the background colour with a circular hole cut through it, then a marker
 * bitmap and a small filled circle showing the picked colour. In camera mode the hole and marker
 * stay at the view centre. In photo mode the user drags them, and the hole follows the finger only
 * while the finger is inside previewRect, which computeLayout fits to the preview aspect ratio
 * between the top and bottom margins. setFirstColor samples a square from the middle of a frame
 * with Palette and stores the result in dominantColor, which the circle and getRgb both read.
 * Rectangles are built lazily during drawing, so the ValidRect getters give positions only after a
 * draw, and reset clears them.
 */
package com.lanronia.base2light.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.camera.BitmapAnalyse;

import java.util.List;

public class ShapeForCameraPreviewView extends View {
    private static final String TAG = ShapeForCameraPreviewView.class.getSimpleName();

    /**
     * Hole radius in pixels, read from attributes. The drawn circle adds strokeWidth to it, and
     * computeLayout insets previewRect by it.
     */
    private int radius = 15;
    private int strokeWidth = 1;
    private int strokeColor = Color.WHITE;

    private Paint bgPaint;
    private Rect cameraRect;

    /**
     * 背景底色
     */
    private int[] bgArgb = {0, 0, 0, 0};

    /**
     * Bounding box of the hole including its stroke. It is created centred on the first draw,
     * shifted by moveShape and nulled by reset.
     */
    private RectF shapeRect;
    private RectF backgroundRect;
    /**
     * Area where a dragged hole centre is accepted. It stays null until computeLayout runs, and
     * until then moveShape ignores every touch.
     */
    private Rect previewRect;
    private Xfermode clearXfermode;
    /**
     * Preview width divided by height, set by setPreviewSize. It stays 0 before that call.
     */
    private float aspectRatio;
    /**
     * Set when layout has to wait for a measured size, or after reset. onDraw then runs
     * computeLayout before drawing.
     */
    private boolean needsLayout;
    private boolean cameraMode;//是否选择摄像头模式
    private Paint circlePaint;
    private int circleSpacing = 30;
    private int circleRadius = 25;
    private int circleStrokeColor = 0xFF979797;
    private int circleStrokeWidth = 1;
    /**
     * Bounds of the colour circle, placed above the bitmap top. It is built lazily by whichever
     * draw layer runs.
     */
    private RectF colorCircleRect;
    private Bitmap bitmap;
    /**
     * Picked colour shown in the colour circle. It stays white until a palette result or
     * setShapeColor replaces it.
     */
    private int dominantColor = Color.WHITE;
    /**
     * Top and bottom margins of the preview area, given as fractions of the view width rather than
     * its height.
     */
    private float topPercent = 0f;
    private float bottomPercent = 0f;

    public ShapeForCameraPreviewView(Context context) {
        this(context, null);
    }

    public ShapeForCameraPreviewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeForCameraPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        initPaints();
    }


    /**
     * True while a gesture that began inside the hole is in progress. It is decided on
     * ACTION_DOWN.
     */
    private boolean dragging;
    private MoveListener moveListener;

    public interface MoveListener {
        void onChangeMove();
    }


    /**
     * Tests against the square bounding box, so corners just outside the circle still count as a
     * hit.
     */
    private boolean isPointInShape(float x, float y) {
        return shapeRect != null && shapeRect.contains(x, y);
    }


    /**
     * Centres the bitmap on the view. The first time a bitmap is drawn, cameraRect and the colour
     * circle position are fixed there. Without a bitmap nothing is drawn or cached.
     */
    private void drawCameraLayer(Canvas canvas) {
        if (!cameraMode) {
            return;
        }
        if (bitmap != null) {
            float l = getWidth() / 2f - bitmap.getWidth() / 2f;
            float t = getHeight() / 2f - bitmap.getHeight() / 2f;
            canvas.drawBitmap(bitmap, l, t, null);
            if (cameraRect == null) {
                // cameraRect uses radius without strokeWidth, so it is one stroke smaller than
                // shapeRect. For example, a 200x400 view with radius 15 gives (85,185,115,215).
                int l1 = getWidth() / 2 - radius;
                int r = getWidth() / 2 + radius;
                int t1 = getHeight() / 2 - radius;
                int b = getHeight() / 2 + radius;
                cameraRect = new Rect(l1, t1, r, b);
            }
            if (colorCircleRect == null) {
                colorCircleRect = new RectF(getWidth() / 2f - circleRadius, t - circleSpacing - circleRadius * 2,
                        getWidth() / 2f + circleRadius, t - circleSpacing);
            }
            drawColorCircle(canvas);
        }
    }

    private void drawColorCircle(Canvas canvas) {
        if (colorCircleRect == null) {
            return;
        }
        // The one paint is used twice, first as a fill in dominantColor and then as an outline in
        // circleStrokeColor, so the style and colour are reset on every call.
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(dominantColor);
        float cx = colorCircleRect.centerX();
        float cy = colorCircleRect.centerY();
        canvas.drawCircle(cx, cy, circleRadius, circlePaint);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(circleStrokeColor);
        circlePaint.setStrokeWidth(circleStrokeWidth);
        canvas.drawCircle(cx, cy, circleRadius, circlePaint);
    }

    /**
     * Fills the whole view with the colour rebuilt from bgArgb. backgroundRect keeps the size seen
     * on the first draw.
     */
    private void drawBackground(Canvas canvas, Paint paint) {
        int color = Color.argb(bgArgb[0], bgArgb[1], bgArgb[2], bgArgb[3]);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        if (backgroundRect == null) {
            backgroundRect = new RectF(0, 0, getWidth(), getHeight());
        }
        canvas.drawRect(backgroundRect, paint);
    }

    private boolean moveNotifyPending;

    private void drawPhotoLayer(Canvas canvas) {
        if (cameraMode) {
            return;
        }
        if (bitmap != null) {
            // The bitmap is centred on the hole's current centre, so it moves with shapeRect. The
            // colour circle is only initialised here, and moveShape repositions it later.
            float l = shapeRect.centerX() - bitmap.getWidth() / 2f;//bitmap中心移动到形状中心
            float t = shapeRect.centerY() - bitmap.getHeight() / 2f;
            canvas.drawBitmap(bitmap, l, t, null);
            if (colorCircleRect == null) {
                colorCircleRect = new RectF(shapeRect.centerX() - circleRadius, t - circleSpacing - circleRadius * 2,
                        shapeRect.centerX() + circleRadius, t - circleSpacing);
            }
            drawColorCircle(canvas);
        }
        if (moveNotifyPending) {
            moveNotifyPending = false;
            if (moveListener != null) {
                moveListener.onChangeMove();
            }
        }
    }

    private void drawShape(Canvas canvas, Paint paint) {
        // The hole is painted as a filled circle. With the CLEAR mode that onDraw sets, its pixels
        // erase the background instead of adding colour.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        if (shapeRect == null) {
            // The first box centres a circle of outer radius radius + strokeWidth. For example, a
            // 200x400 view with radius 15 and strokeWidth 1 gives (84,184,116,216).
            float l = getWidth() / 2f - radius - strokeWidth;
            float t = getHeight() / 2f - radius - strokeWidth;
            float r = getWidth() / 2f + radius + strokeWidth;
            float b = getHeight() / 2f + radius + strokeWidth;
            shapeRect = new RectF(l, t, r, b);
        }

        // Deriving the centre from left and top gives the same point as centerX and centerY,
        // because moving the box never changes its size.
        float cx = shapeRect.left + radius + strokeWidth;
        float cy = shapeRect.top + radius + strokeWidth;
        int r = radius + strokeWidth;
        canvas.drawCircle(cx, cy, r, paint);
    }


    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStrokeWidth(circleStrokeWidth);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShapeForCameraPreviewView);
        // Missing attributes fall back to the field initialisers, except the background colour,
        // which falls back to 0, fully transparent.
        int color = typedArray.getColor(R.styleable.ShapeForCameraPreviewView_sfcpv_shape_bg_color, 0);
        setBgColor(color);

        radius = typedArray.getDimensionPixelSize(R.styleable.ShapeForCameraPreviewView_sfcpv_shape_radius, radius);
        strokeColor = typedArray.getColor(R.styleable.ShapeForCameraPreviewView_sfcpv_shape_stoke_color, strokeColor);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ShapeForCameraPreviewView_sfcpv_shape_stoke_width, strokeWidth);

        // photo_type 0, which is also the default, selects camera mode. Any other value selects
        // the draggable photo mode.
        int type = typedArray.getInt(R.styleable.ShapeForCameraPreviewView_sfcpv_shape_photo_type, 0);
        cameraMode = type == 0;

        // A missing resource id yields -1, so no bitmap is decoded and neither layer draws a
        // marker or colour circle.
        int bitmapRes = typedArray.getResourceId(R.styleable.ShapeForCameraPreviewView_sfcpv_shape_bitmap_res, -1);
        if (bitmapRes != -1) {
            bitmap = BitmapFactory.decodeResource(getResources(), bitmapRes);
        }
        circleSpacing = typedArray.getDimensionPixelSize(R.styleable.ShapeForCameraPreviewView_sfcpv_shape_color_circle_spacing, circleSpacing);
        circleRadius = typedArray.getDimensionPixelOffset(R.styleable.ShapeForCameraPreviewView_sfcpv_shape_color_circle_radius, circleRadius);
        circleStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.ShapeForCameraPreviewView_sfcpv_shape_color_circle_stoke_width, circleStrokeWidth);
        circleStrokeColor = typedArray.getColor(R.styleable.ShapeForCameraPreviewView_sfcpv_shape_color_circle_stoke_color, circleStrokeColor);

        // For example, 0.1 on a 1080 px wide view gives a 108 px margin.
        topPercent = typedArray.getFloat(R.styleable.ShapeForCameraPreviewView_sfcpv_shaper_rect_top_percent_width, topPercent);//顶部的裁剪的百分比
        bottomPercent = typedArray.getFloat(R.styleable.ShapeForCameraPreviewView_sfcpv_shaper_rect_bottom_percent_width, bottomPercent);//底部的裁剪的百分比
        typedArray.recycle();
    }

    /**
     * Runs as the Palette callback. It picks the dominant swatch, or else the first listed swatch,
     * or else asks BitmapAnalyse.getDominantColor on the sampled square with white as the default,
     * and then redraws.
     */
    private void applyPalette(Bitmap source, Palette palette) {
        if (palette == null) {
            return;
        }
        Palette.Swatch swatch = palette.getDominantSwatch();
        if (swatch == null) {
            List<Palette.Swatch> swatches = palette.getSwatches();
            if (!swatches.isEmpty()) {
                swatch = swatches.get(0);
            }
        }
        int color = swatch != null ? swatch.getRgb() : BitmapAnalyse.getDominantColor(source, Color.WHITE);
        dominantColor = color;
        invalidate();
    }

    private void setBgColor(int color) {
        bgArgb = new int[]{Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
    }

    private void resetDominantColor() {
        dominantColor = Color.WHITE;
    }

    //计算预览区域
    private void computeLayout(int widthUi, int heightUi) {
        // Fits a rectangle of aspectRatio, centred, into the area between the margins, then insets
        // it by radius so that a circle of that radius around any accepted centre stays in the
        // fitted area. Example with 1080x2000, margins 0.1 and 0.2, and ratio 0.75: usable height
        // 1676, area ratio about 0.644, so the width branch runs; height 1440, top 108 + (838 -
        // 720) = 226, so previewRect is (15,241,1065,1651) for radius 15.
        Log.i(TAG, "widthUi = " + widthUi + " ; heightUi = " + heightUi);
        // Cleared first so that onDraw does not repeat the layout on later frames.
        needsLayout = false;
        int newWidth;
        int newHeight;
        int left = 0;
        int right;
        int top = (int) (topPercent * widthUi);
        int bottom;

        int newHeightUi = (int) (heightUi - (topPercent + bottomPercent) * widthUi);
        Log.i(TAG, "newHeightUi = " + newHeightUi);
        int topPadding = (int) (topPercent * widthUi);
        int bottomPadding = (int) (bottomPercent * widthUi);
        Log.i(TAG, "topPadding = " + topPadding + " bottomPadding = " + bottomPadding);

        // While aspectRatio is still 0, the height branch produces zero width, so previewRect is
        // empty and no touch falls inside it.
        float whScaleUi = (1.0f * widthUi) / newHeightUi;
        Log.i(TAG, "whScaleUi = " + whScaleUi);

        //比较预览宽高比与可用区域宽高比
        if (aspectRatio >= whScaleUi) {
            //以宽度为参考缩放
            newWidth = widthUi;
            newHeight = (int) (widthUi / aspectRatio);
            top += (newHeightUi / 2 - newHeight / 2);
            right = newWidth;
            bottom = top + newHeight;
        } else {
            //以高度为参考缩放
            newWidth = (int) (newHeightUi * aspectRatio);
            newHeight = newHeightUi;
            left = (widthUi / 2 - newWidth / 2);
            right = left + newWidth;
            bottom = top + newHeight;
        }
        Log.i(TAG, "newWidth = " + newWidth + " ; newHeight = " + newHeight);
        previewRect = new Rect(left + radius, top + radius, right - radius, bottom - radius);
    }

    private void moveShape(float x, float y) {
        if (previewRect == null) {
            return;
        }
        Log.i(TAG, "x = " + x + " y = " + y);
        // Touches outside the preview area are dropped, so the hole stays where it was instead of
        // being clamped to the edge.
        if (!previewRect.contains((int) x, (int) y)) {
            return;
        }
        if (shapeRect == null) {
            return;
        }
        float cx = shapeRect.centerX();
        float cy = shapeRect.centerY();
        // Translates the box so that its centre lands on the touch point, keeping its size.
        float dx = x - cx;
        float dy = y - cy;
        shapeRect.set(shapeRect.left + dx, shapeRect.top + dy, shapeRect.right + dx, shapeRect.bottom + dy);

        // Without a bitmap, the circle is placed relative to the hole's top edge instead of the
        // bitmap's top.
        float top = bitmap != null ? shapeRect.centerY() - bitmap.getHeight() / 2f : shapeRect.top;
        float l = shapeRect.centerX() - circleRadius;
        float t = top - circleSpacing - circleRadius * 2;
        float r = shapeRect.centerX() + circleRadius;
        float b = top - circleSpacing;
        // Keeps the colour circle centred above the bitmap, with a gap of circleSpacing.
        if (colorCircleRect != null) {
            colorCircleRect.set(l, t, r, b);
        }
        invalidate();
    }

    /**
     * 获取选择颜色argb表示
     */
    public int getRgb() {
        // Alpha is forced to 0xff, so the reported colour is always opaque.
        return Color.argb(0xff, Color.red(dominantColor), Color.green(dominantColor), Color.blue(dominantColor));
    }

    /**
     * cameraRect exists only after a camera-mode draw with a bitmap. Before that, the returned
     * ValidRect wraps null.
     */
    public ValidRect getValidRectByCamera() {
        return new ValidRect(cameraRect, getWidth(), getHeight());
    }

    public ValidRect getValidRectByPhoto() {
        if (shapeRect == null) {
            return null;
        }
        // The float edges are cast to int, which truncates them.
        Rect rect = new Rect((int) shapeRect.left, (int) shapeRect.top,
                (int) shapeRect.right, (int) shapeRect.bottom);
        return new ValidRect(rect, getWidth(), getHeight());
    }

    /**
     * The camera preview size only sets aspectRatio. The layout is computed now if the view is
     * measured, or otherwise on the next draw.
     */
    public void setPreviewSize(int width, int height) {

        Log.i(TAG, "width = " + width + " ; height = " + height);
        int widthUi = getWidth();
        int heightUi = getHeight();

        aspectRatio = (width * 1.0f) / height;
        if (widthUi > 0 && heightUi > 0) {
            computeLayout(widthUi, heightUi);
        } else {
            needsLayout = true;
        }

    }

    /**
     * Nulling the cached rectangles makes the next draw rebuild them at the view centre for the
     * current size. The picked colour also returns to white.
     */
    public void reset() {
        needsLayout = true;
        colorCircleRect = null;
        cameraRect = null;
        shapeRect = null;
        resetDominantColor();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the background and hole into an offscreen layer means CLEAR erases only that
        // layer. Restoring the layer then composites it, leaving a see-through circle over
        // whatever lies behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        if (needsLayout) {
            computeLayout(getWidth(), getHeight());
        }
        drawBackground(canvas, bgPaint);
        bgPaint.setXfermode(clearXfermode);
        drawShape(canvas, bgPaint);
        // Cleared straight away because bgPaint is reused for the background on the next frame.
        bgPaint.setXfermode(null);
        canvas.restoreToCount(layer);//上层和下层图片相交的时候，显示上层图片，文字
        // These draw after the layer is restored, so they are not erased and appear on top of the
        // hole. cameraMode decides which of the two actually draws.
        drawCameraLayer(canvas);
        drawPhotoLayer(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled views and camera mode handle touch as a plain View; only photo mode drags the
        // hole.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (cameraMode) {
            return super.onTouchEvent(event);
        }
        // Asks the parent not to intercept the gesture, then releases that request whenever the
        // touch is not dragging the hole.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveShape(x, y);
                    if (moveListener != null) {
                        moveListener.onChangeMove();
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the finger lands inside the hole's box, and the hole
                // then jumps to centre on the finger.
                dragging = isPointInShape(x, y);
                if (!dragging) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    moveShape(x, y);
                    if (moveListener != null) {
                        moveListener.onChangeMove();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveShape(x, y);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // The listener fires on every release or cancel, including gestures that never
                // dragged the hole.
                if (moveListener != null) {
                    moveListener.onChangeMove();
                }
                break;
        }
        return true;
    }

    public void setShapeColor(int color) {
        dominantColor = color;
        invalidate();
    }

    public void setFirstColor(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Samples a square from the middle of the frame. Its side is half the marker bitmap's
        // width, or 20 px without a marker, capped by the frame size. For example, a 640x480 frame
        // with a 60 px marker gives a 30x30 square from (305,225).
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int wh = 20;
        if (this.bitmap != null) {
            wh = this.bitmap.getWidth() / 2;
        }
        wh = Math.min(h, Math.min(w, wh));
        Bitmap square = Bitmap.createBitmap(bitmap, w / 2 - wh / 2, h / 2 - wh / 2, wh, wh);

        // Palette generates asynchronously here, so the colour changes only when applyPalette
        // runs.
        Palette.from(square).generate(palette -> applyPalette(square, palette));
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }
}
