/*
 * A percent-based layout that shows five interval options, each an icon plus a text label, and
 * reports the chosen value to a listener. The constructor inflates the layout returned by
 * getLayout into itself and binds the annotated fields. setIntervalStr then supplies the five
 * values, formats them into the labels and keeps the array that the five click handlers index
 * into. Clicking either the icon or the label of an option sends that option's value through
 * THIntervalListener. setIntervalStr must be called before any option is clicked, because the
 * handlers read the stored array.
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

public class THIntervalView extends PercentRelativeLayout {
    /**
     * Icon and label of each option share one click handler; all ten fields must exist in the
     * inflated layout because none is marked optional.
     */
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
    @BindView(R2.id.choose_icon_4)
    ImageView chooseIcon4Iv;
    @BindView(R2.id.choose_des_4)
    TextView chooseDes4Tv;
    @BindView(R2.id.choose_icon_5)
    ImageView chooseIcon5Iv;
    @BindView(R2.id.choose_des_5)
    TextView chooseDes5Tv;

    /**
     * Optional; when null, clicks are still consumed but nothing is reported.
     */
    private THIntervalListener listener;
    /**
     * Holds the array passed to setIntervalStr by reference, in option order; index i feeds option
     * i+1.
     */
    private int[] intervalValues;

    public THIntervalView(Context context) {
        this(context, null);
    }

    public THIntervalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THIntervalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayout is called here from the base constructor, so an override runs before its own
        // class's fields are set and must not rely on them.
        inflateLayout();
    }

    private void inflateLayout() {
        View.inflate(getContext(), getLayout(), this);
        // Binding comes after inflating so the ids already exist among this view's children.
        ButterKnife.bind(this);
    }

    /**
     * Integer division truncates: 90 shows as 1 with the hours string, 120 as 2 with hours,
     * exactly 60 as 1 with the singular hour string, 2 to 59 as the number with mins, and 1, 0 or
     * negatives with the singular min string.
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

    /**
     * Subclasses override this to supply another layout; it must contain the same five icon and
     * label ids.
     */
    protected int getLayout() {
        return R.layout.compoent_th_setting_interval_layout;
    }

    @OnClick({R2.id.choose_des_1, R2.id.choose_icon_1})
    public void onClickBtnChoose1() {
        // Rapid repeated taps are dropped here before the listener is reached.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (listener != null) {
            // Sends the raw stored value, not the formatted label text.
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

    @OnClick({R2.id.choose_des_4, R2.id.choose_icon_4})
    public void onClickBtnChoose4() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.chooseInterval(this.intervalValues[3]);
        }
    }

    @OnClick({R2.id.choose_des_5, R2.id.choose_icon_5})
    public void onClickBtnChoose5() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.chooseInterval(this.intervalValues[4]);
        }
    }

    public void setIntervalStr(int[] intervalStr) {
        // Any array that is null or not exactly five long is ignored, leaving the previous values
        // and labels in place.
        if (intervalStr != null && intervalStr.length == 5) {
            intervalValues = intervalStr;
            chooseDes1Tv.setText(formatInterval(intervalStr[0]));
            chooseDes2Tv.setText(formatInterval(intervalStr[1]));
            chooseDes3Tv.setText(formatInterval(intervalStr[2]));
            chooseDes4Tv.setText(formatInterval(intervalStr[3]));
            chooseDes5Tv.setText(formatInterval(intervalStr[4]));
        }
    }

    public void setListener(THIntervalListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the raw interval value of the clicked option.
     */
    public interface THIntervalListener {
        void chooseInterval(int intervalValue);
    }
}
