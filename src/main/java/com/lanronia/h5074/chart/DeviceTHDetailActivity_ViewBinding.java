/*
 * Binds views from a source layout into fields of a DeviceTHDetailActivity and wires click
 * handlers on nine views to its methods. The constructor looks up each view by id, casts it to the
 * field type where one is needed, and attaches a DebouncingOnClickListener that forwards the click
 * to the activity. Each clickable view is also kept in a private field so that unbind can detach
 * its listener later. unbind nulls every bound activity field and clears those listeners, and it
 * may run only once per binding; a second call throws. The activity fields are assigned directly
 * from here, so they must stay non-private and in this package.
 */
package com.lanronia.h5074.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h5074.R;
import com.lanronia.ui.component.NotifyHintView;

 public class DeviceTHDetailActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, so a null here means the bindings are already cleared.
     */
    private DeviceTHDetailActivity target;

    /**
     * These references exist only so unbind can remove the listeners; the activity has no field
     * for the back button.
     */
    private View viewGroupHour;
    private View viewGroupDay;
    private View viewGroupWeek;
    private View viewGroupMonth;
    private View viewGroupYear;
    private View viewTemUnitType;
    private View viewBack;
    private View viewExportData;
    private View viewSetting;

    /**
     * Annotated for the UI thread, since it touches views and sets listeners. Any required id
     * missing from source makes findRequiredView throw, and the quoted description is used in that
     * error message.
     */
    @UiThread
    public DeviceTHDetailActivity_ViewBinding(DeviceTHDetailActivity target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The local view variable is reused for each clickable view, so it is stored in its own
        // field before being reassigned.
        View view = Utils.findRequiredView(source, R.id.group_hour, "field 'groupHourTv' and method 'onClickGroups'");
        target.groupHourTv = Utils.castView(view, R.id.group_hour, "field 'groupHourTv'", TextView.class);
        viewGroupHour = view;
        // The anonymous listener captures target, which keeps the activity reachable from the view
        // until unbind clears the listener. The debouncing base drops repeat clicks until the
        // first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGroups(v);
            }
        });
        // All five group buttons forward to onClickGroups, so that method has to tell them apart
        // by the clicked view it receives.
        view = Utils.findRequiredView(source, R.id.group_day, "field 'groupDayTv' and method 'onClickGroups'");
        target.groupDayTv = Utils.castView(view, R.id.group_day, "field 'groupDayTv'", TextView.class);
        viewGroupDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClickGroups(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_week, "field 'groupWeekTv' and method 'onClickGroups'");
        target.groupWeekTv = Utils.castView(view, R.id.group_week, "field 'groupWeekTv'", TextView.class);
        viewGroupWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClickGroups(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_month, "field 'groupMonthTv' and method 'onClickGroups'");
        target.groupMonthTv = Utils.castView(view, R.id.group_month, "field 'groupMonthTv'", TextView.class);
        viewGroupMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClickGroups(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_year, "field 'groupYearTv' and method 'onClickGroups'");
        target.groupYearTv = Utils.castView(view, R.id.group_year, "field 'groupYearTv'", TextView.class);
        viewGroupYear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGroups(v);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollView'", NestedScrollView.class);
        // fresh and versionFlag are bound as plain View with no cast, so any view type in the
        // layout is accepted.
        target.fresh = Utils.findRequiredView(source, R.id.fresh, "field 'fresh'");
        target.freshDes = Utils.findRequiredViewAsType(source, R.id.fresh_des, "field 'freshDes'", TextView.class);
        // castView throws if the view with this id is not an ImageView, so a layout change to
        // another widget type breaks binding here.
        view = Utils.findRequiredView(source, R.id.tem_unit_type, "field 'temUnitTypeIv' and method 'onClickTemUnit'");
        target.temUnitTypeIv = Utils.castView(view, R.id.tem_unit_type, "field 'temUnitTypeIv'", ImageView.class);
        viewTemUnitType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTemUnit(v);
            }
        });
        // Both charts must be TemHumTrendChart instances in the layout, or the typed lookup
        // throws.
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
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetting(v);
            }
        });
        target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
        view = Utils.findRequiredView(source, R.id.export_data, "field 'exportDataBtn' and method 'onClickExportData'");
        target.exportDataBtn = Utils.castView(view, R.id.export_data, "field 'exportDataBtn'", TextView.class);
        viewExportData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickExportData(v);
            }
        });
        // The back button only gets a click handler; no activity field receives it, so unbind only
        // clears its listener.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
    }

    /**
     * CallSuper requires any subclass overriding unbind to call this version, or the listeners and
     * references stay attached.
     */
    @CallSuper
    @Override
    public void unbind() {
        DeviceTHDetailActivity target = this.target;
        // A second call lands here and throws IllegalStateException instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the rest so that even a later failure in this block leaves the
            // binding marked as used.
            this.target = null;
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
            // Removing each listener drops the view's reference to the captured activity; the view
            // fields are then nulled as well.
            this.viewGroupHour.setOnClickListener(null);
            this.viewGroupHour = null;
            this.viewGroupDay.setOnClickListener(null);
            this.viewGroupDay = null;
            this.viewGroupWeek.setOnClickListener(null);
            this.viewGroupWeek = null;
            this.viewGroupMonth.setOnClickListener(null);
            this.viewGroupMonth = null;
            this.viewGroupYear.setOnClickListener(null);
            this.viewGroupYear = null;
            this.viewTemUnitType.setOnClickListener(null);
            this.viewTemUnitType = null;
            this.viewSetting.setOnClickListener(null);
            this.viewSetting = null;
            this.viewExportData.setOnClickListener(null);
            this.viewExportData = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
        }
    }
}
