/*
 * Connects a ProbeFragment to its layout. The constructor looks up each required view under
 * source, stores it in the fragment's fields, and attaches debounced click listeners that forward
 * to the fragment's history_preset and preset_more handlers. unbind reverses this: it clears the
 * fragment's fields and detaches the three listeners. unbind may run once per instance, and a
 * second call throws.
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
import com.lanronia.pact_bbqv1.custom.view.ChartView;

public class ProbeFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, and nulling it is what marks the bindings as cleared.
     */
    private ProbeFragment target;

    /**
     * These are kept for unbind because history_preset1 and tem_preset have no field on the
     * fragment, so these references are the only way to detach their listeners.
     */
    private View historyPreset2View;
    private View historyPreset1View;
    private View temPresetView;

    /**
     * target is final because the anonymous listeners capture it. Each lookup throws if the id is
     * missing under source, and the quoted text names the field or method in that error.
     */
    @UiThread
    public ProbeFragment_ViewBinding(final ProbeFragment target, View source) {
        this.target = target;

        View view;
        target.current_tem = Utils.findRequiredViewAsType(source, R.id.current_tem, "field 'current_tem'", TextView.class);
        target.food_type = Utils.findRequiredViewAsType(source, R.id.food_type, "field 'food_type'", ImageView.class);
        target.cook_type = Utils.findRequiredViewAsType(source, R.id.cook_type, "field 'cook_type'", TextView.class);
        target.tem_type = Utils.findRequiredViewAsType(source, R.id.tem_type, "field 'tem_type'", TextView.class);
        target.tem_default = Utils.findRequiredViewAsType(source, R.id.tem_default, "field 'tem_default'", TextView.class);
        target.history_food1 = Utils.findRequiredViewAsType(source, R.id.history_food1, "field 'history_food1'", ImageView.class);
        target.history_tem_dec1 = Utils.findRequiredViewAsType(source, R.id.history_tem_dec1, "field 'history_tem_dec1'", TextView.class);
        target.history_tem1 = Utils.findRequiredViewAsType(source, R.id.history_tem1, "field 'history_tem1'", TextView.class);
        target.history_food2 = Utils.findRequiredViewAsType(source, R.id.history_food2, "field 'history_food2'", ImageView.class);
        target.history_tem_dec2 = Utils.findRequiredViewAsType(source, R.id.history_tem_dec2, "field 'history_tem_dec2'", TextView.class);
        target.history_tem2 = Utils.findRequiredViewAsType(source, R.id.history_tem2, "field 'history_tem2'", TextView.class);
        // The field and its id differ in name: preset2_title is read from history_preset2_title.
        target.preset2_title = Utils.findRequiredViewAsType(source, R.id.history_preset2_title, "field 'preset2_title'", TextView.class);
        // history_preset2 is both stored on the fragment and clickable, so it is found once and
        // used for both.
        view = Utils.findRequiredView(source, R.id.history_preset2, "field 'history_preset2' and method 'history_preset'");
        target.history_preset2 = view;
        historyPreset2View = view;
        // The clicked view is passed on, which lets the one history_preset handler serve both
        // preset views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.history_preset(p0);
            }
        });
        target.hum_tendency_chart = Utils.findRequiredViewAsType(source, R.id.hum_tendency_chart, "field 'hum_tendency_chart'", ChartView.class);
        target.connect_icon = Utils.findRequiredViewAsType(source, R.id.connect_icon, "field 'connect_icon'", ImageView.class);
        target.connect_msg = Utils.findRequiredViewAsType(source, R.id.connect_msg, "field 'connect_msg'", TextView.class);
        target.signal_icon = Utils.findRequiredViewAsType(source, R.id.signal_icon, "field 'signal_icon'", ImageView.class);
        target.recentUseContainer = Utils.findRequiredView(source, R.id.bbq_layout_needle_sensor_middle, "field 'recentUseContainer'");
        // Only a listener is bound here, with no fragment field. It routes to the same handler as
        // history_preset2.
        view = Utils.findRequiredView(source, R.id.history_preset1, "method 'history_preset'");
        historyPreset1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.history_preset(p0);
            }
        });
        // tem_preset likewise gets only a listener, which forwards to preset_more.
        view = Utils.findRequiredView(source, R.id.tem_preset, "method 'preset_more'");
        temPresetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preset_more(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProbeFragment target = this.target;
        // target is cleared right after this check, so a second unbind fails here instead of
        // nulling the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.current_tem = null;
        target.food_type = null;
        target.cook_type = null;
        target.tem_type = null;
        target.tem_default = null;
        target.history_food1 = null;
        target.history_tem_dec1 = null;
        target.history_tem1 = null;
        target.history_food2 = null;
        target.history_tem_dec2 = null;
        target.history_tem2 = null;
        target.preset2_title = null;
        target.history_preset2 = null;
        target.hum_tendency_chart = null;
        target.connect_icon = null;
        target.connect_msg = null;
        target.signal_icon = null;
        target.recentUseContainer = null;

        // Detaching the listeners drops their captured reference to the fragment, so these views
        // no longer call into it.
        historyPreset2View.setOnClickListener(null);
        historyPreset2View = null;
        historyPreset1View.setOnClickListener(null);
        historyPreset1View = null;
        temPresetView.setOnClickListener(null);
        temPresetView = null;
    }
}
