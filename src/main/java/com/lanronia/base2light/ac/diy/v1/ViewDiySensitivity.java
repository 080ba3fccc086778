/*
 * A sensitivity row that inflates a label and a seek bar and maps the bar's zero-based progress
 * onto a min–max range. setRange shifts the range so the bar runs from 0 to max minus min, and
 * getSensitivity adds the minimum back. Whether the bar sits beside or below the label is decided
 * once, right after inflation, from the label's measured width.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiySensitivity extends PercentRelativeLayout {

    LinearProgressSeekBarV1 seekBar;
    TextView label;
    private int base;

    public ViewDiySensitivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // Places the seek bar below the label when the label is too wide, otherwise beside it.
    private void updateBarLayout() {
        ViewGroup.LayoutParams params = seekBar.getLayoutParams();
        // Only percent params carry the margin info changed below, so other params leave the
        // layout as inflated.
        if (!(params instanceof PercentRelativeLayout.LayoutParams)) {
            return;
        }
        int w = measureWidth(label);
        // The threshold is 121/375 of the screen width, so on a 1080 px screen it is 1080*121/375
        // = 348 px after integer truncation.
        if (w > AppUtil.getScreenWidth() * 121/375) {
            PercentRelativeLayout.LayoutParams lp = (LayoutParams) params;
            lp.addRule(RelativeLayout.BELOW, R.id.diy_sensitivity_label);
            PercentLayoutHelper.PercentLayoutInfo info = lp.getPercentLayoutInfo();
            info.leftMarginPercent.percent = 0.108f;
            info.startMarginPercent.percent = 0.108f;
            info.endMarginPercent.percent = 0.108f;
            info.rightMarginPercent.percent = 0.108f;
            info.topMarginPercent.percent = 0.02f;
        } else {
            PercentRelativeLayout.LayoutParams lp = (LayoutParams) params;
            lp.addRule(RelativeLayout.END_OF, R.id.diy_sensitivity_label);
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.diy_sensitivity_label);
            PercentLayoutHelper.PercentLayoutInfo info = lp.getPercentLayoutInfo();
            info.leftMarginPercent.percent = 0.108f;
            info.startMarginPercent.percent = 0.108f;
            info.endMarginPercent.percent = 0.074666664f;
            info.rightMarginPercent.percent = 0.074666664f;
            info.topMarginPercent.percent = 0.0f;
        }
        seekBar.setLayoutParams(params);
    }

    private void initViews(){
        View.inflate(getContext(), R.layout.b2light_layout_diy_sensitivity,this);

        seekBar = findViewById(R.id.sensitivity_seek_bar);
        label =  findViewById(R.id.diy_sensitivity_label);
        // Placement runs only here, with the label text the layout supplies, since nothing in this
        // view changes the label later.
        updateBarLayout();
    }
    private int measureWidth(View v){
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        v.measure(widthMeasureSpec, heightMeasureSpec);
        return v.getMeasuredWidth();
    }

    /**
     * The parameter order is max, min, progress. Example: setRange(100, 20, 50) gives a bar max of
     * 80 at position 30, and getSensitivity then returns 30 + 20 = 50.
     */
    public void setRange(int max, int min, int progress) {
        this.base = min;
        seekBar.setMax(max-min);
        seekBar.setProgress(progress-min);
    }

    public int getSensitivity() {
        return seekBar.getProgress()+base;
    }
}
