/*
 * Binds the device detail screen's views from a root view into the activity's fields, wires their
 * click handlers, and undoes both in unbind. The constructor looks up each view by id and casts it
 * to the field's type. For each view that also takes clicks, it keeps a private reference so the
 * listener can be removed later. The five group tabs all call onClickGroups with the clicked view,
 * and the other clickable views call their own handler. unbind runs once after the constructor: it
 * nulls the activity's fields and detaches every listener, and a second call throws.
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

public class H5053DeviceDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings are already cleared.
     */
    private H5053DeviceDetailActivity target;

    /**
     * Each private View field keeps one clickable view only so unbind can remove its listener; the
     * activity never sees these references.
     */
    private View groupHourView;

    private View groupDayView;

    private View groupWeekView;

    private View groupMonthView;

    private View groupYearView;

    private View temUnitTypeView;

    private View settingView;

    private View exportDataView;

    private View backView;

    /**
     * Every lookup is required: a missing id makes the Utils call fail, and the quoted text names
     * the field or method in that error.
     */
    @UiThread
    public H5053DeviceDetailActivity_ViewBinding(H5053DeviceDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable lookup and then copied into the matching private field before
        // the next lookup overwrites it.
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // This id serves both a field and a click method, so it is found once as a plain View and
        // then cast, rather than found twice.
        view = Utils.findRequiredView(source, R.id.group_hour, "field 'groupHourTv' and method 'onClickGroups'");
        target.groupHourTv = Utils.castView(view, R.id.group_hour, "field 'groupHourTv'", TextView.class);
        groupHourView = view;
        // The handler gets the clicked view, which is how onClickGroups can tell which of the five
        // tabs was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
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
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollView'", NestedScrollView.class);
        // fresh and versionFlag are bound as plain View with no cast, unlike the typed lookups
        // around them.
        target.fresh = Utils.findRequiredView(source, R.id.fresh, "field 'fresh'");
        target.freshDes = Utils.findRequiredViewAsType(source, R.id.fresh_des, "field 'freshDes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tem_unit_type, "field 'temUnitTypeIv' and method 'onClickTemUnit'");
        target.temUnitTypeIv = Utils.castView(view, R.id.tem_unit_type, "field 'temUnitTypeIv'", ImageView.class);
        temUnitTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClickTemUnit takes no argument, so the clicked view is dropped here, as it is
                // for the setting and export handlers.
                target.onClickTemUnit();
            }
        });
        target.temTendencyChart = Utils.findRequiredViewAsType(source, R.id.tem_tendency_chart, "field 'temTendencyChart'", TemHumTrendChart.class);
        target.humTendencyChart = Utils.findRequiredViewAsType(source, R.id.hum_tendency_chart, "field 'humTendencyChart'", TemHumTrendChart.class);
        target.temStartTime = Utils.findRequiredViewAsType(source, R.id.tem_start_time, "field 'temStartTime'", TextView.class);
        target.temEndTime = Utils.findRequiredViewAsType(source, R.id.tem_end_time, "field 'temEndTime'", TextView.class);
        target.humStartTime = Utils.findRequiredViewAsType(source, R.id.hum_start_time, "field 'humStartTime'", TextView.class);
        target.humEndTime = Utils.findRequiredViewAsType(source, R.id.hum_end_time, "field 'humEndTime'", TextView.class);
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
        // The back button is bound only for its click; there is no activity field, so unbind has
        // just its listener to remove.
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
        H5053DeviceDetailActivity target = this.target;
        // A second unbind fails loudly here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are touched, so any later call sees the cleared state even if
        // a step below throws.
        this.target = null;

        // Nulling these lets the activity stop referring to the views after teardown.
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
        target.syncTime = null;
        target.setting = null;
        target.versionFlag = null;
        target.exportDataBtn = null;

        // Removing each listener also drops the anonymous handler, which captures the activity.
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
