/*
 * A percent-based row that inflates an icon, a label and a progress bar, and lets callers set the
 * icon and the label text. Each time the label text changes, the label is measured at its natural
 * width, and the bar's relative-layout rules and percent margins are rewritten. The bar sits
 * beside the label when the label fits and drops below it when the label is too wide. The icon and
 * label setters skip their view when the lookup found nothing, but the layout step still runs.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressShowBar;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyProgressShowing extends PercentRelativeLayout {

    ImageView progressIcon;
    TextView progressLabel;
    LinearProgressShowBar progressBar;

    public ViewDiyProgressShowing(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // Places the bar below the label when the label is too wide, otherwise beside it.
    private void updateBarLayout() {
        // Only PercentRelativeLayout params carry the percent margin info edited below, so any
        // other params type leaves the layout untouched.
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        if (!(params instanceof PercentRelativeLayout.LayoutParams)) {
            return;
        }
        // UNSPECIFIED measure specs give the label's natural width, not the space it is given. The
        // threshold is 100/375 of the screen width, so on a 1080 px screen it is 1080*100/375 =
        // 288 px, with integer division truncating.
        int w = measureWidth(progressLabel);
        if (w > AppUtil.getScreenWidth() * 100 / 375) {
            PercentRelativeLayout.LayoutParams rl = (PercentRelativeLayout.LayoutParams) params;
            // END_OF and ALIGN_TOP are removed so the bar is no longer placed at the label's end
            // and top once it moves below.
            rl.removeRule(RelativeLayout.END_OF);
            rl.removeRule(RelativeLayout.ALIGN_TOP);
            rl.addRule(RelativeLayout.BELOW, R.id.progress_label_tv);
            PercentLayoutHelper.PercentLayoutInfo info = rl.getPercentLayoutInfo();
            // The stacked layout uses equal 0.108 side margins and a 0.02 top gap, all as
            // fractions of the parent's size.
            info.leftMarginPercent.percent = 0.108f;
            info.startMarginPercent.percent = 0.108f;
            info.endMarginPercent.percent = 0.108f;
            info.rightMarginPercent.percent = 0.108f;
            info.topMarginPercent.percent = 0.02f;
        } else {
            PercentRelativeLayout.LayoutParams rl = (PercentRelativeLayout.LayoutParams) params;
            // BELOW is dropped so an earlier stacked layout does not keep pushing the bar under
            // the label.
            rl.removeRule(RelativeLayout.BELOW);
            rl.addRule(RelativeLayout.END_OF, R.id.progress_label_tv);
            rl.addRule(RelativeLayout.ALIGN_TOP, R.id.progress_label_tv);
            PercentLayoutHelper.PercentLayoutInfo info = rl.getPercentLayoutInfo();
            info.leftMarginPercent.percent = 0.108f;
            info.startMarginPercent.percent = 0.108f;
            // Side by side, the bar keeps the 0.108 start margin but gets a narrower end margin
            // and no top gap, since ALIGN_TOP already lines it up with the label.
            info.endMarginPercent.percent = 0.074666664f;
            info.rightMarginPercent.percent = 0.074666664f;
            info.topMarginPercent.percent = 0.0f;
        }
        // Setting the params again requests a new layout pass, so the changed rules and percents
        // take effect.
        progressBar.setLayoutParams(params);
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below search inside it.
        View.inflate(getContext(), R.layout.b2light_layout_diy_showing_progress, this);

        progressIcon = findViewById(R.id.progress_icon_iv);
        progressLabel = findViewById(R.id.progress_label_tv);
        progressBar = findViewById(R.id.progress_show_bar);

    }

    private int measureWidth(View v) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        v.measure(widthMeasureSpec, heightMeasureSpec);
        return v.getMeasuredWidth();
    }

    public void setIconRes(@DrawableRes int res) {
        if (progressIcon != null) {
            progressIcon.setImageResource(res);
        }
    }

    /**
     * The bar placement is re-run here because new text can change the label's width.
     */
    public void setLabelText(@StringRes int res) {
        if (progressLabel != null) {
            progressLabel.setText(res);
        }
        updateBarLayout();
    }
}
