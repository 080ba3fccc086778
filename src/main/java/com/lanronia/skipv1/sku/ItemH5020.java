/*
 * Home-screen card for one bound jump rope. bindModel registers the model with SkipM and starts
 * the SDK if needed. When the device is not yet connected, it starts a connecting animation with a
 * 10-second timeout; it also adds a DeviceFilter entry and loads users, and destroy undoes the
 * registration and the filter. The card picks its user through UserConfig and UserM, and
 * onItemTypeChanged shows one of three states: no user, a user without weight, or a user with rope
 * totals. EventBus events drive the Bluetooth icon and user refreshes, and SkipM.connectedMacAddrs
 * decides between connected and lost.
 */
package com.lanronia.skipv1.sku;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.base2home.main.ItemEventView;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.user.EventUserChange;
import com.lanronia.base2home.user.EventUserList;
import com.lanronia.base2home.user.RopeRecords;
import com.lanronia.base2home.user.User;
import com.lanronia.base2home.user.UserChooseDialog;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.skipv1.R;
import com.lanronia.skipv1.SkipM;
import com.lanronia.skipv1.adjust.DetailAc;
import com.lanronia.skipv1.adjust.EventConnectStatus;
import com.lanronia.skipv1.adjust.user.SkipUserEditAc;
import com.lanronia.skipv1.db.DbM;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.ui.view.BreakTextView;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemH5020 extends ItemEventView<H5020Model> {

    @BindView(R.id.ble_state)
    ImageView bleState;
    @BindView(R.id.accumulation)
    TextView accumulation;
    @BindView(R.id.cal_burned)
    TextView calBurned;
    @BindView(R.id.add_container)
    View addContainer;
    @BindView(R.id.info_container)
    View infoContainer;
    @BindView(R.id.data_container)
    View dataContainer;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.total_movement)
    TextView totalMovement;
    @BindView(R.id.qa_btn)
    View qaBtn;
    @BindView(R.id.user_container)
    View userContainer;
    @BindView(R.id.user_icon)
    ShapeImageView userIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_more_user)
    ImageView ivMoreUser;
    @BindView(R.id.btv_total_movement)
    BreakTextView btv_total_movement;
    @BindView(R.id.btv_total_cal)
    BreakTextView btv_total_cal;
    @BindView(R.id.add_mum)
    ImageView addMum;
    @BindView(R.id.add_inf)
    ImageView addInf;
    /**
     * Set by bindModel. getKey, onItemTypeChanged and the timeout dereference it without a null
     * check.
     */
    private H5020Model model;
    /**
     * One animation instance is shared by bleState, the timeout timer and the status handler. Its
     * running state tells onItemTypeChanged not to overwrite the icon while a connection is in
     * progress.
     */
    private AnimationDrawable connectingAnim = loadConnectingAnim();
    /**
     * The user's rope totals and profile are set or cleared together by applyUser. A null userInfo
     * means no user is chosen, whatever ropeRecords holds.
     */
    private RopeRecords ropeRecords;
    private UserInfo userInfo;
    /**
     * Ends after 10 seconds, and onTick does nothing, so only onFinish matters. onFinish stops the
     * animation and shows the lost icon unless SkipM reports this device as connected.
     */
    private CountDownTimer timeoutTimer = new CountDownTimer(10 * 1000, 10 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            connectingAnim.stop();
            if (!SkipM.instance.connectedMacAddrs.contains(model.getDevice())) {
                // bleState becomes null once ItemH5020_ViewBinding.unbind runs, so it is checked
                // here.
                if (null != bleState) {
                    bleState.setImageResource(R.mipmap.new_home_icon_bluetooth_loose_lost);
                }
            }
        }
    };

    public ItemH5020(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return model.getKey();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.skipv1_item_device_normal;
    }

    @Override
    protected View getQaView() {
        return qaBtn;
    }

    /**
     * Routes by user state. With no user, user creation opens for this SKU and device. A user
     * whose weight is 0 or less gets profile editing. Otherwise the detail screen opens and
     * unregisterBle is called.
     */
    @Override
    protected void onItemClick() {
        if (null != model) {
            if (null == userInfo) {
                SkipUserEditAc.startForSku(getContext(), model.getSku(), model.getDevice());
            } else {
                // 完善信息
                if (userInfo.weight <= 0) {
                    SkipUserEditAc.startForUser(getContext(), userInfo);
                } else {
                    //进入详情
                    DetailAc.start(getContext(), getSku(), model.getDevice(), model.getDeviceName());
                    unregisterBle();
                }
            }
        }
    }


    @Override
    protected void onItemLongClick() {
    }


    /**
     * Opens the user picker only when a user is shown, preselecting that user's id. ClickUtil
     * drops rapid repeat taps.
     */
    @OnClick(R.id.user_container)
    public void onMoreUserClicked() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != userInfo) {
            int userId = userInfo.userId;
            UserChooseDialog.show(getContext(), userId, new UserChooseDialog.UserChooseListener() {
                @Override
                public void addNewUser() {
                    SkipUserEditAc.startForSku(getContext(), model.getSku(), model.getDevice());
                }

                @Override
                public void chooseUser(User user) {
                    if (null != model) {
                        // applyUser replaces userInfo, so the weight check and editUser below see
                        // the newly chosen user. A chosen user without weight gets a confirm
                        // prompt whose done button opens profile editing.
                        applyUser(model.getSku(), model.getDevice(), user);
                        if (null != userInfo && userInfo.weight <= 0) {
                            ConfirmDialog.showWithDoneListener(getContext(), ResUtil.getString(R.string.skipv1_complete_user_info_label)
                                    , ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.connect_wifi_done)
                                    , () -> editUser());
                        }
                        onItemTypeChanged();
                    }
                }

                private void editUser() {
                    SkipUserEditAc.startForUser(getContext(), userInfo);
                }
            });
        }
    }


    /**
     * Reads the user id bound to this SKU and device, resolves it through UserM.getUserOrFirst and
     * applies the result. It does nothing before bindModel.
     */
    private void refreshUser() {
        if (null != model) {
            String sku = model.getSku();
            String device = model.getDevice();
            int userId = UserConfig.read().getBindUser(sku, device);
            User user = UserM.instance.getUserOrFirst(userId);
            applyUser(sku, device, user);
        }
    }

    private AnimationDrawable loadConnectingAnim() {
        return (AnimationDrawable) ResUtil.getDrawable(R.drawable.skipv1_connecting_anim);
    }

    /**
     * A null user clears both fields. Otherwise both fields are copied, but the binding is saved
     * and the per-user DbM store opened only when the user has a userInfo.
     */
    private void applyUser(String sku, String device, User user) {
        if (null == user) {
            userInfo = null;
            ropeRecords = null;
        } else {
            userInfo = user.userInfo;
            ropeRecords = user.ropeRecords;
            if (null != userInfo) {
                UserConfig.read().changeDeviceWithUser(sku, device, userInfo.userId);
                DbM.instance.openStore(userInfo.userId);
            }
        }
    }


    /**
     * Removes the filter that bindModel added, using the same SKU and stored address.
     */
    private void updateDeviceFilter() {
        if (null == model) return;
        String address = model.getDeviceExt().address;
        DeviceFilter.shared.removeFilter(getSku(), address, null);
    }


    /**
     * Reverses the registration done in bindModel before the base teardown.
     */
    @Override
    public void destroy(boolean keepView) {
        SkipM.instance.removeModel(model);
        updateDeviceFilter();
        super.destroy(keepView);
    }

    @Override
    public void onItemTypeChanged() {
        if (LogInfra.openLog()) {
            LogInfra.Log.d("ItemH5020", "freshUI()");
        }
        btv_total_movement.setAdaptiveText(ResUtil.getString(R.string.skipv1_total_movement));
        btv_total_cal.setAdaptiveText(ResUtil.getString(R.string.skipv1_cal_burned));
        tvDeviceName.setText(model.getDeviceName());
        // The icon is left alone while the connecting animation runs, so a redraw does not replace
        // it.
        if (!connectingAnim.isRunning()) {
            if (!SkipM.instance.connectedMacAddrs.contains(model.getDevice())) {
                bleState.setImageResource(R.mipmap.new_home_icon_bluetooth_loose_lost);
            } else {
                bleState.setImageResource(R.mipmap.new_home_icon_bluetooth_connect_already);
            }
        }
        // There are three layouts. With no user, only the add container shows. A user with weight
        // 0 or less gets the info and user rows. Anyone else gets the data and user rows with
        // totals. The avatar uses a male or female image as placeholder and on load errors.
        if (null == userInfo) {
            dataContainer.setVisibility(GONE);
            addContainer.setVisibility(VISIBLE);
            infoContainer.setVisibility(GONE);
            userContainer.setVisibility(GONE);
        } else {
            if (userInfo.weight <= 0) {
                dataContainer.setVisibility(GONE);
                addContainer.setVisibility(GONE);
                infoContainer.setVisibility(VISIBLE);
                // 用户
                userContainer.setVisibility(VISIBLE);
                tvUserName.setText(userInfo.nickName);
                Drawable drawable = ResUtil.getDrawable(userInfo.isMan() ? com.lanronia.base2home.R.mipmap.new_scale_avatar_male : com.lanronia.base2home.R.mipmap.new_scale_avatar_female);
                RequestOptions options = new RequestOptions().placeholder(drawable).error(drawable).dontAnimate();
                Glide.with(getContext()).load(userInfo.avatarUrl).apply(options).into(userIcon);

            } else {
                dataContainer.setVisibility(VISIBLE);
                addContainer.setVisibility(GONE);
                infoContainer.setVisibility(GONE);
                userContainer.setVisibility(VISIBLE);
                tvUserName.setText(userInfo.nickName);
                Drawable drawable = ResUtil.getDrawable(userInfo.isMan() ? com.lanronia.base2home.R.mipmap.new_scale_avatar_male : com.lanronia.base2home.R.mipmap.new_scale_avatar_female);
                RequestOptions options = new RequestOptions().placeholder(drawable).error(drawable).dontAnimate();
                Glide.with(getContext()).load(userInfo.avatarUrl).apply(options).into(userIcon);
                if (ropeRecords == null) {
                    // Without records, every figure shows the invalid-value string.
                    totalMovement.setText(R.string.invalid_value_str);
                    calBurned.setText(R.string.invalid_value_str);
                    accumulation.setText(R.string.invalid_value_str);
                } else {
                    // Shown rounded up to whole minutes
                    if (ropeRecords.totalTimes % 60 == 0) {
                        // For example, 120 divides evenly and shows 2, while 125 takes the else
                        // branch and shows 125 / 60 + 1 = 3.
                        totalMovement.setText(String.valueOf(ropeRecords.totalTimes / 60));
                    } else {
                        totalMovement.setText(String.valueOf(ropeRecords.totalTimes / 60 + 1));
                    }

                    calBurned.setText(String.valueOf(ropeRecords.totalCalories));
                    accumulation.setText(String.valueOf(ropeRecords.totalDays));
                }

            }
        }
    }

    /**
     * When the item is disabled, the timeout and animation stop. The device is removed from SkipM
     * only when the item is disabled, SkipM reports all devices ready and the screen is on, so a
     * pause with the screen off keeps the device.
     */
    @Override
    public void setTimerEnabled(boolean enabled) {
        super.setTimerEnabled(enabled);
        if (LogInfra.openLog()) {
            LogInfra.Log.d("ItemH5020", "onLifeCycle() isResume = " + enabled);
        }
        if (!enabled) {
            timeoutTimer.cancel();
            connectingAnim.stop();
        }
        boolean needRemove = SkipM.instance.isAllDevicesReady();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ItemH5020", "onLifeCycle() needRemove = " + needRemove);
        }
        if (!enabled && needRemove && AppUtil.isScreenOn()) {
            SkipM.instance.removeDevice(model.getDevice());
        }
    }

    /**
     * A true connected flag starts the connecting animation and the 10-second timeout. Otherwise
     * the message decides. "devices", in any case, marks the icon lost. This card's device address
     * shows connected or lost according to SkipM.connectedMacAddrs. Any other message is ignored.
     * Both handled cases stop the animation and cancel the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStatusChange(EventConnectStatus eventConnectStatus) {
        if (eventConnectStatus.connected) {
            bleState.setImageDrawable(connectingAnim);
            connectingAnim.start();
            timeoutTimer.start();
        } else {
            if (eventConnectStatus.getMessage().equalsIgnoreCase("devices")) {
                if (connectingAnim.isRunning()) {
                    connectingAnim.stop();
                }
                bleState.setImageResource(R.mipmap.new_home_icon_bluetooth_loose_lost);
                timeoutTimer.cancel();
            } else if (eventConnectStatus.getMessage().equalsIgnoreCase(model.getDevice())) {
                if (connectingAnim.isRunning()) {
                    connectingAnim.stop();
                }
                if (SkipM.instance.connectedMacAddrs.contains(model.getDevice())) {
                    bleState.setImageResource(R.mipmap.new_home_icon_bluetooth_connect_already);
                } else {
                    bleState.setImageResource(R.mipmap.new_home_icon_bluetooth_loose_lost);

                }
                timeoutTimer.cancel();
            }
        }
    }


    /**
     * Only events with hasPosition reload the user and redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUserChange(EventUserChange eventUserChange) {
        if (eventUserChange.hasPosition) {
            refreshUser();
            onItemTypeChanged();
        }
    }


    /**
     * A successful user-list load, such as the one requested in bindModel, reloads the bound user
     * and redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUserList(EventUserList eventUserList) {
        if (eventUserList.success) {
            refreshUser();
            onItemTypeChanged();
        }
    }

    /**
     * If SkipM is not initialized, the SDK starts before addModel and addDevice. The animation and
     * timer start only when the device is not connected, Bluetooth is on and no animation is
     * running. addDevice needs only the first two of these. The filter uses the address from the
     * stored extension, and destroy removes it again.
     */
    @Override
    public void bindModel(H5020Model model) {
        if (!SkipM.instance.initialized) {
            SkipM.instance.startSdk();
        }
        this.model = model;
        SkipM.instance.addModel(model);
        if (!SkipM.instance.connectedMacAddrs.contains(model.getDevice())) {
            if (BleController.getInstance().isBluetoothEnabled()) {
                if (!connectingAnim.isRunning()) {
                    bleState.setImageDrawable(connectingAnim);
                    connectingAnim.start();
                    timeoutTimer.start();
                }
                SkipM.instance.addDevice(model.getDevice());
            }
        }
        String address = model.getDeviceExt().address;
        DeviceFilter.shared.addFilter(getSku(), address, null);
        UserM.instance.requestUsers();
        refreshUser();
    }

    @Override
    public String getSku() {
        return "H5020";
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }
}
