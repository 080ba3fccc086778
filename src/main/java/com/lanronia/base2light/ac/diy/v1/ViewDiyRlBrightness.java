/*
 * A brightness row that inflates a title and a seek bar, bound by ButterKnife, and stores its
 * value as an offset from a minimum. setRange stores the minimum as base, and setProgress hands
 * progress minus base to the bar. The bar's listener, registered in setProgress, keeps the offset
 * current, and getProgress returns offset plus base. While disabled, the row consumes touch events
 * before they reach its children.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.LinearProgressSeekBarV2;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyRlBrightness extends PercentRelativeLayout {

    private int base=0;
    private int offset;

    @BindView(R2.id.brightness_seek_bar)
    LinearProgressSeekBarV2 brightnessSeekBar;
    @BindView(R2.id.tv_title)
    TextView tvTitle;

    public ViewDiyRlBrightness(Context context) {
        super(context);
        init();
    }

    private void setOffset(int offset) {
        this.offset = offset;
    }

    public ViewDiyRlBrightness(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewDiyRlBrightness(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.b2light_layout_diy_rl_brightness, this);
        ButterKnife.bind(this);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
       if(!isEnabled()){
           return true;
       }
        return super.dispatchTouchEvent(ev);
    }

    public void setRange(int min, int max) {
        this.base=min;
        brightnessSeekBar.setRange(min,max);
    }

    public void setActive(boolean active) {
        tvTitle.setAlpha(active ? 1.0F : 0.4F);
        brightnessSeekBar.setNeedPoint(active);
    }

    /**
     * Example: after setRange(10, 100) and setProgress(60), the bar holds 50 and this returns 60.
     * Call setRange first, because base starts at 0.
     */
    public int getProgress(){
        return offset+base;
    }

    public void setProgress(int progress){
        offset=progress-base;
        brightnessSeekBar.setProgress(offset);
        // The listener is attached only here, so bar drags show up in getProgress only after
        // setProgress has run at least once.
        brightnessSeekBar.setListener(offset -> {
            setOffset(offset);
        });
    }
}
