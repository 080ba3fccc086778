/*
 * Variant of THIntervalView that only swaps the inflated layout and keeps the parent's formatting,
 * click and listener behaviour. Its layout must still provide the five icon and label ids the
 * parent binds.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import com.lanronia.base2home.R;

public class THIntervalViewV1 extends THIntervalView {
    public THIntervalViewV1(Context context) {
        super(context);
    }

    public THIntervalViewV1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public THIntervalViewV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_th_setting_interval_layout_v1;
    }
}
