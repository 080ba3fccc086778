/*
 * Shows and edits one doorbell's settings, starting from a DoorbellSettings passed in the intent,
 * drawing it, and then fetching fresh values over the network. Name and volume edits are sent as
 * SettingsRequest through IDoorbellNet. A matching SettingsResponse event, delivered on the main
 * thread, is copied into the same settings object and redrawn, while request failures come back
 * through onErrorResponse. The volume seek bar is snapped to three levels stored as voiceGrads 40,
 * 70 or 100. Deleting the device goes through an unbind helper whose success callback clears
 * stored messages and jumps to the main activity. Every handler reads the settings field, so it
 * must be set in onCreate before any of them runs.
 */
package com.lanronia.doorbell.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.doorbell.DoorbellConstants;
import com.lanronia.doorbell.R;
import com.lanronia.doorbell.R2;
import com.lanronia.doorbell.db.DbController;
import com.lanronia.doorbell.net.GetSettingRequest;
import com.lanronia.doorbell.net.IDoorbellNet;
import com.lanronia.doorbell.net.SettingsRequest;
import com.lanronia.doorbell.net.SettingsResponse;
import com.lanronia.doorbell.pair.AddInfo;
import com.lanronia.doorbell.pair.PairAc;
import com.lanronia.ui.component.DeviceBaseInfoViewV1NoRoundBg;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends AbsNetActivity implements LinearProgressSeekBarV1.ISeekBarListener, BaseUnUnBindM.OnUnbindListener
{

    @BindView(R2.id.device_base_info_container)
    DeviceBaseInfoViewV1NoRoundBg infoViewV1;
    @BindView(R2.id.net_fail_fresh)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R2.id.delete_device)
    View delete;
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.device_name_done)
    View deviceNameDone;
    @BindView(R2.id.device_name_cancel)
    View deviceNameCancel;
    @BindView(R2.id.device_id)
    TextView deviceId;
    @BindView(R2.id.seek_bar)
    LinearProgressSeekBarV1 seekBarV1;
    private SupManager supManager;
    /**
     * Holds the sku, device id, name and volume used by every request; responses are copied into
     * this object instead of replacing it.
     */
    private DoorbellSettings settings;
    /**
     * True while the name field is in edit mode, so entering edit mode again does not move the
     * cursor a second time.
     */
    private boolean nameEditing;
    /**
     * Created in onCreate with this activity, which implements its OnUnbindListener, and released
     * in onDestroy.
     */
    private IUnBindM unbindM;


    @Override
    protected int getLayoutId()
    {
        return R.layout.doorbell_activity_settings;
    }

    @Override
    protected int getAcContentRootViewId()
    {
        return R.id.ac_container;
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer()
    {
        // Background taps only hide the keyboard, and rapid repeats are dropped by the shared
        // ClickUtil check.
        if (ClickUtil.instance.isRapidClick())
            return;
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view)
    {
        // The back view is disabled first so that a second tap cannot call finish again while the
        // activity closes.
        view.setEnabled(false);
        InputUtil.hideSoftInput(deviceNameEdit);
        finish();
    }

    @OnClick(R2.id.delete_device)
    public void onClickDeleteDevice(View view)
    {
        // unbindDevice runs only from the dialog's done action, so nothing is sent unless the user
        // confirms.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () ->
        {
            unbindDevice();
        });
    }

    /**
     * Redraws every settings view from settings and always leaves the name field in view mode, so
     * unsaved typing is replaced by the stored name.
     */
    private void refreshUi()
    {
        String deviceName = settings.deviceName;
        deviceNameEdit.setText(deviceName);
        setNameEditMode(false);
        String device = settings.device;
        deviceId.setText(device);
        // Stored volume is mapped through its level to a bar position, for example voiceGrads 70
        // becomes level 2, which places the bar at 50.
        setSeekBarLevel(levelOfProgress(settings.voiceGrads));
        infoViewV1.setFullDeviceInfo(true,settings.wifiVersionSoft,false,settings.wifiVersionHard, settings.sku);
    }

    /**
     * Only three bar positions are used: level 1 gives 0, level 2 gives 50, and any other level
     * gives 100.
     */
    private void setSeekBarLevel(int level)
    {
        if (level == 1)
        {
            seekBarV1.setProgress(0);
        } else if (level == 2)
        {
            seekBarV1.setProgress(50);
        } else
        {
            seekBarV1.setProgress(100);
        }
    }

    private void unbindDevice()
    {
        unbindM.unbindDevice();
    }

    @Override
    public void onUnbindSuc(String sku, String device, String message)
    {
        LogInfra.Log.i(TAG, "onDeviceUnbindResponse()");
        toast(message);
        // Locally stored messages for this sku and device are deleted before the screen is left.
        DbController.getInstance().deleteAllMessages(settings.sku, settings.device);
        LoadingDialog.hideLoading();

        // The bundle tells the main activity which device and sku were removed; if no
        // Base2homeConfig exists, no jump happens and the user stays here.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", settings.device);
        bundle.putString("intent_ac_key_sku", settings.sku);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "delete_device", settings.sku);
        Base2homeConfig activityConfig = Base2homeConfig.getConfig();
        if (activityConfig != null)
        {
            JumpUtil.jumpWithBundle(this, activityConfig.getMainAcClass(), true, bundle);
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse error)
    {
        super.onErrorResponse(error);
        LoadingDialog.hideLoading();
        // A failed save redraws the views from settings, which still hold the last confirmed
        // values, so the edited name or moved bar reverts; a failed load shows the retry view.
        if (error.request instanceof SettingsRequest)
        {
            applySettings(settings);
        } else if (error.request instanceof GetSettingRequest)
        {
            netFailFreshViewV1.showFailure();
        }
    }


    private void retryLoadSettings()
    {
        // Offline retries only toast and leave the failure view as it is, instead of switching it
        // to loading.
        if (!NetUtil.isNetworkAvailable(this))
        {
            showToast(R.string.network_anomaly);
            return;
        }
        netFailFreshViewV1.showLoading();
        loadSettings(settings.sku, settings.device);
    }

    private void loadSettings(String sku, String device)
    {
        // When offline, the failure view is shown at once, because no response would arrive to
        // replace the loading state.
        if (!NetUtil.isNetworkAvailable(this))
        {
            netFailFreshViewV1.showFailure();
            return;
        }
        GetSettingRequest request = new GetSettingRequest(transactions.createTransaction(), sku, device);
        Cache.get(IDoorbellNet.class).getSettings(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Passing true shows the done and cancel buttons, makes the field focusable with up to two
     * lines, and narrows the right margin; false reverses all of it. On a 1080-pixel-wide screen
     * the margin is 0.061 × 1080 = 65.88, which becomes 65 px in view mode, and 0.031944 × 1080 ≈
     * 34.5, which becomes 34 px in edit mode.
     */
    private void setNameEditMode(boolean b)
    {
        int newVisible = b ? View.VISIBLE : View.GONE;
        deviceNameDone.setVisibility(newVisible);
        deviceNameCancel.setVisibility(newVisible);
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) deviceNameEdit.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal marginEndPercentVal = lp.getPercentLayoutInfo().rightMarginPercent;
        if (!b)
        {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(false);
            deviceNameEdit.setFocusableInTouchMode(false);
            marginEndPercentVal.percent = 0.061F;
            nameEditing = false;
        } else
        {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.setFocusable(true);
            // The cursor is moved to the end only on the switch into edit mode, so later taps
            // while editing keep the user's position.
            if (!nameEditing)
            {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            nameEditing = true;
            marginEndPercentVal.percent = 0.031944F;
        }
        // The same pixel value is set as both the right margin and the end margin, so the margin
        // holds in either layout direction.
        lp.rightMargin = (int) (AppUtil.getPhoneScreenWidth() * marginEndPercentVal.percent);
        lp.setMarginEnd(lp.rightMargin);
        LogInfra.Log.i(TAG, "lp.rightMargin = " + lp.rightMargin);
        deviceNameEdit.setLayoutParams(lp);
    }

    @OnClick(R2.id.device_name_done)
    public void onClickEditDone(View view)
    {
        // The name is trimmed first, so whitespace alone counts as empty. It must then pass the
        // 22-length check mentioned in the hint set in onCreate.
        String newName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(newName))
        {
            showToast(R.string.name_lights_hint);
            return;
        }
        else if(!StrUtil.isLengthWithin22(newName))
        {
            showToast(R.string.invalid_input);
            return;
        }
        // The current volume and switch state are resent unchanged, so only the name changes.
        submitSettings(settings.sku, settings.device, newName, settings.voiceGrads, settings.switchOn);
    }

    private void submitSettings(String sku, String device, String name, int voiceGrads, boolean switchOn)
    {
        // The loading dialog is hidden by onSettingsResponse or onErrorResponse.
        LoadingDialog.create(this).show();
        SettingsRequest request = new SettingsRequest(transactions.createTransaction(), sku, device, name, voiceGrads, switchOn);
        Cache.get(IDoorbellNet.class).updateSettings(request).enqueue(new Network.IHCallBack<>(request));
    }

    @OnClick(R2.id.device_name_cancel)
    public void onClickEditCancel(View view)
    {
        // Cancel restores the last confirmed name and leaves edit mode.
        deviceNameEdit.setText(settings.deviceName);
        setNameEditMode(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.device_name_edit)
    public void onClickEditName(View view)
    {
        // View mode turns focus off, so focus is re-enabled here before requestFocus, which a
        // non-focusable view would refuse.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setNameEditMode(true);
    }

    @OnClick(R2.id.wifi_setting_container)
    public void onClickResetWifi(View view)
    {
        view.setEnabled(false);
        // Opens pairing for this device so its Wi-Fi can be set again, passing fixed pairing
        // parameters and the current device id.
        PairAc.startFromActivity(this, false, AddInfo.createWithExtra("H7205", DoorbellConstants.bufferSizeSmall
                , DoorbellConstants.bufferSizeLarge, "Acme_Doorbell", "192.168.1.1"
                , 7200, settings.device));
        view.setEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The launching code must put a DoorbellSettings under this key; the lines below
        // dereference it directly.
        settings = (DoorbellSettings) getIntent().getSerializableExtra("intent_ac_device_settings");
        // The hint carries the same 22 used by the length check in onClickEditDone.
        String nameHint = ResUtil.getStringFormat(R.string.setting_device_name_hint, 22);
        StrUtil.setHintWithSize(deviceNameEdit, 12, nameHint);
        InputUtil.initEditText(deviceNameEdit);
        seekBarV1.setListener(this);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{settings.sku});
        supManager.show();
        // The views are drawn from the intent's values first, then show loading while fresh
        // settings are fetched.
        refreshUi();
        unbindM = new UnUnBindMV1(this, settings.sku, settings.device);
        netFailFreshViewV1.setListener(() ->
        {
            retryLoadSettings();
        });
        netFailFreshViewV1.showLoading();
        loadSettings(settings.sku, settings.device);
        // The top flag's height scales with screen width: 1080 × 61 / 750 = 87.84, which integer
        // division truncates to 87 px.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (supManager != null)
        {
            supManager.onDestroy();
        }
        if (unbindM != null)
        {
            unbindM.onDestroy();
        }
    }

    @Override
    public void onProgressChangeEnd(int progress)
    {
        // A finished drag is snapped to a level, and a request is sent only if that level's stored
        // value differs. For example, with voiceGrads 40, a drag to 55 gives level 2, and 70 is
        // submitted; the bar stays at 55 until the response redraws it. If voiceGrads were already
        // 70, the bar would simply snap to 50.
        int level = levelOfProgress(progress);

        if (settings.voiceGrads != progressOfLevel(level))
        {
            submitSettings(settings.sku, settings.device, settings.deviceName
                , progressOfLevel(level), settings.switchOn);
        } else
        {
            setSeekBarLevel(level);
        }
    }

    @Override
    public void onProgressUser(int progress)
    {

    }

    /**
     * Progress up to 40 gives level 1, 41–70 gives 2, and 71–100 gives 3; anything outside 0–100
     * gives level 1.
     */
    private int levelOfProgress(int progress)
    {
        int level = 1;
        if (progress > 40 && progress <= 70)
        {
            level = 2;
        } else if (progress > 70 && progress <= 100)
        {
            level = 3;
        }
        return level;
    }

    private int progressOfLevel(int level)
    {
        // Returns the upper bound of each level's band, so level to progress to level round-trips:
        // 40, 70 and 100 map back to 1, 2 and 3. Any other level returns 1.
        int progress = 1;
        if (level == 1)
        {
            progress = 40;
        } else if (level == 2)
        {
            progress = 70;
        } else if (level == 3)
        {
            progress = 100;
        }
        return progress;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsResponse(SettingsResponse response)
    {
        // Responses without settings or for another device are ignored; for those, loading and the
        // retry view are left as they are.
        if (response.getSettings() == null)
        {
            return;
        }
        if (!settings.device.equals(response.getSettings().device))
        {
            return;
        }

        LogInfra.Log.i(TAG, "onSettingsResponse()");
        applySettings(response.getSettings());
        LoadingDialog.hideLoading();
        netFailFreshViewV1.hide();
    }

    private void applySettings(DoorbellSettings settings)
    {
        // Only name, volume, Wi-Fi name and a non-empty software version are copied, so sku,
        // device id, switch state and hardware version keep their intent values, and an empty
        // version keeps the old one.
        this.settings.deviceName = settings.deviceName;
        this.settings.voiceGrads = settings.voiceGrads;
        this.settings.wifiName = settings.wifiName;
        if (!TextUtils.isEmpty(settings.wifiVersionSoft)){
            this.settings.wifiVersionSoft = settings.wifiVersionSoft;
        }
        InputUtil.initEditText(deviceNameEdit);
        refreshUi();
    }
}
