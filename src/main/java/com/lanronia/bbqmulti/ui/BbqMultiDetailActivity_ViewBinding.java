/*
 * Connects the detail screen's views to the activity's fields and click handlers through Butter
 * Knife, and later removes those connections. The constructor looks up each view by id under the
 * given root, stores the typed ones into the activity's fields, and attaches debouncing listeners
 * that forward taps to btn_setting, onTabClick or btn_back. The clickable views are also kept here
 * so unbind can remove their listeners. unbind may run once after construction; a second call
 * throws because the activity reference has already been cleared.
 */
package com.lanronia.bbqmulti.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.custom.view.IndicatorRadioButton;

public class BbqMultiDetailActivity_ViewBinding implements Unbinder {
    /**
     * Bound screen; unbind sets it to null, and that null is how a repeated unbind is detected.
     */
    private BbqMultiDetailActivity activity;

    /**
     * These six views are held only so unbind can remove the listeners set on them.
     */
    private View needle3View;
    private View needle4View;

    private View needle1View;
    private View needle2View;
    private View  btnBackView;
    private View btnSettingView;

    /**
     * Every lookup is required, so a layout missing any of these ids fails here rather than later.
     * All four needle tabs call the same onTabClick, so that handler has to tell them apart by the
     * view it receives.
     */
    @UiThread
    public BbqMultiDetailActivity_ViewBinding(BbqMultiDetailActivity activity, View view) {
        this.activity = activity;
        activity.titleTv = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleTv'", TextView.class);
        // The settings button is both a field and a click target, so it is found once, then cast
        // for the field and kept raw for unbind.
        View setting = Utils.findRequiredView(view, R.id.btn_setting, "field 'btnSettingIv' and method 'btn_setting'");
        activity.btnSettingIv = Utils.castView(setting, R.id.btn_setting, "field 'btnSettingIv'", ImageView.class);
        btnSettingView = setting;
        setting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.btn_setting(v);
            }
        });
        activity.versionFlag = Utils.findRequiredView(view, R.id.version_flag, "field 'versionFlag'");
        activity.bleUnableContainer = Utils.findRequiredView(view, R.id.ble_unable_container, "field 'bleUnableContainer'");
        activity.flProbeDetail = Utils.findRequiredView(view, R.id.detail_page, "field 'flProbeDetail'");
        activity.gpsMsgTv = Utils.findRequiredViewAsType(view, R.id.gps_msg, "field 'gpsMsgTv'", TextView.class);
        activity.needle_pager = Utils.findRequiredViewAsType(view, R.id.needle_pager, "field 'needle_pager'", ViewPager.class);
        activity.needle_indicator = Utils.findRequiredViewAsType(view, R.id.needle_indicator, "field 'needle_indicator'", RadioGroup.class);
        View needle3 = Utils.findRequiredView(view, R.id.needle3, "field 'needle3' and method 'onTabClick'");
        activity.needle3 = Utils.castView(needle3, R.id.needle3, "field 'needle3'", IndicatorRadioButton.class);
        needle3View = needle3;
        needle3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onTabClick(v);
            }
        });
        View needle4 = Utils.findRequiredView(view, R.id.needle4, "field 'needle4' and method 'onTabClick'");
        activity.needle4 = Utils.castView(needle4, R.id.needle4, "field 'needle4'", IndicatorRadioButton.class);
        needle4View = needle4;
        needle4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onTabClick(v);
            }
        });
        // needle1 and needle2 get only a click handler; unlike needle3 and needle4, the activity
        // has no field for them.
        needle1View = Utils.findRequiredView(view, R.id.needle1, "method 'onTabClick'");
        needle1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onTabClick(v);
            }
        });
        needle2View = Utils.findRequiredView(view, R.id.needle2, "method 'onTabClick'");
        needle2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onTabClick(v);
            }
        });
        btnBackView = Utils.findRequiredView(view, R.id.btn_back, "method 'btn_back'");
        btnBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.btn_back(v);
            }
        });
    }

    /**
     * Clears the activity's view fields first, then removes each listener and drops the view, so
     * the views no longer reference listeners that capture the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        BbqMultiDetailActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so any later unbind call reaches the exception above.
        activity = null;
        target.titleTv = null;
        target.btnSettingIv = null;
        target.versionFlag = null;
        target.bleUnableContainer = null;
        target.flProbeDetail = null;
        target.gpsMsgTv = null;
        target.needle_pager = null;
        target.needle_indicator = null;
        target.needle3 = null;
        target.needle4 = null;

        btnSettingView.setOnClickListener(null);
        btnSettingView = null;
        needle3View.setOnClickListener(null);
        needle3View = null;
        needle4View.setOnClickListener(null);
        needle4View = null;
        needle1View.setOnClickListener(null);
        needle1View = null;
        needle2View.setOnClickListener(null);
        needle2View = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
