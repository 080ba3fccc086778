/*
 * A three-option interval picker built like the five-option view but standing alone. The
 * constructor inflates getLayout into itself and binds the icons and labels. setIntervalStr stores
 * three values and writes their formatted labels, and clicking an option's icon or label reports
 * its value to the listener. selectInterval also marks one icon as selected by looking up a value
 * in the stored array. Both the click handlers and selectInterval depend on setIntervalStr having
 * stored an array first; selectInterval returns quietly when it has not.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class THIntervalViewV2 extends PercentRelativeLayout {
    @BindView(R2.id.choose_icon_1)
    ImageView chooseIcon1Iv;
    @BindView(R2.id.choose_des_1)
    TextView chooseDes1Tv;
    @BindView(R2.id.choose_icon_2)
    ImageView chooseIcon2Iv;
    @BindView(R2.id.choose_des_2)
    TextView chooseDes2Tv;
    @BindView(R2.id.choose_icon_3)
    ImageView chooseIcon3Iv;
    @BindView(R2.id.choose_des_3)
    TextView chooseDes3Tv;

    private THIntervalListener listener;
    private int[] intervalValues;

    public THIntervalViewV2(Context context) {
        this(context, null);
    }

    public THIntervalViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THIntervalViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        View.inflate(getContext(), getLayout(), this);
        ButterKnife.bind(this);
    }

    /**
     * Same formatting as the five-option view: 150 becomes 2 with the hours string, 60 becomes 1
     * with hour, 30 stays 30 with mins, and 1 or less uses min.
     */
    private String formatInterval(int interval) {
        if (interval > 60) {
            return interval / 60 + ResUtil.getString(R.string.hours);
        } else if (interval == 60) {
            return interval / 60 + ResUtil.getString(R.string.hour);
        } else if (interval > 1) {
            return interval + ResUtil.getString(R.string.mins);
        } else {
            return interval + ResUtil.getString(R.string.min);
        }
    }

    public void selectInterval(int value) {
        // Before setIntervalStr succeeds there is nothing to match against, so the icons keep
        // their current selection.
        if (intervalValues == null) {
            return;
        }
        // Defaults to the first option: a value not in the array, such as 7 against {5, 10, 30},
        // selects icon 1.
        int selectIndex = 0;
        for (int i = 0; i < intervalValues.length; i++) {
            if (intervalValues[i] == value) {
                selectIndex = i;
                // Stops at the first match, so with duplicate values the earliest option wins; 10
                // against {5, 10, 30} gives index 1.
                break;
            }
        }
        updateIconSelection(selectIndex);
    }

    /**
     * Sets exactly one icon selected and clears the other two, so only one choice shows as
     * selected.
     */
    private void updateIconSelection(int selectIndex) {
        chooseIcon1Iv.setSelected(selectIndex == 0);
        chooseIcon2Iv.setSelected(selectIndex == 1);
        chooseIcon3Iv.setSelected(selectIndex == 2);
    }

    /**
     * Supplies the layout inflated in the constructor; it must hold the three icon and three label
     * ids.
     */
    protected int getLayout() {
        return R.layout.compoent_th_setting_interval_layout_v2;
    }

    @OnClick({R2.id.choose_des_1, R2.id.choose_icon_1})
    public void onClickBtnChoose1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (listener != null) {
            // Reports the stored value without calling updateIconSelection, so the selected icon
            // can differ from the option just clicked.
            listener.chooseInterval(this.intervalValues[0]);
        }
    }

    @OnClick({R2.id.choose_des_2, R2.id.choose_icon_2})
    public void onClickBtnChoose2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.chooseInterval(this.intervalValues[1]);
        }
    }

    @OnClick({R2.id.choose_des_3, R2.id.choose_icon_3})
    public void onClickBtnChoose3() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.chooseInterval(this.intervalValues[2]);
        }
    }

    public void setIntervalStr(int[] intervalStr) {
        // Only a three-element array is accepted; anything else is ignored and the previous values
        // stay.
        if (intervalStr != null && intervalStr.length == 3) {
            intervalValues = intervalStr;
            chooseDes1Tv.setText(formatInterval(intervalStr[0]));
            chooseDes2Tv.setText(formatInterval(intervalStr[1]));
            chooseDes3Tv.setText(formatInterval(intervalStr[2]));
        }
    }

    public void setListener(THIntervalListener listener) {
        this.listener = listener;
    }

    public interface THIntervalListener {
        void chooseInterval(int intervalValue);
    }
}
