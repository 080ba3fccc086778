/*
 * A round color picker. A palette image is scaled to a square as wide as the view, and a cursor
 * image is drawn over it at the chosen point. A press inside the palette circle starts a drag.
 * Each press and move is pulled inside the circle, read as a pixel color from the scaled palette
 * and reported to the listener, and the release reports the final color. The geometry and both
 * bitmaps are set up on the first draw; before that, paletteWH is 0, so almost every press counts
 * as outside.
 */
package com.solritor.base2app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.solritor.base2app.R;

public class RoundPaletteView extends View {
    /**
     * onColorChange gets the color, the cursor center in palette coordinates and a MotionEvent
     * action. onClickOutSize fires when a press starts outside the circle.
     */
    public interface ColorChangeListener {
        void onColorChange(int color, float x, float y, int action);
        void onClickOutSize();
    }

    private ColorChangeListener mListener;
    public void setListener(ColorChangeListener mListener) {
        this.mListener = mListener;
    }


    private Paint mPaint = new Paint();;
    private Rect mRectSrc = new Rect();
    private Rect mRectDis = new Rect();

    // 当前点的 x,y
    private float mCurrentPointX = -1;
    /**
     * A value of -1 in either coordinate hides the cursor; the first draw moves the cursor to the
     * palette center.
     */
    private float mCurrentPointY = -1;
    // 当前颜色
    private int mCurrentColor = Color.WHITE;

    private Bitmap mBackgroundBitmap;//背景色板
    private Bitmap mCursorForegroundBitmap;//光标
    /**
     * This also shrinks the reachable circle, so the cursor image stays within the palette.
     */
    private int cursorWH = 0;

    /**
     * 调色板起始x点
     */
    private int paletteStartX;
    /**
     * 调色板起始y点
     */
    private int paletteStartY;
    /**
     * 调色板的宽高
     */
    private int paletteWH;

    /**
     * 调色板中心点x
     */
    private int paletteCenterX;
    /**
     * 调色板中心点y
     */
    private int paletteCenterY;

    private int mPaletteBackgroundRes = 0;
    private int mCursorForegroundRes = 0;

    private PaintFlagsDrawFilter paintFlagsDrawFilter;

    public RoundPaletteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public RoundPaletteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private Rect srcRect = new Rect();
    private Rect drtRect = new Rect();
    /**
     * Only a press inside the circle sets this flag, so moves and releases that follow an outside
     * press are ignored.
     */
    private boolean insideTouch = false;

    /**
     * Takes a point in palette coordinates. It returns the point unchanged when it lies within
     * (paletteWH - cursorWH)/2 of the center; otherwise it moves the point onto that circle, along
     * the line from the center. The start offsets it subtracts are set to 0 by onDraw.
     */
    private int[] getPoint(double x, double y) {
        int[] point = new int[2];
        double realX = x - paletteStartX;
        double realY = y - paletteStartY;
        double relativeDistance = Math.sqrt(Math.pow(Math.abs(realX - paletteCenterX), 2) + Math.pow(Math.abs(realY - paletteCenterY), 2));
        if (relativeDistance <= (paletteWH - cursorWH)/2.0) {
            point[0] = (int) realX;
            point[1] = (int) realY;
        } else {
            if (realX == paletteCenterX) {
                if (realY > paletteCenterY) {
                    point[0] = (int) realX;
                    // On the vertical axis the point snaps to the top or bottom of that circle.
                    // With paletteWH 400 and cursorWH 40, below a center of 200 this gives 380,
                    // which is again 180 from the center.
                    point[1] = paletteWH - cursorWH /2;
                } else {
                    point[0] = (int) realX;
                    point[1] = cursorWH / 2;
                }
            } else if (realY == paletteCenterY) {
                if (realX > paletteCenterX) {
                    point[0] = paletteWH - cursorWH /2;
                } else {
                    point[0] = cursorWH / 2;
                }
                point[1] = (int) realY;
            } else {
                // With the same sizes, a point at (400, 400) lies about 283 from the center and
                // maps to about (327, 327). The radius term is divided as an integer before the
                // double math.
                point[0] = (int) (paletteCenterX + (paletteWH - cursorWH ) / 2 * (x - paletteCenterX) / Math.sqrt(Math.pow(x - paletteCenterX, 2) + Math.pow(y - paletteCenterY, 2)));
                point[1] = (int) (paletteCenterY + (paletteWH - cursorWH ) / 2 * (y - paletteCenterY) / Math.sqrt(Math.pow(x - paletteCenterX, 2) + Math.pow(y - paletteCenterY, 2)));
            }
        }
        return point;
    }

