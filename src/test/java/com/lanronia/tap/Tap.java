package com.lanronia.tap;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

/**
 * A person's tap, the one way the job tests click a control: before the click, the control shows
 * (it and its ancestors visible, with a word, an image or a background), is 24dp or more each way,
 * and lies inside its window once the scroll container that holds it is scrolled to it
 * (View.requestRectangleOnScreen), on a phone screen (360 x 640 dp, robolectric.properties);
 * else the test fails naming the control and where it lay.
 */
public final class Tap {
    private Tap() {
    }

    /** Checks that a person could tap the control, then clicks it. */
    public static void tap(View control) {
        reachable(control);
        control.performClick();
    }

    /**
     * A person waits for the screen to settle (a page sliding in, a list scrolling): the window that
     * holds the view is drawn, frame by frame, while the main looper's clock moves on by a second.
     */
    public static void settle(View view) {
        View root = view.getRootView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(new Canvas(frame));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that a person could tap the control (see the class comment); returns it. */
    public static <T extends View> T reachable(T control) {
        if (control == null) fail("tap: no such control on the screen");
        View root = control.getRootView();
        // the layout that the program asked for is done (a window just shown is attached), so the sizes are real
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        if (!control.isAttachedToWindow()) fail("tap: " + name(control) + " is on no screen (not attached to a window)");
        DisplayMetrics dm = control.getResources().getDisplayMetrics();
        float dp = dm.density;
        if (Math.min(dm.widthPixels, dm.heightPixels) > 360 * dp + 0.5f || Math.max(dm.widthPixels, dm.heightPixels) > 640 * dp + 0.5f) {
            fail("tap: " + name(control) + ": the screen is " + Math.round(dm.widthPixels / dp) + " x " + Math.round(dm.heightPixels / dp)
                    + " dp, not a phone's 360 x 640 dp");
        }
        for (View v = control; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                fail("tap: " + name(control) + " does not show: " + (v == control ? "it is" : "its ancestor " + name(v) + " is")
                        + (v.getVisibility() == View.GONE ? " gone" : " invisible"));
            }
        }
        if (!marked(control)) fail("tap: " + name(control) + " shows nothing (no word, image or background) " + where(control, root));
        int min = (int) Math.ceil(24 * dp);
        if (control.getWidth() < min || control.getHeight() < min) {
            fail("tap: " + name(control) + " is under 24dp (" + min + " px) " + where(control, root));
        }
        // a person scrolls the container that holds it to it
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        if (!control.getGlobalVisibleRect(shown) || !shown.intersect(0, 0, root.getWidth(), root.getHeight())) shown.setEmpty();
        if (shown.width() < min || shown.height() < min) {
            fail("tap: " + name(control) + " lies outside its window once scrolled to (" + (shown.isEmpty() ? "nothing" : shown.width()
                    + "x" + shown.height() + " px") + " of it inside) " + where(control, root));
        }
        return control;
    }

    private static String where(View control, View root) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        return "at " + at[0] + "," + at[1] + ", " + control.getWidth() + "x" + control.getHeight() + " px, in a window of "
                + root.getWidth() + "x" + root.getHeight() + " px";
    }

    /** Its resource entry name (or class) and the first word it shows. */
    private static String name(View v) {
        String id;
        try {
            id = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            id = v.getClass().getSimpleName() + "#" + v.getId();
        }
        String text = text(v);
        return text == null ? id : id + " \"" + text + "\"";
    }

    private static String text(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** A word, an image, a background, or a shown child with one. */
    private static boolean marked(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return true;
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) return true;
        if (v.getBackground() != null && !(v instanceof ViewGroup)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && marked(c)) return true;
        }
        return false;
    }
}
