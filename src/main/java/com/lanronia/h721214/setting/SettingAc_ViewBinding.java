/*
 * Wires the SettingAc screen's views to its fields and click handlers, and undoes that wiring on
 * request. The constructor looks up each required view under the given root and casts it where the
 * field has a narrower type. It stores the view on the activity and, for clickable views, keeps a
 * private reference and attaches a debouncing listener that forwards to an activity method. unbind
 * nulls every field the constructor set on the activity and detaches every listener it attached; a
 * second call throws.
 */
package com.lanronia.h721214.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.h721214.R;
import com.lanronia.ui.component.RangeSeekBarHum;
import com.lanronia.ui.component.RangeSeekBarTem;

/**
 * Holds the binding state for one SettingAc instance; the activity reference doubles as the
 * bound/unbound flag that unbind checks.
 */
public class SettingAc_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind; unbind sets it to null first so that a repeated
     * call is rejected.
     */
    private SettingAc settingAc;
    /**
     * Private references to each view that received a click listener, kept so unbind can detach
     * listeners even from views that have no field on the activity (back, wifi, ac container,
     * delete-data).
     */
    private View deviceNameEditView;
    private View deviceNameCancelView;
    private View deviceNameDoneView;
    private View temperatureUnitView;
    private View crySensitityView;
    private View moveSensitityView;
    private View temAlarmView;
    private View humAlarmView;
    private View moveAlarmView;
    private View cryAlarmView;
    private View ringAlarmView;
    private View shakeAlarmView;
    private View deleteDeviceView;
    private View acContainerView;
    private View backView;
    private View wifiSettingLabelView;
    private View wifiArrowView;
    private View wifiView;
    private View deleteDataView;

    /**
     * Must run on the UI thread, as annotated; view is the root to search. Any lookup or cast
     * failure throws before the later views are bound, leaving the activity partly populated.
     */
    @UiThread
    public SettingAc_ViewBinding( SettingAc settingAc, View view )
    {
        this.settingAc = settingAc;
        // Reused for each lookup that needs both a field and a listener, so the same found View is
        // cast, stored and wired without a second search.
        View boundView;
        // findRequiredView throws IllegalStateException with this description in its message if
        // the id is absent from the layout; the string is used only for that error message.
        boundView = Utils.findRequiredView( view, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickNameEdit'" );
        // castView throws if the found view is not a ClearEditText, so a layout mismatch fails
        // here rather than later at first use.
        settingAc.deviceNameEdit = Utils.castView( boundView, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class );
        deviceNameEditView = boundView;
        // The listener captures the constructor's settingAc parameter, not the field, so clearing
        // the field in unbind does not stop it; only detaching the listener does. Debouncing drops
        // a second click that arrives before the first one's re-enable runs, so a double tap calls
        // the handler once.
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickNameEdit( clickedView );
            }
        } );
        // Cancel, done and the edit field all route to onClickNameEdit, which must tell them apart
        // by the clicked view. Cancel and done are stored as plain View because no cast is
        // requested.
        boundView = Utils.findRequiredView( view, R.id.device_name_cancel, "field 'deviceNameCancel' and method 'onClickNameEdit'" );
        settingAc.deviceNameCancel = boundView;
        deviceNameCancelView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickNameEdit( clickedView );
            }
        } );
        boundView = Utils.findRequiredView( view, R.id.device_name_done, "field 'deviceNameDone' and method 'onClickNameEdit'" );
        settingAc.deviceNameDone = boundView;
        deviceNameDoneView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickNameEdit( clickedView );
            }
        } );
        // Views looked up with findRequiredViewAsType get no listener and therefore no private
        // reference; unbind clears them only on the activity.
        settingAc.temIntervalChoose = Utils.findRequiredViewAsType( view, R.id.tem_interval_choose, "field 'temIntervalChoose'", RangeSeekBarTem.class );
        settingAc.humIntervalChoose = Utils.findRequiredViewAsType( view, R.id.hum_interval_choose, "field 'humIntervalChoose'", RangeSeekBarHum.class );
        // The unit icon is both stored as an ImageView and wired to onClickTemUnit, which receives
        // the same view that the field holds.
        boundView = Utils.findRequiredView( view, R.id.temperature_unit, "field 'ivTemUnit' and method 'onClickTemUnit'" );
        settingAc.ivTemUnit = Utils.castView( boundView, R.id.temperature_unit, "field 'ivTemUnit'", ImageView.class );
        temperatureUnitView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickTemUnit( clickedView );
            }
        } );
        // The cry sensitivity text is likewise both a field and a click target; tvSensitity below
        // is a separate TextView with no listener.
        boundView = Utils.findRequiredView( view, R.id.tv_cry_sensitity, "field 'tvCrySensitity' and method 'onClickCrySensitity'" );
        settingAc.tvCrySensitity = Utils.castView( boundView, R.id.tv_cry_sensitity, "field 'tvCrySensitity'", TextView.class );
        crySensitityView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickCrySensitity( clickedView );
            }
        } );
        settingAc.tvSensitity = Utils.findRequiredViewAsType( view, R.id.tv_sen, "field 'tvSensitity'", TextView.class );
        settingAc.tvHardVersion = Utils.findRequiredViewAsType( view, R.id.tv_hard_version, "field 'tvHardVersion'", TextView.class );
        // Stored as plain View, so any view type satisfies the lookup for these containers.
        settingAc.wifiMacController = Utils.findRequiredView( view, R.id.mac_setting_container, "field 'wifiMacController'" );
        settingAc.tvWifiMac = Utils.findRequiredViewAsType( view, R.id.wifi_mac, "field 'tvWifiMac'", TextView.class );
        settingAc.rlMove = Utils.findRequiredView( view, R.id.container_4, "field 'rlMove'" );
        // Stored uncast like cancel, done and delete, since the field type is plain View; clicks
        // go to onClickMoveSensity.
        boundView = Utils.findRequiredView( view, R.id.tv_move_sensitity, "field 'moveSensitity' and method 'onClickMoveSensity'" );
        settingAc.moveSensitity = boundView;
        moveSensitityView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickMoveSensity( clickedView );
            }
        } );
        settingAc.moveSen = Utils.findRequiredViewAsType( view, R.id.move_sen, "field 'moveSen'", TextView.class );
        // The four alarm icons each have their own handler, unlike the ring and shake pair below.
        boundView = Utils.findRequiredView( view, R.id.iv_tem_alarm, "field 'ivTemAlarm' and method 'onClickTemAlarm'" );
        settingAc.ivTemAlarm = Utils.castView( boundView, R.id.iv_tem_alarm, "field 'ivTemAlarm'", ImageView.class );
        temAlarmView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickTemAlarm( clickedView );
            }
        } );
        boundView = Utils.findRequiredView( view, R.id.iv_hum_alarm, "field 'ivHumAlarm' and method 'onClickHumAlarm'" );
        settingAc.ivHumAlarm = Utils.castView( boundView, R.id.iv_hum_alarm, "field 'ivHumAlarm'", ImageView.class );
        humAlarmView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickHumAlarm( clickedView );
            }
        } );
        boundView = Utils.findRequiredView( view, R.id.iv_move_alarm, "field 'ivMoveAlarm' and method 'onClickMoveAlarm'" );
        settingAc.ivMoveAlarm = Utils.castView( boundView, R.id.iv_move_alarm, "field 'ivMoveAlarm'", ImageView.class );
        moveAlarmView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickMoveAlarm( clickedView );
            }
        } );
        boundView = Utils.findRequiredView( view, R.id.iv_cry_alarm, "field 'ivCryAlarm' and method 'onClickCryAlarm'" );
        settingAc.ivCryAlarm = Utils.castView( boundView, R.id.iv_cry_alarm, "field 'ivCryAlarm'", ImageView.class );
        cryAlarmView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickCryAlarm( clickedView );
            }
        } );
        // Ring and shake share onSwitchClick, so that handler receives the clicked view to decide
        // which alarm switch changed.
        boundView = Utils.findRequiredView( view, R.id.iv_ring_alarm, "field 'ivRingAlarm' and method 'onSwitchClick'" );
        settingAc.ivRingAlarm = Utils.castView( boundView, R.id.iv_ring_alarm, "field 'ivRingAlarm'", ImageView.class );
        ringAlarmView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onSwitchClick( clickedView );
            }
        } );
        boundView = Utils.findRequiredView( view, R.id.iv_shake_alarm, "field 'ivShakeAlarm' and method 'onSwitchClick'" );
        settingAc.ivShakeAlarm = Utils.castView( boundView, R.id.iv_shake_alarm, "field 'ivShakeAlarm'", ImageView.class );
        shakeAlarmView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onSwitchClick( clickedView );
            }
        } );
        settingAc.cryUnable = Utils.findRequiredView( view, R.id.cry_unable, "field 'cryUnable'" );
        settingAc.moveUnable = Utils.findRequiredView( view, R.id.move_unable, "field 'moveUnable'" );
        settingAc.container2 = Utils.findRequiredView( view, R.id.container_2, "field 'container2'" );
        settingAc.llTemperature = Utils.findRequiredView( view, R.id.ll_temperature, "field 'llTemperature'" );
        settingAc.netFailFreshViewV1 = Utils.findRequiredViewAsType( view, R.id.net_fail_fresh, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class );
        // The delete-device button is both an activity field and a click target; its description
        // string names both, so a missing id reports the field and the method together.
        boundView = Utils.findRequiredView( view, R.id.btn_delete_device, "field 'delete' and method 'onBtnDeleteClicked'" );
        settingAc.delete = boundView;
        deleteDeviceView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onBtnDeleteClicked( clickedView );
            }
        } );
        settingAc.tvModel = Utils.findRequiredViewAsType( view, R.id.tv_model, "field 'tvModel'", TextView.class );
        // Listener-only bindings start here: these views have no activity field, so the private
        // reference is the only handle unbind has to detach them.
        boundView = Utils.findRequiredView( view, R.id.ac_container, "method 'onClickAcContainer'" );
        acContainerView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                // onClickAcContainer takes no argument, so the clicked view is discarded here.
                settingAc.onClickAcContainer();
            }
        } );
        boundView = Utils.findRequiredView( view, R.id.back, "method 'onBackClicked'" );
        backView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onBackClicked( clickedView );
            }
        } );
        // The label, arrow and icon all call onClickWifi, so tapping any of the three starts the
        // same handling.
        boundView = Utils.findRequiredView( view, R.id.wifi_setting_label, "method 'onClickWifi'" );
        wifiSettingLabelView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickWifi( clickedView );
            }
        } );
        boundView = Utils.findRequiredView( view, R.id.iv_wifi_arrow, "method 'onClickWifi'" );
        wifiArrowView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickWifi( clickedView );
            }
        } );
        boundView = Utils.findRequiredView( view, R.id.iv_wifi, "method 'onClickWifi'" );
        wifiView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onClickWifi( clickedView );
            }
        } );
        // The delete-data button is bound last and is listener-only; if it is missing from the
        // layout, the exception comes after every earlier field has been set.
        boundView = Utils.findRequiredView( view, R.id.btn_delete_data, "method 'onDeleteDataClicked'" );
        deleteDataView = boundView;
        boundView.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View clickedView )
            {
                settingAc.onDeleteDataClicked( clickedView );
            }
        } );
    }

    /**
     * CallSuper requires overriding subclasses to call this. The activity check makes a second
     * unbind throw instead of dereferencing view references that are already null.
     */
    @Override
    @CallSuper
    public void unbind()
    {
        SettingAc settingAc = this.settingAc;
        if ( settingAc == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        else
        {
            // Cleared first, so from here on the binding counts as released and any further call
            // hits the exception above.
            this.settingAc = null;
            // Dropping the activity's view fields lets the views be collected even if the activity
            // outlives its layout; activity code that reads these fields after unbind sees null.
            settingAc.deviceNameEdit = null;
            settingAc.deviceNameCancel = null;
            settingAc.deviceNameDone = null;
            settingAc.temIntervalChoose = null;
            settingAc.humIntervalChoose = null;
            settingAc.ivTemUnit = null;
            settingAc.tvCrySensitity = null;
            settingAc.tvSensitity = null;
            settingAc.tvHardVersion = null;
            settingAc.wifiMacController = null;
            settingAc.tvWifiMac = null;
            settingAc.rlMove = null;
            settingAc.moveSensitity = null;
            settingAc.moveSen = null;
            settingAc.ivTemAlarm = null;
            settingAc.ivHumAlarm = null;
            settingAc.ivMoveAlarm = null;
            settingAc.ivCryAlarm = null;
            settingAc.ivRingAlarm = null;
            settingAc.ivShakeAlarm = null;
            settingAc.cryUnable = null;
            settingAc.moveUnable = null;
            settingAc.container2 = null;
            settingAc.llTemperature = null;
            settingAc.netFailFreshViewV1 = null;
            settingAc.delete = null;
            settingAc.tvModel = null;
            // Each clickable view loses its listener before its reference is dropped; otherwise
            // the view would keep the listener, and through it the activity captured at
            // construction.
            deviceNameEditView.setOnClickListener( null );
            deviceNameEditView = null;
            deviceNameCancelView.setOnClickListener( null );
            deviceNameCancelView = null;
            deviceNameDoneView.setOnClickListener( null );
            deviceNameDoneView = null;
            temperatureUnitView.setOnClickListener( null );
            temperatureUnitView = null;
            crySensitityView.setOnClickListener( null );
            crySensitityView = null;
            moveSensitityView.setOnClickListener( null );
            moveSensitityView = null;
            temAlarmView.setOnClickListener( null );
            temAlarmView = null;
            humAlarmView.setOnClickListener( null );
            humAlarmView = null;
            moveAlarmView.setOnClickListener( null );
            moveAlarmView = null;
            cryAlarmView.setOnClickListener( null );
            cryAlarmView = null;
            ringAlarmView.setOnClickListener( null );
            ringAlarmView = null;
            shakeAlarmView.setOnClickListener( null );
            shakeAlarmView = null;
            deleteDeviceView.setOnClickListener( null );
            deleteDeviceView = null;
            acContainerView.setOnClickListener( null );
            acContainerView = null;
            backView.setOnClickListener( null );
            backView = null;
            wifiSettingLabelView.setOnClickListener( null );
            wifiSettingLabelView = null;
            wifiArrowView.setOnClickListener( null );
            wifiArrowView = null;
            wifiView.setOnClickListener( null );
            wifiView = null;
            deleteDataView.setOnClickListener( null );
            deleteDataView = null;
            // Nothing is returned to signal success; callers learn of a repeated unbind only
            // through the exception above.
            return;
        }
    }
}
