// Stand-in for the percent-support layouts' PercentLayoutHelper (library not served): reads the children's percent attributes and sizes them by the parent's size.
package com.zhy.android.percent.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PercentLayoutHelper {
    private static final Pattern VALUE = Pattern.compile("^\\s*(-?\\d*\\.?\\d+)\\s*%\\s*(w|h|sw|sh)?\\s*$");

    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Layout params that carry percentages. */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /** The percentages of one child; a value is null where its attribute is not set. */
    public static class PercentLayoutInfo {
        /** What a percentage is taken of: the parent's width or height (less padding), or the screen's. */
        public enum BaseMode {
            BASE_WIDTH, BASE_HEIGHT, BASE_SCREEN_WIDTH, BASE_SCREEN_HEIGHT
        }

        public static class PercentVal {
            /** A fraction: 0.5 is half of the base. */
            public float percent;
            public BaseMode basemode;

            public PercentVal(float percent, BaseMode basemode) {
                this.percent = percent;
                this.basemode = basemode;
            }

            int of(int width, int height, DisplayMetrics screen) {
                switch (basemode) {
                    case BASE_HEIGHT: return (int) (percent * height);
                    case BASE_SCREEN_WIDTH: return (int) (percent * screen.widthPixels);
                    case BASE_SCREEN_HEIGHT: return (int) (percent * screen.heightPixels);
                    default: return (int) (percent * width);
                }
            }
        }

        public PercentVal widthPercent;
        public PercentVal heightPercent;
        public PercentVal leftMarginPercent;
        public PercentVal topMarginPercent;
        public PercentVal rightMarginPercent;
        public PercentVal bottomMarginPercent;
        public PercentVal startMarginPercent;
        public PercentVal endMarginPercent;
        public PercentVal paddingLeftPercent;
        public PercentVal paddingRightPercent;

        /** The sizes and margins the params had before the percentages were put in (restored after each layout; start and end margins are only ever set by their percentages, so that a start margin is never defined where the layout gives none). */
        private final ViewGroup.MarginLayoutParams original = new ViewGroup.MarginLayoutParams(0, 0);
        private boolean applied;

        void apply(View child, ViewGroup.LayoutParams params, int width, int height, DisplayMetrics screen) {
            ViewGroup.MarginLayoutParams margins = params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
            if (!applied) {
                original.width = params.width;
                original.height = params.height;
                if (margins != null) {
                    original.leftMargin = margins.leftMargin;
                    original.topMargin = margins.topMargin;
                    original.rightMargin = margins.rightMargin;
                    original.bottomMargin = margins.bottomMargin;
                }
                applied = true;
            }
            if (widthPercent != null) params.width = widthPercent.of(width, height, screen);
            if (heightPercent != null) params.height = heightPercent.of(width, height, screen);
            if (margins != null) {
                if (leftMarginPercent != null) margins.leftMargin = leftMarginPercent.of(width, height, screen);
                if (topMarginPercent != null) margins.topMargin = topMarginPercent.of(width, height, screen);
                if (rightMarginPercent != null) margins.rightMargin = rightMarginPercent.of(width, height, screen);
                if (bottomMarginPercent != null) margins.bottomMargin = bottomMarginPercent.of(width, height, screen);
                if (startMarginPercent != null) margins.setMarginStart(startMarginPercent.of(width, height, screen));
                if (endMarginPercent != null) margins.setMarginEnd(endMarginPercent.of(width, height, screen));
            }
            if (paddingLeftPercent != null || paddingRightPercent != null) {
                int left = paddingLeftPercent != null ? paddingLeftPercent.of(width, height, screen) : child.getPaddingLeft();
                int right = paddingRightPercent != null ? paddingRightPercent.of(width, height, screen) : child.getPaddingRight();
                child.setPadding(left, child.getPaddingTop(), right, child.getPaddingBottom());
            }
        }

        void restore(ViewGroup.LayoutParams params) {
            if (!applied) return;
            applied = false;
            params.width = original.width;
            params.height = original.height;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = original.leftMargin;
                margins.topMargin = original.topMargin;
                margins.rightMargin = original.rightMargin;
                margins.bottomMargin = original.bottomMargin;
            }
        }
    }

    /** The percentages given in a child's layout attributes, or null when it gives none. */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        // Reads only size, margin and left and right padding percentages in this stub; the library
        // also takes text size, minimum and maximum sizes and the top and bottom paddings from
        // these attributes.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        try {
            PercentLayoutInfo info = new PercentLayoutInfo();
            PercentLayoutInfo.PercentVal all = value(array, R.styleable.PercentLayout_Layout_layout_marginPercent, true);
            info.widthPercent = value(array, R.styleable.PercentLayout_Layout_layout_widthPercent, true);
            info.heightPercent = value(array, R.styleable.PercentLayout_Layout_layout_heightPercent, false);
            info.leftMarginPercent = or(value(array, R.styleable.PercentLayout_Layout_layout_marginLeftPercent, true), all);
            info.topMarginPercent = or(value(array, R.styleable.PercentLayout_Layout_layout_marginTopPercent, false), all);
            info.rightMarginPercent = or(value(array, R.styleable.PercentLayout_Layout_layout_marginRightPercent, true), all);
            info.bottomMarginPercent = or(value(array, R.styleable.PercentLayout_Layout_layout_marginBottomPercent, false), all);
            info.startMarginPercent = value(array, R.styleable.PercentLayout_Layout_layout_marginStartPercent, true);
            info.endMarginPercent = value(array, R.styleable.PercentLayout_Layout_layout_marginEndPercent, true);
            info.paddingLeftPercent = value(array, R.styleable.PercentLayout_Layout_layout_paddingLeftPercent, true);
            info.paddingRightPercent = value(array, R.styleable.PercentLayout_Layout_layout_paddingRightPercent, true);
            boolean any = info.widthPercent != null || info.heightPercent != null || info.leftMarginPercent != null
                    || info.topMarginPercent != null || info.rightMarginPercent != null || info.bottomMarginPercent != null
                    || info.startMarginPercent != null || info.endMarginPercent != null
                    || info.paddingLeftPercent != null || info.paddingRightPercent != null;
            return any ? info : null;
        } finally {
            array.recycle();
        }
    }

    private static PercentLayoutInfo.PercentVal or(PercentLayoutInfo.PercentVal value, PercentLayoutInfo.PercentVal fallback) {
        if (value != null || fallback == null) return value;
        return new PercentLayoutInfo.PercentVal(fallback.percent, fallback.basemode);
    }

    /** Reads "50%", "50%w", "50%h", "50%sw" or "50%sh"; a bare "%" is of the width or the height as the attribute is horizontal or not. */
    private static PercentLayoutInfo.PercentVal value(TypedArray array, int index, boolean horizontal) {
        String text = array.getString(index);
        if (text == null) return null;
        Matcher m = VALUE.matcher(text);
        if (!m.matches()) throw new IllegalArgumentException("not a percentage: " + text);
        float percent = Float.parseFloat(m.group(1)) / 100f;
        String base = m.group(2);
        PercentLayoutInfo.BaseMode mode;
        if ("w".equals(base)) mode = PercentLayoutInfo.BaseMode.BASE_WIDTH;
        else if ("h".equals(base)) mode = PercentLayoutInfo.BaseMode.BASE_HEIGHT;
        else if ("sw".equals(base)) mode = PercentLayoutInfo.BaseMode.BASE_SCREEN_WIDTH;
        else if ("sh".equals(base)) mode = PercentLayoutInfo.BaseMode.BASE_SCREEN_HEIGHT;
        else mode = horizontal ? PercentLayoutInfo.BaseMode.BASE_WIDTH : PercentLayoutInfo.BaseMode.BASE_HEIGHT;
        return new PercentLayoutInfo.PercentVal(percent, mode);
    }

    /** Puts the percentages into the children's params, of the size that the parent is measured with. */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        DisplayMetrics screen = host.getResources().getDisplayMetrics();
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (!(params instanceof PercentLayoutParams)) continue;
            PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
            if (info != null) info.apply(child, params, width, height, screen);
        }
    }

    /** Gives the children's params back the values they had before adjustChildren. */
    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (!(params instanceof PercentLayoutParams)) continue;
            PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
            if (info != null) info.restore(params);
        }
    }
}
