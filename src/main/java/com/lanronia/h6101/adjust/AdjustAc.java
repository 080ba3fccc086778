/*
 * Drives the device control screen. initManagers builds the header, connect, brightness and mode
 * panels once, and onUiTypeChanged shows or hides them as the base class moves between connection
 * states. User actions arrive as EventBus events on the main thread. Most are ignored unless
 * uiType is suc; otherwise each becomes one controller write through bindSingleControllers. Write
 * results come back through onBleWrite from the read manager. The screen also answers the
 * calibration screen's video-mode requests, and onResume clears the Ble busy flag that calibration
 * sets.
 */
package com.lanronia.h6101.adjust;

import android.view.View;
import android.view.ViewGroup;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.adjust.ble.AbsBleAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.ble.BleController;
import com.lanronia.h6101.ble.Ble;
import com.lanronia.h6101.ble.Mode;
import com.lanronia.h6101.ble.ModeController;
import com.lanronia.h6101.ble.SubModeVideo;
import com.lanronia.h6101.sku.Sku;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.HeaderUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends AbsBleAdjustAcV1<BleInfo> {
    //header
    private HeaderUI headerUi;
    //bri
    private BrightnessUI brightnessUi;

    private ConnectUIV1 connectUi;

    //mode
    private AbsMode3UIV1 modeUi;

    private static final String tag = "AdjustAc";

    /**
     * Posting to the scroll container means its height is read after layout. The connect panel is
     * then stretched to exactly that height. This is called only for the fail and ing states,
     * where the connect panel is the only panel shown under the header.
     */
    private void syncConnectViewHeight() {
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int h = scrollContainer.getHeight();
                View connectRoot = connectUi.getRootView();
                ViewGroup.LayoutParams lp = connectRoot.getLayoutParams();
                lp.height = h;
                connectRoot.setLayoutParams(lp);
            }
        });
    }

    @Override
    protected AbsBleReadManager<BleInfo> createReadManager() {
        // The read manager shares this screen's bleInfo and uses the screen as its IBle callback,
        // so values it reads land directly in the fields the UI draws from.
        return new BleReadManager(bleInfo, this);
    }

    @Override
    protected void onUpdateHintClick() {
        // Opens the OTA screen only when a version check result exists and the state is suc;
        // otherwise the tap does nothing.
        if (checkVersion != null) {
            if (UIType.suc.equals(uiType)) {
                OtaUpdateAcV1.launch(this, bleInfo.getDevice(), bleInfo.type, bleInfo.softVersion, Sku.getDefIcon(bleInfo.getDevice()), checkVersion);
            }
        }
    }

    @Override
    protected void refreshName() {
        // A name change is handled by a full redraw.
        refreshUi();
    }


    @Override
    protected void onUiTypeChanged(RealUIType currentUiType) {
        // Each branch shows either the connect panel or the brightness and mode panels, never
        // both. Only open draws the stored brightness and mode values. Fail and ing pass false in
        // place of isUpdateNeeded().
        if (RealUIType.open.equals(currentUiType)) {
            headerUi.updateHeaderWithVersion(1,
                    3,
                    bleInfo.type,
                    bleInfo.softVersion,
                    isUpdateNeeded());
            brightnessUi.show2();
            brightnessUi.updateProgress(true, bleInfo.brightness);
            modeUi.show();
            modeUi.setMode(bleInfo.mode);
            connectUi.hide();
        } else if (RealUIType.close.equals(currentUiType)) {
            headerUi.updateHeaderWithVersion(1,
                    2,
                    bleInfo.type,
                    bleInfo.softVersion,
                    isUpdateNeeded());
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(3);
            brightnessUi.hide();
        } else if (RealUIType.fail.equals(currentUiType)) {
            headerUi.updateHeaderWithVersion(1,
                    1,
                    bleInfo.type,
                    bleInfo.softVersion,
                    false);
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(2);
            syncConnectViewHeight();
            brightnessUi.hide();
        } else if (RealUIType.ing.equals(currentUiType)) {
            headerUi.updateHeaderWithVersion(1,
                    1,
                    bleInfo.type,
                    bleInfo.softVersion,
                    false);
            modeUi.hide();
            connectUi.show2();
            connectUi.showState(1);
            syncConnectViewHeight();
            brightnessUi.hide();
        }

    }

    @Override
    protected BleInfo createBleInfo(String device, String sku, String type, String mac, String name, int channel) {
        // Argument order differs from this method's parameters: name goes before mac, matching
        // BleInfo's constructor.
        return new BleInfo(device, sku, type, name, mac, channel);
    }

    @Override
    protected void initManagers() {
        // Only id[0], id[2] and id[4] are used. They give the header, brightness and mode roots
        // distinct ids, so each later panel can be placed below the previous one with
        // addViewBelow.
        int[] id = new int[]{
                1, 2, 3, 4, 5, 6, 7, 8, 9
        };
        bleInfo.getDevice();
        //---------------------------header----------------------------------
        headerUi = new HeaderUI(this, bleInfo.getDevice());
        headerUi.setIndexes(Sku.getIconIds(bleInfo.getDevice()));
        View headerRoot = headerUi.getRootView();
        headerRoot.setId(id[0]);
        // The top margin scales with screen width; on a 1080 px wide screen it is 1080 * 3 / 750 =
        // 4 px after integer division.
        addViewWithTopMargin(headerRoot,
                headerUi.getHeight(),
                headerUi.getWidth(),
                AppUtil.getScreenWidth() * 3 / 750);
        //------------------------------connect---------------------------------
        String[] charSequence = new String[1];
        charSequence[0] = ResUtil.getString(R.string.b2light_connect_ble_close_des);
        int[] colors = {
                ResUtil.getColor(R.color.FF666666)
        };
        CharSequence annotationDes = StrUtil.buildColoredText(charSequence, colors);
        connectUi = new ConnectUIV1(this, annotationDes, ResUtil.getString(com.lanronia.h6101.R.string.b2light_reconnect), ResUtil.getString(com.lanronia.h6101.R.string.b2light_device_off_des), false);
        View connectRoot = connectUi.getRootView();
        addViewWithTopMargin(connectRoot,
                connectUi.getHeight(),
                connectUi.getWidth(),
                0);
        //-------------------------brightness-----------------------------------
        brightnessUi = new BrightnessUI(this, 254, 20, true);
        View galleryRoot = brightnessUi.getRootView();
        galleryRoot.setId(id[2]);
        // Sits below the header with a gap of screen width * 5 / 375, e.g. 1080 * 5 / 375 = 14 px.
        addViewBelow(galleryRoot,
                headerRoot.getId(),
                brightnessUi.getHeight(),
                brightnessUi.getWidth(),
                0,
                AppUtil.getScreenWidth() * 5 / 375);
        //----------------------------mode--------------------------------
        modeUi = new ModeUi(this, bleInfo.getDevice());
        View modeRoot = modeUi.getFucView();
        modeRoot.setId(id[4]);
        addViewBelow(modeRoot,
                galleryRoot.getId(),
                modeUi.getWidth(),
                modeUi.getHeight(),
                0,
                AppUtil.getScreenWidth() * 5 / 375);
        // Starts in the ing state and redraws, so the first frame shows the connect panel until
        // the base class changes uiType.
        uiType = UIType.ing;
        refreshUi();
    }

    @Override
    protected void releaseListeners() {
        // The null checks let this run even if initManagers never ran or stopped partway.
        if (headerUi != null) {
            headerUi.destroy();
        }
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (connectUi != null) {
            connectUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
    }

    @Override
    public void onBleWrite(byte type, boolean writeSucceed) {
        // Runs for both successful and failed writes. The redraw shows whatever bleInfo now holds,
        // which the read manager changes only on success.
        hideLoadingDialog();
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onChangeModeEvent");
        }
        // Wraps the chosen sub mode in a new Mode and writes it; ignored unless connected.
        if (UIType.suc.equals(uiType)) {
            ISubMode subModeV1 = event.getSubMode();
            Mode mode = new Mode();
            mode.subMode = subModeV1;
            bindSingleControllers(new ModeController(mode));
        }
    }

    @Override
    public void onClickBtnSetting() {
        if (ClickUtil.instance.isRapidClick()) return;
        SettingAc.launch(this,
                bleInfo.getDevice(),
                bleInfo.getSku(),
                bleInfo.type,
                getDefaultIc(),
                bleInfo.softVersion,
                bleInfo.hardVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int bri = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventBrightnessClickEvent() brightness = " + bri);
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new BrightnessController(bri));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventClickConnectV1()");
        }
        // Only event type 1 reconnects. With Bluetooth off it shows a toast and leaves the state
        // unchanged. Otherwise it switches to ing before calling connectBle, so the connect panel
        // shows while connecting.
        if (event.type == 1) {
            if (!BleController.getInstance().isBluetoothEnabled()) {
                toast(com.lanronia.h6101.R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            uiType = UIType.ing;
            refreshUi();
            readManager.connectBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHeaderClick()");
        }
        if (1 == event.type) {
            if (UIType.suc.equals(uiType)) {
                // Type 1 toggles power by writing the opposite of the last known switchOn; type 2
                // reuses the update-hint path.
                bindSingleControllers(new SwitchController(!bleInfo.switchOn));
            }
        } else if (2 == event.type) {
            onUpdateHintClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventModeVideoOp(EventModeVideoOp event) {
        boolean mode = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventModeVideoOp()");
        }
        if(mode){
            SubModeVideo subModeVideo = new SubModeVideo();
            subModeVideo.loadLocal();
            Mode tmp = new Mode();
            tmp.subMode = subModeVideo;
            bindSingleControllers(new ModeController(tmp));
        }else{
            EventModeResult.post(bleInfo.isNormalSubMode());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onModeEvent");
        }
        if (UIType.suc.equals(uiType)) {
            bindSingleControllers(new ModeController(event));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets Ble's busy flag each time this screen returns to the front; CalibrationAc sets
        // that flag to true while calibrating.
        Ble.instance.busy = false;
    }
}
