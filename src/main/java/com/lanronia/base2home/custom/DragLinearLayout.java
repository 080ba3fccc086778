/*
 * A vertical layout whose picked child follows the finger by translation. The child is moved in
 * the child order whenever its middle passes a neighbour's middle. While a drag runs,
 * onInterceptTouchEvent takes the gesture, and onTouchEvent moves the view and scrolls the
 * container near its edges. stopDrag runs on finger up, cancel, disabling or removal of the
 * dragged child. It resets the view and notifies the listener only when the gesture itself ended.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zhy.android.percent.support.PercentLinearLayout;

/**
 * A vertical list whose children the user reorders: a child's long press calls startDrag, the
 * child then follows the finger and trades places with each neighbour whose middle it passes;
 * lifting the finger puts it in its new place and tells the onDragStopListener. Near the edges of
 * the container ScrollView, the list scrolls along.
 */
public class DragLinearLayout extends PercentLinearLayout {
    /**
     * Read by the children before they start a drag.
     */
    public boolean dragEnable = true;
    private View draggingView;
    /**
     * Raw screen Y of the last touch event. Moves are measured this way so the view's own
     * translation and the container's scroll don't affect them.
     */
    private float lastY;
    private ScrollView containerScrollView;
    private onDragStopListener dragStopListener;

    public interface onDragStopListener {
        void onDragStop();
    }

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContainerScrollView(ScrollView scrollView) {
        this.containerScrollView = scrollView;
    }

    public void setOnDragStopListener(onDragStopListener listener) {
        this.dragStopListener = listener;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
        if (!dragEnable) stopDrag(false);
    }

    public boolean isDragging() {
        return draggingView != null;
    }

    public void addDragView(View child, int index, ViewGroup.LayoutParams layoutParams) {
        // An out-of-range index such as -1 appends the child at the end.
        if (index < 0 || index > getChildCount()) index = getChildCount();
        addView(child, index, layoutParams);
    }

    public void removeDragView(View child) {
        // Removing the dragged child ends the drag first, so draggingView never points to a
        // detached view.
        if (child == draggingView) stopDrag(false);
        removeView(child);
    }

    /**
     * Starts moving the child (one of this layout's children) with the finger that long-pressed it.
     */
    public void startDrag(View child) {
        if (!dragEnable || child.getParent() != this) return;
        draggingView = child;
        child.setAlpha(0.7f);
        child.bringToFront();
        requestDisallowInterceptTouchEvent(false);
        // The container ScrollView is told not to intercept, so vertical moves reach this layout
        // instead of scrolling the page.
        if (containerScrollView != null) containerScrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void bringChildToFront(View child) {
        // Keeps the order of the children: only the drawing order would change.
        child.setZ(1f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) lastY = ev.getRawY();
        // ACTION_DOWN records lastY even when no drag is running, so a drag started by a long
        // press measures its first move from the down point. During a drag every event is
        // intercepted, and children get no touches until stopDrag.
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY();
                // Each move shifts the view by the change in raw Y. For example, going from 500 to
                // 512 moves it 12 px down.
                moveBy(y - lastY);
                lastY = y;
                scrollAtEdge(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag(true);
                return true;
            // Other actions, such as extra pointers, are consumed without effect during a drag.
            default:
                return true;
        }
    }

    private void moveBy(float dy) {
        View view = draggingView;
        view.setTranslationY(view.getTranslationY() + dy);
        int index = indexOfChild(view);
        float middle = view.getTop() + view.getTranslationY() + view.getHeight() / 2f;
        if (dy > 0 && index < getChildCount() - 1) {
            View next = getChildAt(index + 1);
            // Example with 100 px rows: the dragged view at top 0 with translation 60 has middle
            // 110. The next row's middle is 150, so the swap happens only once the translation
            // passes 100. The shift of -100 then brings the translation back near 0 while layout
            // moves the view's top to 100.
            if (middle > next.getTop() + next.getHeight() / 2f) swap(view, index + 1, -heightOf(next));
        } else if (dy < 0 && index > 0) {
            View previous = getChildAt(index - 1);
            if (middle < previous.getTop() + previous.getHeight() / 2f) swap(view, index - 1, heightOf(previous));
        }
    }

    /**
     * Moves the dragged view to newIndex; its translation is corrected by the shift of its place.
     */
    private void swap(View view, int newIndex, int shift) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The InLayout variants reorder without the request and invalidate that removeView and
        // addView trigger. requestLayout then places all children once. The shift keeps the view
        // under the finger as its layout top moves.
        removeViewInLayout(view);
        addViewInLayout(view, newIndex, lp, true);
        view.setTranslationY(view.getTranslationY() + shift);
        requestLayout();
    }

    private static int heightOf(View view) {
        int height = view.getHeight();
        // A neighbour's margins count toward the shift, because they are part of the distance the
        // dragged view's place moves.
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            height += lp.topMargin + lp.bottomMargin;
        }
        return height;
    }

    private void scrollAtEdge(float rawY) {
        if (containerScrollView == null) return;
        int[] location = new int[2];
        containerScrollView.getLocationOnScreen(location);
        int height = containerScrollView.getHeight();
        // The edge zones are the top and bottom eighth of the ScrollView. For example, a height of
        // 800 gives an edge of 100 and a step of 100 / 4 + 1 = 26 px per move event.
        int edge = height / 8;
        int step = 0;
        if (rawY < location[1] + edge) {
            // Upward steps are capped at the current scroll, so they stop at the top. Downward
            // steps are left to scrollBy, which clamps at the bottom.
            step = -Math.min(edge / 4 + 1, containerScrollView.getScrollY());
        } else if (rawY > location[1] + height - edge) {
            step = edge / 4 + 1;
        }
        if (step == 0) return;
        int before = containerScrollView.getScrollY();
        containerScrollView.scrollBy(0, step);
        // The view moves by the scroll actually done, measured before and after, so it stays under
        // the finger while the content slides.
        moveBy(containerScrollView.getScrollY() - before);
    }

    private void stopDrag(boolean notify) {
        View view = draggingView;
        if (view == null) return;
        draggingView = null;
        // Clearing the translation drops the view into the slot of its current index. The order
        // reached by the swaps is kept.
        view.setTranslationY(0);
        view.setAlpha(1f);
        view.setZ(0f);
        if (containerScrollView != null) containerScrollView.requestDisallowInterceptTouchEvent(false);
        // Only a lifted or cancelled gesture notifies. setDragEnable(false) and removeDragView
        // stop the drag silently.
        if (notify && dragStopListener != null) dragStopListener.onDragStop();
    }
}
