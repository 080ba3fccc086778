/*
 * Lets the user pick a colour by touching a circular palette image. A vertical drag or a tap
 * inside the circle samples the pixel under the finger, pulled back inside the palette, and a
 * point marker and a floating colour preview follow it. Releasing the finger commits the colour
 * and plays a scale-and-slide animation on the preview. 200 ms later, on the main thread, the
 * preview is hidden, a usage event is recorded and the colour is handed to the listener. The
 * palette bitmap, its centre and the marker radius are only known after layout, so dispatchDraw
 * fills them in lazily, and until then every touch is refused.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class Palette4SolidView extends PercentRelativeLayout {
    private ImageView paletteView;
    private View showingView;
    private View pointView;
    private Bitmap paletteBitmap;
    /**
     * Centre of the palette in the palette view's own pixel coordinates, which are also the
     * coordinates of its touch events. Set to half the view width once the bitmap is loaded.
     */
    private int centerX;
    private int centerY;
    /**
     * Half the marker's width. It stays 0 until the marker has been laid out, and it is subtracted
     * so the marker stays fully inside the circle.
     */
    private int pointRadius;
    /**
     * Last committed colour. The delayed message reads it, so the value set by the latest release
     * is the one delivered.
     */
    private int selectedColor;
    private ColorListener colorListener;
    private int downX;
    private int downY;
    /**
     * touchActive means the current gesture began inside the circle and hasn't been abandoned.
     * isDragging means it has been recognised as a vertical drag.
     */
    private boolean touchActive;
    private boolean isDragging;

    /**
     * Message 1000 is posted by animateView to run after the 200 ms indicator animation. It hides
     * the preview, records one usage and delivers selectedColor.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 1000) {
                showingView.setVisibility(INVISIBLE);
                AnalyticsRecorder.getInstance().recordTimes("use_count", "palette", "solid");
                if (colorListener != null) {
                    colorListener.chooseColor(selectedColor);
                }
            }
        }
    };

    public Palette4SolidView(Context context) {
        this(context, null);
    }

    public Palette4SolidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Palette4SolidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), getLayout(), this);
        findViewById(R.id.solid_click_area).setOnClickListener(v -> solidClickArea());
        paletteView = findViewById(R.id.solid_color_palette);
        showingView = findViewById(R.id.solid_color_showing);
        pointView = findViewById(R.id.solid_color_point);
        paletteView.setOnTouchListener(this::onPaletteTouch);
    }

    private void solidClickArea() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Palette4SolidView", "solidClickArea()");
        }
    }

    private boolean onPaletteTouch(View v, MotionEvent event) {
        return onTouchPalette(event);
    }

    /**
     * Returns true to keep the gesture. A touch is only claimed if it starts inside the circle,
     * and the first movement decides its fate. At least 10 px vertically, and no less than
     * horizontally, makes it a drag; at least 20 px horizontally abandons it; anything smaller
     * waits for more movement. For example, dx 5 and dy 12 starts a drag, while dx 25 and dy 12
     * abandons it.
     */
    private boolean onTouchPalette(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = isInsideCircle(x, y);
                isDragging = false;
                if (touchActive) {
                    downX = x;
                    downY = y;
                }
                return touchActive;
            case MotionEvent.ACTION_MOVE:
                // 按下时不在色盘内或已放弃本次触摸，不处理
                if (!touchActive) {
                    // Hands interception back to the parent so it can scroll with the rejected
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return touchActive; // false
                }
                if (!isDragging) {
                    int dx = Math.abs(x - downX);
                    int dy = Math.abs(y - downY);

                    if (dy >= dx && dy >= 10) { // 竖向滑动，且移动距离大于阈值
                        isDragging = true;
                    } else if (dx >= 20) { // 横向大幅度移动，不滑动
                        touchActive = false;
                        return false;  // 这样记录 选择的位置是不会更新的
                    }
                }
                if (isDragging) {
                    // Keep the parent from stealing the drag, then preview the colour without
                    // committing it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    updateColorAt(x, y, false);
                }
                // Before a drag is recognised this returns false while touchActive stays true, so
                // a tap or small movement still commits on release.
                return isDragging;
            case MotionEvent.ACTION_UP:
                // touchActive is cleared before committing, so the method returns false for the
                // release itself.
                if (touchActive) {
                    touchActive = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    updateColorAt(x, y, true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchActive) {
                    touchActive = false;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return touchActive;
    }

    /**
     * Pulls the touch point inside the circle, then clamps the sampling coordinates to the bitmap
     * so getPixel stays in range. The preview uses the circle-clamped point. With hide set, the
     * colour is also stored and the commit animation starts.
     */
    private void updateColorAt(int x, int y, boolean hide) {
        if (paletteBitmap == null) {
            return;
        }
        int width = paletteBitmap.getWidth();
        int height = paletteBitmap.getHeight();
        int radius = Math.min(width, height) / 2;
        int[] point = clampToCircle(x, y, radius);

        int colorX = Math.min(width - 1, Math.max(0, point[0]));
        int colorY = Math.min(height - 1, Math.max(0, point[1]));
        int color = paletteBitmap.getPixel(colorX, colorY);

        showColorAt(point[0], point[1], color);
        if (hide) {
            selectedColor = color;
            showIndicatorAt(point[1]);
        }
    }

    /**
     * Leaves a point alone when it is closer than radius - pointRadius to the centre, so the
     * marker never overhangs the edge. Otherwise it moves the point along the line from the centre
     * onto that smaller circle. Because the bitmap is square with its centre at radius,
     * pointRadius is the top or left end of that circle in the axis cases. Example: width 600,
     * pointRadius 20, touch (500, 500). The distance is 282.8, which is at least 280, so each
     * coordinate becomes 300 + 280·200/282.8 ≈ 497.99, truncated to 497.
     */
    private int[] clampToCircle(int x, int y, int radius) {
        double d = Math.sqrt(Math.pow(Math.abs(x - centerX), 2) + Math.pow(Math.abs(y - centerY), 2));
        if (d < (radius - pointRadius)) {
            return new int[]{x, y};
        }
        if (centerX == x) {
            if (y > centerY) {
                return new int[]{x, centerY + radius - pointRadius};
            } else {
                return new int[]{x, pointRadius};
            }
        }
        if (centerY == y) {
            if (x > centerX) {
                return new int[]{centerX + radius - pointRadius, y};
            } else {
                return new int[]{pointRadius, y};
            }
        }
        int nx = (int) (centerX + (radius - pointRadius) * (x - centerX) / Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)));
        int ny = (int) (centerY + (radius - pointRadius) * (y - centerY) / Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)));
        return new int[]{nx, ny};
    }

    /**
     * Accepts the full circle of radius width/2, including the rim where the marker can't sit;
     * clampToCircle later pulls such touches inward. It compares squared distances, so no square
     * root is needed.
     */
    private boolean isInsideCircle(int x, int y) {
        if (paletteBitmap == null) {
            return false;
        }
        int width = paletteBitmap.getWidth();
        double d = Math.pow(Math.abs(x - centerX), 2) + Math.pow(Math.abs(y - centerY), 2);
        double r = Math.pow(width / 2f, 2);
        return d <= r;
    }

    /**
     * Places the preview 50/750 of the screen width to the right of the touch, centred on that
     * spot and never left of 0. The offset is then converted to a fraction of the screen width for
     * the percent layout. Example on a 1080 px screen with x 300 and a 120 px preview: 300 + 72 -
     * 60 = 312, giving 0.289.
     */
    private void showColorAt(int x, int y, int color) {
        positionPointView(x, y);
        showingView.setVisibility(VISIBLE);
        // The preview's background must be a GradientDrawable, or this cast throws.
        GradientDrawable drawable = (GradientDrawable) showingView.getBackground();
        drawable.setColor(color);
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) showingView.getLayoutParams();
        if (layoutParams != null) {
            int diff = 50; // 以750宽为基准的水平偏移
            int leftPx = Math.max(0, x + AppUtil.getScreenWidth() * diff / 750 - showingView.getWidth() / 2);
            float left = leftPx * 1f / AppUtil.getScreenWidth();
            PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
            info.leftMarginPercent.percent = left;
            info.startMarginPercent.percent = left;
            showingView.setLayoutParams(layoutParams);
        }
    }

    private void showIndicatorAt(int y) {
        // Slides the preview down by the touch y plus 53.5/375 of the screen width. For example, y
        // 200 on a 1080 px screen gives 200 + 154.08 = 354.08 px.
        float targetY = y + AppUtil.getScreenWidth() * 53.5f / 375;
        animateView(getContext(), showingView, targetY);
    }

    private void animateView(Context context, View view, float distance) {
        // Removing the pending message first means a quick second release restarts the 200 ms
        // wait. Only the latest commit hides the preview and reaches the listener.
        handler.removeMessages(1000);
        view.clearAnimation();
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, distance);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.palette_dialog_scale_indicator);
        set.setDuration(200);
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.addAnimation(animation);
        set.addAnimation(translateAnimation);
        view.startAnimation(set);
        // The delay equals the animation duration, so the preview is hidden as the animation ends.
        handler.sendEmptyMessageDelayed(1000, 200);
    }

    private void initPointRadius() {
        // Retried on every draw until the marker reports a nonzero width.
        if (pointRadius == 0) {
            pointRadius = pointView.getWidth() / 2;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Palette4SolidView", "checkPointRadius() pointRadius = " + pointRadius);
            }
        }
    }

    private void loadPaletteBitmap() {
        // Runs once, after the view has a width, and scales the decoded RGB_565 image to a width ×
        // width square. If decoding yields null, scaleBitmap returns null and the load is retried
        // on the next draw.
        if (paletteBitmap == null) {
            int width = paletteView.getWidth();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = width;
            options.outHeight = width;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap source = BitmapFactory.decodeResource(getResources(), R.mipmap.new_diy_pics_palette, options);
            paletteBitmap = scaleBitmap(source, width, width);
            paletteView.setImageBitmap(paletteBitmap);
            // Touch coordinates are relative to the palette view, so its centre is half its width,
            // and the marker starts there.
            centerX = centerY = width / 2;
            positionPointView(centerX, centerY);
        }
    }

    private void positionPointView(int x, int y) {
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) pointView.getLayoutParams();
        if (layoutParams != null) {
            // Converts the marker's top-left corner (centre minus pointRadius, floored at 0) to
            // fractions of the screen width; the top margin is also measured against the width.
            float left = Math.max(0, x - pointRadius) * 1f / AppUtil.getScreenWidth();
            float top = Math.max(0, y - pointRadius) * 1f / AppUtil.getScreenWidth();
            PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
            info.leftMarginPercent.percent = left;
            info.startMarginPercent.percent = left;
            info.topMarginPercent.percent = top;
            pointView.setLayoutParams(layoutParams);
        }
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Separate x and y factors stretch any source to exactly newWidth × newHeight, and
        // filtering smooths the scaling.
        matrix.postScale(1f * newWidth / width, 1f * newHeight / height);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The radius is set first so the marker placed by loadPaletteBitmap is centred using it;
        // both need sizes that exist only after layout.
        initPointRadius();
        loadPaletteBitmap();
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.layout_palette_solid;
    }

    /**
     * The listener receives selectedColor from the main-thread handler after the indicator
     * animation.
     */
    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    public interface ColorListener {
        void chooseColor(int colorInt);
    }
}
