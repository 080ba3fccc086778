/*
 * Lets the user name a device: an abstract activity whose subclasses supply intent handling, sku,
 * device id, current name, and what happens after a rename or a skip. Done trims and validates the
 * field, shows a loading dialog and queues a DeviceNameRequest. The matching DeviceNameResponse
 * arrives over EventBus on the main thread; the handler writes the sent name back and calls
 * onNameUpdated. The support manager and loading dialog are torn down once by release, whichever
 * of finish or onDestroy runs first.
 */
package com.lanronia.base2home.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.main.gs.GsM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsDeviceNameAcV1 extends AbsNetActivity {
    @BindView(R2.id.sensor_name_edit)
    EditText sensorNameEdit;
    @BindView(R2.id.done)
    View done;
    private SupManager supManager;
    /**
     * Set by the first release call so that the later of finish and onDestroy does not tear down
     * again.
     */
    private boolean finished;

    /**
     * Back is swallowed, so the screen can be left only through the done or skip paths that
     * subclasses drive.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract String getDeviceName();

    protected abstract String getSku();

    protected abstract String getDevice();

    /**
     * Chooses the check in onClickDone. An overridden getMaxNameLength governs validation only
     * when this returns true; otherwise isLengthWithin22 applies, while the hint and input cap
     * still follow getMaxNameLength.
     */
    protected boolean isLengthLimited() {
        return false;
    }

    protected int getMaxNameLength() {
        return 22;
    }

    protected abstract void onNameUpdated(String newName);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_device_name;
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) return;
        InputUtil.hideSoftInput(sensorNameEdit);
    }

    @OnClick(R2.id.done)
    public void onClickDone(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        // Because of the trim, a name of only spaces counts as empty and gets the hint toast, not
        // a request.
        String newName = StrUtil.trimOrEmpty(sensorNameEdit.getText().toString());
        if (TextUtils.isEmpty(newName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        if (isLengthLimited() ? !StrUtil.isLengthWithin(newName, getMaxNameLength()) : !StrUtil.isLengthWithin22(newName)) {
            showToast(R.string.invalid_input);
            return;
        }
        submitDeviceName(newName);
    }

    @OnClick(R2.id.skip)
    public void onClickSkip(View view) {
        // Skip uses the per-view isTooQuick guard rather than the shared ClickUtil check used by
        // the other two handlers.
        if (isTooQuick(view.getId())) return;
        onSkip();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because getSku, getDevice and getDeviceName below may rely on fields it
        // fills from the intent.
        handleIntent(getIntent());
        // Keeps the done button's state in step with every edit, including the setText calls below
        // and in onDeviceNameResponse.
        EditTextWatcherImp editTextWatcherImp = new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable s) {
                updateDoneButton();
            }
        };
        this.sensorNameEdit.addTextChangedListener(editTextWatcherImp);
        String format = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(getMaxNameLength()));
        StrUtil.setHintWithSize(this.sensorNameEdit, 12, format);
        // Caps typing at the same maximum the hint announces.
        StrUtil.setMaxLength(this.sensorNameEdit, getMaxNameLength());
        sensorNameEdit.setText(getDeviceName());
        StrUtil.moveCursorToEnd(sensorNameEdit);
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{getSku()});
        supManager.show();
        GsM.instance.onSkuRemoved(getSku());
        // The top margin scales with screen width at 61/750; on a 1080 px screen that is
        // 1080*61/750 = 87 after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void finish() {
        release();
        super.finish();
    }

    private void release() {
        if (finished) return;
        finished = true;
        // Dismisses a loading dialog still showing, for example when the screen closes while a
        // rename is in flight.
        hideLoading();
        if (null != supManager) {
            supManager.onDestroy();
        }
    }

    private void updateDoneButton() {
        // The watcher can still fire after destruction, so the done view is left alone then.
        if (isDestroyed()) return;
        boolean enabled = !TextUtils.isEmpty(StrUtil.trimOrEmpty(sensorNameEdit.getText().toString()));
        done.setEnabled(enabled);
        // A disabled button is shown by dimming it to 30% opacity.
        done.setAlpha(enabled ? 1.0f : 0.3f);
    }

    protected void hideLoading() {
        LoadingDialog.hideLoading();
    }

    protected abstract void onSkip();

    protected void requestDeviceNameUpdate(String name) {
        // A fresh transaction per request lets onDeviceNameResponse tell its own replies from
        // others on the bus.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), getSku(), getDevice(), name);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack(request));
    }

    protected void showLoading() {
        LoadingDialog.create(this).show();
    }

    protected void submitDeviceName(String name) {
        showLoading();
        requestDeviceNameUpdate(name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Replies to other transactions are ignored.
        if (!transactions.isMyTransaction(response)) return;
        DeviceNameRequest request = response.getRequest();
        // The name is read back from the request that was sent, not from the response body.
        String newName = request.getDeviceName();
        hideLoading();
        // Writes the accepted trimmed name into the field, which also re-runs updateDoneButton
        // through the text watcher.
        sensorNameEdit.setText(newName);
        onNameUpdated(newName);
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // Only failures of the rename request dismiss the dialog; the base handling runs first for
        // every error.
        if (response.request instanceof DeviceNameRequest) {
            hideLoading();
        }
    }
}
