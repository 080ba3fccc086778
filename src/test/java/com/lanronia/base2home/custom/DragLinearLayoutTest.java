/*
 * Checks DragLinearLayout's drag-to-reorder by feeding it MotionEvents built in the test. Three
 * views of 100 px each are added as drag views, and the stop listener counts its calls in the
 * stops field. Each test sends a down event, starts the drag itself with startDrag, then moves and
 * lifts. The item middles are at 50, 150 and 250 px, so moves to 160 and then 260 cross the second
 * item's middle and then the third's.
 */
package com.lanronia.base2home.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The device list's reordering: a long-pressed item follows the finger, trades places with each
 * item whose middle it passes, and the new order is reported when the finger lifts; with dragging
 * off, nothing moves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DragLinearLayoutTest {

    /**
     * Height of each item in px; the touch y values below are chosen against it.
     */
    private static final int ITEM_H = 100;

    /**
     * Counts stop-listener calls; JUnit makes a new test instance, so it starts at zero for each
     * test.
     */
    private int stops;

    private DragLinearLayout layoutWithThreeItems(View[] items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragLinearLayout list = new DragLinearLayout(activity);
        for (int i = 0; i < items.length; i++) {
            items[i] = new View(activity);
            list.addDragView(items[i], i, new DragLinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ITEM_H));
        }
        list.setOnDragStopListener(() -> stops++);
        activity.setContentView(list);
        // Idling runs the layout pass, so the children have their positions before the first
        // touch.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Routes an event as a parent would: if the layout intercepts it, the event goes straight to
     * onTouchEvent, otherwise through dispatchTouchEvent. x is fixed at 10; only y matters.
     */
    private static void touch(DragLinearLayout list, int action, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        if (!list.onInterceptTouchEvent(e)) {
            list.dispatchTouchEvent(e);
        } else {
            list.onTouchEvent(e);
        }
        // Obtained events come from a shared pool and are handed back here.
        e.recycle();
    }

    @Test
    public void draggedItemTakesItsNewPlaceAndTheStopIsReported() {
        View[] items = new View[3];
        DragLinearLayout list = layoutWithThreeItems(items);

        touch(list, MotionEvent.ACTION_DOWN, 50);
        // startDrag is called directly in place of a long press, which this test does not perform.
        list.startDrag(items[0]);
        assertTrue(list.isDragging());
        // Past the middle of the second item, then past the middle of the third.
        touch(list, MotionEvent.ACTION_MOVE, 160);
        // The frame between two moves lays the list out again.
        shadowOf(Looper.getMainLooper()).idle();
        touch(list, MotionEvent.ACTION_MOVE, 260);
        touch(list, MotionEvent.ACTION_UP, 260);

        assertSame(items[1], list.getChildAt(0));
        assertSame(items[2], list.getChildAt(1));
        assertSame(items[0], list.getChildAt(2));
        assertFalse(list.isDragging());
        // After the drop, the dragged view's translation is reset to 0.
        assertEquals(0f, items[0].getTranslationY(), 0f);
        assertEquals(1, stops);
    }

    @Test
    public void withDraggingOffNothingMoves() {
        View[] items = new View[3];
        DragLinearLayout list = layoutWithThreeItems(items);
        // With dragging off, startDrag starts no drag, and the moves that follow leave the order
        // unchanged.
        list.setDragEnable(false);

        touch(list, MotionEvent.ACTION_DOWN, 50);
        list.startDrag(items[0]);
        touch(list, MotionEvent.ACTION_MOVE, 260);
        touch(list, MotionEvent.ACTION_UP, 260);

        assertFalse(list.isDragging());
        assertSame(items[0], list.getChildAt(0));
        assertEquals(0, stops);
    }
}
