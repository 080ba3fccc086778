/*
 * Base fragment for one light mode screen. It carries the sku, device id and goods type in its
 * arguments, inflates and binds the layout, and turns a saved sub-mode into a local save followed
 * by an onModeSaved callback. Subclasses supply the layout, initViews, the mode codes and
 * onModeSaved. Error responses from the event bus reach onError only for requests created through
 * this fragment's transactions, and a click throttle built from getClickInterval filters rapid
 * taps.
 */
package com.lanronia.base2light.light;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.QuickClickUtil;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsModeFragment extends Fragment {
    /**
     * Starts true and stays true until the first onCreateView; isViewAlive returns its inverse.
     */
    private boolean viewDetached = true;
    protected Unbinder unbinder;
    private String sku = "";
    private boolean viewCreated;
    private String device = "";
    protected String logTag = getClass().getSimpleName();
    protected Transactions transactions = new Transactions();
    /**
     * Built during field initialization, before any subclass field initializer or constructor body
     * runs, so an override of getClickInterval must not rely on subclass fields.
     */
    private QuickClickUtil quickClickUtil = new QuickClickUtil(getClickInterval());

    /**
     * Unlike setSku, this keeps whatever the caller already put in the bundle and adds the sku; an
     * empty sku leaves both the field and the arguments untouched.
     */
    public void setSkuArguments(@Nullable Bundle bundle, String sku) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        this.sku = sku;
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("fragments_arguments_key_sku", sku);
        setArguments(bundle);
    }

    public String getDevice() {
        // Read from the arguments once and then cached; a missing key yields null, which counts as
        // empty, so the lookup is repeated on the next call.
        if (TextUtils.isEmpty(device)) {
            Bundle bundle = getArguments();
            if (null != bundle) {
                device = bundle.getString("fragments_arguments_key_device");
            }
        }
        return device;
    }

    protected int getGoodsType() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            return bundle.getInt("fragments_arguments_key_goodsType", 0);
        }
        return 0;
    }

    public String getSku() {
        if (TextUtils.isEmpty(sku)) {
            Bundle bundle = getArguments();
            if (null != bundle) {
                sku = bundle.getString("fragments_arguments_key_sku");
            }
        }
        return sku;
    }

    public abstract int getModeCode();
    public abstract byte getMode();

    protected void hideLoading() {
        LoadingDialog.hideLoading();
    }

    protected boolean isViewCreated() {
        return viewCreated;
    }

    protected boolean isViewAlive() {
        return !viewDetached;
    }

    /**
     * Replaces the arguments with a fresh bundle, dropping any device or goods type set before;
     * setSkuAndDevice does the same with both keys.
     */
    public void setSku(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        this.sku = sku;
        Bundle bundle = new Bundle();
        bundle.putString("fragments_arguments_key_sku", sku);
        setArguments(bundle);
    }

    public void setSkuAndDevice(String sku,String device) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        this.sku = sku;
        this.device = device;
        Bundle bundle = new Bundle();
        bundle.putString("fragments_arguments_key_sku", sku);
        bundle.putString("fragments_arguments_key_device",device);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        viewDetached = false;
        // viewCreated stays false while initViews runs, so code called from it can tell the view
        // is still being set up.
        viewCreated = false;

        initViews();
        viewCreated = true;
        return view;
    }

    protected abstract void initViews();

    @Override
    public void onDestroy() {
        // Flags are reset and the binding undone here in onDestroy rather than onDestroyView, so
        // isViewAlive stays true between those two callbacks.
        viewDetached = true;
        viewCreated = false;
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }
        transactions.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        // Responses to requests that did not come from this fragment's transactions are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        onError(response);
    }

    protected void onError(ErrorResponse response) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onError() response = " + response);
        }
    }

    protected void putGoodsType(@NonNull Bundle bundle, int type) {
        bundle.putInt("fragments_arguments_key_goodsType", type);
    }

    protected void putSku(@NonNull Bundle bundle, String sku) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        bundle.putString("fragments_arguments_key_sku", sku);
    }

    protected abstract int getLayoutId();

    protected void showLoading() {
        LoadingDialog.createWithStyleAndDelay(getContext(), R.style.DialogDim, getLoadingTimeout()).show();
    }

    protected void showToast(@StringRes int res) {
        ToastUtil.getInstance().toast(res);
    }

    protected boolean isClickTooFast(View view) {
        // Inverts clickRecord, so unlike the no-argument overload, true here means the tap should
        // be dropped.
        return !quickClickUtil.clickRecord(view.getId());
    }

    /**
     * The view-less throttle of slider commands: true when no other command went out within the
     * click interval, so this one may be sent.
     */
    protected boolean isClickTooFast() {
        return quickClickUtil.clickRecord(View.NO_ID);
    }

    protected abstract void onModeSaved(ISubMode mode);

    protected long getClickInterval() {
        return 500;
    }

    protected long getLoadingTimeout() {
        return 10 * 1000;
    }

    public void saveMode(ISubMode mode) {
        // Loading is hidden before the null check, so a null mode still ends the spinner;
        // otherwise the mode is saved locally before subclasses react in onModeSaved.
        hideLoading();
        if (null == mode) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "mode" + ".json = " + JsonUtil.toJson(mode));
        }
        mode.saveLocal();
        onModeSaved(mode);
    }
}
