/*
 * Speed slider with a label. At construction it decides whether the seek bar sits beside the label
 * or below it, based on the label's natural width. The seek bar counts from zero, so setRange
 * stores a minimum that getSpeed adds back; setRange must run before getSpeed returns a meaningful
 * value. A disabled instance consumes touches instead of passing them to its children.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiySpeed extends PercentRelativeLayout {

    /**
     * Only this two-argument constructor exists, so the view is built from XML attributes.
     */
    public ViewDiySpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    LinearProgressSeekBarV1 seekBar;
    TextView label;

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_speed, this);
        label = findViewById(R.id.diy_speed_label);
        seekBar = findViewById(R.id.speed_seek_bar);
        updateLayout();
    }

    private int measureWidth(View view) {
        // UNSPECIFIED specs let the label report the width its text needs, without a limit from a
        // parent that has not been laid out yet.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    private void updateLayout() {
        ViewGroup.LayoutParams lp = seekBar.getLayoutParams();
        // The layout is only adjusted when the bar's params belong to this percent layout;
        // otherwise the inflated layout stays as it is.
        if (lp instanceof LayoutParams) {
            int ltrDiff = measureWidth(label);
            // The threshold is 121/375 of the screen width; for example, on a 1080-pixel-wide
            // screen 1080*121/375 gives 348 after integer division.
            int width = AppUtil.getScreenWidth() * 121 / 375;
            // A label wider than the threshold puts the bar on its own row below the label, with
            // 10.8% side margins and a 2% top gap.
            if (ltrDiff > width) {
                //换行
                LayoutParams layoutParams = (LayoutParams) lp;
                layoutParams.addRule(RelativeLayout.BELOW, R.id.diy_speed_label);

                PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
                percentLayoutInfo.leftMarginPercent.percent = 0.108f;
                percentLayoutInfo.startMarginPercent.percent = 0.108f;
                percentLayoutInfo.endMarginPercent.percent = 0.108f;
                percentLayoutInfo.rightMarginPercent.percent = 0.108f;

                percentLayoutInfo.topMarginPercent.percent = 0.02f;
            } else {
                //不换行，左右布局
                LayoutParams layoutParams = (LayoutParams) lp;
                // A short label puts the bar after it, aligned to its top, with a smaller end
                // margin of about 7.47%.
                layoutParams.addRule(RelativeLayout.END_OF, R.id.diy_speed_label);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.diy_speed_label);

                PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
                percentLayoutInfo.leftMarginPercent.percent = 0.108f;
                percentLayoutInfo.startMarginPercent.percent = 0.108f;
                percentLayoutInfo.endMarginPercent.percent = 0.0746666666f;
                percentLayoutInfo.rightMarginPercent.percent = 0.0746666666f;

                percentLayoutInfo.topMarginPercent.percent = 0f;
            }
            // Setting the params again makes the bar lay out with the rules and margins changed
            // above.
            seekBar.setLayoutParams(lp);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so a disabled slider ignores drags and does not pass
        // them down.
        if (!isEnabled()) return true;
        return super.dispatchTouchEvent(ev);
    }

    private int minValue;

    /**
     * For example, setRange(255, 150, 200) sets max 105 and progress 50, and getSpeed then returns
     * 50 + 150 = 200.
     */
    public void setRange(int maxValue, int minValue, int progress) {
        this.minValue = minValue;
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(progress - minValue);
    }

    public void setActive(boolean active) {
        // When inactive, the seek-bar point is hidden and the label fades to 40% opacity.
        seekBar.setNeedPoint(active);
        label.setAlpha(active ? 1.f : 0.4f);
    }
    public int getSpeed(){
        return seekBar.getProgress()+minValue;
    }
}
