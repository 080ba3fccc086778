/*
 * Draws a string of bulbs as one winding line with a bar on each row, and turns taps and sideways
 * drags over a row into per-bulb selection arrays. All sizes are kept in units of a design width
 * and converted to pixels from the screen width when used. A touch-down finds the row band and the
 * bulb edges, asks the listener for that row's current state, and toggles the bulb under the
 * finger. Later moves mark every bulb the drag spans and give them that same toggled value.
 * Results reach the listener only when the set of hit bulbs changes, and reset() clears the
 * per-gesture state on up, cancel or a miss.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯带手势选择
 * 获取选择灯珠的信息
 */
public class BulbStringGesture extends View {
    /**
     * Design width that every size field is measured against; scaleByScreen turns a size into
     * pixels as screenWidth * size / baseWidth.
     */
    private int baseWidth = 375;
    private int curveLineHeight = 2;
    private int signLineHeight = 4;
    private int curveLineRadius = 1;
    private int signLineRadius = 1;
    private int curveCornerRadius = 24;
    private int curvePaddingTop = 10;
    /**
     * Each row line after the first lies curveInterval + 2 * curveCornerRadius design units below
     * the previous one, 66 + 48 = 114 with these defaults.
     */
    private int curveInterval = 66;
    private int signPaddingLR = 41;
    private int curvePaddingLR = 35;
    private int curveColor = 0xFFE6E6E6;
    private int signColor = 0xFF4D4D4D;
    private int groupCount = 1;

    //手势范围相关
    private int touchPaddingLR = 49;
    /**
     * Height of each row's touch band; bands start at y = 0 and are separated by touchInterval,
     * both in design units.
     */
    private int touchLineHeight = 71;
    private int touchInterval = 19;//手势线之间间隔

    private Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcRect = new RectF();
    private RectF dotRect = new RectF();

    private Point penPoint = new Point();
    private Path curvePath = new Path();
    /**
     * Y of each row line, refilled on every draw with groupCount + 1 entries; a bar is drawn at
     * each.
     */
    private List<Integer> rowYs = new ArrayList<>();

    /**
     * Bulb size and gap in design units; setBulbs replaces these defaults.
     */
    private int bulbWidth = 32;
    private int bulbInterval = 17;

    private boolean canMove = true;
    private Point downPoint = new Point();
    private Point movePoint = new Point();
    private int touchTop;
    private int touchBottom;
    /**
     * Bulb hit at touch-down, or 0 if none was hit; its stored state decides whether the gesture
     * selects or deselects.
     */
    private int selectedIndex;
    /**
     * Row state returned by the listener at touch-down.
     */
    private boolean[] curBulbSelect;
    private boolean[] selectResult;
    /**
     * Hit set of the last update, used to skip callbacks when a move changes nothing.
     */
    private boolean[] lastSelect;
    /**
     * 1-based row under the touch, or -1 when no row is active.
     */
    private int selectedLine = -1;
    /**
     * Left edge in pixels of each bulb in a row, recomputed at every touch-down.
     */
    private int[] bulbPositions;
    /**
     * Latches true once the drag passes the sideways threshold in checkMoved.
     */
    private boolean hasMoved = false;
    private GestureListener listener;//回调
    private int bulbCount;//每行灯珠数量
    /**
     * True while the gesture started on a row and has stayed within reach of it.
     */
    private boolean touching;

    public BulbStringGesture(Context context) {
        this(context, null);
    }

