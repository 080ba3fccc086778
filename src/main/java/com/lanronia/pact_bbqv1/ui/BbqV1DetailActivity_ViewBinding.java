/*
 * Binds the detail activity's views and click handlers, and clears them again. The constructor
 * looks up each required view in the source view and stores it in the activity's fields. It wires
 * the setting and back buttons to debounced listeners that call the activity's btn_setting and
 * btn_back, and keeps both button views so unbind can detach those listeners later. unbind nulls
 * every bound field, and a second call throws IllegalStateException because the activity reference
 * is already cleared.
 */
package com.lanronia.pact_bbqv1.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_bbqv1.R;

public class BbqV1DetailActivity_ViewBinding implements Unbinder {
    /**
     * Also serves as the "still bound" marker: unbind sets it to null and refuses to run again
     * once it is null.
     */
    private BbqV1DetailActivity activity;
    private View settingView;
    private View backView;

    @UiThread
    public BbqV1DetailActivity_ViewBinding(final BbqV1DetailActivity activity, View source) {
        this.activity = activity;
        activity.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        // The setting button is both a bound field and a click target, so it is looked up once and
        // then cast to ImageView.
        View view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSettingIv' and method 'btn_setting'");
        activity.btnSettingIv = Utils.castView(view, R.id.btn_setting, "field 'btnSettingIv'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.btn_setting(clickedView);
            }
        });
        activity.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
        activity.bleUnableContainer = Utils.findRequiredView(source, R.id.ble_unable_container, "field 'bleUnableContainer'");
        activity.flProbeDetail = Utils.findRequiredView(source, R.id.flProbeDetail, "field 'flProbeDetail'");
        activity.gpsMsgTv = Utils.findRequiredViewAsType(source, R.id.gps_msg, "field 'gpsMsgTv'", TextView.class);
        // The back button is only a click target, so no activity field receives it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.btn_back(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BbqV1DetailActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.titleTv = null;
        activity.btnSettingIv = null;
        activity.versionFlag = null;
        activity.bleUnableContainer = null;
        activity.flProbeDetail = null;
        activity.gpsMsgTv = null;
        // Removing the listeners drops the anonymous classes, which hold the activity captured
        // from the constructor.
        settingView.setOnClickListener(null);
        settingView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
