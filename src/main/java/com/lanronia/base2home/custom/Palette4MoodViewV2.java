/*
 * Shows a round mood palette image and lets the user pick a color from it by dragging or tapping
 * inside the circle. Touches on the image go to consumePaletteEvent, which decides whether the
 * gesture belongs to the palette. dispatchColor then clamps the point into the circle, reads the
 * pixel from the scaled bitmap, moves the marker view there and reports the color and its matching
 * mood to the ColorListener. The bitmap, its center and the marker radius are set lazily on the
 * first draw, because they need measured view sizes; until then touches pick nothing. The mood is
 * found by matching the picked pixel against the per-mood color tables in moodColorMap.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the percent layout so that updatePointPosition can place the marker through percent
 * margins.
 */
public class Palette4MoodViewV2 extends PercentRelativeLayout {
    /**
     * Palette colors of each mood, mapped to the mood's string resource in the constructor.
     */
    private static final Integer[] aggravatedColors = new Integer[]{
            0xFFFF6C9F,
            0xFFFF757E,
            0xFFFF9176,
            0xFFFF4251,
            0xFFFF694A,
            0xFFFF4002
    };
    private static final Integer[] nervousColors = new Integer[]{
            0xFFFFA97C,
            0xFFFFB875,
            0xFFFF8E42,
            0xFFFF9F3C,
            0xFFFF7100,
            0xFFFF8600
    };
    private static final Integer[] confusedColors = new Integer[]{
            0xFFFFC573,
            0xFFFFD36F,
            0xFFFFB236,
            0xFFFFC634,
            0xFFFF9C00
    };
    private static final Integer[] surprisedColors = new Integer[]{
            0xFFFFE26F,
            0xFFFFF06C,
            0xFFFFD831,
            0xFFFFEB24,
            0xFFFFD000
    };
    private static final Integer[] interestedColors = new Integer[]{
            0xFFFFFF65,
            0xFFDAF362,
            0xFFFFFF0D,
            0xFFCDEE14,
            0xFFA0DC1D,
            0xFFC0E900,
            0xFF99D513
    };
    private static final Integer[] happyColors = new Integer[]{
            0xFFB6E260,
            0xFF8ADD69,
            0xFF5CD01F,
            0xFF07CA00,
            0xFF00BE00,
            0xFF0BC20B,
            0xFF00AE00,
            0xFF00A000,
            0xFF00A753
    };
    private static final Integer[] jollyColors = new Integer[]{
            0xFF25DB5D,
            0xFF0DDFA6,
            0xFF00CB26,
            0xFF00D08E
    };
    private static final Integer[] relaxColors = new Integer[]{
            0xFF3ECFE4,
            0xFF00BEDB,
            0xFF00C772,
            0xFF00B0D1,
            0xFF00BB5D,
            0xFF00A0C6
    };
    private static final Integer[] sadColors = new Integer[]{
            0xFF4ABBDE,
            0xFF53A5E1,
            0xFF00A4D6,
            0xFF1F8CD0,
            0xFF0091CB,
            0xFF0075C2,
            0xFF007FBE,
            0xFF005FB8
    };
    private static final Integer[] disappointedColors = new Integer[]{
            0xFF386DCC,
            0xFF404ECA,
            0xFF0651C1,
            0xFF212DBE,
            0xFF003AB7,
            0xFF000FAD,
            0xFF0034A0,
            0xFF000F9E,
            0xFF00308F,
            0xFF001289
    };
    private static final Integer[] upsetColors = new Integer[]{
            0xFF638BDA,
            0xFF6C71D9,
            0xFF8867D8,
            0xFF673DCB,
            0xFF4B19B7,
            0xFF3400AB,
            0xFF30009A
    };

    private static final Integer[] horrifyColors = new Integer[]{
            0xFFB163D3,
            0xFFEB61DC,
            0xFF993AC3,
            0xFFDE34D2
    };
    private static final Integer[] crankyColors = new Integer[]{
            0xFFF765BA,
            0xFFED34A5,
            0xFFFF3B83,
            0xFFE30093,
            0xFFFF0061
    };

