/*
 * Watches drags over its children and intercepts any move that is more vertical than horizontal,
 * then reports the vertical movement to a listener. onInterceptTouchEvent records the down point
 * and resets the direction state. onTouchEvent classifies each move as down (0) or up (1) once it
 * passes 5 px, and passes the baseline and current Y to the listener. When the listener returns
 * true, the baseline moves to the current point, so later distances are measured from there.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zhy.android.percent.support.PercentRelativeLayout;

public class MoveLinearLayout4H6072 extends PercentRelativeLayout {
    private float downX;
    private float downY;
    private float curX;
    private float curY;
    /**
     * Without a listener, onTouchEvent handles nothing.
     */
    private onMoveListener moveListener;
    private int moveType;
    /**
     * Set once a direction change has been reported in the current gesture; it decides whether UP
     * sends a final onMove.
     */
    private boolean hasMoved;
    // 方向是否发生改变
    private boolean directionChanged = false;
    // 初始化方向
    private int direction = -1;

    public MoveLinearLayout4H6072(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * moveType is passed back unchanged as the first argument of each onMove.
     */
    public void setMoveListener(int moveType, onMoveListener moveListener) {
        this.moveListener = moveListener;
        this.moveType = moveType;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                directionChanged = false;
                hasMoved = false;
                direction = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                curX = ev.getX();
                curY = ev.getY();
                // Vertical-dominant moves are taken from the children, and ancestors are asked not
                // to intercept.
                if (Math.abs(curX - downX) < Math.abs(curY - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            // When a child keeps the gesture, the UP still passes through here, so onUp is
            // reported.
            case MotionEvent.ACTION_UP:
                directionChanged = false;
                hasMoved = false;
                if (moveListener != null) {
                    moveListener.onUp();
                }
                break;
            default:
                break;


        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starts from the last accepted direction, so movement within 5 px keeps it; e.g. downY
        // 100 with curY 97 leaves it unchanged, while curY 107 makes it 0.
        int tmpDirection = direction;//方法出口更新direction
        if (moveListener == null) {
            return false;
        }
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                curX = event.getX();
                curY = event.getY();
                if (curY - downY > 5) {//滑滿5滑動距離后方向成立
                    tmpDirection = 0;//down
                } else if (curY - downY < 0) {
                    if (Math.abs(curY - downY) > 5) {
                        tmpDirection = 1;//up
                    }
                }
                // Once set, directionChanged stays true until the listener accepts a move.
                if (tmpDirection != direction) {//方向改變
                    directionChanged = true;
                }
                if (directionChanged) {//方向改變才表示movelistener 滑動了
                    hasMoved = true;
                }
                // The arguments are the baseline and current Y values, despite the parameter
                // names.
                if (moveListener.onMove(moveType, downY, curY, directionChanged)) {
                    direction = tmpDirection;//更新方向
                    directionChanged = false;//滑動之后并且成立之后，方向已经是最后滑动的方向
                    downX = curX;
                    downY = curY;//更新滑動距離
                }
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                directionChanged = false;
                // A gesture with no reported direction change still gets one onMove with
                // directionChanged true, using the last Y seen.
                if (moveListener != null && !hasMoved) {//假设没有滑动 滑到0
                    moveListener.onMove(moveType, downY, curY, true);
                }
                if (moveListener != null) {
                    moveListener.onUp();
                }
                break;
            default:
                break;
        }


        return result;
    }


    public interface onMoveListener {
        boolean onMove(int type, float startX, float endX, boolean directionChanged);

        void onUp();

    }


}
