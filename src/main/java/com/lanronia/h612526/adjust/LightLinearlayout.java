package com.lanronia.h612526.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * Relative layout that turns horizontal swipes into onMove callbacks for one id.
 * onInterceptTouchEvent records the start point on ACTION_DOWN and takes the gesture away from its
 * children once the horizontal travel clearly dominates. onTouchEvent then reports each horizontal
 * move to the listener. Whenever the listener returns true, the start point is moved to the
 * current position, so later moves are measured from there. Both methods share the start and
 * current coordinates, which is why the DOWN handled in the intercept method must come first.
 */
public class LightLinearlayout extends PercentRelativeLayout {
    /**
     * Horizontal anchor; reset to the current x after each accepted move.
     */
    private float startX;
    /**
     * Vertical anchor for the direction test; reset together with startX.
     */
    private float startYRaw;
    private int moveId;

    /**
     * The callback returns true when it has acted on the move, which re-anchors the gesture.
     */
    public interface onMoveListener {
        boolean onMove(int id, float startX, float endX, boolean isCheckStart);
    }

    private onMoveListener moveListener;
    private boolean moving = false;
    private float currentX;
    private float currentY;
    /**
     * Set only on ACTION_DOWN, so the vertical drift limit in onTouchEvent covers the whole
     * gesture.
     */
    private float startY;

    public LightLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * -1 means no direction yet, 0 means right and 1 means left; it changes only when the listener
     * accepts a move.
     */
    private int lastDirection = -1;


    /**
     * Only one listener and id are held; a new call replaces both.
     */
    public void setOnMoveListener(int id, onMoveListener listener) {
        this.moveListener = listener;
        this.moveId = id;
    }

    /**
     * 水平滑动超过阈值时拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getRawX();
                startYRaw = ev.getRawY();
                startY = ev.getRawY();
                moving = true;
                lastDirection = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getRawX();
                currentY = ev.getRawY();
                // With a 1080 px wide screen the threshold is 1080 × 0.141 × 0.3 ≈ 45.7 px, and
                // the horizontal travel must also exceed the vertical travel.
                if ((Math.abs(currentX - startX) > (Math.abs(currentY - startYRaw)))&&(Math.abs(currentX - startX) >(AppUtil.getScreenWidth()*0.141*0.3))) {
                    // Stops ancestors such as a scroll container from taking over the rest of the
                    // gesture.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                moving = false;
                break;
        }
        //通过返回false来让子控件可以拥有自己的触摸事件
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (moveListener == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                currentY = event.getRawY();
                // Moves are handled only while they are more horizontal than vertical and the
                // total vertical drift since DOWN stays within 0.141 of the screen width (≈152 px
                // at 1080 px).
                if ((Math.abs(currentX - startX) > (Math.abs(currentY - startYRaw))&&(Math.abs(currentY - startY) <= (AppUtil.getScreenWidth()*0.141)))) {
                    int direction = currentX - startX > 0 ? 0 : (currentX - startX < 0 ? 1 : -1);
                    // The flag passed as isCheckStart is true for the first accepted move after
                    // DOWN and whenever the swipe reverses; it is cleared once the listener
                    // accepts a move.
                    if (direction != lastDirection) {
                        moving = true;
                    }
                    boolean result=moveListener.onMove(moveId, startX, currentX,moving);
                    // On acceptance the anchors move to the current point, so each later delta is
                    // measured from the last accepted step.
                    if(result){
                        lastDirection = direction;
                        moving=false;
                        startX=currentX;
                        startYRaw=currentY;
                    }
                    // Qualifying moves are consumed even when the listener declines them.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                moving = false;
                break;

        }
        return false;
    }
}
