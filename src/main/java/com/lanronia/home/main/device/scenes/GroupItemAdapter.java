/*
 * Shows a list of scene groups in a RecyclerView and turns taps on each row into group commands.
 * getItemViewType picks one of three holders: a placeholder, a row with on and off buttons, or a
 * single-toggle row for circadian-rhythm groups. layoutMode then chooses a grid or a linear layout
 * for the chosen holder. Button taps go either through a location-permission check to Bluetooth
 * commands, or through a network check to server commands; each path shows a waiting dialog and
 * records usage for analytics. Row taps go to the GroupItemClickListener, and the rhythm toggle
 * opens a dialog whose result is written back into the model.
 */
package com.lanronia.home.main.device.scenes;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.DefenseModel;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2home.scenes.model.BleCmdItem;
import com.lanronia.base2home.scenes.model.CmdItem;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.group.BleGroupController;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.dialog.blecmd.BleCmdWaitingDialog;
import com.lanronia.home.main.device.scenes.dialog.cmd.CmdWaitingDialog;
import com.lanronia.home.main.device.scenes.dialog.server.RhythmEnableDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.permission.PermissionHandler;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * View types are 1 for the placeholder shown after a lone grid item, 2 for a circadian-rhythm
 * group, and 0 for every other group. A model whose type is at or past the GroupType count is
 * drawn with the no_support overlay.
 */
public class GroupItemAdapter extends BaseListAdapter<GroupModel> {
    /**
     * May stay null; row clicks are then ignored.
     */
    private GroupItemClickListener clickListener;
    // 1 = grid layout, otherwise linear
    private int layoutMode;

    /**
     * The placeholder check must come first, because that position has no backing item. Example:
     * in grid mode with one group the count is 2, so position 1 returns 1 and position 0 falls
     * through to the model's type.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHaveHolderView() && position == getItemCount() - 1) {
            return 1;
        }

        GroupModel model = getItem(position);

        return model.type == GroupType.circadianRhythm.ordinal() ? 2 : 0;
    }

    /**
     * Reports one extra slot only when grid mode holds exactly one group. With zero or several
     * groups, or in linear mode, the count equals the list size.
     */
    @Override
    public int getItemCount() {
        int itemCount = getItems().size();
        // grid 模式 且 有单独holderView的情况下， 对外添加一条数据
        if (itemCount == 1 && layoutMode == 1) {
            itemCount += 1;
        }
        return itemCount;
    }

    /**
     * 是否拥有单独的holderView
     */
    public boolean isHaveHolderView() {
        // Must match the extra slot added in getItemCount, since both test the same two
        // conditions.
        return layoutMode == 1 && getItems().size() == 1;
    }

    /**
     * The placeholder layout ignores layoutMode. Types 2 and 0 each have a grid and a linear
     * variant, which gives five layouts in all.
     */
    @Override
    protected int getLayout(int viewType) {
        if (viewType == 1) {
            return R.layout.app_item_scenes_holder;
        } else if (1 == layoutMode) {
            if (viewType == 2) {
                return R.layout.app_scenes_group_item_grid_v1;
            }
            return R.layout.app_scenes_group_item_grid;
        } else {
            if (viewType == 2) {
                return R.layout.app_scenes_group_item_linear_v1;
            }

            return R.layout.app_scenes_group_item_linear;
        }
    }

