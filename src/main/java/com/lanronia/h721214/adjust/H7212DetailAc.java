/*
 * Shows the detail screen for one device. The screen has a header view with power, light and
 * lullaby controls and a record view listing alarm messages. onCreate builds both views before
 * loading data, and applyUiType redraws them for each connection state. Header clicks become
 * commands sent through sendCmd. Most handlers return early while no status exists, because their
 * commands flip values read from it.
 */
package com.lanronia.h721214.adjust;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.h721214.R;
import com.lanronia.h721214.communication.CmdCommon;
import com.lanronia.h721214.communication.CmdPlay;
import com.lanronia.h721214.communication.ResultNightLight;
import com.lanronia.h721214.lullaby.LullabyAc;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class H7212DetailAc extends AbsDetailAc implements
    H7212HeaderView.HeaderViewClick {
  private H7212HeaderView headerView;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupViews();
    loadData();
  }

  private void setupViews() {
    // Fixed ids let the record view be placed below the header and let the background align to the
    // record view.
    int[] ids = new int[]{1, 2};

    //头部主页
    headerView = new H7212HeaderView(this, this);
    // The header starts with the MAC as its name; onNameChanged replaces it with the display name.
    headerView.setName(deviceInfo.mac);
    uiComponents.add(headerView);
    View headerRootView = headerView.getRootView();
    headerRootView.setId(ids[0]);
    addViewToContent(headerRootView, headerView);

    //告警
    recordView = new NewRecordView(this, deviceInfo.getDeviceId(),
        deviceInfo.getModel(), deviceInfo.mac);
    uiComponents.add(recordView);
    View recordViewView = recordView.getRootView();
    recordViewView.setId(ids[1]);
    // The gap below the header scales with screen width: at 1080 pixels wide, 7 * 1080 / 375 gives
    // 20.
    addViewBelow(recordViewView, headerRootView.getId(), recordView, 7 * AppUtil.getScreenWidth() / 375);
    recordView.setMessages(alarmMsgs);

    PercentRelativeLayout.LayoutParams lp =
        (PercentRelativeLayout.LayoutParams) scrollBg.getLayoutParams();
    // Aligning the background's bottom with the record view makes the background end where the
    // record list ends.
    lp.addRule(RelativeLayout.ALIGN_BOTTOM, recordViewView.getId());
    scrollBg.setLayoutParams(lp);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (supManager !=null){
      supManager.onDestroy();
    }
  }

  @Override protected void onNameChanged(String displayName) {
    super.onNameChanged(displayName);
    headerView.setName(displayName);
  }

  @Override
  public void onHeaderRetry() {
    retryIfFailed();
  }

  @Override protected void applyUiType(UIType uiType) {
    switch (uiType) {
      // While connecting, music and light are drawn as off whatever the earlier status was.
      case ing:
        if (supManager!=null){supManager.dismiss();}
        netFailFreshViewV1.hide();
        headerView.setMusicState(false);
        headerView.setLightState(false);
        headerView.setStatus(H7212HeaderView.UIStatus.connecting);
        break;
      case suc:
        if (supManager!=null){supManager.dismiss();}
        netFailFreshViewV1.hide();
        // This branch reads resultStatus without a null check, so the success state must only be
        // applied once a status is stored.
        headerView.setMusicState(deviceInfo.resultStatus.getLullaby().isPlay());
        headerView.setLightState(deviceInfo.resultStatus.isLightOpen());
        headerView.setStatus(
            deviceInfo.resultStatus.isOpen() ? H7212HeaderView.UIStatus.open : H7212HeaderView.UIStatus.close);
        break;
      case fail:
        // Only the fail state shows supManager; every other state dismisses it.
        if (supManager!=null){supManager.show();}
        netFailFreshViewV1.hide();
        headerView.setStatus(H7212HeaderView.UIStatus.fail);
        break;
      case net_fail:
        if (supManager!=null){supManager.dismiss();}
        netFailFreshViewV1.showFailure();
        headerView.setMusicState(false);
        headerView.setLightState(false);
        headerView.setStatus(H7212HeaderView.UIStatus.fail);
        break;
    }
    // The alarm list is refreshed after every state change, whichever branch ran.
    recordView.setMessages(alarmMsgs);
  }

  @Override public void onClickLightDetail() {
    if (deviceInfo.resultStatus == null) return;
      NightLightDialog.create(this, deviceInfo.resultStatus.lightOpen == 1, deviceInfo.resultStatus.brightness,
          new NightLightDialog.OnNightLightListener() {
            @Override public void onBrightnessChange(int value) {
              // When the device is powered off, the change is refused with a toast, and the
              // unchanged light state is posted on the event bus instead of sending a command.
              if (!deviceInfo.resultStatus.isOpen()) {
                showToast(R.string.h721214_device_already_close);
                EventNLUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(),
                    new ResultNightLight(deviceInfo.resultStatus.lightOpen, deviceInfo.resultStatus.brightness), true);
                return;
              }
              sendCmd(new CmdCommon("brightness", value));
            }

            @Override public void onClickOpen() {
              if (!deviceInfo.resultStatus.isOpen()) {
                showToast(R.string.h721214_device_already_close);
                EventNLUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(),
                    new ResultNightLight(deviceInfo.resultStatus.lightOpen, deviceInfo.resultStatus.brightness), true);
                return;
              }
              // Sends the opposite of the current light state: 0 to turn it off when it is on, 1
              // otherwise.
              sendCmd(new CmdCommon("nightLight", deviceInfo.resultStatus.isLightOpen() ? 0 : 1));
            }
          }).show();
  }

  @Override public void onClickLightOpen() {
    if (deviceInfo.resultStatus == null) return;
    sendCmd(new CmdCommon("nightLight", deviceInfo.resultStatus.isLightOpen() ? 0 : 1));
  }

  @Override public void onClickListen() {
    requestRecordPermission();
  }

  @Override public void onClickOpen() {
    if (deviceInfo.resultStatus == null) return;
    // Each power toggle is counted under detail_onOff for this device before the command is sent.
    AnalyticsRecorder.getInstance().recordTimes("use_count","detail_onOff",deviceInfo.getDeviceId());
    sendCmd(new CmdCommon("turn", deviceInfo.resultStatus.isOpen() ? 0 : 1));
  }

  @Override public void onClickSongDetail() {
    if (deviceInfo.resultStatus == null) return;
    // The lullaby screen opens only in the success state, so taps in any other state are ignored.
    if (UIType.suc.equals(uiType)) {
      LullabyAc.launch(this, deviceInfo.getDeviceId(),deviceInfo.getModel(),deviceInfo.resultStatus.getLulSongVersion(),
          deviceInfo.resultStatus.getLullaby());
    }
  }

  @Override public void onClickSongOpen() {
    if (deviceInfo.resultStatus == null) return;
    // CmdPlay gets 0 to stop when a lullaby is playing and 1 to start otherwise.
    sendCmd(new CmdPlay(deviceInfo.resultStatus.getLullaby().isPlay() ? 0 : 1));
  }



}
