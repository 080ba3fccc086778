/*
 * Base activity for adjusting a Bluetooth light: it builds a header and a connection panel, then
 * hands device discovery and the feature layout to a subclass-supplied IFrame. The frame reports
 * back through an IFrameResult whose callbacks switch the screen between finding, failed and
 * normal states. Each state updates the shared bleInfo, the header, the connect panel and the
 * update badge. EventBus handlers keep this state current on version checks, renames, logins,
 * firmware updates, scene loads and protocol reports. Cleanup runs once through releaseResources,
 * whichever of finish, back press or onDestroy reaches it first.
 */
package com.lanronia.base2light.pact;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPNetActivity;
import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.account.net.LoginResponse;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DevicePactRequest;
import com.lanronia.base2home.device.net.DevicePactResponse;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.event.EventShowUpdateHintDialog;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.UuidV1;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.ac.effect.EventTryConnectDevice;
import com.lanronia.base2light.ac.effect.EventTryConnectDeviceResult;
import com.lanronia.base2light.ac.update.UpdateResultEvent;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.EventBleTimeMillsUpdate;
import com.lanronia.base2light.light.EventScenesUpdate;
import com.lanronia.base2light.light.EventScenesUpdateV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.ac.EventInfoUpdate;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsPactAdjustAc4Ble extends BaseRPNetActivity {

  /**
   * Replaced in onCreate by getLogTag() when the subclass returns a non-empty tag.
   */
  private String logTag = "AbsPactAdjustAc4Ble";

  @BindView(R2.id.scroll_bg)
  View scrollBg;
  @BindView(R2.id.scroll_container)
  NestedScrollView scrollContainer;
  @BindView(R2.id.ac_container)
  PercentRelativeLayout content;
  @BindView(R2.id.version_flag)
  View versionFlag;

  /**
   * Built by the subclass in onCreate and driven through findDevice, layout, toUpdateAc and
   * toSettingAc; most callers null-check it, but onRPPermissionGranted does not.
   */
  protected IFrame frame;
  protected HeaderUI header;
  protected BleInfo bleInfo;
  protected ConnectUIV1 connectUi;

  /**
   * Set only by showFailState and cleared by the finding and normal states; onResume and
   * onEventTryConnectDevice read it to decide whether to search for the device again.
   */
  private boolean inFail;
  /**
   * Guard that makes releaseResources run its body at most once, even though finish, onBackPressed
   * and onDestroy all call it.
   */
  private boolean released;
  /**
   * Set when an update hint dialog is shown, so clearUpdateHint sends a hide event only while a
   * hint may still be on screen.
   */
  private boolean updateHintPending;
  /**
   * Limits the unsupported-protocol dialog to one showing per activity instance, even if
   * noSupportPact fires repeatedly.
   */
  private boolean supportDialogShown;

  private SupManager supManager;
  /**
   * Keys of protocol reports whose responses came back for this activity; onEventReportPact skips
   * a report whose key is already here. These three queues are concurrent because BACKGROUND-mode
   * handlers fill and read them.
   */
  private final ConcurrentLinkedQueue<String> reportedPactKeys = new ConcurrentLinkedQueue<>();
  /**
   * Scene categories cached by onEventChangeScenes when the scene version is 0, and read by
   * onEventScenesCheck4Ble.
   */
  private final ConcurrentLinkedQueue<Category> categories = new ConcurrentLinkedQueue<>();
  /**
   * Scene categories cached for scene version 1, read by onEventScenesCheck4BleV1.
   */
  private final ConcurrentLinkedQueue<CategoryV1> categoriesV1 = new ConcurrentLinkedQueue<>();

  protected abstract int[] getHeaderResIds();

  @NonNull
  protected abstract IFrame createFrame(IFrameResult result, BleInfo bleInfo);

  protected abstract String getLogTag();

  @NonNull
  protected abstract BleInfo parseBleInfo(Intent intent);

  /**
   * Listener installed on the scroll container in onCreate; it only passes the vertical offset on
   * to the background margin.
   */
  private void onScrollChanged(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    updateScrollBgMargin(scrollY);
  }

  /**
   * Default 0 selects the Category scene path; a subclass returns 1 for the CategoryV1 path. Any
   * other value loads no scenes in onEventChangeScenes.
   */
  protected int getSceneVersion() {
    return 0;
  }

  protected void innerRecycle() {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "innerRecycler()");
    }
  }

  /**
   * Records a mode-use analytic when a sub-mode is active, posts a time update if still connected,
   * then tears down the support manager, frame, dialogs and UI parts, and finally calls the
   * subclass hook. header and connectUi are used without null checks, so this relies on onCreate
   * having built them.
   */
  private void releaseResources() {
    if (released) {
      return;
    }
    released = true;
    if (bleInfo != null) {
      AbsMode absMode = bleInfo.mode;
      if (absMode != null && absMode.subMode != null) {
        // The scene's analytic name is preferred; when getSceneName returns an empty string, the
        // sub-mode's own analytic name is used instead.
        String sceneName = getSceneName(bleInfo.sku, absMode.subMode);
        String modeUseParam = ParamFixedValue.modeUseParam(
            TextUtils.isEmpty(sceneName) ? absMode.subMode.getAnalyticModeName() : sceneName);
        AnalyticsRecorder.getInstance().recordTimes("use_count", bleInfo.sku,
            modeUseParam);
      }
      if (BleController.getInstance().isConnected()) {
        EventBleTimeMillsUpdate.post(bleInfo.sku, bleInfo.device);
      }
    }
    if (supManager != null) {
      supManager.onDestroy();
    }
    if (frame != null) {
      frame.destroy();
    }
    BleUpdateHintDialog.sendHideEvent(AbsPactAdjustAc4Ble.this.getClass().getName());
    AppOlderDialog.hideDialog();
    header.destroy();
    connectUi.destroy();
    HintDialog1.sendHideEvent();
    innerRecycle();
  }

  /**
   * Default returns the sentinel -10000, which getSceneName treats as "no scene", so subclasses
   * must override this to get scene names into analytics.
   */
  protected int getModeIndex(ISubMode mode) {
    return -10000;
  }

  private String getSceneName(String sku, ISubMode subMode) {
    String scenesName = "";
    int modeCode = getModeIndex(subMode);
    // Only a real index is looked up; with the default sentinel the result stays "".
    if (modeCode != -10000) {
      scenesName = ScenesM.instance.getAnalyticName(sku, modeCode);
    }
    return scenesName;
  }

  /**
   * Used when the device is found and usable. connectState becomes 3 when the app supports the
   * device and 2 when it does not; in the second case the connect panel stays visible in its
   * state-3 view instead of hiding.
   */
  protected void showNormalState() {
    if (isFinishedOrDestroyed()) {
      return;
    }
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "inNormal()");
    }
    inFail = false;
    // Posts result code 2 for the normal state; showFailState posts 1 and showFindingState posts
    // 0.
    EventTryConnectDeviceResult.post(2);
    boolean supportApp = bleInfo.supportApp;
    bleInfo.connectState = supportApp ? 3 : 2;
    setSupVisible(false);
    header.updateHeader(1, bleInfo.connectState, bleInfo.deviceName, bleInfo.versionSoft, bleInfo.canUpdate(), isDeviceStateVisible());
    EventInfoUpdate.post(bleInfo.sku, bleInfo.device, bleInfo.deviceName, bleInfo.versionHard, bleInfo.versionSoft, bleInfo.checkVersion);
    if (supportApp) {
      connectUi.hide();
    } else {
      connectUi.show2();
      connectUi.showState(3);
    }
    // An update hint still showing is withdrawn once the device reports it cannot update.
    if (!bleInfo.canUpdate()) {
      clearUpdateHint();
    }
    // The badge appears only when the subclass enables updates and a version check says an update
    // is needed; with the default isUpdateEnabled it always stays GONE.
    versionFlag.setVisibility(isUpdateEnabled() && bleInfo.checkVersion != null && bleInfo.checkVersion.isNeedUpdate() ? View.VISIBLE : View.GONE);
  }

  /**
   * Shows or dismisses the support manager; before onCreate creates it, both branches do nothing.
   */
  private void setSupVisible(boolean visible) {
    if (visible) {
      if (supManager != null) {
        supManager.show();
      }
    } else if (supManager != null) {
      supManager.dismiss();
    }
  }

  /**
   * Opens the update screen through the frame, but only when bleInfo allows an update; it is
   * reached from the header's type-2 click and from the update hint dialog.
   */
  protected void onUpdateClick() {
    if (bleInfo.canUpdate()) {
      if (frame != null) {
        frame.toUpdateAc(this);
      }
    }
  }

  @Override
  protected void onRPPermissionGranted() {
    super.onRPPermissionGranted();
    // Permission is requested in onCreate after the frame is created, so the frame exists here
    // when the search starts.
    frame.findDevice();
  }

  @Override
  public void finish() {
    releaseResources();
    super.finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.b2light_ac_adjust_v1;
  }

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  @Override
  public void onBackPressed() {
    releaseResources();
    super.onBackPressed();
  }

  protected boolean isDeviceStateVisible() {
    return true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCheckVersion(VersionUIEvent event) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onCheckVersion()");
    }
    // Events can arrive while the activity is closing, when its views are no longer valid.
    if (isFinishedOrDestroyed() || isFinishing()) {
      return;
    }
    bleInfo.checkVersion = event.version;
    header.updateHeader(1, bleInfo.connectState, bleInfo.deviceName, bleInfo.versionSoft, bleInfo.canUpdate(), isDeviceStateVisible());
    EventInfoUpdate.post(bleInfo.sku, bleInfo.device, bleInfo.deviceName, bleInfo.versionHard, bleInfo.versionSoft, bleInfo.checkVersion);
    versionFlag.setVisibility(isUpdateEnabled() && bleInfo.checkVersion != null && bleInfo.checkVersion.isNeedUpdate() ? View.VISIBLE : View.GONE);
  }

  @OnClick(R2.id.btn_back)
  public void onClickBack(View view) {
    // Disabling the button keeps a second tap from running onBackPressed again before the activity
    // closes.
    view.setEnabled(false);
    onBackPressed();
  }

  @OnClick(R2.id.btn_setting)
  public void onClickSettingBtn() {
    // Rapid repeated taps are dropped so the settings screen is not opened twice.
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    if (frame != null) {
      frame.toSettingAc(this);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String tag = getLogTag();
    if (!TextUtils.isEmpty(tag)) {
      logTag = tag;
    }
    // The listener starts driving the background margin before the header is added; the call with
    // 0 sets the initial full margin.
    scrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
    updateScrollBgMargin(0);
    // bleInfo must be parsed before anything below, because the header, the support manager and
    // the scene requests all read its sku.
    bleInfo = parseBleInfo(getIntent());
    ColorsM.instance.fetchColors(true);
    // Only the first two entries are used, as fixed view ids for the header and the connect panel.
    int[] resIds = new int[]{1, 2, 3, 4, 5, 6};

    CharSequence disconSpanned;
    CharSequence offLineSpanned = null;

    header = createHeaderUi();
    header.setIndexesAndForce(getHeaderResIds(), isHeaderHidden());
    header.setStatusAlphaAndLabels(.3f, null);
    View headerView = header.getRootView();
    headerView.setId(resIds[0]);
    // The top margin scales with screen width: on a 1080-pixel-wide screen, 1080 * 3 / 750 = 4
    // after integer division.
    addContentViewWithMargin(headerView, header.getHeight(), header.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

    String[] closeArrayStr = new String[]{ResUtil.getString(R.string.b2light_connect_ble_close_des)};
    int[] closeArrayColor = new int[]{ResUtil.getColor(R.color.FF666666)};
    disconSpanned = StrUtil.buildColoredText(closeArrayStr, closeArrayColor);
    // From Android O on, the offline message gets the GPS-off description appended after the
    // Bluetooth-off text; on older versions offLineSpanned stays null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String gpsCloseDes = ResUtil.getString(R.string.gps_close_4_detail_ac_ble_device_found);
      String[] offlineArrayStr = new String[closeArrayStr.length + 1];
      System.arraycopy(closeArrayStr, 0, offlineArrayStr, 0, closeArrayStr.length);
      offlineArrayStr[offlineArrayStr.length - 1] = gpsCloseDes;
      int[] offlineArrayColor = new int[]{ResUtil.getColor(R.color.FF666666), ResUtil.getColor(R.color.FF00ACE7), ResUtil.getColor(R.color.FF666666)};
      offLineSpanned = StrUtil.buildColoredText(offlineArrayStr, offlineArrayColor);
    }
    connectUi = createConnectUi(disconSpanned, ResUtil.getString(R.string.b2light_reconnect), ResUtil.getString(R.string.b2light_device_off_des), false, offLineSpanned);
    View connView = connectUi.getRootView();
    connView.setId(resIds[1]);
    addContentViewWithMargin(connView, connectUi.getHeight(), connectUi.getWidth(), 0);
    // Bridges frame results to this activity: not found and unsupported both lead to the fail
    // state, finding to the finding state, normal to the normal state, and initFucUi lets the
    // frame lay out its views below the header.
    IFrameResult result = new IFrameResult() {
      @Override
      public void noFoundDevice() {
        showFailState();
      }

      @Override
      public void finding() {
        showFindingState();
      }

      @Override
      public void noSupportPact() {
        showFailState();
        if (supportDialogShown) {
          return;
        }
        supportDialogShown = true;
        // The dialog's callback ignores the code it gets and always closes the activity.
        AppOlderDialog.showDialog(AbsPactAdjustAc4Ble.this, code -> finishAc(code));
      }

      @Override
      public void normal() {
        showNormalState();
      }

      @Override
      public void initFucUi() {
        if (isFinishedOrDestroyed()) {
          return;
        }
        if (frame != null) {
          // The header root's id, set from resIds above, is passed to the frame so its layout can
          // be placed relative to the header.
          frame.layout(AbsPactAdjustAc4Ble.this, content, header.getRootView().getId());
        }
      }

      private void finishAc(int code) {
        finish();
      }
    };
    frame = createFrame(result, bleInfo);
    // The support panel is scoped to this device's sku; its visibility is then switched by the
    // state methods through setSupVisible.
    supManager = new SupManager(this, UiConfig.createDefault(), new String[]{bleInfo.sku});
    AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", bleInfo.sku);
    // Example: a 1080-pixel-wide screen gives 1080 * 61 / 750 = 87 pixels of top margin.
    adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    // Requested after the frame exists because onRPPermissionGranted calls frame.findDevice
    // directly.
    requestRPPermission();
    DiyOpM.instance.syncDiyData(bleInfo.sku, bleInfo.goodsType);
    // Clears the phone-mic mode for this device on entry; onDestroy clears it again.
    resetMicState();
    boolean supportScenes = isSupportScenesConfig();
    // Scene loading is off by default. When a subclass turns it on, the scene-change event lets
    // onEventChangeScenes fill the category cache from what ScenesM holds, and the network request
    // is then started for the current scene version.
    if (supportScenes) {
      EventChangeScenes.post(bleInfo.sku);
      ScenesM.instance
          .requestScenes4BleIot(getSceneVersion(), bleInfo.goodsType, bleInfo.sku);
    }
  }

  @Override
  protected boolean isLightMode() {
    return false;
  }

  @Override
  protected void onDestroy() {
    // The mic state is reset before release so it is cleared even when finish and onBackPressed
    // were not used.
    resetMicState();
    releaseResources();
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onDevicePactResponse(DevicePactResponse response) {
    // Responses belonging to other screens' transactions are ignored.
    if (!transactions.isMyTransaction(response)) {
      return;
    }
    // The request's string form is the key that onEventReportPact checks to skip repeat reports.
    String key = response.getRequest().toStr();
    reportedPactKeys.add(key);
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onDevicePactResponse() request = " + key);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventChangeScenes(EventChangeScenes eventScenes) {
    // The event's sceneName field is treated as an sku and must match this device's sku.
    String sku = eventScenes.sceneName;
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onEventChangeScenes() sku = " + sku + "--version:" + getSceneVersion());
    }
    if (TextUtils.isEmpty(sku) || !sku.equals(bleInfo.sku)) {
      return;
    }
    if (0 == getSceneVersion()) {
      List<Category> list = ScenesM.instance.loadCategories(sku);
      // The cache is cleared before the emptiness check, so an empty load leaves it empty and
      // posts no scene check.
      categories.clear();
      if (list == null || list.isEmpty()) {
        return;
      }
      categories.addAll(list);
      EventSceneCheck.post();
    } else {
      if (1 == getSceneVersion()) {
        List<CategoryV1> listV1 = ScenesM.instance.loadCategoriesV1(sku);
        categoriesV1.clear();
        if (listV1 == null || listV1.isEmpty()) {
          return;
        }
        categoriesV1.addAll(listV1);
        EventSceneCheck.post();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 connectEvent) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onEventClickConnectV1()");
    }
    // Only type 1 restarts the device search; other click types are ignored here.
    boolean isConnectRetry = connectEvent.type == 1;
    if (isConnectRetry) {
      if (frame != null) {
        frame.findDevice();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventReportPact(EventReportPact event) {
    // Reports are dropped silently when there is no network or, below, when the account has no
    // token.
    if (!NetUtil.isNetworkAvailable(this)) {
      return;
    }
    String sku = event.sku;
    String device = event.device;
    int pactType = event.pactType;
    int pactCode = event.pactCode;
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onEventReportPact() sku = " + sku + " ; device = " + device + " ; pactType = " + pactType + " ; pactCode = " + pactCode);
    }
    boolean nowHadToken = AccountConfig.read().isHadToken();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onEventReportPact() hadToken = " + nowHadToken);
    }
    if (!nowHadToken) {
      return;
    }
    DevicePactRequest request = new DevicePactRequest(transactions.createTransaction(), sku, device, pactType, pactCode);
    String key = request.toStr();
    // A key is only recorded when a matching response arrives, so this skips only reports that
    // already got an answer.
    if (reportedPactKeys.contains(key)) {
      if (LogInfra.openLog()) {
        LogInfra.Log.i(logTag, "onEventReportPact() 已上报过 key = " + key);
      }
      return;
    }
    Cache.get(IDeviceNet.class).updateDevicePact(request).enqueue(new Network.IHCallBack<>(request));
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventScenesCheck4Ble(EventSceneCheck4Ble eventSceneCheck) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onEventScenesCheck4Ble()");
    }
    // Nothing happens unless scenes are enabled and onEventChangeScenes has already cached
    // Category data.
    boolean supportScenes = isSupportScenesConfig();
    boolean empty = categories.isEmpty();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onEventScenesCheck4Ble() supportServiceScenesConfig = " + supportScenes + " ; empty = " + empty);
    }
    if (!supportScenes) {
      return;
    }
    if (empty) {
      return;
    }
    ScenesM.instance.reloadCategories(bleInfo.sku);
    BleInfo checkBleInfo = eventSceneCheck.bleInfo;
    // Categories are filtered against the device described in the event, not the activity's own
    // bleInfo, and only a non-empty result is posted.
    List<Category> list = ScenesM.instance.filterCategories(categories, checkBleInfo);
    if (list != null && !list.isEmpty()) {
      EventScenesUpdate.post(checkBleInfo.sku, list);
    }
    List<Category.Scene> pendingList = ScenesM.instance.removePendingScenes(checkBleInfo.sku);
    if (pendingList == null || pendingList.isEmpty()) {
      return;
    }
    List<String> effectList = new ArrayList<>();
    // Pending scenes that this device's soft and hard versions do not support are left out of the
    // hint.
    for (Category.Scene scene : pendingList) {
      if (!scene.isSupport(checkBleInfo.versionSoft, checkBleInfo.versionHard)) {
        continue;
      }
      effectList.add(scene.sceneName);
    }
    if (effectList.isEmpty()) {
      return;
    }
    StringBuilder b = new StringBuilder(ResUtil.getString(R.string.new_add_scenes_hint));
    int size = effectList.size();
    // A countdown from the list size adds commas only between names: for A, B, C the size goes 2,
    // 1, 0, giving "A,B,C" after the hint prefix.
    for (String sceneName : effectList) {
      b.append(sceneName);
      size--;
      if (size != 0) {
        b.append(",");
      }
    }
    String hint = b.toString();
    // ===> 展示提示对话框
    runOnUiThread(new CaughtRunnable() {
      @Override
      protected void runSafe() {
        HintDialog1.create(AbsPactAdjustAc4Ble.this, hint, ResUtil.getString(R.string.hint_done_got_it)).show();
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventScenesCheck4BleV1(EventSceneCheck4BleV1 eventSceneCheck) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onEventScenesCheck4BleV1()");
    }
    boolean supportScenes = isSupportScenesConfig();
    // Same gating as the V0 check, but against the CategoryV1 cache; it posts the converted list
    // and shows no new-scene hint.
    boolean empty = categoriesV1.isEmpty();
    if (!supportScenes) {
      return;
    }
    if (empty) {
      return;
    }
    ScenesM.instance.reloadCategoriesV1(bleInfo.sku);
    BleInfo checkBleInfo = eventSceneCheck.bleInfo;
    List<CategoryV1> list = ScenesM.instance.toBleCategoryListV1(categoriesV1, checkBleInfo);
    if (list != null && !list.isEmpty()) {
      EventScenesUpdateV1.post(eventSceneCheck.bleInfo.sku, list);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onEventShowUpdateHintDialog(EventShowUpdateHintDialog eventShowUpdateHintDialog) {
    // The dialog event's title, des, confirmText and cancelText fields are read as sku, device,
    // new soft version and new hard version.
    String sku = eventShowUpdateHintDialog.title;
    String device = eventShowUpdateHintDialog.des;
    String newSoftVersion = eventShowUpdateHintDialog.confirmText;
    String newHardVersion = eventShowUpdateHintDialog.cancelText;
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + device);
      LogInfra.Log.i(logTag, "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
    }
    // All four values must be present, and sku and device must match this screen's device, before
    // the stored hint settings are consulted.
    if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(newSoftVersion) || TextUtils.isEmpty(newHardVersion)) {
      return;
    }
    if (!sku.equals(bleInfo.sku)) {
      return;
    }
    if (!device.equals(bleInfo.device)) {
      return;
    }
    boolean needShowUpdateHint = UpdateHint4VersionConfig.read().needShowUpdateHint(sku, device, newSoftVersion, newHardVersion);
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowUpdateHint);
    }
    if (!needShowUpdateHint) {
      return;
    }
    // The hint is recorded before it is shown; updateHintPending lets the state methods hide it
    // later through the class-name flag passed to the dialog.
    UpdateHint4VersionConfig.read().recordUpdateHint(sku, device, newSoftVersion, newHardVersion);
    updateHintPending = true;
    String flag = getClass().getName();
    BleUpdateHintDialog.showWithListener(this, bleInfo.sku, () -> onUpdateClick(), flag);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventTryConnectDevice(EventTryConnectDevice tryConnectEvent) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onEventTryConnectDevice() inFail = " + inFail);
    }
    // A search starts when the last state was failure or the event reports connected; otherwise
    // result 2 is posted right away, the same code the normal state posts.
    if (inFail || tryConnectEvent.connected) {
      if (frame != null) {
        frame.findDevice();
      }
    } else {
      if (LogInfra.openLog()) {
        LogInfra.Log.e(logTag, "已经连接");
      }
      EventTryConnectDeviceResult.post(2);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHeaderClickEvent(HeaderUI.EventHeaderClick eventHeaderClick) {
    int type = eventHeaderClick.type;
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onHeaderClickEvent()");
    }
    // Type 1 toggles power through the frame and type 2 starts an update; other types are ignored.
    if (type == 1) {
      if (frame != null) {
        frame.onOffChange();
      }
      return;
    }
    if (type == 2) {
      onUpdateClick();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onLoginEvent(AccountEvent.LoginResultEvent resultEvent) {
    if (!resultEvent.getSuccess()) {
      return;
    }
    // Only scene version 1 asks for scenes again after a successful login.
    if (getSceneVersion() != 1) {
      return;
    }
    ScenesM.instance
        .requestScenes4BleIot(getSceneVersion(), bleInfo.goodsType, bleInfo.sku);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginResponse(LoginResponse loginResponse) {
    int accountId = loginResponse.client.accountId;
    String sku = bleInfo.sku;
    // For skus in UuidV1's list the device id depends on the account, so it is rebuilt from the
    // new account id and the stored md5.
    if (UuidV1.skuList.contains(sku)) {
      String md5 = bleInfo.md5;
      bleInfo.device = UuidV1.getMd5Short(accountId, md5);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNameUpdateEvent(NameUpdateEvent event) {
    String newDeviceName = event.getName();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onNameUpdateEvent() newDeviceName = " + newDeviceName);
    }
    // Empty names are ignored so the header never shows a blank device name.
    if (TextUtils.isEmpty(newDeviceName)) {
      return;
    }
    bleInfo.deviceName = newDeviceName;
    header.updateHeader(1, bleInfo.connectState, newDeviceName, bleInfo.versionSoft, bleInfo.canUpdate(), isDeviceStateVisible());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // After a failure, returning to the screen asks for permission again; once it is granted,
    // onRPPermissionGranted restarts the device search.
    if (inFail) {
      requestRPPermission();
    } else {
      EventDiyModeShowingChange.post();
    }
    LoadingDialog.hideAllLoading();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateResultEvent(UpdateResultEvent event) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "onUpdateResultEvent()");
    }
    if (!event.getSuccess()) {
      return;
    }
    // The new version is taken before checkVersion is cleared: the checked version if there was
    // one, otherwise the current soft version. The info event is then posted with a null
    // checkVersion.
    String newVersion = bleInfo.checkVersion == null ? bleInfo.versionSoft : bleInfo.checkVersion.getVersionSoft();
    bleInfo.checkVersion = null;
    if (frame != null) {
      frame.findDevice();
    }
    EventInfoUpdate.post(bleInfo.sku, bleInfo.device, bleInfo.deviceName, bleInfo.versionHard, newVersion, bleInfo.checkVersion);
  }

  public HeaderUI createHeaderUi() {
    return new HeaderUI(this, bleInfo.sku);
  }

  /**
   * Builds layout params from the given size, sets the top margin, and adds the view to the
   * content container through the overridable addContentView.
   */
  protected void addContentViewWithMargin(View headView, int width, int height, int topMargin) {
    PercentRelativeLayout.LayoutParams params = createLayoutParams(width, height);
    params.topMargin = topMargin;
    addContentView(headView, params);
  }

  protected PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
    return new PercentRelativeLayout.LayoutParams(width, height);
  }

  protected void addContentView(View headView, PercentRelativeLayout.LayoutParams params) {
    content.addView(headView, params);
  }

  public ConnectUIV1 createConnectUi(CharSequence closeDes, CharSequence reconnectLabel, CharSequence deviceOffDes, boolean ptInVisible, CharSequence offlineDes) {
    return new ConnectUIV1(this, closeDes, reconnectLabel, deviceOffDes, ptInVisible, offlineDes);
  }

  /**
   * Marks the failure, shows the support panel and the connect panel in state 2 at full scroll
   * height, and passes false for the header's update flag so no update entry is offered while
   * disconnected.
   */
  protected void showFailState() {
    if (isFinishedOrDestroyed()) {
      return;
    }
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "inFail()");
    }
    inFail = true;
    EventTryConnectDeviceResult.post(1);
    bleInfo.connectState = 1;
    setSupVisible(true);
    connectUi.show2();
    connectUi.showState(2);
    syncConnectUiHeight();
    header.updateHeader(1, bleInfo.connectState, bleInfo.deviceName, bleInfo.versionSoft, false, isDeviceStateVisible());
    clearUpdateHint();
    versionFlag.setVisibility(isUpdateEnabled() && bleInfo.checkVersion != null && bleInfo.checkVersion.isNeedUpdate() ? View.VISIBLE : View.GONE);
  }

  private void syncConnectUiHeight() {
    if (scrollContainer == null) {
      return;
    }
    // Posting to the scroll container delays the read of its height until it has been laid out;
    // the connect panel's root is then stretched to that height.
    scrollContainer.post(new CaughtRunnable() {
      @Override
      protected void runSafe() {
        int viewpagerH = scrollContainer.getHeight();
        View headView = connectUi.getRootView();
        ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
        layoutParams.height = viewpagerH;
        headView.setLayoutParams(layoutParams);
      }
    });
  }

  /**
   * The background's top margin shrinks as the page scrolls. On a 1080-pixel screen the image
   * height is 1080 * 400 / 750 = 576, so scrollY 100 gives 476 and scrollY 700 is held at 0.
   */
  private void updateScrollBgMargin(int scrollY) {
    if (scrollBg == null) {
      return;
    }
    int screenWidth = AppUtil.getScreenWidth();
    int bgImgHeight = screenWidth * 400 / 750;
    int margin = scrollY > 0 ? Math.max(0, bgImgHeight - scrollY) : bgImgHeight;
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollBg.getLayoutParams();
    layoutParams.topMargin = margin;
    scrollBg.setLayoutParams(layoutParams);
  }

  private void resetMicState() {
    AbsMicFragmentV4.saveMicModeByPhone(bleInfo.sku, bleInfo.device, false);
  }

  /**
   * Sends the hide event only once per shown hint; later calls do nothing until another hint sets
   * the flag.
   */
  private void clearUpdateHint() {
    if (!updateHintPending) {
      return;
    }
    updateHintPending = false;
    BleUpdateHintDialog.sendHideEvent(AbsPactAdjustAc4Ble.this.getClass().getName());
  }

  protected boolean isHeaderHidden() {
    return false;
  }

  protected boolean isUpdateEnabled() {
    return false;
  }

  protected boolean isSupportScenesConfig() {
    return false;
  }

  /**
   * Marks the search in progress with connectState 1, hides the support panel and shows the
   * connect panel in state 1 at full scroll height, with updates hidden in the header.
   */
  protected void showFindingState() {
    if (isFinishedOrDestroyed()) {
      return;
    }
    if (LogInfra.openLog()) {
      LogInfra.Log.i(logTag, "inFinding()");
    }
    inFail = false;
    EventTryConnectDeviceResult.post(0);
    bleInfo.connectState = 1;
    setSupVisible(false);
    connectUi.show2();
    connectUi.showState(1);
    syncConnectUiHeight();
    header.updateHeader(1, bleInfo.connectState, bleInfo.deviceName, bleInfo.versionSoft, false, isDeviceStateVisible());
    clearUpdateHint();
    versionFlag.setVisibility(isUpdateEnabled() && bleInfo.checkVersion != null && bleInfo.checkVersion.isNeedUpdate() ? View.VISIBLE : View.GONE);
  }
}
