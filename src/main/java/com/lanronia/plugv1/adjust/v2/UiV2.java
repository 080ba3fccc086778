/*
 * Drives the device's control panel. layout() adds a timer row and a delay row below the given
 * anchor, registers on the event bus, hands its listener to IotOpV2 and starts communication.
 * Device replies arrive through opResultListener, which copies status into extInfo and iotInfo,
 * reposts it as TimerResultEvent or ResultEventNightMode for other screens, and calls refresh().
 * refresh() sets both rows' enabled state from uiType and reports to resultCallback. Bus events
 * from the timer screen, the delay row and the settings screen become CmdTimer, CmdDelayClose or
 * CmdNightMode writes, which are sent only while uiType is 1.
 */
package com.lanronia.plugv1.adjust.v2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV4;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.pact.IUiResult4Iot;
import com.lanronia.base2light.pact.IotInfo;
import com.lanronia.base2light.pact.iot.IIotOpResult;
import com.lanronia.base2light.ui.delay.DelayClickEvent;
import com.lanronia.base2light.ui.delay.DelayUIV1;
import com.lanronia.plugv1.R;
import com.lanronia.plugv1.adjust.IUi4ExtInfo;
import com.lanronia.plugv1.iot.CmdDelayClose;
import com.lanronia.plugv1.iot.CmdNightMode;
import com.lanronia.plugv1.iot.CmdStatusV1;
import com.lanronia.plugv1.iot.CmdTimer;
import com.lanronia.plugv1.iot.CmdTurn;
import com.lanronia.plugv1.iot.EventSetNightMode;
import com.lanronia.plugv1.iot.ResultDelay;
import com.lanronia.plugv1.iot.ResultEventNightMode;
import com.lanronia.plugv1.iot.ResultNightMode;
import com.lanronia.plugv1.iot.ResultTimer;
import com.lanronia.plugv1.pact.Support;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UiV2 implements IUi4ExtInfo {

  private Activity activity;
  private IUiResult4Iot resultCallback;
  private IotInfo iotInfo;
  /**
   * Guards view creation so repeated layout() calls add the rows only once. checkUi dereferences
   * both rows, so it must not run before the first layout().
   */
  private boolean layoutDone;
  private boolean destroyed;
  private ExtV2 extInfo;
  private IotOpV2 iotOp;
  /**
   * -1 until an online reply arrives, and again whenever communication restarts. 1 after
   * cmdOnline. 2 after noConnectIot, a write failure on a broken link, or uiLost from state 1.
   * checkUi maps each value to a row state and a result code.
   */
  private int uiType;

  private NewTimerUI timerUi;
  private DelayUIV1 delayUi;

  public UiV2(IUiResult4Iot resultWrap, IotInfo iotInfo) {
    extInfo = new ExtV2();
    iotOp = new IotOpV2();
    uiType = -1;
    this.resultCallback = resultWrap;
    this.iotInfo = iotInfo;
  }

  /**
   * Every callback ends in refresh(), so each reply, failure or successful write re-runs checkUi
   * and re-reports the panel state.
   */
  private IIotOpResult opResultListener =
      new IIotOpResult() {
        @Override
        public void cmdOnline(String readKey, String resultObj) {
          // Any online reply makes the panel usable, even if resultObj fails to parse. A non-empty
          // readKey is stored as the soft version.
          uiType = 1;
          if (!TextUtils.isEmpty(readKey)) {
            iotInfo.versionSoft = readKey;
          }
          CmdStatusV1 deviceInfo = CmdStatusV1.parseCmdStatus(resultObj);
          // A null parse leaves all cached state unchanged. Otherwise open list dialogs close, and
          // power, night mode, delay and timers are taken from the status. Night mode is reposted
          // as a success so an open settings screen updates.
          if (deviceInfo != null) {
            ListDialog.hideAll();
            iotInfo.open = deviceInfo.isOn();
            extInfo.nightMode = deviceInfo.isNightMode();
            ResultEventNightMode.post(true,extInfo.nightMode);
            extInfo.delayInfo = deviceInfo.getDelayInfo();
            List<NewTimerV1> timers = deviceInfo.getTimer();
            if (timers != null && !timers.isEmpty()) {
              int size = timers.size();
              // Only as many slots as the device sent are replaced. With 2 timers, the third and
              // fourth keep earlier values or ExtV2's defaults; entries past the fourth are
              // ignored.
              if (size > 3) {
                extInfo.firstTimer = timers.get(0);
                extInfo.secondTimer = timers.get(1);
                extInfo.thirdTimer = timers.get(2);
                extInfo.fourthTimer = timers.get(3);
              }else if (size > 2) {
                extInfo.firstTimer = timers.get(0);
                extInfo.secondTimer = timers.get(1);
                extInfo.thirdTimer = timers.get(2);
              }else if (size > 1) {
                extInfo.firstTimer = timers.get(0);
                extInfo.secondTimer = timers.get(1);
              } else {
                extInfo.firstTimer = timers.get(0);
              }
              // Posted only when at least one timer arrived.
              TimerResultEvent.postSuccess(true,extInfo.firstTimer,extInfo.secondTimer,extInfo.thirdTimer,extInfo.fourthTimer);
            }
          }
          refresh();
        }

        @Override
        public void cmdWriteFail(boolean iotBroken, AbsCmd cmd) {
          // Only a broken link switches the panel to state 2. Other failures keep the state but
          // still notify whichever screen waits on the failed command's channel.
          if (iotBroken) {
            uiType = 2;
          }
          String channel = cmd.getCmd();
          if ("timer".equals(channel)){
            TimerResultEvent.postFailure(true);
          }else if ("nightMode".equals(channel)){
            ResultEventNightMode.post(false,extInfo.nightMode);
          }
          refresh();
        }


        @Override
        public void cmdRead(String channel, String resultJson) {
          // Fills slots the same way as cmdOnline. A null or empty timer list changes nothing and
          // posts nothing.
          if ("timer".equals(channel)){
            ResultTimer resultTimer = JsonUtil.fromJson(resultJson, ResultTimer.class);
            if (resultTimer != null ) {
              List<NewTimerV1> timer = resultTimer.timer;
              if (null != timer && !timer.isEmpty()) {
                int size = timer.size();
                if (size > 3) {
                  extInfo.firstTimer = timer.get(0);
                  extInfo.secondTimer = timer.get(1);
                  extInfo.thirdTimer = timer.get(2);
                  extInfo.fourthTimer = timer.get(3);
                }else if (size > 2) {
                  extInfo.firstTimer = timer.get(0);
                  extInfo.secondTimer = timer.get(1);
                  extInfo.thirdTimer = timer.get(2);
                }else if (size > 1) {
                  extInfo.firstTimer = timer.get(0);
                  extInfo.secondTimer = timer.get(1);
                } else {
                  extInfo.firstTimer = timer.get(0);
                }
                TimerResultEvent.postSuccess(true,extInfo.firstTimer,extInfo.secondTimer,extInfo.thirdTimer,extInfo.fourthTimer);
              }
            }
          } else if ("delay".equals(channel)){
            ResultDelay result = JsonUtil.fromJson(resultJson, ResultDelay.class);
            if (result != null){
              DelayInfo delayInfo = result.getDelayInfo();
              // A missing delay keeps the cached one.
              if (delayInfo != null){
                extInfo.delayInfo = delayInfo;
              }
            }
            // Closes the delay list whether or not the reply parsed, which ends the selection
            // begun in onDelaySelected.
            ListDialog.hideAll();
          } else if ("nightMode".equals(channel)){
            ResultNightMode result = JsonUtil.fromJson(resultJson, ResultNightMode.class);
            if (result != null){
              extInfo.nightMode = result.isNightMode();
              // Posted as a success so SettingAcV2 stops waiting and redraws its switch.
              ResultEventNightMode.post(true,extInfo.nightMode);
            }
          }
          refresh();
        }

        @Override
        public void noConnectIot() {
          uiType = 2;
          refresh();
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
          refresh();
        }

      };

  private void refresh() {
    checkUi(true);
  }

  /**
   * With emit false the rows update without calling resultCallback; uiLost uses this.
   */
  private void checkUi(boolean emit) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i("UiV2", "checkUi() curUiType = " + uiType);
    }
    // State 2 and the initial -1 both disable the rows at 0.3 alpha. Only state 2 also closes the
    // loading dialog.
    if (uiType == 2) {
      timerUi.setEnabledWithAlpha(false, 0.3F);
      delayUi.setEnabledWithAlpha(false, 0.3F);
      dismissLoading();
      if (resultCallback != null && emit) {
        resultCallback.uiResult(3);
      }
    } else if (uiType == 1) {
      dismissLoading();

      //定时开关机
      timerUi.setEnabledWithAlpha(true, 1.0F);

      //倒计时功能
      if (iotInfo.open) {
        // While power is off, the delay row stays visible but disabled and keeps its old delay
        // info. It takes extInfo's delay only while power is on.
        delayUi.show2();
        delayUi.setEnabledWithAlpha(true, 1.0F);
        delayUi.setDelayInfo(extInfo.delayInfo);
      } else {
        delayUi.show2();
        delayUi.setEnabledWithAlpha(false, 0.3F);
      }
      if (resultCallback != null && emit) {
        resultCallback.uiResult(2);
      }
    } else {
      timerUi.setEnabledWithAlpha(false, 0.3F);
      delayUi.setEnabledWithAlpha(false, 0.3F);
      if (resultCallback != null && emit) {
        resultCallback.uiResult(1);
      }
    }
  }

  @Override
  public void layout(
      @NonNull AppCompatActivity mainActivity,
      @NonNull PercentRelativeLayout content,
      int anchor) {
    // Registration, listener setup and startOpComm run on every layout() call; registerBus skips
    // when already registered.
    registerBus(true);
    this.activity = mainActivity;
    if (!layoutDone) {
      layoutDone = true;
      int[] ids = {100, 101, 102, 103, 104};
      timerUi = new NewTimerUI(mainActivity);
      View viewTimer = timerUi.getRootView();
      viewTimer.setId(ids[0]);
      // The top margin scales with screen width: at 1080 px, 1080*16/750 is 23 after integer
      // division.
      addLayoutView(
          content,
          viewTimer,
          anchor,
          timerUi.getWidth(),
          timerUi.getHeight(),
          AppUtil.getScreenWidth() * 16 / 750,
          0);
      //倒计时开关机
      delayUi = new DelayUIV1(mainActivity);
      View viewDelay = delayUi.getRootView();
      viewDelay.setId(ids[3]);
      // At 1080 px, 1080*5/375 gives 14. The delay row is placed below the timer row through the
      // timer's id.
      int marginTop = AppUtil.getScreenWidth() * 5 / 375;
      addLayoutView(
          content, viewDelay, viewTimer.getId(), delayUi.getWidth(), delayUi.getHeight(), marginTop, 0);
    }
    // Set before startOpComm so replies to the communication it starts reach this listener.
    iotOp.setOpResult(opResultListener);
    startOpComm();
  }

  private void startOpComm() {
    boolean opCommEnable = iotOp.isOpCommEnable();
    if (LogInfra.openLog()) {
      LogInfra.Log.i("UiV2", "startOpComm() opCommEnable = " + opCommEnable);
    }
    // Communication starts only when not already enabled. uiType resets to -1 first, so the rows
    // stay disabled until a reply arrives.
    if (!opCommEnable) {
      uiType = -1;
      iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
    }
    refresh();
  }

  @Override
  public void uiLost() {
    if (LogInfra.openLog()) {
      LogInfra.Log.i("UiV2", "uiLost() layoutSuc = " + layoutDone + " ; curUiType = " + uiType);
    }
    // Only a usable panel drops to state 2, and it emits no result. In any other state, or before
    // layout, this does nothing.
    if (layoutDone) {
      if (uiType == 1) {
        uiType = 2;
        checkUi(false);
      }
    }
  }

  @Override
  public void destroy() {
    // Runs once: it closes loading, leaves the bus, stops communication and releases both rows.
    if (!destroyed) {
      destroyed = true;
      dismissLoading();
      registerBus(false);
      iotOp.destroy();
      this.activity = null;
      if (timerUi != null) {
        timerUi.destroy();
      }
      if (delayUi != null) {
        delayUi.destroy();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onDelayClickEvent(DelayClickEvent event) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i("UiV2", "onDelayClickEvent()");
    }
    List<DelayItemV2> items = DelayItemV2.createDefaultItems();
    DelayInfo delayInfo = extInfo.delayInfo;
    // A null delay, which a status reply can leave behind, is treated as disabled.
    if (delayInfo == null) {
      delayInfo = new DelayInfo();
    }
    // A disabled delay selects the 0 entry. For an enabled 90-minute delay no entry matches, so
    // selectIndex stays -1.
    int curMinutes = delayInfo.enable ? delayInfo.minutes : 0;
    int selectIndex = -1;
    for (int i = 0; i < items.size(); i++) {
      DelayItemV2 item = items.get(i);
      if (item.minutes == curMinutes) {
        selectIndex = i;
        break;
      }
    }

    ListDialog.showList(
        activity,
        ResUtil.getString(R.string.b2light_delay_close_des),
        selectIndex,
        false,
        items,
        (selectedIndex, item) -> onDelaySelected(selectedIndex, item));
  }


  @Override
  public boolean isNightMode() {
    return extInfo.nightMode;
  }

  private void onDelaySelected(int position, DelayItemV2 item) {
    int minutes = item.minutes;
    // Outside state 1 the choice is dropped and the dialog closes. In state 1 the dialog stays
    // open until a delay or status reply calls ListDialog.hideAll.
    if (uiType == 1) {
      showLoading();
      // 0 minutes turns the delay off; any other value enables it with that count.
      CmdDelayClose cmdDelay = new CmdDelayClose(minutes != 0, minutes);
      iotOp.writeCmd(cmdDelay);
    } else {
      ListDialog.hideAll();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i("UiV2", "onNewTimerClickEvent()");
    }
    NewShowTimerAcV4
            .start(activity,iotInfo.sku,extInfo.firstTimer,extInfo.secondTimer,extInfo.thirdTimer,extInfo.fourthTimer);
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onNewTimerSetEventV1(NewTimerSetEventV1 timerSetEvent) {
    int group = timerSetEvent.getIndex();
    NewTimerV1 timer = timerSetEvent.getTimer();
    if (LogInfra.openLog()) {
      LogInfra.Log.i("UiV2", "onNewTimerSetEventV1() group = " + group);
    }
    if (uiType == 1) {
      // The timer is checked before it is sent with its group index.
      timer.check();
      CmdTimer cmdTimer = new CmdTimer(group, timer);
      iotOp.writeCmd(cmdTimer);
    } else {
      // Outside state 1 the timer screen gets an immediate failure. Here the flag is false, while
      // cmdWriteFail posts true.
      showToast(R.string.b2light_aal_light_connect_label_error);
      TimerResultEvent.postFailure(false);
    }
  }

  @Override
  public void onOffChange() {
    // Sends the inverse of the cached power state. UiV2 sets iotInfo.open only in cmdOnline, not
    // here.
    if (iotOp.isOpCommEnable()) {
      showLoading();
      CmdTurn cmdTurn = new CmdTurn(!iotInfo.open);
      iotOp.writeCmd(cmdTurn);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onEventSetNightMode(EventSetNightMode event ) {
    // Requests come from SettingAcV2. Outside state 1 they are answered at once with a failure and
    // the cached value, so the switch there reverts.
    if (uiType == 1) {
      CmdNightMode cmdNightMode = new CmdNightMode(event.getEnabled());
      iotOp.writeCmd(cmdNightMode);
    } else {
      ResultEventNightMode.post(false,extInfo.nightMode);
    }
  }

  private void addLayoutView(
          PercentRelativeLayout content,
          View view,
          int topId,
          int width,
          int height,
          int topDis,
          int botDis) {
    PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(width, height);
    // Each view goes below the view with topId, which is why each row gets an id.
    layoutParams.addRule(RelativeLayout.BELOW, topId);
    layoutParams.topMargin = topDis;
    layoutParams.bottomMargin = botDis;
    content.addView(view, layoutParams);
  }

  @Override
  public boolean isSupportProtocol(int blueType, int version) {
    // Same check as IotPactV2.isSupportedPact: true at the first matching protocol, false when
    // none match or the list is empty.
    boolean support = false;
    for (Protocol p : Support.smartSwitchProtocols) {
      if (p.matches(blueType, version)) {
        support = true;
        break;
      }
    }
    return support;
  }

  private void showLoading() {
    // The event key must match dismissLoading's so that checkUi can close this dialog.
    LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000L)
        .setEventKey("UiV2")
        .show();
  }

  private void dismissLoading() {
    LoadingDialog.hideByKey("UiV2");
  }

  private void registerBus(boolean reg) {
    if (reg) {
      // The isRegistered checks make repeated register or unregister calls do nothing extra.
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
    } else {
      if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this);
      }
    }
  }

  private void showToast(@StringRes int res) {
    ToastUtil.getInstance().toast(res);
  }

  @Override
  public void toUpdateAc(@NonNull AppCompatActivity activity) {

  }
}
