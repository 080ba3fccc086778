/*
 * Lets the user choose a food type and a doneness preset for one probe, edit or add presets, and
 * send the choice to the device over BLE. The launch intent supplies the sku, the device id and a
 * ProbeInfo. The screen highlights the icon for the probe's food type and fills the preset list
 * from PresetTemperatureConfigNew for that type. Edits made in the two dialog styles are saved
 * back to the config under the food type currently shown, which is held in probeInfo.foodType.
 * Done and Cancel send a PresetTemController through BleSingleComm and show a loading dialog; the
 * result comes back as EventPresetProbeTem on the main thread, and on success it records a history
 * entry and closes the screen.
 */
package com.lanronia.tool.barbecue.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.R2;
import com.lanronia.tool.barbecue.ble.BleSingleComm;
import com.lanronia.tool.barbecue.ble.controller.PresetTemController;
import com.lanronia.tool.barbecue.config.PresetHistoryConfigNew;
import com.lanronia.tool.barbecue.config.PresetTemperatureConfigNew;
import com.lanronia.tool.barbecue.custom.PresetTemDialogV1;
import com.lanronia.tool.barbecue.custom.PresetTemDialogV2;
import com.lanronia.tool.barbecue.custom.view.PresetTemList;
import com.lanronia.tool.barbecue.model.PresetHistoryModelNew;
import com.lanronia.tool.barbecue.model.PresetTemperatureModelNew;
import com.lanronia.tool.barbecue.model.ProbeInfo;
import com.lanronia.tool.barbecue.net.EventPresetProbeTem;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.util.AnalyticRecord;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PresetTemperatureActivity extends BaseRPEventActivity {


  @BindView(R2.id.beef_icon)
  ImageView beefIconIv;

  @BindView(R2.id.veal_icon)
  ImageView vealIconIv;

  @BindView(R2.id.pork_icon)
  ImageView porkIconIv;

  @BindView(R2.id.chicken_icon)
  ImageView chickenIconIv;

  @BindView(R2.id.turkey_icon)
  ImageView turkeyIconIv;

  @BindView(R2.id.fish_icon)
  ImageView fishIconIv;

  @BindView(R2.id.others_icon)
  ImageView othersIconIv;

  @BindView(R2.id.preset_tem_list)
  PresetTemList presetTemList;

  @BindView(R2.id.preset_cancel)
  TextView presetCancelTv;

  @BindView(R2.id.preset_done)
  TextView presetDoneTv;

  // 记录进入此界面后的初始化肉类型
  private PresetFoodType initialFoodType;

  /**
   * The preset that Done sends. It is set by a tap in the list and re-read from the list after a
   * food-type switch or a delete, so it can be null when nothing is chosen.
   */
  private PresetTemperatureModelNew selectedModel;
  private String deviceId, sku;
  /**
   * Deserialized from the intent. Its foodType is overwritten whenever selectFoodType runs, so the
   * dialogs and config writes use the type on screen, not the type the screen was opened with.
   */
  private ProbeInfo probeInfo;

  @Override
  protected boolean isLightMode() {
    return false;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    readIntentExtras(getIntent());

    // Sizes scale from a 375-unit-wide design, multiplying before dividing to keep integer
    // precision; on a 1080 px screen margin = 23760/375 = 63 and infoSpace = 16200/375 = 43.
    int margin = AppUtil.getScreenWidth() * 22 / 375;
    int infoSpace = AppUtil.getScreenWidth() * 15 / 375;

    // Captured before the Beef fallback below, so it stays null when the intent had no food type;
    // selectFoodType then never matches it and marks no earlier preset.
    initialFoodType = probeInfo.foodType;

    presetTemList.setMargins(margin, infoSpace);

    presetTemList.setListener(new PresetTemList.ClickListener() {

      @Override
      public void chooseModel(int pos, PresetTemperatureModelNew model) {
        if (LogInfra.openLog()) {
          LogInfra.Log.i(tag, "chooseModel() pos = " + pos);
        }
        // Only the tapped model's flag is set here; the list's chooseTemperature handles the rest
        // of the selection display.
        model.selected = true;
        selectedModel = model;

        presetTemList.chooseTemperature(pos);
      }

      @Override
      public void editMode(PresetTemperatureModelNew model) {
        // Others presets use the V2 dialog, which edits title, type, low and high and can delete.
        // Every other type uses V1, which returns only a high temperature.
        if (PresetFoodType.Others.equals(probeInfo.foodType)) {
          showEditDialogV2(model);
        } else {
          showEditDialogV1(model);
        }
      }

      @Override
      public void addMode() {
        // 只有Others预设含有Add按键，添加模式使用新样式弹窗
        showEditDialogV2(null);
      }

    });

    // The unit is set before the list is filled by selectFoodType below.
    presetTemList.setUnitType(probeInfo.unitType);
    if (probeInfo.foodType == null) {
      probeInfo.foodType = PresetFoodType.Beef;
    }

    // The icon highlight must run before selectFoodType, which takes the same food type and loads
    // its presets.
    updateFoodTypeIcons(viewIdFromFoodType(probeInfo.foodType));

    selectFoodType(probeInfo.foodType);

    // The top offset scales from a 750-wide design, e.g. 1080 * 61 / 750 = 87 px.
    adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
  }

  @Override
  protected int getContentId() {
    return R.id.activity_container;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.bbq_activity_preset_temperature;
  }

  @Override
  protected void onDestroy() {
    // Closes the loading dialog and sends close events to both dialog types tagged with this
    // activity, so none stays open on a destroyed screen.
    hideLoading();

    PresetTemDialogV1.sendHideEvent(tag);
    PresetTemDialogV2.sendHideEvent(tag);

    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventPresetProbeTem(EventPresetProbeTem event) {
    // Events that are not ready are ignored. The loading dialog then stays until a ready event
    // arrives or its 10000 ms timeout expires.
    if (!event.isReady()) {
      return;
    }
    hideLoading();

    boolean success = event.ok;
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "EventPresetProbeTem() result = " + success);
    }
    if (success) {
      // A history entry is written only when the event carries a food type and a preset is
      // selected. Otherwise a success just closes the screen.
      if (event.foodType != null && selectedModel != null) {
        String probeTypeId = buildPresetKey();
        PresetHistoryModelNew historyModel = new PresetHistoryModelNew();
        historyModel.foodType = event.foodType;
        historyModel.cookType = event.cookType;
        // Copies index 0 (low) and index 1 (high) into the history model's own array, which must
        // already hold at least two slots.
        System.arraycopy(selectedModel.temperature, 0, historyModel.temperature, 0, 2);
        historyModel.title = selectedModel.title;
        historyModel.temperatureType = selectedModel.type;
        historyModel.describe = historyModel.temperatureType.name();

        // The key is "<sku>_<deviceId>", so sku "S" and device "D" give "S_D".
        PresetHistoryConfigNew.read().update(probeTypeId, historyModel);

        AnalyticRecord.reportPresetTemperature(event.foodType, event.cookType);
      }

      finish();
    } else {
      toast(R.string.bbq_presettem_failed);
    }
  }

  @OnClick({R2.id.preset_cancel})
  public void preset_cancel(View view) {
    // Both send buttons check the BLE link first and only show a toast when it is down.
    if (!BleController.getInstance().isConnected()) {
      toast(R.string.bluetooth_disconnect);
      return;
    }
    showLoading();
    // Cancel sends this probe's id with a null food type and null temperature type, and zero for
    // the id and both temperatures.
    PresetTemController controller = new PresetTemController(probeInfo.probeId, null, null, 0, 0, 0);
    BleSingleComm.getInstance().send(controller);
  }

  @OnClick({R2.id.preset_done})
  public void preset_done(View view) {
    if (!BleController.getInstance().isConnected()) {
      toast(R.string.bluetooth_disconnect);
      return;
    }
    if (selectedModel == null) {
      toast(R.string.bbq_presettem_cookedtype_tip);
      return;
    }
    showLoading();
    // The temperature array is ordered {low, high}, matching how add() builds it.
    PresetTemController controller = new PresetTemController(probeInfo.probeId, probeInfo.foodType, selectedModel.type, selectedModel.id,
        selectedModel.temperature[0], selectedModel.temperature[1]);
    BleSingleComm.getInstance().send(controller);
  }

  @OnClick({R2.id.btn_back})
  public void btn_back(View view) {
    finish();
  }

  @OnClick({R2.id.beef_icon, R2.id.veal_icon, R2.id.chicken_icon, R2.id.pork_icon, R2.id.turkey_icon, R2.id.fish_icon, R2.id.others_icon})
  public void onClickFoodTypeIcon(View target) {
    // A second guard on top of the debounced listener. Tapping the icon that is already selected
    // does nothing, so the list is not reloaded.
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    if (target.isSelected()) {
      return;
    }

    int targetId = target.getId();

    updateFoodTypeIcons(targetId);

    selectFoodType(foodTypeFromViewId(targetId));
  }

  /**
   * A null type falls back to Beef. Writing probeInfo.foodType first makes later config writes go
   * to this type. The earlier cookType is marked only when returning to the type the screen opened
   * with. Because selectedModel is re-read from the list afterwards, a switch can clear or replace
   * the current choice.
   */
  private void selectFoodType(PresetFoodType foodType) {
    if (foodType == null) {
      foodType = PresetFoodType.Beef;
    }
    probeInfo.foodType = foodType;
    List<PresetTemperatureModelNew> modelList = PresetTemperatureConfigNew.read().getPresetList(foodType);
    if (foodType == initialFoodType) {
      // 与进入此页时的食物类型相同，标记上次选定的模式
      markSelectedModel(modelList);
    }
    boolean others = PresetFoodType.Others.equals(foodType);
    presetTemList.setSupportAdd(others);
    presetTemList.setModelNewList(modelList);
    presetTemList.refreshViews();

    selectedModel = presetTemList.getChooseModel();
  }

  /**
   * Marks the first model whose id equals probeInfo.cookType and stops; for example, cookType 3
   * marks the model with id 3. With no match, nothing is marked.
   */
  private void markSelectedModel(List<PresetTemperatureModelNew> modelList) {
    int presetId = probeInfo.cookType;
    if (modelList == null || modelList.isEmpty()) {
      return;
    }
    for (PresetTemperatureModelNew model : modelList) {
      if (presetId == model.id) {
        model.selected = true;
        return;
      }
    }
  }

  /**
   * Selects the one icon whose id matches and clears the other six; an unknown id clears all
   * seven. The call is skipped once the activity is finishing or destroyed.
   */
  private void updateFoodTypeIcons(int targetId) {
    if (isFinishedOrDestroyed()) {
      return;
    }
    beefIconIv.setSelected(targetId == R.id.beef_icon);
    vealIconIv.setSelected(targetId == R.id.veal_icon);
    chickenIconIv.setSelected(targetId == R.id.chicken_icon);
    porkIconIv.setSelected(targetId == R.id.pork_icon);
    turkeyIconIv.setSelected(targetId == R.id.turkey_icon);
    fishIconIv.setSelected(targetId == R.id.fish_icon);
    othersIconIv.setSelected(targetId == R.id.others_icon);
  }

  /**
   * The keys must match the ones start() puts into the bundle.
   */
  private void readIntentExtras(Intent intent) {
    sku = intent.getStringExtra("intent_ac_key_sku");
    deviceId = intent.getStringExtra("intent_ac_key_device");
    probeInfo = (ProbeInfo) intent.getSerializableExtra("intent_ac_key_probeInfo");
  }

  /**
   * Inverse of viewIdFromFoodType for the seven icons; any other id maps to Beef.
   */
  private PresetFoodType foodTypeFromViewId(int updateId) {
    if (updateId == R.id.beef_icon) {
      return PresetFoodType.Beef;
    }
    if (updateId == R.id.veal_icon) {
      return PresetFoodType.Veal;
    }
    if (updateId == R.id.chicken_icon) {
      return PresetFoodType.Chicken;
    }
    if (updateId == R.id.pork_icon) {
      return PresetFoodType.Pork;
    }
    if (updateId == R.id.turkey_icon) {
      return PresetFoodType.Turkey;
    }
    if (updateId == R.id.fish_icon) {
      return PresetFoodType.Fish;
    }
    if (updateId == R.id.others_icon) {
      return PresetFoodType.Others;
    }
    return PresetFoodType.Beef;
  }

  /**
   * A null or unlisted type maps to the beef icon, in line with the Beef fallback elsewhere.
   */
  private int viewIdFromFoodType(PresetFoodType type) {
    if (PresetFoodType.Beef.equals(type)) {
      return R.id.beef_icon;
    }
    if (PresetFoodType.Veal.equals(type)) {
      return R.id.veal_icon;
    }
    if (PresetFoodType.Chicken.equals(type)) {
      return R.id.chicken_icon;
    }
    if (PresetFoodType.Pork.equals(type)) {
      return R.id.pork_icon;
    }
    if (PresetFoodType.Turkey.equals(type)) {
      return R.id.turkey_icon;
    }
    if (PresetFoodType.Fish.equals(type)) {
      return R.id.fish_icon;
    }
    if (PresetFoodType.Others.equals(type)) {
      return R.id.others_icon;
    }
    return R.id.beef_icon;
  }

  /**
   * Returns without opening the screen if deviceId or sku is empty or probeInfo is null; onCreate
   * relies on probeInfo being present.
   */
  public static void start(Context context, String sku, String deviceId, ProbeInfo probeInfo) {
    if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(sku)
        || probeInfo == null) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putSerializable("intent_ac_key_probeInfo", probeInfo);
    bundle.putString("intent_ac_key_device", deviceId);
    bundle.putString("intent_ac_key_sku", sku);
    JumpUtil.jump(context, PresetTemperatureActivity.class, bundle);
  }

  private String buildPresetKey() {
    StringBuilder sb = new StringBuilder();
    sb.append(sku).append("_").append(deviceId);
    return sb.toString();
  }

  /**
   * 显示预设温度调整对话框
   */
  private void showEditDialogV1(PresetTemperatureModelNew model) {
    // The V1 dialog reports only the high value; onTemperatureSet stores it with the low value
    // forced to 0.
    boolean fahrenheit = TemperatureUnitType.Fahrenheit.equals(probeInfo.unitType);
    PresetTemDialogV1.create(this, model, fahrenheit, high -> {
      onTemperatureSet(model, high);
    }).show();
  }

  private void onTemperatureSet(PresetTemperatureModelNew model, int high) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "setDone() temperatureHigh = " + high);
    }
    // setTemperature takes (low, high), as the V2 edit call shows, so this preset keeps high only
    // and low becomes 0. The whole list is then saved for the current food type.
    model.setTemperature(0, high);
    presetTemList.refreshViews();

    PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());
  }

  /**
   * Add mode passes a null srcModel; the edit and delete callbacks use the model that was passed
   * in.
   */
  private void showEditDialogV2(PresetTemperatureModelNew srcModel) {
    boolean fahrenheit = TemperatureUnitType.Fahrenheit.equals(probeInfo.unitType);
    PresetTemDialogV2.newInstance(this, srcModel, fahrenheit, new PresetTemDialogV2.DoneListener() {
      @Override
      public void edit(String title, TemperatureType type, int high, int low) {
        srcModel.title = title;
        srcModel.type = type;
        srcModel.setTemperature(low, high);
        presetTemList.refreshViews();

        PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());
      }

      @Override
      public void delete() {
        presetTemList.removeModel(srcModel);

        // Re-reads the selection because the removed model may have been the chosen one.
        selectedModel = presetTemList.getChooseModel();

        PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());
      }

      @Override
      public void add(String title, TemperatureType type, int high, int low) {
        // Stored as {low, high}, the order preset_done reads.
        int[] temperature = new int[]{low, high};
        PresetTemperatureModelNew newPresetModel = new PresetTemperatureModelNew(title, type, temperature);

        presetTemList.addModel(newPresetModel);

        PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());
      }
    }).show();
  }

  private void showLoading() {
    // The dialog is given a 10000 ms timeout, which limits how long it waits for a BLE result.
    LoadingDialog.createDialog(this, R.style.DialogDim, 10000L).show();
  }

  private void hideLoading() {
    LoadingDialog.hideDialog();
  }

}