    private void init(Context context, AttributeSet attrs){
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager, no attributes are read, so the palette resource stays 0 and
        // onDraw draws nothing.
        if(wm ==null)return ;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LanroniaView);
        // With the default ratio of 0.08, a screen 1080 px wide gives an 86 px cursor.
        float maxHeightRatioToScreenWidth = typedArray.getFloat(R.styleable.LanroniaView_cursorWidthRatioToScreenWidth, 0.08f);
        cursorWH = (int)(width*maxHeightRatioToScreenWidth);
        mPaletteBackgroundRes = typedArray.getResourceId(R.styleable.LanroniaView_paletteBackground, 0);
        mCursorForegroundRes = typedArray.getResourceId(R.styleable.LanroniaView_cursorForeground, 0);
        typedArray.recycle();
    }

    /**
     * 更新当前选中的点位置
     *
     */
    private void updatePoint(float touchX, float touchY, int action) {
        if (mBackgroundBitmap != null) {
            int x = (int) (touchX - paletteStartX);
            int y = (int) (touchY - paletteStartY);

            int[] point = getPoint(x, y);
            x = point[0];
            y = point[1];

            // This second clamp keeps the pixel read between cursorWH/2 and paletteWH - cursorWH/2
            // (20 to 380 in the example above), inside the scaled palette even after integer
            // truncation.
            int pointXInCoordinate = Math.min(Math.max(x, cursorWH/2), paletteWH - cursorWH/2);
            int pointYInCoordinate = Math.min(Math.max(y, cursorWH/2), paletteWH - cursorWH/2);

            int currentColor = mBackgroundBitmap.getPixel(pointXInCoordinate, pointYInCoordinate);
            mCurrentColor = currentColor;
            if (mListener != null) {
                mListener.onColorChange(currentColor, pointXInCoordinate, pointYInCoordinate, action);
            }
            mCurrentPointX = pointXInCoordinate;
            mCurrentPointY = pointYInCoordinate;
        }
        invalidate();
    }

    /**
     * Scales the bitmap to exactly newWidth by newHeight with filtering; a 600 px square scaled to
     * 400 uses a factor of about 0.667 on each axis. A null input returns null, which onDraw
     * treats as a failed load.
     */
    private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) return null;
        // 得到图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without a palette resource, nothing is drawn and no geometry is set.
        if (mPaletteBackgroundRes == 0) return;

        canvas.setDrawFilter(paintFlagsDrawFilter);
        // Setup waits for the first draw, when the view width is known. The center y also uses the
        // width, so the palette is laid out as a square.
        if (mBackgroundBitmap == null) {
            //初始值,调色板是正方形才使用
            paletteStartX = 0;
            paletteStartY = 0;
            paletteWH = getWidth();

            paletteCenterX = getWidth() / 2;
            paletteCenterY = getWidth() / 2;

            mCurrentPointX = paletteCenterX;
            mCurrentPointY = paletteCenterY;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses half the memory of ARGB_8888, and every color reported later is read
            // from this bitmap.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mPaletteBackgroundRes, opts);
            mBackgroundBitmap = zoomImg(bitmap, paletteWH, paletteWH);
            // If the palette decode fails, mBackgroundBitmap stays null, so the next draw runs
            // this setup again.
            if (mBackgroundBitmap == null) return;
            mRectSrc.set(0, 0, mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight());
            mRectDis.set(paletteStartX, paletteStartY, paletteStartX + paletteWH, paletteStartY + paletteWH);

            Bitmap forGroundBitmap = BitmapFactory.decodeResource(getResources(), mCursorForegroundRes);
            mCursorForegroundBitmap = zoomImg(forGroundBitmap, cursorWH,cursorWH);
            // Once the palette exists, this block is skipped, so the cursor image is loaded only
            // in this pass. The check below keeps all drawing off while the cursor image is
            // missing.
            if(mCursorForegroundBitmap == null)return;
        }

        if (mCursorForegroundBitmap == null || mBackgroundBitmap == null) return;

        mPaint.reset();
        canvas.drawBitmap(mBackgroundBitmap, mRectSrc, mRectDis, mPaint);//绘制背景

        if(mCurrentPointX != -1 && mCurrentPointY !=-1){
            //绘制前景图片
            int left = (int) (mCurrentPointX - cursorWH/2);
            int top = (int) (mCurrentPointY - cursorWH/2);
            srcRect.set(0,0, mCursorForegroundBitmap.getWidth(), mCursorForegroundBitmap.getHeight());
            drtRect.set(left,top,left+ cursorWH,top+ cursorWH);
            canvas.drawBitmap(mCursorForegroundBitmap,srcRect,drtRect, mPaint);

            mPaint.setColor(mCurrentColor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press is measured against radius paletteWH/2, which is larger than the
                // cursor's reachable radius. A press near the rim is therefore accepted and then
                // pulled inward by getPoint.
                double distance = Math.sqrt(Math.pow(Math.abs(event.getX() - paletteCenterX), 2) + Math.pow(Math.abs(event.getY() - paletteCenterY), 2));
                if (distance <= (float)paletteWH / 2) {
                    insideTouch = true;
                    updatePoint(event.getX(), event.getY(), event.getAction());
                } else {
                    mCurrentColor = 0;
                    if (mListener != null) {
                        mListener.onClickOutSize();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (insideTouch) {
                    updatePoint(event.getX(), event.getY(), event.getAction());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (insideTouch && mListener != null) {
                    // The release reports the stored color and point rather than the event
                    // position, and passes ACTION_UP even when the gesture was cancelled.
                    mListener.onColorChange(mCurrentColor, mCurrentPointX, mCurrentPointY, MotionEvent.ACTION_UP);
                }
                insideTouch = false;
                break;
        }
        // Returning true consumes every event, so moves and releases keep arriving after any
        // press.
        return true;
    }

    /**
     * Moves the cursor back to the center without changing the stored color or calling the
     * listener.
     */
    public void reset(){
        mCurrentPointX = paletteCenterX;
        mCurrentPointY = paletteCenterY;
        invalidate();
    }
}