    public void setClickListener(GroupItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Must agree with getItemViewType. Type-0 rows use ViewHolderSwitch, whose binding also
     * requires iv_close and tv_device, so both the grid and the linear type-0 layouts need those
     * ids.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        if (viewType==1){
            return new Holder(itemView);
        }else if (viewType == 2) {
            return new ViewHolderSwitchV1(itemView);
        } else {
            return new ViewHolderSwitch(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder slot has no model, so it is bound here with 0 as a dummy value and the
        // base-class binding is skipped.
        if (isHaveHolderView() && position == getItemCount() - 1) {
            ((ListItemViewHolder) holder).bindView(0, position);
            return;
        }

        super.onBindViewHolder(holder, position);
    }

    /**
     * A type code with no matching GroupType marks a group that cannot be shown or controlled.
     * bind checks this before indexing GroupType.values() with the code, which would otherwise go
     * out of range.
     */
    private boolean isUnsupported(GroupModel model) {
        return model.type >= GroupType.values().length;
    }

    /**
     * Only stores the mode and sends no change notification, so rows already laid out keep their
     * old layout until the adapter is refreshed.
     */
    void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * Records usage only for the four group types mapped below. Any other type, such as sameModelG
     * reaching here from sendBleCmd, leaves key null and returns without recording.
     */
    private void reportUsage(GroupType groupType) {
        //仅仅上送统计型分组
        String key=null;
        if (GroupType.rgbG.equals(groupType)){
            key="rgb";
        }else if (GroupType.switchG.equals(groupType)){
            key="onoff";
        }else if (GroupType.defenseG.equals(groupType)){
            key="defend";
        }else if (GroupType.bleG.equals(groupType)){
            key="ble";
        }
        if (TextUtils.isEmpty(key)){
            return;
        }
        //场景使用次数统计埋点
        AnalyticsRecorder.getInstance().recordTimes("scenes_use_times", "list_use", key);
    }
    public interface GroupItemClickListener {
        void onClickItem(GroupModel model, boolean isUnSupportModel);
    }

    /**
     * Placeholder row. bind does nothing, so its layout is shown as inflated.
     */
    private class Holder extends ListItemViewHolder<Integer> {

        Holder(View itemView) {
            super(itemView,false,false);
        }

        @Override
        protected void bind(Integer item, int position) {

        }
    }

    /**
     * Row with separate on and off buttons, used for every supported non-rhythm group type.
     */
    public class ViewHolderSwitch extends ListItemViewHolder<GroupModel> {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_open)
        ImageView ivOpen;
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_device)
        TextView tvDevice;
        @BindView(R.id.no_support)
        View noSupport;
        @BindView(R.id.no_support_tile)
        TextView noSupportTitle;

        ViewHolderSwitch(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(GroupModel data, int pos) {
            // Both buttons carry the model as their tag, so the click handlers read the group from
            // the clicked view rather than from the holder's position.
            ivClose.setTag(data);
            ivOpen.setTag(data);
            // Unsupported groups hide all controls and show only their name in the no_support
            // overlay. Returning early also skips the GroupType lookup below.
            if (isUnsupported(data)) {
                ivOpen.setVisibility(View.INVISIBLE);
                ivClose.setVisibility(View.INVISIBLE);
                tvTitle.setVisibility(View.INVISIBLE);
                tvDevice.setVisibility(View.INVISIBLE);

                ivIcon.setImageResource(R.mipmap.new_home_icon_scene_default);

                noSupport.setVisibility(View.VISIBLE);
                noSupportTitle.setText(data.name);
                return;
            }
            // Visibility is reset on every bind because a recycled holder may still be in the
            // unsupported state from an earlier group.
            ivOpen.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvDevice.setVisibility(View.VISIBLE);

            tvTitle.setText(data.name);

            noSupport.setVisibility(View.GONE);

            // Fills the format string with the device count; for example, a group with 3 devices
            // passes 3.
            tvDevice.setText(ResUtil.getStringFormat(R.string.app_scenes_item_device, data.devices.size()));

            // circadianRhythm groups never reach this holder. Any unmatched type keeps whatever
            // images the views already had.
            switch (GroupType.values()[data.type]) {
                case switchG:
                    ivOpen.setImageResource(R.drawable.btn_home_group_switch_on);
                    ivClose.setImageResource(R.drawable.btn_home_group_switch_off);
                    ivIcon.setImageResource(R.mipmap.new_home_icon_scene_switch);
                    break;
                case rgbG:
                    ivOpen.setImageResource(R.drawable.btn_home_group_switch_on);
                    ivClose.setImageResource(R.drawable.btn_home_group_switch_off);
                    ivIcon.setImageResource(R.mipmap.new_home_icon_scene_rgb);
                    break;
                case defenseG:
                    ivOpen.setImageResource(R.drawable.btn_home_group_defense_on);
                    ivClose.setImageResource(R.drawable.btn_home_group_defense_off);
                    ivIcon.setImageResource(R.mipmap.new_home_icon_scene_defense);
                    break;
                case bleG:
                    ivOpen.setImageResource(R.drawable.btn_home_group_switch_on);
                    ivClose.setImageResource(R.drawable.btn_home_group_switch_off);
                    ivIcon.setImageResource(R.mipmap.new_home_icon_scene_general);
                    break;
                case sameModelG:
                    ivOpen.setImageResource(R.drawable.btn_home_group_switch_on);
                    ivClose.setImageResource(R.drawable.btn_home_group_switch_off);
                    ivIcon.setImageResource(R.mipmap.new_home_icon_scene_same_model);
                    break;
                default:
            }
        }


        @Override
        public void onClick(View v) {
            // Out-of-range positions are ignored, so getItem is never called with an invalid
            // index.
            if (!(position < getItemCount() && position >= 0)) { return;}
            GroupModel item = getItem(position);
            if (clickListener != null) {
                clickListener.onClickItem(item, isUnsupported(item));
            }
        }

        @OnClick(R.id.iv_open)
        public void onClickSwitchOn(View v) {
            // Rapid repeat taps are dropped before any permission request, command or dialog
            // starts.
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            GroupModel model = (GroupModel) v.getTag();
            // Bluetooth and same-model groups go through the location-permission check and are
            // sent over BLE. Every other type is sent over the network.
            if (GroupType.bleG.ordinal() == model.type||GroupType.sameModelG.ordinal() == model.type) {
                checkBlePermissionAndApply(v, true);
            } else {
                sendCmdToDevices(v, true);
            }

        }

        @OnClick(R.id.iv_close)
        public void onClickSwitchOff(View v) {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            GroupModel model = (GroupModel) v.getTag();
            // Same routing as onClickSwitchOn, with isOn set to false.
            if (GroupType.values()[model.type] == GroupType.bleG||GroupType.sameModelG.ordinal() == model.type) {
                checkBlePermissionAndApply(v, false);
            } else {
                sendCmdToDevices(v, false);
            }
        }

        /**
         * Without a network connection it shows a toast and sends nothing. Otherwise it builds one
         * CmdItem per device and hands them all to CmdWaitingDialog. Usage is recorded only after
         * the dialog is shown.
         */
        private void sendCmdToDevices(View v, boolean isOn) {
            if (!NetUtil.isNetworkAvailable(v.getContext())) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            GroupModel model = (GroupModel) v.getTag();
            List<CmdItem> list = new ArrayList<>();
            for (DeviceModel e : model.devices) {
                list.add(buildCmdItem(GroupType.values()[model.type], e, isOn));
            }
            // The list is empty only when the group has no devices. In that case a toast is shown
            // instead of an empty dialog.
            if (list.isEmpty()) {
                ToastUtil.getInstance().toast(R.string.app_scense_cmd_no_devices);
                return;
            }
            CmdWaitingDialog dialog = new CmdWaitingDialog(v.getContext(), list);
            dialog.show();
            GroupItemAdapter.this.reportUsage(GroupType.values()[model.type]);
        }

        /**
         * Switch, RGB and same-model groups ask for a SwitchModel builder, and defense groups ask
         * for a DefenseModel builder. If no builder exists for the device, or the type matches
         * neither case, the CmdItem is still created, with a null command.
         */
        private CmdItem buildCmdItem(GroupType type, DeviceModel deviceModel, boolean isOn) {
            CmdBuilder builder;
            ICmd iCmd = null;
            switch (type) {
                case switchG:
                case rgbG:
                case sameModelG:
                    builder = CmdBuilderManager.getInstance().getBuilder(deviceModel, deviceModel.getKey(), SwitchModel.class);
                    if (builder != null) {
                        iCmd = builder.createCmd(new SwitchModel(deviceModel, isOn));
                    }
                    break;
                case defenseG:
                    builder = CmdBuilderManager.getInstance().getBuilder(deviceModel, deviceModel.getKey(), DefenseModel.class);
                    if (builder != null) {
                        iCmd = builder.createCmd(new DefenseModel(deviceModel, isOn));
                    }
                    break;
            }
            return new CmdItem(deviceModel.getSku(), deviceModel.spec, deviceModel.getGoodsType(), deviceModel.name, deviceModel.topic,
                    iCmd);
        }

        /**
         * Runs from onGranted, or directly below API 21. If Bluetooth is off it shows a toast and
         * sends nothing. Otherwise one BleCmdItem per device goes into BleCmdWaitingDialog.
         */
        private void sendBleCmd(View v, boolean isOn) {
            LogInfra.Log.d(TAG, "on BLUETOOTH Permission Granted()");

            if (!BleGroupController.getInstance().isBluetoothEnabled()) {
                ToastUtil.getInstance().toast(R.string.ble_not_open_msg);
                return;
            }
            GroupModel model = (GroupModel) v.getTag();
            List<BleCmdItem> list = new ArrayList<>();
            for (DeviceModel e : model.devices) {
                list.add(new BleCmdItem(e, isOn));
            }
            if (list.isEmpty()) {
                ToastUtil.getInstance().toast(R.string.app_scense_cmd_no_devices);
                return;
            }
            BleCmdWaitingDialog dialog = new BleCmdWaitingDialog(v.getContext(), list);
            dialog.show();
            GroupItemAdapter.this.reportUsage(GroupType.values()[model.type]);
        }

        private void checkBlePermissionAndApply(View v, boolean isOn) {
            //低于API 21的版本, 不需要处理运行时权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                sendBleCmd(v, isOn);
                return;
            }

            // Coarse and fine location are requested together, and sendBleCmd runs only from
            // onGranted. The view's context is cast to Activity, so the list must live in an
            // Activity context.
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            Activity activity = (Activity) v.getContext();
            PermissionHandler.checkAndRequestPermission(activity, permissions, new PermissionHandler.IPermissionCallBack() {

                @Override
                public void onShowRationale(PermissionHandler permissionHandler) {
                    // Confirming the rationale dialog continues the request through the handler.
                    RPDialog rpDialog = RPDialog.create(v.getContext(), permissionHandler::proceed);
                    rpDialog.setDesRes(R.string.location_permission_des_4_ble);
                    rpDialog.show();
                }

                @Override
                public void onDenied(PermissionHandler permissionHandler) {
                    LogInfra.Log.d(TAG, "on BLUETOOTH Permission Denied()");
                    // A denial only logs and releases the handler; no command is sent.
                    permissionHandler.destroy();
                }

                @Override
                public void onNeverAskFor() {
                    // When requests are refused for good, the confirm button opens the app's
                    // system details screen, where the permission can be granted by hand.
                    RPDialog2 rpDialog = RPDialog2.create(v.getContext(), new RPDialog2.RPListener2() {

                        @Override
                        public void onRPDone() {
                            LogInfra.Log.d(TAG, "点击授予；跳转到应用详情界面");
                            RPUtil.toAppDetailInfo(v.getContext());
                        }

                        @Override
                        public void onRPCancel() {
                            LogInfra.Log.d(TAG, "on BLUETOOTH Permission Never Denied()");
                        }
                    });
                    rpDialog.setButtonTexts(R.string.cancel, R.string.permission_access);
                    rpDialog.setDesRes(R.string.location_permission_des_4_ble);
                    rpDialog.show();
                }

                @Override
                public void onGranted() {
                    sendBleCmd(v, isOn);
                }
            });
        }

        /**
         * Raises the dragged row by 10 and switches to the pressed background. setZ exists only
         * from API 21, hence the version check.
         */
        @Override
        public void onDrag(boolean selected) {
            int elevation = selected ? 10 : 0;
            if (selected) {
                itemView.setBackgroundResource(R.drawable.bg_devices_item_pressed);
            } else {
                itemView.setBackgroundResource(R.drawable.bg_devices_item);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.setZ(elevation);
            }
        }
    }

