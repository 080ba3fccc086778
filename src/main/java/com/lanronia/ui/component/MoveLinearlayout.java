/*
 * Tracks horizontal drags in raw screen coordinates and takes them from its children once they are
 * mostly horizontal and longer than 0.3 of the width unit in the code. Each accepted move reports
 * the baseline X, the current X and whether the direction flipped. A listener returning true moves
 * the baseline to the current point.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class MoveLinearlayout extends PercentRelativeLayout {
    private float downX;
    /**
     * Reset along with downX after each accepted move, so the horizontal-versus-vertical test is
     * measured from the last baseline, while downY keeps the original press.
     */
    private float startY;
    private float curX;
    private float curY;
    private float downY;
    private onMoveListener moveListener;
    private int moveType;
    // 方向是否发生改变
    private boolean directionChanged = false;
    // 初始化方向
    private int direction = -1;

    public MoveLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoveListener(int moveType, onMoveListener moveListener) {
        this.moveListener = moveListener;
        this.moveType = moveType;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                startY = ev.getRawY();
                downY = ev.getRawY();
                // Starts true so the first reported move is flagged as a direction change.
                directionChanged = true;
                direction = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                curX = ev.getRawX();
                curY = ev.getRawY();
                if (Math.abs(curX - downX) > Math.abs(curY - startY)) {
                    // On a 1080 px wide screen this threshold is 1080 * 0.141 * 0.3 ≈ 45.7 px of
                    // horizontal travel.
                    if (Math.abs(curX - downX) > (AppUtil.getScreenWidth() * 0.141 * 0.3)) {//滑动0.3个item
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                directionChanged = false;
                break;

        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (moveListener == null) {
            return false;
        }
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                curX = event.getRawX();
                curY = event.getRawY();
                if (Math.abs(curX - downX) > Math.abs(curY - startY)) {
                    // Vertical drift from the original press beyond the full unit (about 152 px on
                    // a 1080 px screen) stops handling for this event and returns false.
                    if (Math.abs(curY - downY) > (AppUtil.getScreenWidth() * 0.141)) {//滑动1个item
                        break;
                    }
                    result = true;
                    float diffX = curX - downX;
                    // 0 means moving right, 1 left, and -1 no horizontal change since the
                    // baseline.
                    int tmpDirection = diffX > 0 ? 0 : (diffX < 0 ? 1 : -1);
                    if (tmpDirection != direction) {//方向改变
                        directionChanged = true;
                    }
                    if (moveListener.onMove(moveType, downX, curX, directionChanged)) {
                        direction = tmpDirection;//更新方向
                        directionChanged = false;//滑动之后并且成立之后，方向已经是最后滑动的方向
                        downX = curX;
                        startY = curY;
                    }
                } else {
                    result = false;

                }
                break;
            case MotionEvent.ACTION_UP:
                directionChanged = false;
                break;

        }


        return result;
    }


    public interface onMoveListener {
        boolean onMove(int type, float startX, float endX, boolean directionChanged);


    }


}
