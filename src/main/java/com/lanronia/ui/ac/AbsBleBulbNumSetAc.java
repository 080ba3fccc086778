/*
 * Base activity for picking a bulb string count. It reads the maximum count and the bulbs per
 * string from the launching intent and shows the current choice. Choosing, submitting and the
 * reaction to a lost connection are left to subclasses through abstract hooks. Disconnection is
 * detected three ways: a Bluetooth-disabled event, a failed connect event, and a connection check
 * on each resume. The SupManager created during setup is destroyed at most once, by whichever of
 * finish, back press or onDestroy comes first.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleBulbNumSetAc extends BaseRPEventActivity {
  /**
   * Shows the formatted count, and a click on it opens the subclass chooser.
   */
  @BindView(R.id.bulb_setting_num_value1) TextView bulbSettingNumValueTv;

  /**
   * Starts at 1; since it is displayed after parseIntent runs, a subclass can set it there.
   */
  protected int selectedBulbNum = 1;

  protected int oneStringNum;

  protected int bulbStringMaxNum;

  /**
   * Set on the first release so that supManager.onDestroy is not called again by later lifecycle
   * paths.
   */
  private boolean released;
  private SupManager supManager;

  private void releaseSupManager() {
    if (!released) {
      released = true;
      if (null != supManager) {
        supManager.onDestroy();
      }
    }
  }

  /**
   * The keys written here match the ones read in onBeforePermissionRequest.
   */
  protected static Bundle buildBundle(int bulbStringMaxNum, int oneStringNum) {
    Bundle argument = new Bundle();
    argument.putInt("intent_ac_bulb_string_max_num", bulbStringMaxNum);
    argument.putInt("intent_ac_bulb_one_string_num", oneStringNum);
    return argument;
  }

  protected abstract String getSupTag();

  @Override
  protected void onBeforePermissionRequest() {
    super.onBeforePermissionRequest();
    Intent intent = getIntent();
    // Both values fall back to 1 when the extra is absent.
    bulbStringMaxNum = intent.getIntExtra("intent_ac_bulb_string_max_num", 1);
    oneStringNum = intent.getIntExtra("intent_ac_bulb_one_string_num", 1);
    // parseIntent runs before the initial display, so any selection it sets is the one shown.
    parseIntent(intent);
    //初始化灯泡条数
    showBulbNumValue(selectedBulbNum, oneStringNum);
    // The SupManager is created with a single tag that the subclass supplies through getSupTag.
    supManager = new SupManager(this, UiConfig.createDefault(), new String[]{getSupTag()});
    supManager.show();
  }

  @Override
  public void finish() {
    releaseSupManager();
    super.finish();
  }

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  protected abstract boolean interceptBackPress();

  protected void dismissLoading() {
    // The key pairs this call with the dialog opened in showLoading.
    LoadingDialog.hideByKey("BulbNumSettingAc");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.compoent_ac_bulb_num_setting_v1;
  }

  protected void showLoading() {
    LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60000L).setEventKey("BulbNumSettingAc").show();
  }

  protected abstract void onBleDisconnected();

  protected abstract void parseIntent(Intent intent);

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onBTStatusEvent(BTStatusEvent event) {
    if (!event.getEnabled()) {
      onBleDisconnected();
    }
  }

  @Override
  public void onBackPressed() {
    // When the subclass consumes the back press, the SupManager stays alive and the activity is
    // not closed here.
    if (interceptBackPress()) return;
    releaseSupManager();
    super.onBackPressed();
  }

  @OnClick(R.id.btn_done)
  public void onClickBtnDone() {
    // Rapid repeated taps are dropped so the count is not submitted twice.
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    submitBulbNum(selectedBulbNum);
  }

  protected abstract void submitBulbNum(int selectedBulbNum);

  protected abstract void chooseBulbNum(int selectedBulbNum, int bulbStringMaxNum,
      int oneStringNum);

  @OnClick({ R.id.bulb_setting_num_value1 }) public void onClickChooseBulbNum() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    chooseBulbNum(selectedBulbNum, bulbStringMaxNum, oneStringNum);
  }

  @Override
  protected void onDestroy() {
    releaseSupManager();
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onEventBleConnect(EventBleConnect bleConnect) {
    if (!bleConnect.isSuccess()) {
      onBleDisconnected();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rechecks the connection on every return to the screen, so a drop that happened while the
    // screen was in the background is still reported.
    if (!BleController.getInstance().isConnected()) {
      onBleDisconnected();
    }
  }

  protected void showBulbNumValue(int showBulbNum, int oneStringNum) {
    // The second format argument is the total number of bulbs; for example, a count of 3 with 50
    // per string formats 3 and 150.
    String bulbNumValue =
        ResUtil.getStringFormat(R.string.bulb_num_setting_value1, showBulbNum, showBulbNum * oneStringNum);
    // Skips the text update while the field is not bound.
    if (bulbSettingNumValueTv != null){
      bulbSettingNumValueTv.setText(bulbNumValue);
    }
  }
}
