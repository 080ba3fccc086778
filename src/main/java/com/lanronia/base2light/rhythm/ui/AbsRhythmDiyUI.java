/*
 * Lets the user pick a saved DIY effect for a rhythm rule and turns that pick into data the device
 * can apply. A tap on the row selects this option. It then either requests the DIY groups over the
 * network or reuses the cached list, keeps only the entries this device supports, and opens a
 * chooser dialog whose result is stored in diyName and effectId. Replies arrive on the main thread
 * through EventBus and are matched to this instance by its Transactions. Subclasses read the
 * choice back through the four getters, which look up effectId in the cached list and convert that
 * entry.
 */
package com.lanronia.base2light.rhythm.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.DiyGraffiti;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.IDiyNet;
import com.lanronia.base2light.ac.diy.v3.RequestDiyGroups;
import com.lanronia.base2light.ac.diy.v3.ResponseDiyGroups;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsRhythmDiyUI extends AbsRhythmUI {
    @BindView(R2.id.iv_select)
    ImageView ivSelect;
    @BindView(R2.id.rl_effect)
    PercentLinearLayout rlEffect;

    @BindView(R2.id.tv_model)
    TextView tvModel;
    /**
     * Cached, already filtered DIY list. It stays null until the first successful response, and
     * onClickSwitch uses that null to decide whether to fetch. An empty list means the request
     * succeeded but nothing fit this device.
     */
    private List<DiyValue> diyValues;
    protected String diyName;
    protected Rule rule;
    /**
     * -1 means no effect has been chosen yet, and the cancel, error and empty-list paths check it
     * to decide whether to drop the selection. setRule clamps it to 0 or more, so a restored rule
     * never reads as unchosen.
     */
    protected int effectId = -1;
    /**
     * Tags each outgoing request so the EventBus handlers below can ignore replies that belong to
     * other requests.
     */
    private final Transactions transactions = new Transactions();

    public AbsRhythmDiyUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, R.layout.b2light_layout_rhythm_diy, deviceModel, listener);
        // Registers at construction so the reply to the first request can be received; destroy
        // unregisters.
        setEventBusRegistered(true);
    }

    @OnClick(R2.id.rl_view)
    public void onClickSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The chooser opens when the row is already selected or nothing has been chosen yet. A
        // first tap on an unselected row that already holds a choice only selects it.
        if (getSelected() || effectId == -1) {
            setSelected(true);
            if (listener != null) {
                listener.onSelectChange(this, true);
            }
            // Load the DIY list once, then reuse it
            if (diyValues == null) {
                requestDiyGroups();
            } else {
                showEffectChooser();
            }
            return;
        }
        onSelectedChanged();
        setSelected(true);
        if (listener != null) {
            listener.onSelectChange(this, true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        // Error events for other transactions are ignored, so another screen's failure does not
        // reset this one.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "onErrorResponse");
        }
        // Only an option with no prior choice is deselected; one restored by setRule keeps its
        // selection and name.
        if (effectId == -1) {
            setSelected(false);
            if (listener != null) {
                listener.onSelectChange(this, false);
            }
        }
        onSelectedChanged();
        dismissLoading();
        showToast(R.string.network_anomaly);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseDiyGroups(ResponseDiyGroups response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseDiyList()");
        }
        dismissLoading();
        // The filtered result replaces the cache, so later taps reuse it without a new request.
        diyValues = filterSupportedValues(response.getDiyValues());
        showEffectChooser();
    }

    private void showEffectChooser() {
        if (diyValues == null) {
            return;
        }
        // An empty list is treated like a cancel, followed by a hint that there is no DIY to pick.
        if (diyValues.isEmpty()) {
            if (effectId == -1) {
                setSelected(false);
                if (listener != null) {
                    listener.onSelectChange(this, false);
                }
            }
            onSelectedChanged();
            HintDialog1.create(activity, ResUtil.getString(R.string.b2light_diy_empty), ResUtil.getString(R.string.ok))
                    .show();
            return;
        }
        List<EffectChooseDialog.ScenesItem> names = new ArrayList<>();
        for (DiyValue diyValue : diyValues) {
            // Each item pairs the display name with the effect id, so onDone receives both back as
            // sceneRes and sceneValue.
            names.add(new EffectChooseDialog.ScenesItem(diyValue.getShowingDiyName(), diyValue.effectId));
        }
        // The current effectId and diyName are handed to the dialog along with the items.
        EffectChooseDialog.create(activity, names, ResUtil.getString(R.string.b2light_diy_ac_title), effectId, diyName, new EffectChooseDialog.OnDoneListener() {
            @Override
            public void onCancel() {
                if (effectId == -1) {
                    setSelected(false);
                    if (listener != null) {
                        listener.onSelectChange(AbsRhythmDiyUI.this, false);
                    }
                }
                onSelectedChanged();
            }

            @Override
            public void onDone(String sceneRes, int sceneValue) {
                // Only a confirmed pick changes the stored name and id; cancel leaves them as they
                // were.
                diyName = sceneRes;
                effectId = sceneValue;
                setSelected(true);
                onSelectedChanged();
            }
        }).show();
    }

    private void requestDiyGroups() {
        // The loading dialog is keyed by TAG so dismissLoading can close it from either response
        // handler.
        showLoading();
        RequestDiyGroups request = new RequestDiyGroups(transactions.createTransaction());

        // The callback is built around a request holding this instance's transaction, which the
        // handlers check with isMyTransaction.
        Cache.get(IDiyNet.class)
                .getDiyGroups()
                .enqueue(new Network.IHCallBack<>(request));
    }

    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 30000L)
                .setEventKey(TAG)
                .show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    private void setEventBusRegistered(boolean registered) {
        if (registered) {
            // Checking first keeps repeated calls harmless, because the default bus rejects a
            // second register of the same subscriber.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void destroy() {
        // Unregisters before the parent tears down so no late reply reaches a destroyed view.
        setEventBusRegistered(false);
        super.destroy();
    }

    @Override
    public void onSelectedChanged() {
        ivSelect.setSelected(getSelected());
        // The effect row needs both selection and a name. For example, a rule restored with an
        // empty DIY name stays selected but keeps the row hidden.
        rlEffect.setVisibility(getSelected() && !TextUtils.isEmpty(diyName) ? View.VISIBLE : View.GONE);
        if (getSelected()) {
            tvModel.setText(diyName);
        }
    }

    /**
     * Finds the first cached entry whose effectId matches the current choice, runs checkParams on
     * it and converts it for apply. It returns null when the list was never loaded, no entry
     * matches, or the conversion yields null. After setRule alone, with no fetch yet, it therefore
     * returns null.
     */
    protected final DiyGraffiti getGraffiti() {
        if (diyValues == null) {
            return null;
        }
        DiyValue diyValue = null;
        for (DiyValue temp : diyValues) {
            if (temp.effectId == effectId) {
                diyValue = temp;
                break;
            }
        }
        if (diyValue == null) {
            return null;
        }
        diyValue.checkParams();
        DiyGraffiti diyGraffiti = diyValue.toDiyGraffiti4Apply();
        if (diyGraffiti != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "toApplyDiy() diyGraffiti");
            }
            return diyGraffiti;
        }
        return null;
    }

    /**
     * Same lookup as getGraffiti, but converts the entry with toDiyGraffiti4Apply4Rgbic.
     */
    protected final DiyGraffitiV2 getGraffitiV2() {
        if (diyValues == null) {
            return null;
        }
        DiyValue diyValue = null;
        for (DiyValue temp : diyValues) {
            if (temp.effectId == effectId) {
                diyValue = temp;
                break;
            }
        }
        if (diyValue == null) {
            return null;
        }
        diyValue.checkParams();
        DiyGraffitiV2 diyGraffiti = diyValue.toDiyGraffiti4Apply4Rgbic();
        if (diyGraffiti != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "toApplyDiy() diyGraffiti");
            }
            return diyGraffiti;
        }
        return null;
    }

    /**
     * Same lookup, converting the matched entry to a DiyProtocol.
     */
    protected final DiyProtocol getProtocol() {
        if (diyValues == null) {
            return null;
        }
        DiyValue diyValue = null;
        for (DiyValue temp : diyValues) {
            if (temp.effectId == effectId) {
                diyValue = temp;
                break;
            }
        }
        if (diyValue == null) {
            return null;
        }
        diyValue.checkParams();
        DiyProtocol diyProtocol = diyValue.toDiyProtocol4Apply();
        if (diyProtocol != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "toApplyDiy() diyProtocol");
            }
            return diyProtocol;
        }
        return null;
    }

    /**
     * Same lookup, converting the matched entry to a DiyTemplate.
     */
    protected final DiyTemplate getTemplate() {
        if (diyValues == null) {
            return null;
        }
        DiyValue diyValue = null;
        for (DiyValue temp : diyValues) {
            if (temp.effectId == effectId) {
                diyValue = temp;
                break;
            }
        }
        if (diyValue == null) {
            return null;
        }
        diyValue.checkParams();
        DiyTemplate diyTemplate = diyValue.toDiyTemplate();
        if (diyTemplate != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "applyDiy() diyTemplate");
            }
            return diyTemplate;
        }
        return null;
    }

    // Keeps only the DIY values whose effect and parameters this device supports
    public List<DiyValue> filterSupportedValues(List<DiyValue> values) {
        DiySupportV1 diySupport = getDiySupport();
        List<DiyValue> result = new ArrayList<>();

        // Without support data nothing is offered. The empty result then makes showEffectChooser
        // show the no-DIY hint.
        if (diySupport == null || diySupport.effectCodes == null) {
            return result;
        }

        for (DiyValue value : values) {
            // First drops entries whose effect code the device cannot run.
            if (!diySupport.effectCodes.supportDiyEffect(value.effectCode)) {
                continue;
            }

            // Then drops entries whose parameters fail the check for this device's ic value.
            if (!diySupport.oldDiyParamsCheck(value, deviceModel.ic)) {
                continue;
            }

            result.add(value);
        }

        return result;
    }

    public void setRule(Rule rule) {
        // A negative stored value becomes 0; for example, -1 becomes 0, so the option counts as
        // chosen and a later cancel does not deselect it.
        effectId = Math.max(0, rule.getDiyValue());
        diyName = rule.getDiyRes();
        this.rule = rule;
        setSelected(true);
        onSelectedChanged();
        if (listener != null) {
            listener.onSelectChange(this, true);
        }
    }

    /**
     * Supplies the device's DIY capabilities used by filterSupportedValues; returning null leaves
     * the chooser empty.
     */
    protected abstract DiySupportV1 getDiySupport();
}