    /**
     * Row for circadian-rhythm groups, with a single toggle that shows the group's enable flag and
     * flips it.
     */
    public class ViewHolderSwitchV1 extends ListItemViewHolder<GroupModel> {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_open)
        ImageView ivOpen;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.no_support)
        View noSupport;
        @BindView(R.id.no_support_tile)
        TextView noSupportTitle;

        public ViewHolderSwitchV1(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(GroupModel data, int pos) {
            // Unsupported groups hide the toggle and title and show the name in the no_support
            // overlay.
            if (isUnsupported(data)) {
                ivOpen.setVisibility(View.INVISIBLE);
                tvTitle.setVisibility(View.INVISIBLE);

                ivIcon.setImageResource(R.mipmap.new_home_icon_scene_default);

                noSupport.setVisibility(View.VISIBLE);
                noSupportTitle.setText(data.name);
                return;
            }
            ivOpen.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(data.name);
            noSupport.setVisibility(View.GONE);
            // An enable value of 1 shows the on image; any other value shows the off image.
            ivOpen.setImageResource(data.enable == 1 ? R.mipmap.new_public_btn_switch_on_big : R.mipmap.new_public_btn_switch_off_big);

        }

        @OnClick(R.id.iv_open)
        public void onClickSwitchOn(View v) {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            // Reads the model by position, since this holder sets no view tags. Only
            // circadian-rhythm groups react to the tap.
            GroupModel model = getItem(position);
            if (GroupType.circadianRhythm.ordinal() == model.type) {
                onRhythmSwitchClick(v);
            }
        }

        @Override
        public void onClick(View v) {
            if (!(position < getItemCount() && position >= 0)) { return;}
            GroupModel item = getItem(position);
            if (clickListener != null) {
                clickListener.onClickItem(item, isUnsupported(item));
            }
        }

        public void onRhythmSwitchClick(View v) {
            if(!NetUtil.isNetworkAvailable(BaseApplication.getContext())){
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            // Requests the opposite of the current flag: 1 asks for 0, and any other value asks
            // for 1. The dialog's result is applied in updateEnable.
            RhythmEnableDialog.open(v.getContext(), getItem(position).gId,
                    getItem(position).enable == 1 ? 0 : 1,
                    (success, enable) -> updateEnable(success, enable));

        }

        /**
         * On failure the model is left unchanged. On success the new flag is written into the
         * model and the whole list is redrawn, so the toggle image follows it.
         */
        private void updateEnable(boolean success, int enable) {
            if (success) {
                getItem(position).enable = enable;
                notifyDataSetChanged();
            }
        }
    }
}