    private static final Integer[] angryColors = new Integer[]{
            0xFFFF0010,
            0xFFFB0045,
            0xFFFF0000,
            0xFFFA0000,
            0xFFDF003F,
            0xFFEF0000,
            0xFFF30C0C,
            0xFFD90101,
            0xFFE00000
    };
    private static final Integer[] anxiousColors = new Integer[]{
            0xFFFF5300,
            0xFFFF6D00,
            0xFFF94C00,
            0xFFFA6400,
            0xFFDD4400,
            0xFFD95A00
    };

    private static final Integer[] concernedColors = new Integer[]{
            0xFFFFB700,
            0xFFFF8700,
            0xFFFFA600,
            0xFFF17E00,
            0xFFF19800
    };

    private static final Integer[] worriedColors = new Integer[]{
            0xFFF0B000,
            0xFFDC6E00,
            0xFFD78700,
            0xFFD7A000,
            0xFFD1B400,
            0xFFCCCC00,
    };

    private static final Integer[] afraidColors = new Integer[]{
            0xFFFFE600,
            0xFFFFC500,
            0xFFFFE200,
            0xFFECCB00
    };
    private static final Integer[] amazedColors = new Integer[]{
            0xFFFAFA01,
            0xFFF3F300,
            0xFFB6E500,
            0xFF72CA00,
            0xFFE6E600,
            0xFFA0CE00,
            0xFF6BB400,
            0xFF00A900,
            0xFF90B700,
            0xFF5BA100,
            0xFF009600
    };
    private static final Integer[] griefColors = new Integer[]{
            0xFF0092B4,
            0xFF0070AA,
            0xFF0056A2,
            0xFF008C00,
            0xFF00954C,
            0xFF00809E,
            0xFF00649A,
            0xFF004C96
    };
    private static final Integer[] disdainColors = new Integer[]{
            0xFF830DB7,
            0xFF6C00A5,
            0xFF640097,
            0xFFB000A7,
            0xFF2D008B,
            0xFF5A0084,
            0xFF9C0094
    };
    private static final Integer[] mysteriousColors = new Integer[]{
            0xFFD100C4,
            0xFFC300B9,
            0xFFD8007B,
            0xFFC50069,
            0xFFAE0063,
            0xFFC7003A
    };
    
    /**
     * A single-entry list, so findMoodByColor reports index -1 for this mood.
     */
    private static final Integer[] whiteColors = new Integer[]{-1};
    /**
     * Keyed by a mood's string resource id; each value is that mood's colors in order, and a
     * color's position in it becomes the 1-based index sent to the listener.
     */
    private HashMap<Integer, List<Integer>> moodColorMap = new HashMap<>();
    /**
     * Marker moved over the picked point; half its width becomes pointRadius.
     */
    private View colorPointView;
    private ImageView moodImageView;
    /**
     * Touch position at ACTION_DOWN.
     */
    private int downX;
    private int downY;

    /**
     * True while the current gesture, which began inside the circle, still belongs to the palette.
     */
    private boolean consuming;
    /**
     * Set once a move is judged mostly vertical; from then on every move picks a color and the
     * parent may not intercept.
     */
    private boolean directionLocked;
    private ColorListener colorListener;
    /**
     * Half the marker width, 0 until a draw after layout; it keeps the whole marker inside the
     * circle.
     */
    private int pointRadius;

    /**
     * The palette image scaled to a square as wide as moodImageView; null until the first draw,
     * and every touch path checks for that.
     */
    private Bitmap moodBitmap;
    /**
     * Center of the square bitmap; initBitmap sets both coordinates to half its width.
     */
    private int centerX;
    private int centerY;

    public interface ColorListener {
        /**
         * Called when a color is picked on the palette.
         *
         * @param x          x of the picked point, kept inside the palette circle
         * @param y          y of the picked point, kept inside the palette circle
         * @param color      color of the picked pixel
         * @param touchStop  true when the finger was lifted
         * @param moodStrRes mood string resource and 1-based index of the color in that mood's colors;
         *                   the index is -1 for a single-color mood, both are -1 when no mood matches
         */
        void chooseColor(int x, int y, int color, boolean touchStop, int[] moodStrRes);
    }

    public Palette4MoodViewV2(Context context) {
        this(context, null);
    }

