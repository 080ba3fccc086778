/*
 * Binds three clickable views on the settings layout to SettingAc's handlers and releases them
 * again. The constructor looks up each view, failing if it is absent, and wraps the handler call
 * in a debouncing listener. unbind clears the listeners and references once, then lets the base
 * binding release its own views.
 */
package com.lanronia.pact_tvlightv4.adjust;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv4.R;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1_ViewBinding;

public class SettingAc_ViewBinding extends AbsWifiBleSettingAcV1_ViewBinding {
    /**
     * Non-null while bound; unbind uses it to detect a second call.
     */
    private SettingAc settingAc;

    private View directionHint;
    private View direction;
    private View controllerCalibrationAndAdjust;

    @UiThread
    public SettingAc_ViewBinding(SettingAc target, View source) {
        super(target, source);
        this.settingAc = target;
        View view;
        // findRequiredView throws if the id is missing from the layout, and the text names the
        // handler in that error.
        view = Utils.findRequiredView(source, R.id.iv_direction_hint, "method 'onClickDirectionHint'");
        directionHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDirectionHint();
            }
        });
        view = Utils.findRequiredView(source, R.id.direction_controller, "method 'onClickDirection'");
        direction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDirection();
            }
        });

        view = Utils.findRequiredView(source, R.id.calibration_controller, "method 'jump2Calibration'");
        controllerCalibrationAndAdjust = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.jump2Calibration();
            }
        });
    }

    /**
     * A second call throws IllegalStateException because the target was already cleared.
     */
    @Override
    public void unbind() {
        if (settingAc == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.settingAc = null;
        directionHint.setOnClickListener(null);
        directionHint = null;
        direction.setOnClickListener(null);
        direction = null;

        controllerCalibrationAndAdjust.setOnClickListener(null);
        controllerCalibrationAndAdjust=null;
        super.unbind();
    }
}
