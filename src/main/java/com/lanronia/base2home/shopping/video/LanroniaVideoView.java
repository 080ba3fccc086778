/*
 * VideoView that keeps every touch for itself while measuring and constructing exactly as
 * VideoView does.
 */
package com.lanronia.base2home.shopping.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class LanroniaVideoView extends VideoView {
    public LanroniaVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public LanroniaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanroniaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true without calling super also skips VideoView's own touch handling, such as
     * toggling an attached MediaController.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //消费所有触摸事件
        return true;
    }
}
