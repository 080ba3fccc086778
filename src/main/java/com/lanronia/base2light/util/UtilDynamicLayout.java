package com.lanronia.base2light.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets a view's top and end margins at run time (such as a delete badge pulled over its item's
 * corner by a screen-width-scaled offset).
 */
public final class UtilDynamicLayout {
    private UtilDynamicLayout() {
    }

    public static void setTopAndEndMargins(View view, int topMargin, int endMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = topMargin;
        params.setMarginEnd(endMargin);
        params.rightMargin = endMargin;
        view.setLayoutParams(params);
    }
}
