/*
 * Finds out over Bluetooth LE which protocol type and version a device speaks, then picks the
 * first UI from the subclass's list that supports it and reports progress to an IFrameResult.
 * findDevice() starts the AbsBlePact check. Each pact callback sets step and calls checkStep2(),
 * which either notifies the frame result or selects a UI. UI callbacks feed uiState and step back
 * in, and isReady() needs both to equal 2. The pact callbacks write pactType and pactVersion into
 * the shared bleInfo, and destroy() resets them to -1.
 */
package com.lanronia.base2light.pact;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.solritor.base2app.infra.LogInfra;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsFrameBle implements IFrame {
    private boolean destroyed;
    protected IUi ui;
    protected BleInfo bleInfo;
    private BluetoothDevice device;
    private AbsBlePact blePact;
    /**
     * Step codes: -1 until the first pact callback. After that, 1 comes from noSupportPact, 2 from
     * supportPact, 3 from noCheckPact and 4 from inCheckingPact or findDevice(). UI results can
     * also set it to 2 or 3.
     */
    private int step = -1;
    private List<IUi> uis = new ArrayList<>();
    /**
     * Last value passed to uiResult. It starts at 1 and is set back to 1 in checkStep2 when the
     * protocol is not found or not supported.
     */
    private int uiState = 1;
    private IFrameResult frameResult;

    public AbsFrameBle(IFrameResult frameResult, BleInfo bleInfo) {
        this.frameResult = frameResult;
        this.bleInfo = bleInfo;
        // The UIs are built before blePact is assigned below, yet their result callback calls
        // blePact, so it relies on results coming in after the constructor returns.
        List<IUi> uiList = createUis(new IUiResult4Ble() {
            @Override
            public void uiResult(int what) {
                // A UI result of 2 counts as success, so the pact's state is reset before the new
                // uiState is recorded.
                boolean uiResultSuc = what == 2;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBle", "uiResult() result = " + what + " ; uiResultSuc = " + uiResultSuc);
                }
                if (uiResultSuc) {
                    blePact.resetState();
                }
                uiState = what;
                // Result 3 moves step to 3 and starts listening again, and noFoundDevice is only
                // sent while a UI is selected. Result 1 reports finding, and result 2 sets step to
                // 2 and reports normal. Any other value only updates uiState.
                if (what == 3) {
                    step = 3;
                    blePact.startListening();
                    if (null != ui) {
                        frameResult.noFoundDevice();
                    }
                } else if (what == 1) {
                    frameResult.finding();
                } else if (what == 2) {
                    step = 2;
                    frameResult.normal();
                }
            }

            @Override
            public BluetoothDevice getCurBluetoothDevice() {
                return device;
            }
        }, bleInfo);
        uis.addAll(uiList);
        blePact = createBlePact(new IPactResult4Ble() {
            @Override
            public void supportPact(BluetoothDevice bluetoothDevice, int pactType, int pactVersion) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBle", "blePact--->supportPact()");
                }
                device = bluetoothDevice;
                bleInfo.pactType = pactType;
                bleInfo.pactVersion = pactVersion;
                bleInfo.supportApp = true;
                step = 2;
                checkStep2();
            }

            @Override
            public void noCheckPact() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBle", "blePact--->noCheckPact()");
                }
                device = null;
                step = 3;
                checkStep2();
            }

            @Override
            public void noSupportPact() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBle", "blePact--->noSupportPact()");
                }
                device = null;
                step = 1;
                checkStep2();
            }

            @Override
            public void inCheckingPact() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsFrameBle", "blePact--->inCheckingPact()");
                }
                device = null;
                step = 4;
                checkStep2();
            }
        });
    }

    /**
     * Candidate UIs in the order they are searched: when a protocol is found, the first entry
     * whose isSupportProtocol returns true is selected.
     */
    protected abstract List<IUi> createUis(IUiResult4Ble result4Ble, BleInfo bleInfo);

    protected abstract AbsBlePact createBlePact(IPactResult4Ble result4Ble);

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        bleInfo.pactType = -1;
        bleInfo.pactVersion = -1;
        blePact.stopPact();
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
        blePact.startPact(bleInfo.goodsType, bleInfo.bleAddress, bleInfo.bleName);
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
     * True only when the pact reported a supported protocol (step 2) and the UI reported success
     * (uiState 2).
     */
    protected boolean isReady() {
        return step == 2 && uiState == 2;
    }

    /**
     * Turns step into a notification. For example, noCheckPact gives step 3, which resets uiState
     * to 1, hides the UI, starts listening and reports noFoundDevice. Steps -1 and 4 both fall
     * into the last branch and report finding.
     */
    private void checkStep2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameBle", "checkStep() step = " + step);
        }
        if (step == 3) {
            uiState = 1;
            if (null != ui) {
                ui.uiLost();
            }
            blePact.startListening();
            if (null != frameResult) {
                frameResult.noFoundDevice();
            }
        } else if (step == 2) {
            initSupportPactUi2();
        } else if (step == 1) {
            uiState = 1;
            if (null != ui) {
                ui.uiLost();
            }
            if (null != frameResult) {
                frameResult.noSupportPact();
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

    private void initSupportPactUi2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameBle", "initSupportPactUi()");
        }
        // The protocol event is posted on every supported result, even when the current UI is
        // kept.
        EventReportPact.post(bleInfo.sku, bleInfo.device, bleInfo.pactType, bleInfo.pactVersion);
        boolean needFindNewUi = true;
        if (null != ui) {
            // The current UI is kept if it still supports the reported type and version. Otherwise
            // it is destroyed and cleared, and the list is searched again.
            needFindNewUi = !ui.isSupportProtocol(bleInfo.pactType, bleInfo.pactVersion);
            if (needFindNewUi) {
                ui.destroy();
                ui = null;
            }
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsFrameBle", "initSupportPactUi() needFindNewUi = " + needFindNewUi);
        }
        boolean hadSupportPactUi = true;
        if (needFindNewUi) {
            IUi supportUi = null;
            for (IUi v : uis) {
                if (v.isSupportProtocol(bleInfo.pactType, bleInfo.pactVersion)) {
                    supportUi = v;
                    break;
                }
            }
            // No candidate supports the protocol: noSupportPact is reported, ui stays null and
            // initFucUi is skipped.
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
            LogInfra.Log.i("AbsFrameBle", "initSupportPactUi() hadSupportPactUi = " + hadSupportPactUi);
        }
        // Reached with a UI in place, either the kept one or the newly found one, so initFucUi is
        // sent in both cases.
        if (hadSupportPactUi) {
            if (null != frameResult) {
                frameResult.initFucUi();
            }
        }
    }
}
