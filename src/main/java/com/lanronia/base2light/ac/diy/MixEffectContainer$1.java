package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.RelativeLayout;

import com.solritor.base2app.util.CaughtRunnable;

/**
 * Places the children in rows of at most two. A second child joins a row only if both children
 * plus the spacing fit in the container's width.
 */
class MixEffectContainer$1 extends CaughtRunnable {
    MixEffectContainer container;

    @Override
    public void runSafe() {
        int size = container.models.size();
        // Needs a measured width, so this has to run after the container has been measured.
        int allWidth = container.getMeasuredWidth();
        // Children measured with no limit report their natural size.
        int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        View previousView = null;
        // at most two children share a row
        int newLineCount = 1;
        for (int i = 0; i < size; i++) {
            MixAdapterModel model = container.models.get(i);
            View childView = container.createChild(model, i);
            // In RelativeLayout a rule value of 0 means no anchor, so ids start at 1 to let the
            // next child refer to this one.
            childView.setId(i + 1);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = container.childBottomMargin;
            if (i > 0) {
                boolean newLine;
                if (newLineCount < 2) {
                    previousView.measure(unspecifiedSpec, unspecifiedSpec);
                    childView.measure(unspecifiedSpec, unspecifiedSpec);
                    // Example: 150 + 20 + 160 = 330 fits in a width of 360, but not in 320.
                    int width = previousView.getMeasuredWidth() + container.horizontalSpacing + childView.getMeasuredWidth();
                    newLine = width > allWidth;
                } else {
                    newLine = true;
                }
                if (newLine) {
                    // A new row goes below the previous child, which is the last child of the row
                    // above.
                    layoutParams.addRule(RelativeLayout.BELOW, previousView.getId());
                    newLineCount = 1;
                } else {
                    newLineCount++;
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, previousView.getId());
                    layoutParams.addRule(RelativeLayout.END_OF, previousView.getId());
                    // The spacing is a left margin, so it sits between the two children.
                    layoutParams.leftMargin = container.horizontalSpacing;
                }
            }
            container.addView(childView, layoutParams);
            previousView = childView;
        }
    }
}