    public Palette4MoodViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The views are inflated before the map is filled, but nothing can be picked yet because
     * moodBitmap stays null until the first draw.
     */
    public Palette4MoodViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        moodColorMap.put(R.string.mood_color_aggravated, Arrays.asList(aggravatedColors));
        moodColorMap.put(R.string.mood_color_nervous, Arrays.asList(nervousColors));
        moodColorMap.put(R.string.mood_color_confused, Arrays.asList(confusedColors));
        moodColorMap.put(R.string.mood_color_surprised, Arrays.asList(surprisedColors));
        moodColorMap.put(R.string.mood_color_interested, Arrays.asList(interestedColors));
        moodColorMap.put(R.string.mood_color_happy, Arrays.asList(happyColors));
        moodColorMap.put(R.string.mood_color_jolly, Arrays.asList(jollyColors));
        moodColorMap.put(R.string.mood_color_relax, Arrays.asList(relaxColors));
        moodColorMap.put(R.string.mood_color_sad, Arrays.asList(sadColors));
        moodColorMap.put(R.string.mood_color_disappointed, Arrays.asList(disappointedColors));
        moodColorMap.put(R.string.mood_color_upset, Arrays.asList(upsetColors));
        moodColorMap.put(R.string.mood_color_horrify, Arrays.asList(horrifyColors));
        moodColorMap.put(R.string.mood_color_cranky, Arrays.asList(crankyColors));
        moodColorMap.put(R.string.mood_color_angry, Arrays.asList(angryColors));
        moodColorMap.put(R.string.mood_color_anxious, Arrays.asList(anxiousColors));
        moodColorMap.put(R.string.mood_color_concerned, Arrays.asList(concernedColors));
        moodColorMap.put(R.string.mood_color_worried, Arrays.asList(worriedColors));
        moodColorMap.put(R.string.mood_color_afraid, Arrays.asList(afraidColors));
        moodColorMap.put(R.string.mood_color_amazed, Arrays.asList(amazedColors));
        moodColorMap.put(R.string.mood_color_grief, Arrays.asList(griefColors));
        moodColorMap.put(R.string.mood_color_disdain, Arrays.asList(disdainColors));
        moodColorMap.put(R.string.mood_color_mysterious, Arrays.asList(mysteriousColors));
        moodColorMap.put(R.string.mood_color_white, Arrays.asList(whiteColors));
    }

    /**
     * Returns the point unchanged when it is strictly nearer the center than radius - pointRadius,
     * so a marker of radius pointRadius stays inside the circle; otherwise it moves the point
     * along the line from the center onto that inner circle. Example: center (200,200), radius 200
     * and pointRadius 20 give a limit of 180; touch (440,520) is 400 away (dx 240, dy 320), so it
     * becomes (200+180*240/400, 200+180*320/400) = (308,344).
     */
    private int[] clampToCircle(int x, int y, int radius) {
        boolean isWithinBounds = (Math.sqrt(Math.pow(Math.abs(x - centerX), 2) + Math.pow(Math.abs(y - centerY), 2))) < radius - pointRadius;
        if (isWithinBounds) {
            return new int[]{x, y};
        }
        // Points straight above, below, left or right of the center get their own branches: the
        // far side goes to the center plus the limit, the near side to pointRadius.
        if (centerX == x) {
            if (y > centerY) {
                return new int[]{x, centerY + (radius - pointRadius)};
            }
            return new int[]{x, pointRadius};
        }
        if (centerY == y) {
            if (x > centerX) {
                return new int[]{centerX + (radius - pointRadius), y};
            }
            return new int[]{pointRadius, y};
        }

        return new int[]{
                (int) (centerX + (radius - pointRadius) * (x - centerX) / Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2))),
                (int) (centerY + (radius - pointRadius) * (y - centerY) / Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)))
        };
    }


    /**
     * Runs on every draw but only sets the radius while it is still 0, so it takes effect once the
     * marker has been laid out with a nonzero width.
     */
    private void initPointRadius() {
        if (pointRadius == 0) {
            pointRadius = colorPointView.getWidth() / 2;
        }
    }

    /**
     * The circle radius is half the bitmap's shorter side. The clamped point is then capped to the
     * pixel range 0..size-1, because getPixel throws outside the bitmap. The marker moves to the
     * capped point, while the listener receives the clamped point from before capping. Does
     * nothing before the bitmap exists.
     */
    private void dispatchColor(int x, int y, boolean touchUp) {
        if (moodBitmap == null) {
            return;
        }
        int bitmapWidth = moodBitmap.getWidth();
        int bitmapHeight = moodBitmap.getHeight();

        int[] clampedCoords = clampToCircle(x, y, Math.min(bitmapWidth, bitmapHeight) / 2);

        x = Math.min(bitmapWidth - 1, Math.max(0, clampedCoords[0]));
        y = Math.min(bitmapHeight - 1, Math.max(0, clampedCoords[1]));

        int color = moodBitmap.getPixel(x, y);
        updatePointPosition(x, y);
        if (colorListener != null) {
            // Looked up only when a listener is set; the same result feeds both analytics and the
            // callback.
            int[] ints = findMoodByColor(color);
            // On lift, two usage counts are recorded: one for the palette itself and one naming
            // the mood by its English string.
            if (touchUp) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "palette", "mood");
                String string4English = ResUtil.getString4English(ints[0]);
                AnalyticsRecorder.getInstance().recordTimes("use_count", "mood_use", ParamFixedValue.paletteParam(string4English));
            }
            colorListener.chooseColor(clampedCoords[0], clampedCoords[1], color, touchUp, ints);
        }
    }

    /**
     * Returns whether the image view consumes this event. A gesture is taken only if it starts
     * inside the circle, and its first moves decide its direction. Moves that pass neither
     * threshold below pick nothing and return false, but consuming stays true, so a later move can
     * still lock the gesture and a lift still picks.
     */
    private boolean consumePaletteEvent(MotionEvent event) {
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        int curAction = event.getAction();
        if (curAction == MotionEvent.ACTION_DOWN) {
            consuming = isInsideCircle(curX, curY);
            directionLocked = false;

            if (consuming) {
                downX = curX;
                downY = curY;

                if (LogInfra.openLog()) {
                    LogInfra.Log.i("Palette4MoodViewV2", "consumePaletteEvent() " +
                            "ACTION_DOWN: downX = " + downX + " ; downY = " + downY);
                }
            }

            return consuming;
        } else if (curAction == MotionEvent.ACTION_MOVE) {
            if (consuming) {
                if (!directionLocked) {
                    int lrX = Math.abs(curX - downX);
                    int tbY = Math.abs(curY - downY);

                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("Palette4MoodViewV2", "consumePaletteEvent() " +
                                "lrX = " + lrX + " ; tbY = " + tbY);
                    }

                    // A vertical travel of at least 10 px that is not shorter than the horizontal
                    // one locks the gesture; 20 px or more of mostly horizontal travel gives it
                    // up. Example: down at (100,100) and a move to (103,112) give lrX 3 and tbY
                    // 12, which locks; a move to (125,105) instead gives lrX 25 and tbY 5, which
                    // releases.
                    if (tbY >= lrX && tbY >= 10) {
                        directionLocked = true;
                    } else if (lrX >= 20) {
                        consuming = false;
                        return false;
                    }
                }

                if (directionLocked) {
                    // Once the gesture is locked, the parent is asked not to intercept, so a
                    // scrolling container cannot take over the drag while a color is being picked.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dispatchColor(curX, curY, false);
                }

                return directionLocked;
            } else {
                // A gesture the palette does not own lets the parent intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (curAction == MotionEvent.ACTION_UP) {
            // A lift ends the gesture; if the palette owned it, even without a lock (a tap), the
            // color under the lift point is picked and reported as final.
            if (consuming) {
                consuming = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                dispatchColor(curX, curY, true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (curAction == MotionEvent.ACTION_CANCEL) {
            // Cancel drops ownership without picking a color and always releases the parent.
            if (consuming) {
                consuming = false;
            }
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        // Reached for UP, CANCEL, other actions and moves of a gesture the palette does not own;
        // after UP and CANCEL this is always false.
        return consuming;
    }

    /**
     * Uses half the bitmap width as the radius with <=, and compares squared distances so no
     * square root is needed; false before the bitmap exists.
     */
    private boolean isInsideCircle(int x, int y) {
        if (moodBitmap == null) {
            return false;
        }
        int width = moodBitmap.getWidth();
        return Math.pow(Math.abs(x - centerX), 2) + Math.pow(Math.abs(y - centerY), 2) <= Math.pow(width / 2f, 2);
    }

    /**
     * Forces alpha to 255 before the search so the pixel can equal the opaque table entries.
     * Returns {mood string resource, 1-based index}, {key, -1} for a single-entry list, or {-1,
     * -1} when no list holds the color. Example: the third sadColors entry gives
     * {R.string.mood_color_sad, 3}. If a color sat in several lists, HashMap iteration order would
     * decide which mood is returned.
     */
    private int[] findMoodByColor(int color) {
        int[] ints = UtilColor.toRgbInts(color);
        int originColor = Color.argb(255, ints[0], ints[1], ints[2]);
        for (Integer key : moodColorMap.keySet()) {
            List<Integer> list = moodColorMap.get(key);
            if (list != null && !list.isEmpty()) {
                int index = list.indexOf(originColor);
                if (index != -1) {
                    if (list.size() == 1) {
                        return new int[]{key, -1};
                    }
                    return new int[]{key, index + 1};
                }
            }
        }
        return new int[]{-1, -1};
    }

    /**
     * Matches the OnTouchListener signature; the view argument is not used.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        return consumePaletteEvent(event);
    }

    /**
     * The layout must hold mood_iv and mood_color_point. Only the image view receives touches, so
     * event coordinates are relative to it.
     */
    private void initView() {
        inflate(getContext(), getLayout(), this);
        moodImageView = findViewById(R.id.mood_iv);
        colorPointView = findViewById(R.id.mood_color_point);
        moodImageView.setOnTouchListener(this::handleTouch);
    }


    /**
     * Runs once, from the first draw, when moodImageView has its measured width: the palette
     * resource is decoded, scaled to a width-by-width square and shown in the image view, and the
     * marker is placed at its center.
     */
    private void initBitmap() {
        if (moodBitmap != null) return;
        int width = moodImageView.getWidth();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = width;
        options.outWidth = width;
        // ARGB_8888 keeps all 8 bits of each channel, so getPixel returns the listed mood colors
        // exactly.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        moodBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.new_detail_pics_palette, options);
        moodBitmap = scaleBitmap(moodBitmap, width, width);
        moodImageView.setImageBitmap(moodBitmap);
        this.centerX = width / 2;
        this.centerY = width / 2;
        updatePointPosition(this.centerX, this.centerY);
    }

    /**
     * Places the marker so that its center is at (x, y): its top-left margins are x - pointRadius
     * and y - pointRadius, floored at 0. Example: x 308, pointRadius 20 and a screen width of 1080
     * give a left margin of 288/1080 ≈ 0.267. Left and start are both set so the value holds in
     * either layout direction. Returns early if the marker has no layout params yet.
     */
    private void updatePointPosition(int x, int y) {
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) colorPointView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        PercentLayoutHelper.PercentLayoutInfo layoutInfo = layoutParams.getPercentLayoutInfo();
        // Offsets are given as a fraction of the screen width
        float v = Math.max(0, x - pointRadius) * 1.0f / AppUtil.getScreenWidth();
        layoutInfo.leftMarginPercent.percent = v;
        layoutInfo.startMarginPercent.percent = v;
        float v1 = Math.max(0, y - pointRadius) * 1.0f / AppUtil.getScreenWidth();
        layoutInfo.topMarginPercent.percent = v1;
        colorPointView.setLayoutParams(layoutParams);

    }


    /**
     * Setup happens here rather than in the constructor because view widths are zero before
     * layout; each step skips itself once it has succeeded.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        initPointRadius();
        initBitmap();
    }

    /**
     * Subclasses can supply another layout, which must still contain mood_iv and mood_color_point.
     */
    @LayoutRes
    protected int getLayout() {
        return R.layout.layout_palette_mood_v2;
    }


    /**
     * Scales with a Matrix and bitmap filtering to the requested size; a 600x600 source scaled to
     * 400x400 uses a factor of 400/600 ≈ 0.667 on each axis. A null bitmap gives null.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        if (bitmap == null) {
            return null;
        }

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        float scaleWidth = ((float) desiredWidth) / originalWidth;
        float scaleHeight = ((float) desiredHeight) / originalHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
    }


    /**
     * May be null; dispatchColor then only moves the marker and skips the mood lookup and
     * analytics.
     */
    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }


}
