/*
 * Software version variant of DeviceBaseInfoViewV1, inflated from another layout. It adds no bound
 * fields, so that layout must contain every id that the V1 binding and its parent binding look up.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import com.lanronia.base2home.R;

public class DeviceBaseInfoViewV1NoRoundBg extends DeviceBaseInfoViewV1 {
    public DeviceBaseInfoViewV1NoRoundBg(Context context) {
        super(context);
    }

    public DeviceBaseInfoViewV1NoRoundBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceBaseInfoViewV1NoRoundBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.component_device_base_info_v3;
    }
}
