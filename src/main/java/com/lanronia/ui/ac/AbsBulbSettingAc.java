/*
 * Base screen for a lamp device's settings. It reads the device identity and string-bulb counts
 * from the start intent, shows the device info and an editable name, and leaves the bulb-count
 * picker to subclasses through showBulbNumSetting. A rename calls showLoading and enqueues a
 * DeviceNameRequest through IDeviceNet. The result then reaches either onDeviceNameResponse,
 * matched by transaction, which stores the name and calls applyDeviceName, or onErrorResponse,
 * which only closes the loading dialog. finish, onBackPressed and onDestroy all call
 * releaseResources, which does its work once and then makes isInvalidState block name-mode
 * changes.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.component.DeviceBaseInfoViewNoRoundBg;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBulbSettingAc extends AbsNetActivity {
    /**
     * Maximum name length checked by the Done button and shown in the field's hint; it is 22 when
     * the intent does not supply it.
     */
    protected int deviceNameInputLimit;
    protected String sku;
    protected String device;
    protected String deviceName;
    protected String deviceVersionHard;
    @BindView(R2.id.infoViewV2)
    DeviceBaseInfoViewNoRoundBg infoViewV2;
    @BindView(R2.id.deviceNameEdit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.btnDeviceNameCancel)
    View btnDeviceNameCancel;
    @BindView(R2.id.btnDeviceNameDone)
    View btnDeviceNameDone;
    @BindView(R2.id.bulb_setting_num_tv)
    TextView bulbSettingNumTv;
    @BindView(R2.id.bulb_num_container)
    View bulbNumContainer;
    private IUnBindM unBindM;
    private SupManager supManager;
    /**
     * Set once by releaseResources; it prevents repeated teardown and makes isInvalidState return
     * true.
     */
    private boolean released;
    /**
     * True while the name field is in edit mode, so setNameEditMode moves the cursor to the end
     * only when entering edit mode, not on repeated calls made while already editing.
     */
    private boolean deviceNameEditing;

    /**
     * String-bulb counts: the most strings allowed, the current string count, and bulbs per
     * string; the total shown is oneStringNum multiplied by stringNum.
     */
    protected int maxStringNum;
    protected int stringNum;
    protected int oneStringNum;

    /**
     * finish, onBackPressed and onDestroy can all run during one shutdown; the released flag lets
     * only the first call hide the loading dialog, destroy the helpers and call onReleased. The
     * null checks cover a release that happens before onCreate has created the helpers.
     */
    private void releaseResources() {
        if (released) {
            return;
        }
        released = true;
        hideLoading();
        if (supManager != null) {
            supManager.onDestroy();
        }

        if (unBindM != null) {
            unBindM.onDestroy();
        }
        onReleased();
    }

    /** Hook for subclasses, called once when the page releases its resources. */
    protected void onReleased() {

    }


    /**
     * Writes the same keys that onCreate reads back, so both must change together;
     * bulbIconStringEnable is stored under the string_enable key, which decides whether the
     * bulb-count row is enabled.
     */
    protected static Bundle createArguments(String sku, String device, String deviceName, int deviceNameInputLimit,
                                            boolean bulbIconStringEnable, int maxStringNum, int stringNum, int oneStringNum,
                                            String deviceVersionHard) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("device", device);
        bundle.putString("deviceName", deviceName);
        bundle.putString("deviceVersionHard", deviceVersionHard);
        bundle.putInt("deviceNameInputLimit", deviceNameInputLimit);
        bundle.putBoolean("intent_ac_bulb_string_enable", bulbIconStringEnable);
        bundle.putInt("intent_ac_bulb_maxStringNum", maxStringNum);
        bundle.putInt("intent_ac_bulb_stringNum", stringNum);
        bundle.putInt("intent_ac_bulb_oneStringNum", oneStringNum);
        return bundle;
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    /** Hook for subclasses to read extra values from the start intent. */
    protected void onReadIntent(Intent intent) {

    }

    protected boolean isInvalidState() {
        return isFinishedOrDestroyed() || released;
    }

    /**
     * Edit mode shows Done and Cancel and makes the field single-line and focusable. View mode
     * hides both buttons, lets the name wrap over up to 2 lines and removes focusability, so a tap
     * arrives as a click at onClickDeviceNameEdit instead of first taking focus.
     */
    private void setNameEditMode(boolean nameEditMode) {
        if (isInvalidState()) return;
        btnDeviceNameDone.setVisibility(nameEditMode ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(nameEditMode ? View.VISIBLE : View.GONE);
        if (nameEditMode) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // Checked before the flag is set, so the cursor jumps to the end only on the switch
            // into edit mode and stays where the user put it on later calls.
            if (!deviceNameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            deviceNameEditing = true;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            deviceNameEditing = false;
        }
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_bulb_setting_v1;
    }


    @OnClick(R2.id.btnBack)
    public void onClickBtnBack(View view) {
        // Disabling the button stops repeated taps from calling finish again while the page is
        // closing.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btnDeviceNameDone)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The name is trimmed before the empty check, so an input of only spaces becomes empty and
        // gets the name_lights_hint toast.
        String newName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(newName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        // A name that StrUtil.isLengthWithin rejects for deviceNameInputLimit gets the
        // invalid_input toast, and no request is sent.
        if (StrUtil.isLengthWithin(newName, deviceNameInputLimit)) {
            updateDeviceName(newName);
        } else {
            showToast(R.string.invalid_input);
        }
    }

    @OnClick(R2.id.btnDeviceNameCancel)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Cancel restores the last confirmed deviceName and discards whatever was typed.
        deviceNameEdit.setText(deviceName);
        setNameEditMode(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(R2.id.deviceNameEdit)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) return;
        // View mode turned focusability off, so it is turned back on before requestFocus, which
        // cannot focus a view that is not focusable.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setNameEditMode(true);
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) return;
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    /**
     * Only the Yes button runs doUnbind; No just closes the dialog.
     */
    protected void showUnbindDialog() {
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no),
                ResUtil.getString(R.string.yes), this::doUnbind);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        device = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        deviceNameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        deviceVersionHard = intent.getStringExtra("deviceVersionHard");
        boolean string_bulb_enable = intent.getBooleanExtra("intent_ac_bulb_string_enable", false);
        // Each count defaults to 1, so without these extras the row shows 1 string and 1 bulb in
        // total.
        int maxStringNum = intent.getIntExtra("intent_ac_bulb_maxStringNum", 1);
        int oneStringNum = intent.getIntExtra("intent_ac_bulb_oneStringNum", 1);
        int stringNum = intent.getIntExtra("intent_ac_bulb_stringNum", 1);
        unBindM = new UnUnBindMV1(this, sku, device);
        updateBulbSettings(string_bulb_enable, maxStringNum, oneStringNum, stringNum);
        // Called after the base fields are filled, so a subclass override can read sku, device and
        // the counts.
        onReadIntent(intent);

        infoViewV2.setDeviceInfo(deviceVersionHard, sku);
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(deviceNameInputLimit));
        // The hint includes the length limit, for example the value 22 when the intent has no
        // limit, and is set at size 12.
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // The page opens in view mode, with the name read-only and the Done and Cancel buttons
        // hidden.
        setNameEditMode(false);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        // The top margin scales with screen width at 61/750 using integer division; a
        // 1080-pixel-wide screen gives 1080 * 61 / 750 = 87.
        adjustTopMargin(R.id.top_flag,AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    protected void hideLoading() {
        LoadingDialog.hideByKey("AbsBulbSettingAc");
    }

    protected void showLoading() {
        // The dialog is tagged with the same event key that hideLoading closes, so every path that
        // calls hideLoading dismisses it.
        LoadingDialog.createWithDelayAndListener(this, 60 * 1000L, null).setEventKey("AbsBulbSettingAc").show();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Only a failed rename closes the loading dialog here; other request errors are left to
        // the superclass.
        if (errorResponse.request instanceof DeviceNameRequest) {
            hideLoading();
        }
    }

    protected void applyDeviceName() {
        // The NameUpdateEvent is posted before the local UI is reset, so other listeners get the
        // new name for this sku and device.
        NameUpdateEvent.post(sku, device, deviceName);
        deviceNameEdit.setText(deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setNameEditMode(false);
        hideLoading();
    }

    protected void updateDeviceName(String newName) {
        showLoading();
        // A new transaction lets onDeviceNameResponse pick out its own reply with isMyTransaction.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, device, newName);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Replies to transactions from other pages are ignored, so this page does not rename
        // itself on another page's reply.
        if (!transactions.isMyTransaction(response)) return;
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onDeviceNameResponse()");
        DeviceNameRequest request = response.getRequest();
        // The confirmed name is taken from the original request, not from the response body.
        deviceName = request.getDeviceName();
        applyDeviceName();
    }

    protected void doUnbind() {
        unBindM.unbindDevice();
    }

    protected void updateBulbSettings(boolean active, int maxStringNum, int oneStringNum, int stringNum) {
        this.maxStringNum = maxStringNum;
        this.oneStringNum = oneStringNum;
        this.stringNum = stringNum;
        bulbNumContainer.setEnabled(active);
        // An inactive row is disabled and dimmed to 0.3 alpha. For example, stringNum 3 and
        // oneStringNum 10 format the label with 3 and 30.
        bulbNumContainer.setAlpha(active ? 1.0f : 0.3f);
        String value = ResUtil.getStringFormat(R.string.bulb_num_setting_value, stringNum, oneStringNum * stringNum);
        bulbSettingNumTv.setText(value);
    }

    @OnClick(R2.id.bulb_num_container)
    public void onClickBulbSettingContainer() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The subclass receives the current counts and is expected to call updateBulbSettings to
        // show a new choice.
        showBulbNumSetting(maxStringNum, oneStringNum, stringNum);
    }

    protected abstract void showBulbNumSetting(int maxStringNum, int oneStringNum, int stringNum);

}
