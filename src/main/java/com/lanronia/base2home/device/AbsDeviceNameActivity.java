/*
 * Base screen for naming a device. Done is enabled only while the trimmed text is non-empty. On
 * Done, the name is checked against getMaxNameLength and sent through IDeviceNet as a
 * DeviceNameRequest while a loading dialog shows. The reply comes back through an EventBus
 * subscriber, and only replies to this activity's transactions close the dialog and pass the saved
 * name to onNameSaved. Subclasses supply intent handling, the device model and UUID, what Skip
 * does and what follows a save, and the back button does nothing.
 */
package com.lanronia.base2home.device;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.ui.AbsNetActivity;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsDeviceNameActivity extends AbsNetActivity {
    @BindView(R.id.sensor_name_edit)
    EditText sensorNameEdit;
    @BindView(R.id.done)
    View done;

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_device_name;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        EditTextWatcherImp textWatcher = new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateDoneButton();
            }
        };
        sensorNameEdit.addTextChangedListener(textWatcher);
        // The hint quotes getMaxNameLength, so a subclass that overrides the limit gets a matching
        // hint.
        String placeHolder = ResUtil.getStringFormat(R.string.name_device_hint, String.valueOf(getMaxNameLength()));
        StrUtil.setHintWithSize(sensorNameEdit, 13, placeHolder);
    }

    protected int getMaxNameLength() {
        // The default limit is used both in the hint and in the check in onClickDone.
        return 22;
    }

    /**
     * Back is disabled on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void updateDoneButton() {
        // Text changes arriving after the activity is destroyed are ignored.
        if (isDestroyed()) {
            return;
        }
        String newName = sensorNameEdit.getText().toString().trim();
        // Whitespace-only input counts as empty: for example, "  " trims to "" and leaves Done
        // disabled.
        boolean needFix = !TextUtils.isEmpty(newName);
        done.setEnabled(needFix);
    }

    @OnClick(R.id.skip)
    public void onClickSkip(View view) {
        // Repeated taps within the base class's quick-click window are dropped.
        if (isTooQuickClick(view.getId())) {
            return;
        }
        onSkipClicked();
    }

    protected abstract void onSkipClicked();

    @OnClick(R.id.done)
    public void onClickDone(View view) {
        if (isTooQuickClick(view.getId())) {
            return;
        }
        String newName = sensorNameEdit.getText().toString().trim();
        // The text is re-checked here because the Done state is only updated when the text
        // changes.
        if (TextUtils.isEmpty(newName)) {
            toast(R.string.name_lights_hint);
            return;
        }
        // A name that StrUtil judges longer than the limit gets an invalid-input toast, and
        // nothing is sent.
        if (!StrUtil.isLengthWithin(newName, getMaxNameLength())) {
            toast(R.string.invalid_input);
            return;
        }
        submitName(newName);
    }

    protected abstract void handleIntent(Intent intent);

    protected void submitName(String newName) {
        showLoading();
        requestRename(newName);
    }

    protected void requestRename(String newName) {
        // The new transaction is what lets onDeviceNameResponse recognise this screen's reply.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), getDeviceModel(), getDeviceUuid(), newName);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack(request));
    }

    protected abstract String getDeviceModel();

    protected abstract String getDeviceUuid();

    protected void showLoading() {
        LoadingDialog.create(this).show();
    }

    protected void hideLoading() {
        LoadingDialog.hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Responses to other screens' requests are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        DeviceNameRequest request = response.getRequest();
        // The name passed on is the trimmed text echoed back in the request, not a value read from
        // the server.
        String name = request.getDeviceName();

        hideLoading();
        onNameSaved(name);
    }

    @Override
    protected void onErrorResponse(ErrorResponse error) {
        super.onErrorResponse(error);
        // Only rename failures close the dialog here; all other errors are left to the base class.
        if (error.request instanceof DeviceNameRequest) {
            hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This closes the dialog if the screen is destroyed while a request is still pending.
        hideLoading();
    }

    protected abstract void onNameSaved(String deviceName);
}
