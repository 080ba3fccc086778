/*
 * Looks up SettingsActivity's views in the source hierarchy, fills its view fields, and connects
 * click handlers. unbind() clears both. Delete, name edit, cancel and done each fill an activity
 * field and also forward clicks. Back, the content container and the Wi-Fi row have no field and
 * are kept here only so unbind can detach them. unbind may run once after the constructor, and a
 * second call throws.
 */
package com.lanronia.doorbell.device;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.doorbell.R;
import com.lanronia.ui.component.DeviceBaseInfoViewV1NoRoundBg;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class SettingsActivity_ViewBinding implements Unbinder
{
    /**
     * Nulled by unbind; a null value marks the bindings as cleared.
     */
    private SettingsActivity target;

    private View deleteView;

    private View nameEditView;

    private View nameCancelView;

    private View nameDoneView;

    private View backView;

    private View acContainerView;

    private View wifiSettingView;

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source)
    {
        this.target = target;

        View view;
        target.infoViewV1 = Utils.findRequiredViewAsType(source, R.id.device_base_info_container, "field 'infoViewV1'", DeviceBaseInfoViewV1NoRoundBg.class);
        target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
        // A single lookup serves both the field and the handler, and the description names both so
        // that a missing-id error points at each.
        view = Utils.findRequiredView(source, R.id.delete_device, "field 'delete' and method 'onClickDeleteDevice'");
        target.delete = view;
        deleteView = view;
        // Every listener here debounces, so repeated taps on one view are dropped until the main
        // thread has handled the first.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickDeleteDevice(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickEditName'");
        // castView checks that the found view is a ClearEditText for the field, while the uncast
        // view is kept for its listener and for unbind.
        target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
        nameEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickEditName(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_name_cancel, "field 'deviceNameCancel' and method 'onClickEditCancel'");
        target.deviceNameCancel = view;
        nameCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickEditCancel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_name_done, "field 'deviceNameDone' and method 'onClickEditDone'");
        target.deviceNameDone = view;
        nameDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickEditDone(v);
            }
        });
        target.deviceId = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'deviceId'", TextView.class);
        target.seekBarV1 = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBarV1'", LinearProgressSeekBarV1.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
        acContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                // The container's handler takes no argument, so the clicked view is not passed on.
                target.onClickAcContainer();
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi_setting_container, "method 'onClickResetWifi'");
        wifiSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickResetWifi(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // The field is read into a local before it is nulled, so the activity's fields can still
        // be cleared through it.
        SettingsActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once these are cleared, the activity holds no view references; any of its handlers that
        // ran later would see null fields.
        target.infoViewV1 = null;
        target.netFailFreshViewV1 = null;
        target.delete = null;
        target.deviceNameEdit = null;
        target.deviceNameCancel = null;
        target.deviceNameDone = null;
        target.deviceId = null;
        target.seekBarV1 = null;

        // All seven retained views lose their listeners, because each anonymous listener captures
        // the activity through target.
        deleteView.setOnClickListener(null);
        deleteView = null;
        nameEditView.setOnClickListener(null);
        nameEditView = null;
        nameCancelView.setOnClickListener(null);
        nameCancelView = null;
        nameDoneView.setOnClickListener(null);
        nameDoneView = null;
        backView.setOnClickListener(null);
        backView = null;
        acContainerView.setOnClickListener(null);
        acContainerView = null;
        wifiSettingView.setOnClickListener(null);
        wifiSettingView = null;
    }
}
