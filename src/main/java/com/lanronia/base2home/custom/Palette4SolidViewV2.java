/*
 * Lets the user pick a colour from a circular palette image with the same gesture rules as
 * Palette4SolidView. A touch must start inside the circle, a mainly vertical move of at least 10
 * px starts a drag, and a 20 px horizontal move abandons it. There is no preview or animation: the
 * point marker jumps to each sampled pixel and the listener is told at once. hide is false while
 * dragging and true on release, and only the release records a usage event. dispatchDraw sets up
 * the bitmap, centre and marker radius lazily once sizes are known.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class Palette4SolidViewV2 extends PercentRelativeLayout {
    private ImageView paletteView;
    private View pointView;
    private Bitmap paletteBitmap;
    private int centerX;
    private int centerY;
    private int pointRadius;
    private ColorListener colorListener;
    private int downX;
    private int downY;
    /**
     * touchActive marks a gesture that began inside the circle and is still wanted. isDragging
     * marks it as a recognised vertical drag.
     */
    private boolean touchActive;
    private boolean isDragging;

    public Palette4SolidViewV2(Context context) {
        this(context, null);
    }

    public Palette4SolidViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Palette4SolidViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), getLayout(), this);
        paletteView = findViewById(R.id.solid_color_palette);
        pointView = findViewById(R.id.solid_color_point);
        paletteView.setOnTouchListener(this::onPaletteTouch);
    }

    private boolean onPaletteTouch(View v, MotionEvent event) {
        return onTouchPalette(event);
    }

    /**
     * Returns whether the gesture is still wanted. A tap without movement skips the drag branch
     * but still commits on release, because touchActive stays true until then.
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
                    // Claim the drag from the parent and report the colour as not yet final.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    updateColorAt(x, y, false);
                }
                return isDragging;
            case MotionEvent.ACTION_UP:
                // The flag is cleared before committing, so the release itself returns false.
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
     * The marker goes to the bitmap-clamped pixel, while the listener gets the circle-clamped
     * point, which may differ from it, and the colour. Without a listener nothing is recorded or
     * reported, but the marker still moves.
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
        positionPointView(colorX, colorY);
        if (colorListener != null) {
            if (hide) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "palette", "solid");
            }
            colorListener.chooseColor(point[0], point[1], color, hide);
        }
    }

    /**
     * Keeps a point within radius - pointRadius of the centre, projecting outside points along the
     * line from the centre. Example: width 400, pointRadius 10, touch at (200, 395). The point is
     * on the vertical axis at distance 195, beyond 190, so it becomes (200, 390).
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
     * Uses the full radius width/2 and squared distances; every touch is refused until the bitmap
     * exists.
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

    private void initPointRadius() {
        // Zero means the marker wasn't laid out yet, so this is retried on each draw.
        if (pointRadius == 0) {
            pointRadius = pointView.getWidth() / 2;
        }
    }

    private void loadPaletteBitmap() {
        // Decodes once, as RGB_565, and scales the image to a width × width square filling the
        // palette view. A null decode leaves it to be retried on the next draw.
        if (paletteBitmap == null) {
            int width = paletteView.getWidth();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = width;
            options.outHeight = width;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap source = BitmapFactory.decodeResource(getResources(), R.mipmap.new_diy_pics_palette, options);
            paletteBitmap = scaleBitmap(source, width, width);
            paletteView.setImageBitmap(paletteBitmap);
            // The centre is in the palette view's own coordinates, matching the touch events.
            centerX = centerY = width / 2;
            positionPointView(centerX, centerY);
        }
    }

    private void positionPointView(int x, int y) {
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) pointView.getLayoutParams();
        if (layoutParams != null) {
            // Both the left and top margins are fractions of the screen width.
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
        // Separate factors stretch the source to exactly the requested size.
        matrix.postScale(1f * newWidth / width, 1f * newHeight / height);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The radius comes before the bitmap so the initial marker placement is centred with it.
        initPointRadius();
        loadPaletteBitmap();
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.layout_palette_solid_v2;
    }

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    public interface ColorListener {
        /**
         * hide is false for drag updates and true for the final release; x and y are in palette
         * view coordinates.
         */
        void chooseColor(int x, int y, int colorInt, boolean hide);
    }
}
