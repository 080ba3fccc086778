/*
 * Checks a device's protocol over two channels at once, a Bluetooth LE pact and an IoT pact, and
 * selects the first UI from the subclass's list that supports the protocol either channel reports.
 * Each channel keeps its own step code. Every pact callback updates that code and calls
 * checkStep3(), and a result from either channel can trigger UI selection. Both channels write
 * pactType, pactVersion and hasCache into the one shared BleIotInfo, so the later supportPact call
 * decides which protocol the UI is chosen for. UI results map back onto both step codes and onto
 * uiState, which isSuccess() reads.
 */
package com.lanronia.base2light.pact;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.solritor.base2app.infra.LogInfra;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsFrameBleIot implements IFrame {
    private boolean destroyed;
    private BluetoothDevice device;
    private AbsBlePact blePact;
    private AbsIotPact iotPact;
    protected IUi ui;
    protected BleIotInfo info;
    /**
     * Both step codes use the same values: -1 before any result or after findDevice(), 1 not
     * supported, 2 supported, 3 not checked, 4 checking.
     */
    private int bleStep = -1;
    private int iotStep = -1;
    private List<IUi> uis = new ArrayList<>();
    private int uiState = 1;
    private IFrameResult frameResult;

    public AbsFrameBleIot(IFrameResult frameResult, BleIotInfo bleIotInfo) {
        this.frameResult = frameResult;
        this.info = bleIotInfo;
        uis.addAll(createUis(new IUiResult4BleIot() {
            @Override
            public void uiResult(int bleStatus, int iotStatus, int uiStatus) {
                // Status 2 from the UI sets that channel's step to 3, and status 3 sets it to 2.
                // For example, bleStatus 3 and iotStatus 2 give bleStep 2 and iotStep 3. Other
                // status values leave the steps unchanged.
                boolean uiResultSuc = uiStatus == 2;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBleIot", "uiResult() bleOpType = " + bleStatus + " ; iotOpType = "
                            + iotStatus + " ; result = " + uiStatus + " ; uiResultSuc = " + uiResultSuc);
                }
                // On UI success the BLE pact state is reset and the IoT pact is stopped before the
                // statuses are recorded.
                if (uiResultSuc) {
                    blePact.resetState();
                    iotPact.stopIotPact();
                }
                if (bleStatus == 2) {
                    bleStep = 3;
                } else if (bleStatus == 3) {
                    bleStep = 2;
                }
                if (iotStatus == 2) {
                    iotStep = 3;
                } else if (iotStatus == 3) {
                    iotStep = 2;
                }
                uiState = uiStatus;
                // UI status 3 restarts both channels, listening on BLE and reinitialising IoT,
                // then reports noFoundDevice. Status 1 reports finding and status 2 reports
                // normal.
                if (uiStatus == 3) {
                    blePact.startListening();
                    iotPact.reInIotPact();
                    frameResult.noFoundDevice();
                } else if (uiStatus == 1) {
                    frameResult.finding();
                } else if (uiStatus == 2) {
                    frameResult.normal();
                }
            }

            @Override
            public BluetoothDevice getCurBluetoothDevice() {
                return device;
            }
        }, bleIotInfo));
        // The BLE pact is created after the UIs, and the IoT pact last. The UI callback uses both
        // pacts, so it needs construction to be finished before it is called.
        blePact = createBlePact(new IPactResult4Ble() {
            @Override
            public void supportPact(BluetoothDevice bluetoothDevice, int pactType, int pactVersion) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBleIot", "blePact--->supportPact()");
                }
                device = bluetoothDevice;
                bleIotInfo.pactType = pactType;
                bleIotInfo.pactVersion = pactVersion;
                bleIotInfo.hasCache = true;
                bleStep = 2;
                checkStep3();
            }

            @Override
            public void noCheckPact() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBleIot", "blePact--->noCheckPact()");
                }
                // Every BLE result except supportPact clears the stored device, so
                // getCurBluetoothDevice returns null afterwards.
                device = null;
                bleStep = 3;
                checkStep3();
            }

            @Override
            public void noSupportPact() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBleIot", "blePact--->noSupportPact()");
                }
                device = null;
                bleStep = 1;
                checkStep3();
            }

            @Override
            public void inCheckingPact() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBleIot", "blePact--->inCheckingPact()");
                }
                device = null;
                bleStep = 4;
                checkStep3();
            }
        });
        iotPact = createIotPact(new IPactResult4Iot() {
            @Override
            public void supportPact(int pactType, int pactVersion, String wifiSoftVersion) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBleIot", "iotPact--->supportPact()");
                }
                bleIotInfo.pactType = pactType;
                bleIotInfo.pactVersion = pactVersion;
                bleIotInfo.hasCache = true;
                // An empty or null soft version keeps the value already stored in info.
                if (!TextUtils.isEmpty(wifiSoftVersion)) {
                    bleIotInfo.wifiSoftVersion = wifiSoftVersion;
                }
                iotStep = 2;
                checkStep3();
            }

            @Override
            public void noCheckPact() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBleIot", "iotPact--->noCheckPact()");
                }
                iotStep = 3;
                checkStep3();
            }

            @Override
            public void noSupportPact() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBleIot", "iotPact--->noSupportPact()");
                }
                iotStep = 1;
                checkStep3();
            }

            @Override
            public void inCheckingPact() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBleIot", "iotPact--->inCheckingPact()");
                }
                iotStep = 4;
                checkStep3();
            }
        });
    }

    /**
     * Candidate UIs in search order; the first one that supports the protocol is selected.
     */
    protected abstract List<IUi> createUis(IUiResult4BleIot result4BleIot, BleIotInfo bleIotInfo);

    protected abstract AbsBlePact createBlePact(IPactResult4Ble result4Ble);

    protected abstract AbsIotPact createIotPact(IPactResult4Iot iotPact);

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        info.pactType = -1;
        info.pactVersion = -1;
        blePact.stopPact();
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
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameBleIot", "findDevice()");
        }
        if (destroyed) {
            return;
        }
        if (null != ui) {
            ui.uiLost();
        }
        iotStep = -1;
        bleStep = -1;
        blePact.startPact(info.goodsType, info.bleAddress, info.bleName);
        iotPact.restartIotPact(info.sku, info.device, info.topic);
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

    /**
     * True when at least one channel reported support and the UI reported success. For example,
     * bleStep 3, iotStep 2 and uiState 2 give true.
     */
    protected boolean isSuccess() {
        return (bleStep == 2 || iotStep == 2) && uiState == 2;
    }

    /**
     * Checks in order of precedence: support on either channel, then no support on either channel,
     * then both not checked, then finding. For example, bleStep 1 and iotStep 2 still select a UI,
     * and bleStep 3 with iotStep 4 reports finding.
     */
    private void checkStep3() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameBleIot", "checkStep() bleStep = " + bleStep + " ; iotStep = " + iotStep);
        }
        if (bleStep == 2 || iotStep == 2) {
            initSupportPactUi3();
        } else if (bleStep == 1 || iotStep == 1) {
            uiState = 1;
            if (null != ui) {
                ui.uiLost();
            }
            if (null != frameResult) {
                frameResult.noSupportPact();
            }
        } else if (bleStep == 3 && iotStep == 3) {
            uiState = 1;
            if (null != ui) {
                ui.uiLost();
            }
            // Both channels are put back to waiting before noFoundDevice is reported.
            blePact.startListening();
            iotPact.reInIotPact();
            if (null != frameResult) {
                frameResult.noFoundDevice();
            }
        } else {
            if (null != ui) {
                ui.uiLost();
            }
            if (null != frameResult) {
                frameResult.finding();
            }
        }
    }

    private void initSupportPactUi3() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameBleIot", "initSupportPactUi()");
        }
        // The protocol read here is whatever the most recent supportPact from either channel
        // stored in info.
        EventReportPact.post(info.sku, info.device, info.pactType, info.pactVersion);
        boolean needFindNewUi = true;
        if (null != ui) {
            // The current UI is kept if it still supports the protocol. Otherwise it is destroyed
            // and cleared, and the list is searched.
            needFindNewUi = !ui.isSupportProtocol(info.pactType, info.pactVersion);
            if (needFindNewUi) {
                ui.destroy();
                ui = null;
            }
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameBleIot", "initSupportPactUi() needFindNewUi = " + needFindNewUi);
        }
        boolean hadSupportPactUi = true;
        if (needFindNewUi) {
            IUi supportUi = null;
            for (IUi v : uis) {
                if (v.isSupportProtocol(info.pactType, info.pactVersion)) {
                    supportUi = v;
                    break;
                }
            }
            // No candidate matches: noSupportPact is reported, ui stays null and initFucUi is not
            // sent.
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
            LogInfra.Log.i("AbsFrameBleIot", "initSupportPactUi() hadSupportPactUi = " + hadSupportPactUi);
        }
        // Sent both when the current UI was kept and when a new one was found.
        if (hadSupportPactUi) {
            if (null != frameResult) {
                frameResult.initFucUi();
            }
        }
    }
}
