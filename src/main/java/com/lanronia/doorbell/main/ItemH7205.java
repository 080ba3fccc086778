/*
 * Renders one doorbell row in the home list and handles taps on it. bindModel only stores the
 * DoorbellMode, and onItemTypeChanged later reads its ext to fill the name, last-message time,
 * battery icon and unread badge, so a model must be bound before that refresh. A tap opens
 * MessagesActivity with the device settings, and a long tap does nothing. On the first refresh of
 * an offline device a dialog is also shown whose confirm button starts pairing again through
 * PairAc.
 */
package com.lanronia.doorbell.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2home.util.UIUtil;
import com.lanronia.doorbell.DoorbellConstants;
import com.lanronia.doorbell.R;
import com.lanronia.doorbell.device.DoorbellSettings;
import com.lanronia.doorbell.device.MessagesActivity;
import com.lanronia.doorbell.pair.AddInfo;
import com.lanronia.doorbell.pair.PairAc;
import com.lanronia.ui.component.ItemViewT2;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

public class ItemH7205 extends ItemViewT2<DoorbellMode> {
    /**
     * Used by the offline dialog, whose confirm path casts it to Activity; a context that is not
     * an Activity would throw ClassCastException there.
     */
    Context context;

    public ItemH7205(Context context) {
        super(context);
        this.context = context;
    }

    DoorbellMode mode;
    /**
     * True until the first onItemTypeChanged completes, which limits the offline prompt to at most
     * one showing per item instance.
     */
    private boolean firstRefresh = true;

    @Override
    public String getSku() {
        return "H7205";
    }

    @Override
    public boolean isBleSupported() {
        return false;
    }

    @Override
    public String getKey() {
        // Delegates to the bound model, so calling it before bindModel throws
        // NullPointerException.
        return mode.getKey();
    }

    @Override
    protected void onItemClick() {
        Bundle bundle = new Bundle();
        // The settings travel as a Serializable extra, which requires DoorbellSettings to be
        // Serializable for this call to compile.
        bundle.putSerializable("intent_ac_device_settings", mode.getDeviceExt().getSettings());
        JumpUtil.jump(getContext(), MessagesActivity.class, bundle);
    }

    @Override
    protected boolean hasStatus() {
        return false;
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    protected boolean hasUnread() {
        return true;
    }

    @Override
    protected boolean isOrderVisible() {
        return false;
    }

    @Override
    protected int getIconRes() {
        return R.mipmap.add_list_type_device_7205;
    }

    @Override
    public void bindModel(DoorbellMode mode) {
        this.mode = mode;
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // Requires the model's ext, its last info and its settings to be present, since each is
        // dereferenced below without a null check.
        DoorbellDeviceExt deviceExt = mode.getDeviceExt();
        DoorbellLastInfo lastInfo = deviceExt.getLastInfo();
        DoorbellSettings settings = deviceExt.getSettings();
        tvName.setText(settings.deviceName);
        boolean noMessage = lastInfo.noMessage();
        Drawable leftDrawable = ResUtil.getDrawable(R.mipmap.new_home_icon_bell_record);
        // The icon is set before the visibility choice, so the label carries it whether it ends up
        // hidden or shown.
        tvLastTime.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
        if (noMessage) {
            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // between devices with and without messages.
            tvLastTime.setVisibility(INVISIBLE);
        } else {
            tvLastTime.setVisibility(VISIBLE);
            long lastTime = lastInfo.getLastTime();
            String formatTime = TimeFormatM.getInstance().formatMonthDayTime(lastTime);
            tvLastTime.setText(formatTime);
        }
        int icon = UIUtil.getBatteryIcon(settings.battery);
        ivBattery.setImageResource(icon);
        int unread = lastInfo.getUnread();
        this.unread.setUnread(unread);
        // 设备离线时仅在首次刷新弹出重新配网提示
        if (!lastInfo.isConnected() && firstRefresh) {
            String sure = ResUtil.getStringFormat(R.string.doorbell_no_wifi_des, settings.deviceName);
            ConfirmDialogV3.showWithTexts(context, sure, ResUtil.getString(R.string.doorbell_no_wifi_cancel), ResUtil.getString(R.string.connect_fail_wifi_setting),
                    new ConfirmDialogV3.DoneListener() {
                        @Override
                        public void doDone() {
                            // Same values as SkuH7205.prepare, but built with createWithExtra so
                            // that settings.device is passed along with them.
                            AddInfo addInfo = AddInfo.createWithExtra("H7205", DoorbellConstants.bufferSizeSmall,
                                    DoorbellConstants.bufferSizeLarge, "Lanronia_Doorbell",
                                    "192.168.1.1", 7200, settings.device);
                            PairAc.startFromActivity((Activity) context, false, addInfo);
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
        }
        // Cleared after the check whichever branch ran, so later refreshes never prompt again even
        // while the device stays offline.
        firstRefresh = false;
    }
}