    public BulbStringGesture(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulbStringGesture(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Marks a bulb when its left or right edge lies within the dragged span, in either direction.
     * With a 1080 px screen and default sizes (bulb 92 px, edges 141 and 281), a drag from 150 to
     * 300 contains 233, the right edge of bulb 0, and 281, the left edge of bulb 1, so both are
     * marked; a span lying inside one bulb touches neither edge and marks nothing.
     */
    private boolean[] selectBetween(int start, int end) {
        int s = Math.min(start, end);
        int e = Math.max(start, end);
        boolean[] result = new boolean[bulbCount];
        int bulbWidth = scaleByScreen(this.bulbWidth);
        for (int i = 0; i < bulbPositions.length; i++) {
            int p1 = bulbPositions[i];
            int p2 = p1 + bulbWidth;
            if (p1 >= s && p1 <= e) {
                result[i] = true;
                continue;
            }
            if (p2 >= s && p2 <= e) {
                result[i] = true;
                continue;
            }

        }
        return result;
    }


    /**
     * Finds the first bulb whose hit zone, from half a gap left of its left edge to its right
     * edge, contains x, stores it in selectedIndex and marks only it. With edge 141, width 92 and
     * gap 48 the zone is 117..233. A miss leaves selectedIndex at 0 and returns an all-false
     * array.
     */
    private boolean[] selectAt(int x) {
        selectedIndex = 0;
        boolean[] result = new boolean[bulbCount];
        int bulbWidth = scaleByScreen(this.bulbWidth);
        int bulbInterval = scaleByScreen(this.bulbInterval);
        for (int i = 0; i < bulbPositions.length; i++) {
            int p = bulbPositions[i];
            int offset = bulbInterval / 2;
            int p1 = p - offset;
            if (x >= p1 && x <= p1 + bulbWidth + offset) {
                selectedIndex = i;
                result[i] = true;
                break;
            }
        }
        return result;
    }


    /**
     * single is true at touch-down and false for drags; drag updates are ignored unless the finger
     * is still inside the band of the row first touched.
     */
    private void updateSelection(boolean single) {
        if (single) {
        } else {
            if (!(movePoint.y >= touchTop && movePoint.y <= touchBottom)) {
                return;
            }
        }
        boolean[] temp = single ? selectAt(downPoint.x) : selectBetween(downPoint.x, movePoint.x);
        // Identical hit sets give no callback; as lastSelect starts all false, a touch-down that
        // hits no bulb reports nothing.
        if (!isChanged(temp, lastSelect))
            return;
        lastSelect = temp;
        // selectBetween leaves selectedIndex unchanged, so every bulb in a drag takes the opposite
        // of the state of the bulb hit at touch-down.
        boolean newVal = !curBulbSelect[selectedIndex];
        for (int i = 0; i < temp.length; i++) {
            boolean aBoolean = temp[i];
            // Bulbs outside the range report their stored state: curBulbSelect, the array the
            // listener returned at touch-down, is left as it is, so a bulb that the range passes
            // and then leaves again reports its state again. The same selectResult array is
            // passed on every call until reset.
            selectResult[i] = aBoolean ? newVal : curBulbSelect[i];
        }
        if (null != listener)
            listener.gesture(selectedLine, selectResult);
    }

    /**
     * 检查触摸点的Y值落在哪一行灯带上
     *
     * @return true 表示落在灯带上
     */
    private boolean locateTouchLine() {
        int x = downPoint.x;
        int y = downPoint.y;
        int paddingLR = scaleByScreen(this.touchPaddingLR);
        int width = getWidth();
        // Touches outside the horizontal padding never select a row. Bulb edges start at the
        // padding and step by width plus gap: on a 1080 px screen with padding 141, width 92 and
        // gap 48 they are 141, 281, 421 and so on.
        if (paddingLR <= x && (width - paddingLR >= x)) {
            //落在了手势X范围内，计算每个灯珠X范围
            int bulbW = scaleByScreen(this.bulbWidth);
            int bulbInterval = scaleByScreen(this.bulbInterval);
            int l = paddingLR;
            for (int i = 0; i < bulbPositions.length; i++) {
                bulbPositions[i] = l;
                l += bulbW + bulbInterval;
            }

            int touchH = scaleByScreen(touchLineHeight);
            int touchInterval = scaleByScreen(this.touchInterval);
            int top = 0;
            int bottom;
            // Bands are tested top to bottom for groupCount + 1 rows, the count the drawing uses.
            // At 1080 px bands are 204 px high with 54 px gaps, so y = 300 falls in 258..462 and
            // selectedLine becomes 2.
            for (int i = 0; i < groupCount + 1; i++) {
                bottom = top + touchH;
                if (y >= top && y <= bottom) {
                    touchTop = top;
                    touchBottom = bottom;
                    selectedLine = i + 1;
                    return true;
                } else {
                    top = bottom + touchInterval;
                }
            }
        }
        // A miss clears all per-gesture state, including the bulb edges just computed.
        reset();
        return false;
    }

    private int scaleByScreen(int value) {
        // Multiplying before dividing keeps the fraction until the final truncation: 1080 * 32 /
        // 375 gives 92.
        return AppUtil.getScreenWidth() * value / baseWidth;
    }

    /**
     * 移动距离是否超过灯珠宽度的3/10
     */
    private boolean checkMoved() {
        // Once past the threshold the flag stays set until reset or until the finger leaves the
        // row. With a 92 px bulb the threshold is 27 px, so a sideways move of 28 px counts.
        if (hasMoved) return true;
        int bulbW = scaleByScreen(bulbWidth);
        int bulbX = bulbW * 3 / 10;
        hasMoved = Math.abs(movePoint.x - downPoint.x) > bulbX;
        return hasMoved;
    }


    private void readAttributes(AttributeSet attributeSet) {
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.BulbStringGesture);
        // Sizes are read as plain integers in design units, not as resource dimensions, so
        // scaleByScreen can convert them later.
        baseWidth = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_base, baseWidth);
        curveLineHeight = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_curveLineH, curveLineHeight);
        signLineHeight = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_signLineH, signLineHeight);
        curveLineRadius = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_curveLineRadius, curveLineRadius);
        signLineRadius = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_signLineRadius, signLineRadius);
        curveCornerRadius = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_curveLineRadiusCorner, curveCornerRadius);
        curvePaddingTop = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_curveLinePaddingTop, curvePaddingTop);
        curveInterval = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_curveLineInterval, curveInterval);
        signPaddingLR = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_signLinePaddingLR, signPaddingLR);
        curvePaddingLR = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_curvelLinePaddingLR, curvePaddingLR);

        touchPaddingLR = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_touchPaddingLR, touchPaddingLR);
        touchLineHeight = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_touchLineH, touchLineHeight);
        touchInterval = array.getInt(R.styleable.BulbStringGesture_bsGesture_dimen_touchLineInterval, touchInterval);


        curveColor = array.getColor(R.styleable.BulbStringGesture_bsGesture_curveLineColor, curveColor);
        signColor = array.getColor(R.styleable.BulbStringGesture_bsGesture_signLineColor, signColor);

        groupCount = array.getInt(R.styleable.BulbStringGesture_bsGesture_groups, groupCount);
        // The TypedArray must not be used after recycle, so this follows the last read.
        array.recycle();
    }

    private boolean isChanged(boolean[] newV, boolean[] lastV) {
        // Compares only the first bulbCount entries; reset and the select methods create both
        // arrays with that length.
        for (int j = 0; j < bulbCount; j++) {
            if (newV[j] != lastV[j])
                return true;
        }
        return false;
    }

    private boolean isInTouchLine() {
        // Allows vertical drift of up to one band height in pixels from the touch-down point; a
        // larger drift ends the gesture in onTouchEvent.
        int touchH = scaleByScreen(touchLineHeight);
        return Math.abs(downPoint.y - movePoint.y) < touchH;
    }

    /**
     * Allocates fresh arrays sized to bulbCount instead of clearing the old ones, which lets
     * setBulbs resize them after the count changes.
     */
    private void reset() {
        selectedLine = -1;
        bulbPositions = new int[bulbCount];
        selectResult = new boolean[bulbCount];
        curBulbSelect = new boolean[bulbCount];
        lastSelect = new boolean[bulbCount];
        touchBottom = 0;
        touchTop = 0;
        hasMoved = false;
    }

    public void setGroups(int count) {
        // groupCount is the number of rows after the first; the drawing and the touch bands both
        // use groupCount + 1 rows.
        this.groupCount = count;
        invalidate();
    }

    public void setBulbs(int bulbCount, int bulbWidth, int bulbInterval) {
        // Width and gap are in design units. The arrays that touch handling reads are created only
        // through reset, so this is to be called before the view takes touches.
        this.bulbCount = bulbCount;
        this.bulbWidth = bulbWidth;
        this.bulbInterval = bulbInterval;
        reset();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rowYs.clear();
        // Sizes are converted on every draw because they are stored in design units.
        int width = getWidth();
        int paddingTopBase = scaleByScreen(curvePaddingTop);
        int paddingLRBase = scaleByScreen(curvePaddingLR);
        int curveLineHBase = scaleByScreen(curveLineHeight);
        int signLineRadiusBase = scaleByScreen(signLineRadius);
        int curveCornerRadiusBase = scaleByScreen(curveCornerRadius);
        int curveIntervalBase = scaleByScreen(curveInterval);
        int signPaddingLRBase = scaleByScreen(signPaddingLR);
        int signLineHBase = scaleByScreen(signLineHeight);

        signPaint.setStyle(Paint.Style.FILL);
        signPaint.setColor(signColor);
        curvePaint.setStrokeWidth(curveLineHBase);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(curveColor);

        curvePath.reset();
        // The path starts one bend radius in from the left padding so the row line runs between
        // the bends.
        penPoint.set(paddingLRBase + curveCornerRadiusBase, paddingTopBase);
        curvePath.moveTo(penPoint.x, penPoint.y);

        //顶部顶线
        penPoint.set(width - paddingLRBase - curveCornerRadiusBase, penPoint.y);
        curvePath.lineTo(penPoint.x, penPoint.y);
        rowYs.add(penPoint.y);
        // Each pass bends down on the right, runs back left along a line curveInterval below the
        // row, bends down on the left and runs right along the next row line, adding that row's y
        // to rowYs.
        for (int i = 0; i < groupCount; i++) {
            //圆弧转竖直线
            arcRect.set(penPoint.x - curveCornerRadiusBase, penPoint.y,
                    penPoint.x + curveCornerRadiusBase, penPoint.y + curveCornerRadiusBase * 2);
            // Each arc here starts at the current pen position, so forceMoveTo leaves no gap in
            // the drawn line.
            curvePath.arcTo(arcRect, -90, 90, true);
            penPoint.set(penPoint.x + curveCornerRadiusBase, penPoint.y + curveIntervalBase - curveCornerRadiusBase);
            curvePath.lineTo(penPoint.x, penPoint.y);
            //到达行中线
            //竖直圆弧转中心线
            arcRect.set(penPoint.x - 2 * curveCornerRadiusBase, penPoint.y - curveCornerRadiusBase,
                    penPoint.x, penPoint.y + curveCornerRadiusBase);
            curvePath.arcTo(arcRect, 0, 90, true);
            penPoint.set(paddingLRBase + curveCornerRadiusBase, penPoint.y + curveCornerRadiusBase);
            curvePath.lineTo(penPoint.x, penPoint.y);
            //行中线转圆弧
            arcRect.set(penPoint.x - curveCornerRadiusBase, penPoint.y,
                    penPoint.x + curveCornerRadiusBase, penPoint.y + curveCornerRadiusBase * 2);
            // The negative sweep turns counterclockwise from the top through the left side to the
            // bottom, giving the left-hand bend.
            curvePath.arcTo(arcRect, -90, -180, true);
            penPoint.set(width - paddingLRBase - curveCornerRadiusBase, penPoint.y + 2 * curveCornerRadiusBase);
            curvePath.lineTo(penPoint.x, penPoint.y);
            rowYs.add(penPoint.y);
        }
        canvas.drawPath(curvePath, curvePaint);
        //画指示
        for (int i : rowYs) {
            // Each bar is centred vertically on its row line and inset by signPaddingLR on both
            // sides.
            dotRect.set(signPaddingLRBase, i - signLineHBase / 2f, width - signPaddingLRBase, i + signLineHBase / 2f);
            canvas.drawRoundRect(dotRect, signLineRadiusBase, signLineRadiusBase, signPaint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canMove)
            return false;
        // Asks the parent not to intercept; the request is repeated on every event and dropped
        // again whenever the gesture is not being handled.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean intercept = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(x, y);
                movePoint.set(x, y);
                // Records whether this touch hit a row; later moves are handled only while this
                // stays true.
                touching = locateTouchLine();
                if (!touching) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (null != this.listener) {
                        // Without a listener, curBulbSelect keeps the all-false array from reset.
                        curBulbSelect = this.listener.getCurBulbSelect(selectedLine);
                    }
                    intercept = true;
                    updateSelection(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.set(x, y);
                // Sideways moves below the threshold release the parent so it may intercept the
                // next event, but the gesture stays active.
                if (touching && isInTouchLine()) {
                    intercept = true;
                    if (checkMoved()) {
                        updateSelection(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // A move that leaves the row ends the gesture for its remaining events, since
                    // touching is set again only on a new touch-down.
                    hasMoved = false;
                    touching = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL: {
                // A cancel applies one last range update before clearing state; an up applies
                // none.
                movePoint.set(x, y);
                if (touching) {
                    intercept = true;
                    updateSelection(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                reset();
                touching = false;
            }
            break;
            case MotionEvent.ACTION_UP: {
                reset();
                touching = false;
            }
            break;
        }

        // Events not consumed here fall back to the default View handling.
        if (!intercept) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * getCurBulbSelect is called once at each touch-down that lands on a row, before the first
     * gesture callback of that touch.
     */
    public interface GestureListener {
        /**
         * @param bulbIndex 灯带index
         * @param gesture   手势选中灯的选中转态
         */
        void gesture(int bulbIndex, boolean[] gesture);

        /**
         * Receives the 1-based row number and must return an array at least bulbCount long. The
         * view reads that array during the gesture.
         */
        boolean[] getCurBulbSelect(int index);
    }
}
