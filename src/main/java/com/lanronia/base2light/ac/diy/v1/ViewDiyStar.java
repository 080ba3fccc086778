/*
 * Star-size range picker that shows the current minimum and maximum as text. A tap opens
 * TimeDialogV9 to choose a new pair, which is sorted and clamped into the allowed limits.
 * setLimits should run before showRange, because showRange clamps against the limits stored at the
 * time it is called. A disabled instance consumes all touches.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.ui.dialog.TimeDialogV9;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyStar extends PercentRelativeLayout {

    public ViewDiyStar(Context context) {
        super(context);
        initView();
    }

    public ViewDiyStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewDiyStar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The limits start at 1 to 1, so an unconfigured picker shows any range as 1-1; for example,
     * showRange(1, 6) gives 1-1.
     */
    private int minLimit = 1;//最小限制
    private int maxLimit = 1;//最大限制
    private int minStar = 1;//selected
    private int maxStar = 1;

    @BindView(7204)
    TextView tvStar;
    @BindView(7216)
    TextView tvTitle;
    @BindView(6048)
    ImageView ivArrow;

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_star, this);
        ButterKnife.bind(this);
    }

    /**
     * A new array is returned on every call, so changing it does not affect the picker.
     */
    public int[] getStarSize(){
        return new int[]{minStar, maxStar};
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return true;
        return super.dispatchTouchEvent(ev);
    }

    public void setLimits(int minLimit, int maxLimit) {
        this.minLimit = minLimit;
        this.maxLimit = maxLimit;
    }

    public void setActive(boolean active){
        tvStar.setAlpha(active?1.f:0.4f);
        tvTitle.setAlpha(active?1.f:0.4f);
        ivArrow.setVisibility(active?VISIBLE:GONE);
    }

    public void showRange(int minStar, int maxStar){
        // Only the lower end is raised to minLimit and only the upper end is cut to maxLimit; for
        // example, with limits 1 to 16, showRange(3, 25) shows 3-16.
        this.minStar = Math.max(minLimit, minStar);
        this.maxStar = Math.min(maxStar, maxLimit);
        String value = this.minStar + "-" + this.maxStar;
        tvStar.setText(value);
    }

    /**
     * Tapping either of the two listed views opens the dialog, after rapid repeat taps are
     * filtered out.
     */
    @OnClick({7216, 5726})
    public void onClickView() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (LogInfra.openLog())
            LogInfra.Log.e("onClickView", minStar + "---" + maxStar + "---" + maxLimit);
        // The dialog receives the current pair and maxLimit, and updateRange sorts whatever pair
        // it returns.
        TimeDialogV9.showDialog(getContext(), minStar, maxStar, maxLimit, ResUtil.getString(R.string.diy_star_size), (min, max) -> {
            updateRange(min, max);
        });
    }

    private void updateRange(int min, int max) {
        // The pair is sorted before showRange clamps it; for example, dialog values (9, 4) become
        // 4-9 when they are within the limits.
        minStar = Math.min(min, max);
        maxStar = Math.max(min, max);
        showRange(minStar, maxStar);
    }

}
