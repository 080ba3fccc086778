/*
 * Same hard version and device model view as DeviceBaseInfoView, inflated from a different layout.
 * It declares no bound fields of its own, so that layout needs the same five ids the parent
 * binding looks up.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.LayoutRes;

import com.lanronia.base2home.R;

public class DeviceBaseInfoViewNoRoundBg extends DeviceBaseInfoView {
    public DeviceBaseInfoViewNoRoundBg(Context context) {
        super(context);
    }

    public DeviceBaseInfoViewNoRoundBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceBaseInfoViewNoRoundBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @LayoutRes
    protected int getLayout() {
        return R.layout.component_device_base_info_v2;
    }
}
