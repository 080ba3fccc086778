/*
 * Binds views from a layout to fields of a DeviceTHDetailActivity and wires their clicks to its
 * methods, then undoes this on unbind. The constructor finds each view by id in the source view,
 * casts it to the field's type and assigns it. Views that also trigger a method get a debouncing
 * click listener and are kept in this object's own fields. unbind clears the activity's fields and
 * those listeners, and may run once per instance.
 */
package com.lanronia.temhum.device.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.temhum.R;
import com.lanronia.temhum.custom.TemHumTrendChart;
import com.lanronia.ui.component.NotifyHintView;

public class DeviceTHDetailActivity_ViewBinding implements Unbinder {
    /**
     * Owner of the bound fields; set to null by unbind, which is how a second unbind is detected.
     */
    private DeviceTHDetailActivity target;

    /**
     * Kept only so unbind can remove this click listener; the other View fields below serve the
     * same role.
     */
    private View groupHourView;

    private View groupDayView;

    private View groupWeekView;

    private View groupMonthView;

    private View groupYearView;

    private View temUnitTypeView;

    private View settingView;

    private View exportDataView;

    /**
     * The back button has no activity field, so this is the only reference held to it.
     */
    private View backView;

    /**
     * Must run on the UI thread; every lookup is required, so a missing id or a view of the wrong
     * class makes ButterKnife throw an IllegalStateException naming the field or method from the
     * description string.
     */
    @UiThread
    public DeviceTHDetailActivity_ViewBinding(DeviceTHDetailActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener.
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.group_hour, "field 'groupHourTv' and method 'onClickGroups'");
        target.groupHourTv = Utils.castView(view, R.id.group_hour, "field 'groupHourTv'", TextView.class);
        groupHourView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all such
        // listeners and drops clicks until the main thread re-enables it, so a quick double tap
        // reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five group views call this same handler with the clicked view, so
                // onClickGroups has to tell them apart by that argument.
                target.onClickGroups(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_day, "field 'groupDayTv' and method 'onClickGroups'");
        target.groupDayTv = Utils.castView(view, R.id.group_day, "field 'groupDayTv'", TextView.class);
        groupDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGroups(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_week, "field 'groupWeekTv' and method 'onClickGroups'");
        target.groupWeekTv = Utils.castView(view, R.id.group_week, "field 'groupWeekTv'", TextView.class);
        groupWeekView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGroups(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_month, "field 'groupMonthTv' and method 'onClickGroups'");
        target.groupMonthTv = Utils.castView(view, R.id.group_month, "field 'groupMonthTv'", TextView.class);
        groupMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGroups(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_year, "field 'groupYearTv' and method 'onClickGroups'");
        target.groupYearTv = Utils.castView(view, R.id.group_year, "field 'groupYearTv'", TextView.class);
        groupYearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGroups(v);
            }
        });
        // Plain field bindings with no listener, so no view reference is kept for them.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollView'", NestedScrollView.class);
        // fresh is bound as a plain View, with no cast to a subclass.
        target.fresh = Utils.findRequiredView(source, R.id.fresh, "field 'fresh'");
        target.freshDes = Utils.findRequiredViewAsType(source, R.id.fresh_des, "field 'freshDes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tem_unit_type, "field 'temUnitTypeIv' and method 'onClickTemUnit'");
        target.temUnitTypeIv = Utils.castView(view, R.id.tem_unit_type, "field 'temUnitTypeIv'", ImageView.class);
        temUnitTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTemUnit();
            }
        });
        target.temTendencyChart = Utils.findRequiredViewAsType(source, R.id.tem_tendency_chart, "field 'temTendencyChart'", TemHumTrendChart.class);
        target.humTendencyChart = Utils.findRequiredViewAsType(source, R.id.hum_tendency_chart, "field 'humTendencyChart'", TemHumTrendChart.class);
        target.temStartTime = Utils.findRequiredViewAsType(source, R.id.tem_start_time, "field 'temStartTime'", TextView.class);
        target.temEndTime = Utils.findRequiredViewAsType(source, R.id.tem_end_time, "field 'temEndTime'", TextView.class);
        target.humStartTime = Utils.findRequiredViewAsType(source, R.id.hum_start_time, "field 'humStartTime'", TextView.class);
        target.humEndTime = Utils.findRequiredViewAsType(source, R.id.hum_end_time, "field 'humEndTime'", TextView.class);
        target.hintBluetoothUnable = Utils.findRequiredViewAsType(source, R.id.notify_hint, "field 'hintBluetoothUnable'", NotifyHintView.class);
        target.syncTime = Utils.findRequiredViewAsType(source, R.id.sync_time, "field 'syncTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_setting, "field 'setting' and method 'onClickSetting'");
        target.setting = Utils.castView(view, R.id.btn_setting, "field 'setting'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetting();
            }
        });
        target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
        view = Utils.findRequiredView(source, R.id.export_data, "field 'exportDataBtn' and method 'onClickExportData'");
        target.exportDataBtn = Utils.castView(view, R.id.export_data, "field 'exportDataBtn'", TextView.class);
        exportDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickExportData();
            }
        });
        // Only a method is bound here, so the view is not cast and no activity field is set.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceTHDetailActivity target = this.target;
        // Guards against a second call; target is copied to a local and the field nulled before
        // any view is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields assigned in the constructor are cleared, which drops the activity's
        // references to the layout's views.
        target.title = null;
        target.groupHourTv = null;
        target.groupDayTv = null;
        target.groupWeekTv = null;
        target.groupMonthTv = null;
        target.groupYearTv = null;
        target.scrollView = null;
        target.fresh = null;
        target.freshDes = null;
        target.temUnitTypeIv = null;
        target.temTendencyChart = null;
        target.humTendencyChart = null;
        target.temStartTime = null;
        target.temEndTime = null;
        target.humStartTime = null;
        target.humEndTime = null;
        target.hintBluetoothUnable = null;
        target.syncTime = null;
        target.setting = null;
        target.versionFlag = null;
        target.exportDataBtn = null;

        // Each anonymous listener holds the activity, so removing it cuts the link from the view
        // back to the activity before the reference is dropped here.
        groupHourView.setOnClickListener(null);
        groupHourView = null;
        groupDayView.setOnClickListener(null);
        groupDayView = null;
        groupWeekView.setOnClickListener(null);
        groupWeekView = null;
        groupMonthView.setOnClickListener(null);
        groupMonthView = null;
        groupYearView.setOnClickListener(null);
        groupYearView = null;
        temUnitTypeView.setOnClickListener(null);
        temUnitTypeView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        exportDataView.setOnClickListener(null);
        exportDataView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
