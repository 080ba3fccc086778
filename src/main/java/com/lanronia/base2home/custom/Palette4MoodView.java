/*
 * A circular mood palette: a vertical drag on the palette image samples the pixel under the
 * finger, moves a marker there and shows a label naming the mood whose color table holds that
 * exact color. Releasing the finger commits the color, animates the label bubble, and 200 ms later
 * hides it, records analytics and tells the ColorListener. The bitmap, circle center and marker
 * radius are built lazily in dispatchDraw, once views have sizes. Until then every touch is
 * ignored, because isInsideCircle returns false while the bitmap is null.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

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
import java.util.Set;

public class Palette4MoodView extends PercentRelativeLayout {

    private ColorListener colorListener;
    private Bitmap paletteBitmap;
    private ImageView moodImage;
    private View showingContainer;
    private View showingIndicator;
    private TextView showingText;
    private View colorPoint;
    /**
     * Half the marker's width, set once by initRadius. It insets the clamping circle so the whole
     * marker stays inside the palette, and it offsets the marker's margins so its center sits on
     * the sampled point.
     */
    private int radius;
    /**
     * Center of the palette bitmap in moodImage touch coordinates. centerY always equals centerX
     * because the bitmap is scaled to a square.
     */
    private int centerX;
    private int centerY;
    /**
     * True from an ACTION_DOWN inside the circle until the gesture ends or is judged horizontal.
     * verticalDrag latches once the movement is judged vertical.
     */
    private boolean dragging;
    private boolean verticalDrag;
    private int downX;
    private int downY;
    /**
     * Set only when a drag is released, then delivered to the listener by the delayed handler
     * message.
     */
    private int chosenColor;
    private int chosenMoodRes = R.string.mood_color_white;
    /**
     * Entries are packed ARGB ints. findMoodByColor rebuilds the sampled color with alpha 255, so
     * an entry can only match if its alpha is 255.
     */
    private static final Integer[] aggravatedColors = {-37729, -35458, -28298, -48559, -38582, -49150};
    private static final Integer[] nervousColors = {-22148, -18315, -29118, -24772, -36608, -31232};
    private static final Integer[] confusedColors = {-14989, -11409, -19914, -14796, -25600};
    private static final Integer[] surprisedColors = {-7569, -3988, -10191, -5340, -12288};
    private static final Integer[] interestedColors = {-155, -2428062, -243, -3281388, -6235107, -4134656, -6695661};
    private static final Integer[] happyColors = {-4791712, -7676567, -10694625, -16266752, -16728576, -16006645, -16732672, -16736256, -16734381};
    private static final Integer[] jollyColors = {-14296227, -15867994, -16725210, -16723826};
    private static final Integer[] relaxColors = {-12660764, -16728357, -16726158, -16731951, -16729251, -16736058};
    private static final Integer[] sadColors = {-11879458, -11295263, -16735018, -14709552, -16739893, -16747070, -16744514, -16752712};
    private static final Integer[] disappointedColors = {-13079092, -12562742, -16363071, -14602818, -16762185, -16773203, -16763744, -16773218, -16764785, -16772471};
    private static final Integer[] upsetColors = {-10253350, -9670183, -7837736, -10011189, -11855433, -13369173, -13631334};
    private static final Integer[] horrifyColors = {-5151789, -1351204, -6735165, -2214702};
    private static final Integer[] crankyColors = {-563782, -1231707, -50301, -1900397, -65439};
    private static final Integer[] angryColors = {-65520, -327611, -65536, -393216, -2162625, -1114112, -848884, -2555647, -2097152};
    private static final Integer[] anxiousColors = {-44288, -37632, -439296, -367616, -2276352, -2532864};
    private static final Integer[] concernedColors = {-18688, -30976, -23040, -950784, -944128};
    private static final Integer[] worriedColors = {-1003520, -2331136, -2652416, -2646016, -3034112, -3355648};
    private static final Integer[] afraidColors = {-6656, -15104, -7680, -1258752};
    private static final Integer[] amazedColors = {-329215, -789760, -4791040, -9254400, -1645056, -6238720, -9718784, -16733952, -7293184, -10772224, -16738816};
    private static final Integer[] griefColors = {-16739660, -16748374, -16755038, -16741376, -16738996, -16744290, -16751462, -16757610};
    private static final Integer[] disdainColors = {-8188489, -9699163, -10223465, -5242713, -13827957, -10878844, -6553452};
    private static final Integer[] mysteriousColors = {-3079996, -3997511, -2621317, -3866519, -5373853, -3735494};
    private static final Integer[] whiteColors = {-1};

    /**
     * Maps a mood string resource id to its colors. HashMap iteration order is unspecified, so a
     * color listed under two moods would match whichever key comes first.
     */
    private HashMap<Integer, List<Integer>> moodColors;
    /**
     * Message 1000 is posted 200 ms after a release animation starts, the same as the animation's
     * duration. animateView removes any pending message first, so rapid releases fire only once,
     * for the last release.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Hides the bubble, counts one palette use and one use of the committed mood by its
            // English name, then hands the committed color to the listener if one is set.
            if (msg.what == 1000) {
                showingContainer.setVisibility(INVISIBLE);
                AnalyticsRecorder.getInstance().recordTimes("use_count", "palette", "mood");
                String engLish = ResUtil.getString4English(chosenMoodRes);
                AnalyticsRecorder.getInstance().recordTimes("use_count", "mood_use", ParamFixedValue.paletteParam(engLish));
                if (null != colorListener) colorListener.chooseColor(chosenColor);
            }
        }
    };

    public Palette4MoodView(Context context) {
        this(context, null);
    }

    public Palette4MoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation comes first so initViews can find the child views. The map can be filled
     * afterwards because it is only read during touches, which are ignored until the first draw.
     */
    public Palette4MoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        moodColors = new HashMap<>();
        initViews();
        moodColors.put(R.string.mood_color_aggravated, Arrays.asList(aggravatedColors));
        moodColors.put(R.string.mood_color_nervous, Arrays.asList(nervousColors));
        moodColors.put(R.string.mood_color_confused, Arrays.asList(confusedColors));
        moodColors.put(R.string.mood_color_surprised, Arrays.asList(surprisedColors));
        moodColors.put(R.string.mood_color_interested, Arrays.asList(interestedColors));
        moodColors.put(R.string.mood_color_happy, Arrays.asList(happyColors));
        moodColors.put(R.string.mood_color_jolly, Arrays.asList(jollyColors));
        moodColors.put(R.string.mood_color_relax, Arrays.asList(relaxColors));
        moodColors.put(R.string.mood_color_sad, Arrays.asList(sadColors));
        moodColors.put(R.string.mood_color_disappointed, Arrays.asList(disappointedColors));
        moodColors.put(R.string.mood_color_upset, Arrays.asList(upsetColors));
        moodColors.put(R.string.mood_color_horrify, Arrays.asList(horrifyColors));
        moodColors.put(R.string.mood_color_cranky, Arrays.asList(crankyColors));
        moodColors.put(R.string.mood_color_angry, Arrays.asList(angryColors));
        moodColors.put(R.string.mood_color_anxious, Arrays.asList(anxiousColors));
        moodColors.put(R.string.mood_color_concerned, Arrays.asList(concernedColors));
        moodColors.put(R.string.mood_color_worried, Arrays.asList(worriedColors));
        moodColors.put(R.string.mood_color_afraid, Arrays.asList(afraidColors));
        moodColors.put(R.string.mood_color_amazed, Arrays.asList(amazedColors));
        moodColors.put(R.string.mood_color_grief, Arrays.asList(griefColors));
        moodColors.put(R.string.mood_color_disdain, Arrays.asList(disdainColors));
        moodColors.put(R.string.mood_color_mysterious, Arrays.asList(mysteriousColors));
        moodColors.put(R.string.mood_color_white, Arrays.asList(whiteColors));
    }

    /**
     * Returns {mood string id, 1-based position in that mood's list}, or {-1, -1} when no list
     * holds the color. Only the first three elements of toRgbInts are used, as red, green and
     * blue. For example, the third entry of nervousColors gives {mood_color_nervous, 3}, while the
     * lone white entry gives {mood_color_white, -1}, so the label shows no number.
     */
    private int[] findMoodByColor(int color) {
        int[] rgb = UtilColor.toRgbInts(color);
        int result = Color.argb(255, rgb[0], rgb[1], rgb[2]);
        Set<Integer> moods = moodColors.keySet();
        for (int mood : moods) {
            List<Integer> colors = moodColors.get(mood);
            if (null == colors || colors.isEmpty()) continue;
            // indexOf compares with equals on the boxed Integer, so values are matched, not
            // references.
            int index = colors.indexOf(result);
            if (-1 != index) return new int[]{mood, colors.size() == 1 ? -1 : index + 1};
        }
        return new int[]{-1, -1};
    }

    private void initViews() {
        inflate(getContext(), getLayout(), this);
        findViewById(R.id.mood_click_area).setOnClickListener(v -> {
            if (LogInfra.openLog()) LogInfra.Log.i("Palette4MoodView", "moodClickArea()");
        });
        moodImage = findViewById(R.id.mood_iv);
        showingContainer = findViewById(R.id.mood_showing_container);
        showingText = findViewById(R.id.mood_showing_tv);
        showingIndicator = findViewById(R.id.mood_showing_indicator);
        colorPoint = findViewById(R.id.mood_color_point);
        // All palette gestures go through consumePaletteEvent. Its return value decides whether
        // the image keeps receiving the rest of the gesture.
        moodImage.setOnTouchListener((view, event) -> onPaletteTouch(view, event));
    }

    /**
     * Moves the marker, shows the bubble and tints its indicator. It relabels only when a mood
     * matches, and updates chosenMoodRes only on commit. It then centers the bubble horizontally
     * near x. For example, on a 750 px screen with x = 300 and a 200 px container, leftMargin =
     * 300 + 55 - 100 = 255, stored as 0.34 of the screen width.
     */
    private void showColor(int x, int y, int color, boolean drawIndicator) {
        updateColorPoint(x, y);
        showingContainer.setVisibility(VISIBLE);
        // The indicator's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable drawable = (GradientDrawable) showingIndicator.getBackground();
        drawable.setColor(color);
        int[] mood = findMoodByColor(color);
        if (mood[0] != -1) {
            if (drawIndicator) chosenMoodRes = mood[0];
            String moodStr = ResUtil.getString(mood[0]);
            moodStr = mood[1] != -1 ? moodStr + " " + mood[1] : moodStr;
            showingText.setText(moodStr);
        }
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) showingContainer.getLayoutParams();
        if (null == params) return;
        // getWidth is 0 until the container has been laid out, so on the first show no half-width
        // is subtracted.
        int halfWidth = showingContainer.getWidth() / 2;
        int leftMargin = Math.max(0, x + (AppUtil.getScreenWidth() * 55 / 750) - halfWidth);
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        info.leftMarginPercent.percent = (leftMargin * 1.0f / AppUtil.getScreenWidth());
        info.startMarginPercent.percent = (leftMargin * 1.0f / AppUtil.getScreenWidth());
        showingContainer.setLayoutParams(params);
    }

    private boolean onPaletteTouch(View view, MotionEvent event) {
        return consumePaletteEvent(event);
    }

    /**
     * Direction is decided once per gesture. Moving 4 px right and 12 px down makes it vertical.
     * Moving 25 px right and 8 px down abandons it to the parent. Moving 15 px right and 5 px down
     * leaves it undecided, so the view keeps waiting while letting the parent intercept.
     */
    private boolean consumePaletteEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        int action = event.getAction();
        if (MotionEvent.ACTION_DOWN == action) {
            dragging = isInsideCircle(eventX, eventY);
            verticalDrag = false;
            if (dragging) {
                downX = eventX;
                downY = eventY;
                if (LogInfra.openLog())
                    LogInfra.Log.i("Palette4MoodView", "consumePaletteEvent() ACTION_DOWN: downX = " + downX + " ; downY = " + downY);
            }
            // Returning true only for a DOWN inside the circle is what makes the later MOVE and UP
            // events arrive here.
            return dragging;
        } else if (MotionEvent.ACTION_MOVE == action) {
            if (dragging) {
                if (!verticalDrag) {
                    int lrX = Math.abs(eventX - downX);
                    int tbY = Math.abs(eventY - downY);
                    if (LogInfra.openLog())
                        LogInfra.Log.i("Palette4MoodView", "consumePaletteEvent() lrX = " + lrX + " ; tbY = " + tbY);
                    if (tbY >= lrX && tbY >= 10) {
                        verticalDrag = true;
                    } else if (lrX >= 20) {
                        dragging = false;
                        return false;
                    }
                }

                if (verticalDrag) {
                    // Stops an ancestor from taking over the vertical moves. Moves only preview
                    // the color and commit nothing.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    sampleColorAt(eventX, eventY, false);
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (MotionEvent.ACTION_UP == action) {
            // Only a release commits. The trailing return false is reached on UP too, after the
            // sample is taken.
            if (dragging) {
                if (LogInfra.openLog()) LogInfra.Log.i("Palette4MoodView", "consumePaletteEvent() ACTION_UP");
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                sampleColorAt(eventX, eventY, true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (MotionEvent.ACTION_CANCEL == action) {
            // A cancel commits nothing. The marker and bubble stay wherever the last move left
            // them.
            if (dragging) {
                if (LogInfra.openLog()) LogInfra.Log.i("Palette4MoodView", "consumePaletteEvent() ACTION_CANCEL");
                dragging = false;
            }
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * The point is first pulled inside the circle, then clamped into bitmap bounds because
     * getPixel throws outside them. The marker and bubble use the circle point without the bounds
     * clamp.
     */
    private void sampleColorAt(int eventX, int eventY, boolean drawIndicator) {
        if (null == paletteBitmap) return;
        int bitW = paletteBitmap.getWidth();
        int bitH = paletteBitmap.getHeight();
        int[] index = clampPointToCircle(eventX, eventY, Math.min(bitW, bitH) / 2);
        int indexX = Math.max(0, index[0]);
        indexX = Math.min(bitW - 1, indexX);
        int indexY = Math.max(0, index[1]);
        indexY = Math.min(bitH - 1, indexY);
        int color = paletteBitmap.getPixel(indexX, indexY);
        showColor(index[0], index[1], color, drawIndicator);
        if (drawIndicator) {
            chosenColor = color;
            slideIndicator(index[1]);
        }
    }

    /**
     * For a 1080 px wide screen and y = 200, toYDelta = 200 + 1080 * 53.5 / 375 ≈ 354.1.
     */
    private void slideIndicator(int y) {
        float toYDelta = y + (AppUtil.getScreenWidth() * 53.5f / 375.0f);
        animateView(getContext(), showingContainer, toYDelta);
    }

    /**
     * Clearing the running animation and pending message lets a new release restart the sequence
     * cleanly. The set's 200 ms duration applies to both child animations. The translation moves
     * only the drawing, not the container's layout position.
     */
    private void animateView(Context context, View indicator, float toYDelta) {
        handler.removeMessages(1000);
        indicator.clearAnimation();
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, toYDelta);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.palette_dialog_scale_indicator);
        animationSet.setDuration(200);
        animationSet.setInterpolator(new AnticipateOvershootInterpolator());
        animationSet.addAnimation(animation);
        animationSet.addAnimation(translateAnimation);
        indicator.startAnimation(animationSet);
        handler.sendEmptyMessageDelayed(1000, 200);
    }

    /**
     * Keeps points closer than maxDis - radius to the center unchanged. Others are projected along
     * the ray from the center onto that circle. With center (300,300), maxDis 300 and radius 20,
     * (700,300) becomes (580,300), and (600,700), at distance 500, becomes (300 + 280 * 0.6, 300 +
     * 280 * 0.8) = (468,524).
     */
    private int[] clampPointToCircle(int currentX, int currentY, int maxDis) {
        double distance = Math.sqrt(Math.pow(Math.abs(currentX - centerX), 2) + Math.pow(Math.abs(currentY - centerY), 2));
        if (distance < maxDis - radius) return new int[]{currentX, currentY};
        if (centerX == currentX) {
            // The low-side results are the fixed coordinate radius. This equals center - (maxDis -
            // radius) only when the center equals maxDis, which holds here because both are half
            // the square bitmap width.
            return currentY > centerY ? new int[]{currentX, centerY + maxDis - radius} : new int[]{currentX, radius};
        } else if (centerY == currentY) {
            return currentX > centerX ? new int[]{centerX + maxDis - radius, currentY} : new int[]{radius, currentY};
        } else {
            int targetX = (int) (centerX + (maxDis - radius) * (currentX - centerX) / Math.sqrt(Math.pow(currentX - centerX, 2) + Math.pow(currentY - centerY, 2)));
            int targetY = (int) (centerY + (maxDis - radius) * (currentY - centerY) / Math.sqrt(Math.pow(currentX - centerX, 2) + Math.pow(currentY - centerY, 2)));
            return new int[]{targetX, targetY};
        }
    }

    /**
     * Uses the full bitmap radius with no marker inset, so a touch on the outer rim still starts a
     * drag and is clamped inward when sampled.
     */
    private boolean isInsideCircle(int eventX, int eventY) {
        if (null == paletteBitmap) return false;
        int width = paletteBitmap.getWidth();
        return Math.pow(Math.abs(eventX - centerX), 2) + Math.pow(Math.abs(eventY - centerY), 2)
                <= Math.pow(width / 2.0f, 2);
    }

    /**
     * Called from the constructor through initViews, so an overriding subclass runs before its own
     * field initializers. Any replacement layout must contain every id looked up in initViews.
     */
    @LayoutRes
    protected int getLayout() {
        return R.layout.layout_palette_mood;
    }

    /**
     * Runs on every draw until the marker has a nonzero width.
     */
    private void initRadius() {
        if (radius != 0) return;
        radius = colorPoint.getWidth() / 2;
    }

    /**
     * Runs once layout has given moodImage a width. Touch coordinates are then used directly as
     * bitmap pixel coordinates. If decoding returns null, scaleBitmap passes the null through, so
     * this retries on the next draw.
     */
    private void initBitmap() {
        if (null != paletteBitmap) return;
        int targetWidth = moodImage.getWidth();
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置输出的宽高
        options.outWidth = targetWidth;
        options.outHeight = targetWidth;
        // ARGB_8888 keeps all 8 bits of each channel, so findMoodByColor can match the listed
        // colors exactly; it rebuilds colors with alpha 255.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decodeImage = BitmapFactory.decodeResource(getResources(), R.mipmap.new_detail_pics_palette, options);
        paletteBitmap = scaleBitmap(decodeImage, targetWidth, targetWidth);
        moodImage.setImageBitmap(paletteBitmap);
        centerX = targetWidth / 2;
        centerY = targetWidth / 2;
        // Places the marker at the center until the first drag. This relies on radius already
        // being set.
        updateColorPoint(centerX, centerY);
    }

    /**
     * Converts the marker's top-left corner to a fraction of the screen width, for the top margin
     * as well as the left. For example, x = 300, radius 20 and a 1080 px screen give (300 - 20) /
     * 1080 ≈ 0.259.
     */
    private void updateColorPoint(int x, int y) {
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) colorPoint.getLayoutParams();
        if (null == lp) return;
        PercentLayoutHelper.PercentLayoutInfo info = lp.getPercentLayoutInfo();
        float marginL = Math.max(0, x - radius) * 1.0f / AppUtil.getScreenWidth();
        float marginT = Math.max(0, y - radius) * 1.0f / AppUtil.getScreenWidth();
        info.leftMarginPercent.percent = marginL;
        info.startMarginPercent.percent = marginL;
        info.topMarginPercent.percent = marginT;
        colorPoint.setLayoutParams(lp);
    }

    /**
     * Scales each axis separately with filtering. For example, a 512 px source scaled to 600 px
     * uses a factor of 1.171875. A null source is returned unchanged.
     */
    private Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
        if (null == src) {
            return src;
        }
        int oldWidth = src.getWidth();
        int oldHeight = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / oldWidth, (float) newHeight / oldHeight);
        return Bitmap.createBitmap(src, 0, 0, oldWidth, oldHeight, matrix, true);
    }

    /**
     * Sizes are known only after layout, so lazy setup happens here. The radius is set before the
     * bitmap because initBitmap positions the marker using radius.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        initRadius();
        initBitmap();
    }

    /**
     * May be null. The handler checks for null before calling the listener.
     */
    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Receives the pixel exactly as read from the bitmap, without the alpha forced to 255 as it is
     * for mood matching.
     */
    public interface ColorListener {
        void chooseColor(int color);
    }
}
