/*
 * Lets the user pick a food type and a cooking preset for one probe, then sends the chosen target
 * temperature to the device over Bluetooth. The ProbeInfo from the intent drives the screen. Its
 * food type selects an icon and loads that type's preset list from PresetTemperatureConfigNew. Its
 * cook type pre-selects a matching preset, but only for the food type the screen opened with.
 * Edits made in either dialog are written back to the config straight away, under the current food
 * type. Done and cancel each show a loading dialog and send a ControllerTempPresetFoodType; the
 * EventTempPresetFoodType reply hides the dialog and either finishes the screen or shows a failure
 * toast.
 */
package com.lanronia.bbqmulti.ui;

import android.annotation.SuppressLint;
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
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.ble.ThBle;
import com.lanronia.bbqmulti.ble.controller.ControllerTempPresetFoodType;
import com.lanronia.bbqmulti.ble.event.EventTempPresetFoodType;
import com.lanronia.bbqmulti.config.PresetTemperatureConfigNew;
import com.lanronia.bbqmulti.custom.PresetTemDialogV1;
import com.lanronia.bbqmulti.custom.PresetTemDialogV2;
import com.lanronia.bbqmulti.custom.view.PresetTemList;
import com.lanronia.bbqmulti.model.PresetTemperatureModelNew;
import com.lanronia.bbqmulti.model.ProbeInfo;
import com.lanronia.bbqmulti.type.PresetFoodType;
import com.lanronia.bbqmulti.type.TemperatureType;
import com.lanronia.bbqmulti.util.AnalyticRecord;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class PresetTemperatureActivity extends BaseRPEventActivity {

    @BindView(5337)
    ImageView beefIconIv;
    @BindView(5566)
    ImageView chickenIconIv;
    @BindView(5908)
    ImageView fishIconIv;
    @BindView(6596)
    ImageView othersIconIv;
    @BindView(6668)
    ImageView porkIconIv;

    @BindView(6671)
    TextView presetCancelTv;
    @BindView(6672)
    TextView presetDoneTv;
    @BindView(6675)
    PresetTemList presetTemList;

    @BindView(7165)
    ImageView turkeyIconIv;
    @BindView(7388)
    ImageView vealIconIv;

    /**
     * Food type the screen opened with, captured before any null default is applied; only this
     * type gets the probe's cookType pre-selected.
     */
    private PresetFoodType initialFoodType;
    /**
     * Read from the intent in onCreate. Its foodType is overwritten each time the user switches
     * type, and dialog edits are saved under that current value.
     */
    private ProbeInfo probeInfo;
    /**
     * Preset whose temperature and id preset_done sends; while it is null, done only shows a tip.
     */
    private PresetTemperatureModelNew selectedModel;

    public static void start(Context context, String sku, String device, ProbeInfo probeInfo) {
        // Does nothing when device or sku is empty or probeInfo is null, so the caller gets
        // neither a screen nor an error.
        if (!TextUtils.isEmpty(device) && !TextUtils.isEmpty(sku) && null != probeInfo) {
            Bundle extras = new Bundle();
            extras.putSerializable("intent_ac_key_probeInfo", probeInfo);
            extras.putString("intent_ac_key_device", device);
            extras.putString("intent_ac_key_sku", sku);

            JumpUtil.jump(context, PresetTemperatureActivity.class, extras);
        }
    }

    /**
     * Sets the model's temperature, redraws the list, then stores the whole list back into the
     * config under the current food type.
     */
    private void applyTemperature(PresetTemperatureModelNew model, float temperatureHigh) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "setDone() temperatureHigh = " + temperatureHigh);
        }
        model.setTemperature(temperatureHigh);
        presetTemList.refresh();
        PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());
    }

    private void dismissLoading() {
        LoadingDialog.hideDialog();
    }

    /**
     * Maps an icon id to its food type; any unknown id falls back to Beef, the same default
     * onCreate and selectFoodType use.
     */
    private PresetFoodType foodTypeFromViewId(int viewId) {
        if (viewId == R.id.beef_icon) {
            return PresetFoodType.Beef;
        }
        if (viewId == R.id.veal_icon) {
            return PresetFoodType.Veal;
        }
        if (viewId == R.id.chicken_icon) {
            return PresetFoodType.Chicken;
        }
        if (viewId == R.id.pork_icon) {
            return PresetFoodType.Pork;
        }
        if (viewId == R.id.turkey_icon) {
            return PresetFoodType.Turkey;
        }
        if (viewId == R.id.fish_icon) {
            return PresetFoodType.Fish;
        }
        if (viewId == R.id.others_icon) {
            return PresetFoodType.Others;
        }
        return PresetFoodType.Beef;
    }

    private void readProbeInfo(Intent intent) {
        probeInfo = (ProbeInfo) intent.getSerializableExtra("intent_ac_key_probeInfo");
    }

    /**
     * Marks the first preset whose id equals the probe's cookType and stops. A null list, an empty
     * list or no match changes nothing. For example, cookType 3 with ids 1, 3, 3 marks only the
     * first preset with id 3.
     */
    private void selectCookedModel(List<PresetTemperatureModelNew> list) {
        int cookedType = probeInfo.cookType;
        if (list != null && !list.isEmpty()) {
            Iterator<PresetTemperatureModelNew> it = list.iterator();
            while (it.hasNext()) {
                PresetTemperatureModelNew item = it.next();
                if (cookedType == item.id) {
                    item.selected = true;
                    return;
                }
            }
        }
    }

    /**
     * Switches the screen to one food type. It stores the type on probeInfo, loads that type's
     * preset list, pre-selects the cooked preset only for the opening type, and lets only Others
     * add presets. A null type is treated as Beef.
     */
    private void selectFoodType(PresetFoodType foodType) {
        if (null == foodType) {
            foodType = PresetFoodType.Beef;
        }
        probeInfo.foodType = foodType;
        List<PresetTemperatureModelNew> models = PresetTemperatureConfigNew.read().getPresetList(foodType);
        // Other food types are never matched against cookType, so their lists open with no cooked
        // preset marked by this screen.
        if (foodType == initialFoodType) {
            selectCookedModel(models);
        }
        boolean isOthers = PresetFoodType.Others.equals(foodType);
        presetTemList.setSupportAdd(isOthers);
        presetTemList.setModelNewList(models);
        presetTemList.refresh();
        // Read after the list has been set and refreshed, so a pre-selected cooked preset becomes
        // the pending choice, replacing whatever was chosen under the previous type.
        selectedModel = presetTemList.getChooseModel();
    }

    private void showLoading() {
        // The dialog is closed by the write reply or by onDestroy.
        LoadingDialog loadingDialog = LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 10000L);
        loadingDialog.show();
    }

    /**
     * Full editor, used only for the Others type; a null model means adding a new preset, which is
     * how addMode calls it. Each callback changes the list and then stores the whole list under
     * the current food type.
     */
    private void showPresetEditDialog(final PresetTemperatureModelNew model) {
        PresetTemDialogV2 .create(this, model,
                TemperatureUnitType.Fahrenheit.equals(probeInfo.unitType), new PresetTemDialogV2.DoneListener() {
                    @Override
                    public void add(String title, TemperatureType type, float temperatureHigh, float temperatureLow) {
                        PresetTemperatureModelNew tmp = new PresetTemperatureModelNew(title, type, temperatureHigh);
                        presetTemList.addModel(tmp);
                        PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());
                    }

                    @Override
                    public void delete() {
                        presetTemList.removeModel(model);
                        // Read again because the deleted preset may have been the chosen one.
                        selectedModel = presetTemList.getChooseModel();
                        PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());
                    }

                    @Override
                    public void edit(String title, TemperatureType type, float temperatureHigh, float temperatureLow) {
                        model.title = title;
                        model.type = type;
                        model.setTemperature(temperatureHigh);
                        presetTemList.refresh();
                        PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());
                    }
                }).show();
    }

    /**
     * Simpler dialog for the fixed food types: only the temperature can change, and it is applied
     * through applyTemperature.
     */
    private void showTemperatureDialog(final PresetTemperatureModelNew model) {
        PresetTemDialogV1.create(this, model, TemperatureUnitType.Fahrenheit.equals(probeInfo.unitType),
                temperatureHigh -> applyTemperature(model, temperatureHigh)).show();
    }

    /**
     * Selects exactly the icon with the given id and clears the other six; skipped once the
     * activity is finishing or destroyed. The selected state set here is what onClickFoodTypeIcon
     * checks to ignore a tap on the current type.
     */
    private void updateFoodIconSelection(int selectedViewId) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        beefIconIv.setSelected(selectedViewId == R.id.beef_icon);
        vealIconIv.setSelected(selectedViewId == R.id.veal_icon);
        chickenIconIv.setSelected(selectedViewId == R.id.chicken_icon);
        porkIconIv.setSelected(selectedViewId == R.id.pork_icon);
        turkeyIconIv.setSelected(selectedViewId == R.id.turkey_icon);
        fishIconIv.setSelected(selectedViewId == R.id.fish_icon);
        othersIconIv.setSelected(selectedViewId == R.id.others_icon);
    }

    /**
     * Inverse of foodTypeFromViewId; a null or unmatched type gives the beef icon. For example,
     * Fish gives fish_icon, and foodTypeFromViewId(fish_icon) returns Fish.
     */
    private int viewIdFromFoodType(PresetFoodType foodType) {
        if (PresetFoodType.Beef.equals(foodType)) {
            return R.id.beef_icon;
        }
        if (PresetFoodType.Veal.equals(foodType)) {
            return R.id.veal_icon;
        }
        if (PresetFoodType.Chicken.equals(foodType)) {
            return R.id.chicken_icon;
        }
        if (PresetFoodType.Pork.equals(foodType)) {
            return R.id.pork_icon;
        }
        if (PresetFoodType.Turkey.equals(foodType)) {
            return R.id.turkey_icon;
        }
        if (PresetFoodType.Fish.equals(foodType)) {
            return R.id.fish_icon;
        }
        if (PresetFoodType.Others.equals(foodType)) {
            return R.id.others_icon;
        }
        return R.id.beef_icon;
    }

    /**
     * Leaves without sending anything to the probe.
     */
    @OnClick({5452})
    public void btn_back(View view) {
        finish();
    }

    @Override
    protected int getContentId() {
        return R.id.activity_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbqmulti_ac_preset_temperature;
    }

    /**
     * Uses the same seven ids as the icon fields above. Rapid taps, and taps on the icon that is
     * already selected, are ignored, so the current list is not reloaded; otherwise the icon is
     * updated before the list.
     */
    @OnClick({6668, 5337, 7388, 5566, 7165, 5908, 6596})
    public void onClickFoodTypeIcon(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (view.isSelected()) {
            return;
        }
        int viewId = view.getId();
        updateFoodIconSelection(viewId);
        selectFoodType(foodTypeFromViewId(viewId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because every later step in this method reads probeInfo.
        readProbeInfo(getIntent());
        // Margins scale with the screen width: on a 1080 px screen, 1080*22/375 = 63 and
        // 1080*15/375 = 43, with integer division dropping the fraction.
        int leftRight = AppUtil.getScreenWidth() * 22 / 375;
        int bottom = AppUtil.getScreenWidth() * 15 / 375;
        // Captured before the null check below. A null opening type therefore stays null and never
        // equals Beef in selectFoodType, so Beef is shown with no cooked preset marked.
        initialFoodType = probeInfo.foodType;
        presetTemList.setMargins(leftRight, bottom);
        presetTemList.setListener(new PresetTemList.ClickListener() {
            @Override
            public void addMode() {
                showPresetEditDialog(null);
            }

            @Override
            public void chooseModel(int pos, PresetTemperatureModelNew model) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "chooseModel() pos = " + pos);
                }
                // Marks the tapped preset and makes it the one preset_done sends; selectPosition
                // then updates the list's display.
                model.selected = true;
                selectedModel = model;
                presetTemList.selectPosition(pos);
            }

            @Override
            public void editMode(PresetTemperatureModelNew model) {
                // Only Others presets can be renamed, retyped or deleted; for other types only the
                // temperature can be edited.
                if (PresetFoodType.Others.equals(probeInfo.foodType)) {
                    showPresetEditDialog(model);
                } else {
                    showTemperatureDialog(model);
                }
            }
        });
        presetTemList.setUnitType(probeInfo.unitType);
        if (probeInfo.foodType == null) {
            probeInfo.foodType = PresetFoodType.Beef;
        }
        updateFoodIconSelection(viewIdFromFoodType(probeInfo.foodType));
        selectFoodType(probeInfo.foodType);
        // Top offset is 61/750 of the screen width; for example, 1080*61/750 = 87 px on a 1080 px
        // screen.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        // Hides the loading dialog and sends a hide event for both dialog kinds under this tag
        // before the activity is torn down.
        dismissLoading();
        PresetTemDialogV1.sendHideEvent(tag);
        PresetTemDialogV2.sendHideEvent(tag);
        super.onDestroy();
    }

    /**
     * Handles replies to both cancel and done. Only write replies close the loading dialog. On
     * success the screen finishes, and analytics are recorded only when the reply carries a food
     * type and selectedModel is set; on failure a toast is shown and the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTempPresetFoodType(EventTempPresetFoodType event) {
        if (event.getWrite()) {
            dismissLoading();
            boolean result = event.getResult();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "EventPresetProbeTem() result = " + result);
            }
            if (result) {
                PresetFoodType foodType = event.foodType;
                if (null != foodType && null != selectedModel) {
                    AnalyticRecord.recordPreset(foodType, event.presetLevel);
                }
                finish();
            } else {
                showToast(R.string.bbq_presettem_failed);
            }
        }
        // Every event is passed on to ThBle after the handling above, whether it succeeded, failed
        // or was not a write.
        ThBle.getInstance().controllerEvent(event);
    }

    @OnClick({6671})
    public void preset_cancel(View view) {
        // Without a connection only a toast is shown and nothing is sent.
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        showLoading();
        // A temperature of -1 without a food type clears the probe's preset
        ControllerTempPresetFoodType controllerTempPresetFoodType = new ControllerTempPresetFoodType(probeInfo.probeId.getId(), -1.0f, null, 0);
        // Sent through startControllers, whereas preset_done uses startExtControllers with false.
        ThBle.getInstance().startControllers(controllerTempPresetFoodType);
    }

    /**
     * Needs a connection and a chosen preset. It sends the probe id, the preset's temperature, the
     * current food type and the preset's id, and the reply arrives in onEventTempPresetFoodType.
     */
    @OnClick({6672})
    public void preset_done(View view) {
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        if (null == selectedModel) {
            showToast(R.string.bbq_presettem_cookedtype_tip);
            return;
        }
        showLoading();
        ControllerTempPresetFoodType controllerTempPresetFoodType = new ControllerTempPresetFoodType(this.probeInfo.probeId.getId(), this.selectedModel.temperature, this.probeInfo.foodType, this.selectedModel.id);
        ThBle.getInstance().startExtControllers(false, controllerTempPresetFoodType);
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }
}
