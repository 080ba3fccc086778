/*
 * Checks a device's protocol through an IoT pact only, then selects the first UI from the
 * subclass's list that supports the reported type and version. findDevice() restarts the pact.
 * Each pact callback sets step and calls checkStep4(), which either notifies the IFrameResult or,
 * on support, chooses the UI. UI results go through onUiResult, which may reinitialise or stop the
 * pact.
 */
package com.lanronia.base2light.pact;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.solritor.base2app.infra.LogInfra;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsFrameIot implements IFrame {
    private boolean destroyed;
    private AbsIotPact iotPact;
    /**
     * The selected UI, or null before a protocol is matched and after destroy() or a failed match.
     */
    public IUi ui;
    protected IotInfo iotInfo;
    /**
     * -1 at start; after that 1 not supported, 2 supported, 3 not checked, 4 checking or after
     * findDevice().
     */
    private int step = -1;
    private List<IUi> uis = new ArrayList<>();
    private IFrameResult frameResult;

    public AbsFrameIot(IFrameResult frameResult, IotInfo iotInfo) {
        this.frameResult = frameResult;
        this.iotInfo = iotInfo;
        // The UI callback passes the constructor's frameResult argument to onUiResult, so that
        // call does not go through the field that destroy() nulls.
        uis.addAll(createUis(result -> onUiResult(frameResult, result), iotInfo));
        iotPact = createIotPact(new IPactResult4Iot() {
            @Override
            public void supportPact(int pactType, int pactVersion, String wifiSoftVersion) {
                if (!TextUtils.isEmpty(wifiSoftVersion)) {
                    iotInfo.wifiSoftVersion = wifiSoftVersion;
                }
                iotInfo.pactType = pactType;
                iotInfo.pactVersion = pactVersion;
                iotInfo.online = true;
                step = 2;
                checkStep4();
            }

            @Override
            public void noCheckPact() {
                step = 3;
                checkStep4();
            }

            @Override
            public void noSupportPact() {
                step = 1;
                checkStep4();
            }

            @Override
            public void inCheckingPact() {
                step = 4;
                checkStep4();
            }
        });
    }

    /**
     * Result 3 sets step to 3, reinitialises the pact and reports noFoundDevice. Result 2 sets
     * step to 2, stops the pact and reports normal. Result 1 reports finding, and any other value
     * does nothing.
     */
    private void onUiResult(IFrameResult frameResult, int result) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameIot", "uiResult() result = " + result);
        }
        if (result == 3) {
            this.step = 3;
            iotPact.reInIotPact();
            frameResult.noFoundDevice();
        } else if (result == 1) {
            frameResult.finding();
        } else if (result == 2) {
            step = 2;
            iotPact.stopIotPact();
            frameResult.normal();
        }
    }

    /**
     * Only notifies frameResult. Unlike the BLE frames, steps 1 and 3 neither hide the current UI
     * nor restart the pact. Steps -1 and 4 report finding.
     */
    private void checkStep4() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameIot", "checkStep() step = " + step);
        }
        if (step == 3) {
            if (null != frameResult) {
                frameResult.noFoundDevice();
            }
        } else if (step == 2) {
            doCheckSupport2();
        } else if (step == 1) {
            if (null != frameResult) {
                frameResult.noSupportPact();
            }
        } else {
            if (null != frameResult) {
                frameResult.finding();
            }
        }
    }

    private void doCheckSupport2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameIot", "doCheckSupport()");
        }
        // The protocol event is posted on every supported result, including when the current UI is
        // kept.
        EventReportPact.post(iotInfo.sku, iotInfo.device, iotInfo.pactType, iotInfo.pactVersion);
        boolean needFindNewUi = true;
        if (null != ui) {
            // The current UI is kept if it still supports the protocol. Otherwise it is destroyed
            // and cleared before the search.
            needFindNewUi = !ui.isSupportProtocol(iotInfo.pactType, iotInfo.pactVersion);
            if (needFindNewUi) {
                ui.destroy();
                ui = null;
            }
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameIot", "doCheckSupport() needFindNewUi = " + needFindNewUi);
        }
        boolean hadSupportPactUi = true;
        if (needFindNewUi) {
            IUi supportUi = null;
            for (IUi v : uis) {
                if (v.isSupportProtocol(iotInfo.pactType, iotInfo.pactVersion)) {
                    supportUi = v;
                    break;
                }
            }
            // No match: noSupportPact is reported, ui stays null and initFucUi is skipped.
            if (null == supportUi) {
                if (null != frameResult) {
                    frameResult.noSupportPact();
                }
                hadSupportPactUi = false;
            } else {
                ui = supportUi;
            }
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameIot", "doCheckSupport() hadSupportPactUi = " + hadSupportPactUi);
        }
        // Reached with a UI in place, kept or newly chosen, so initFucUi is sent in both cases.
        if (hadSupportPactUi) {
            if (null != frameResult) {
                frameResult.initFucUi();
            }
        }
    }

    protected abstract List<IUi> createUis(IUiResult4Iot result4Iot, IotInfo iotInfo);

    /**
     * The result is stored and then used without a null check by destroy(), findDevice() and
     * onUiResult, so it must not be null.
     */
    @NonNull
    protected abstract AbsIotPact createIotPact(IPactResult4Iot iotPact);

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        iotInfo.pactType = -1;
        iotInfo.pactVersion = -1;
        iotPact.stopIotPact();
        ui = null;
        frameResult = null;
        for (IUi ui : uis) {
            ui.destroy();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void findDevice() {
        if (destroyed) {
            return;
        }
        if (null != ui) {
            ui.uiLost();
        }
        step = 4;
        iotPact.restartIotPact(iotInfo.sku, iotInfo.device, iotInfo.topic);
    }

    @Override
    public void layout(@NonNull AppCompatActivity ac,
                       @NonNull PercentRelativeLayout parent, int lightCodeMode) {
        if (destroyed) {
            return;
        }
        if (null != ui) {
            ui.layout(ac, parent, lightCodeMode);
        }
    }

    @Override
    public void onOffChange() {
        if (destroyed) {
            return;
        }
        if (null != ui) {
            ui.onOffChange();
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity ac) {
        if (destroyed) {
            return;
        }
        if (null != ui) {
            ui.toUpdateAc(ac);
        }
    }
}
