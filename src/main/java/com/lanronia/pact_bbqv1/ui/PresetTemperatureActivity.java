/*
 * Lets the user pick a food category and a preset cooking temperature for one probe, edit the
 * preset lists, and send the choice to the device over Bluetooth. onCreate reads the ProbeInfo
 * from the intent, wires the list's click listener and loads the presets for the probe's food
 * category through setFoodType. Each edit to a list is saved with PresetTemperatureConfigNew under
 * probeInfo.foodType, and chosenModel tracks the entry Done will send. Done and Cancel show a
 * loading dialog and start a ControllerTempPresetFoodType. Its reply arrives as
 * EventTempPresetFoodType: on success the screen closes, on failure a toast appears, and the event
 * is then passed back to ThBle.
 */
package com.lanronia.pact_bbqv1.ui;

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
import com.lanronia.ble.BleController;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.R2;
import com.lanronia.pact_bbqv1.ble.ThBle;
import com.lanronia.pact_bbqv1.ble.controller.ControllerTempPresetFoodType;
import com.lanronia.pact_bbqv1.ble.event.EventTempPresetFoodType;
import com.lanronia.pact_bbqv1.config.PresetTemperatureConfigNew;
import com.lanronia.pact_bbqv1.custom.PresetTemDialogV1;
import com.lanronia.pact_bbqv1.custom.PresetTemDialogV2;
import com.lanronia.pact_bbqv1.custom.view.PresetTemList;
import com.lanronia.pact_bbqv1.model.PresetTemperatureModelNew;
import com.lanronia.pact_bbqv1.model.ProbeInfo;
import com.lanronia.pact_bbqv1.type.PresetFoodType;
import com.lanronia.pact_bbqv1.type.TemperatureType;
import com.lanronia.pact_bbqv1.util.AnalyticRecord;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class PresetTemperatureActivity extends BaseRPEventActivity {

    @BindView(R2.id.flPreSetTem)
    PresetTemList presetTemList;
    @BindView(R2.id.preset_cancel)
    TextView presetCancelTv;
    @BindView(R2.id.preset_done)
    TextView presetDoneTv;
    @BindView(R2.id.beef_icon)
    ImageView beefIconIv;
    @BindView(R2.id.veal_icon)
    ImageView vealIconIv;
    @BindView(R2.id.chicken_icon)
    ImageView chickenIconIv;
    @BindView(R2.id.pork_icon)
    ImageView porkIconIv;
    @BindView(R2.id.turkey_icon)
    ImageView turkeyIconIv;
    @BindView(R2.id.fish_icon)
    ImageView fishIconIv;
    @BindView(R2.id.others_icon)
    ImageView othersIconIv;
    /**
     * The entry Done sends. It is re-read from the list after a category switch or a deletion.
     * While it is null, Done shows a tip instead of sending.
     */
    private PresetTemperatureModelNew chosenModel;
    /**
     * Food category the probe had when the screen opened; the probe's stored cook type is
     * pre-selected only for this category.
     */
    private PresetFoodType foodType;

    /**
     * Read from the intent in onCreate; its foodType changes as the user switches categories, so
     * every save goes to the category on screen.
     */
    private ProbeInfo probeInfo;

    /**
     * Marks the first entry whose id equals probeInfo.cookType as selected and stops. A null or
     * empty list, or no match, leaves every entry unchanged; with cookType 3, only the first entry
     * with id 3 gets selected = true.
     */
    private void selectCookedModel(List<PresetTemperatureModelNew> datas){
        int cookedType = probeInfo.cookType;
        if (datas != null && !datas.isEmpty()) {
            for (PresetTemperatureModelNew data : datas) {
                if (cookedType == data.id){
                   data.selected = true;
                   return;
                }
            }
        }
    }

    /**
     * Maps a clicked icon id to its food category; any other id falls back to Beef, as
     * converFoodIcon does in reverse.
     */
    private PresetFoodType converFoodType(int viewId) {
        if (viewId == R.id.beef_icon) {
            return PresetFoodType.Beef;
        } else if (viewId == R.id.veal_icon) {
            return PresetFoodType.Veal;
        } else if (viewId == R.id.chicken_icon) {
            return PresetFoodType.Chicken;
        } else if (viewId == R.id.pork_icon) {
            return PresetFoodType.Pork;
        } else if (viewId == R.id.turkey_icon) {
            return PresetFoodType.Turkey;
        } else if (viewId == R.id.fish_icon) {
            return PresetFoodType.Fish;
        } else if (viewId == R.id.others_icon) {
            return PresetFoodType.Others;
        } else {
            return PresetFoodType.Beef;
        }
    }

    /**
     * Inverse of converFoodType; null or an unmatched value fails every equals check and yields
     * the beef icon.
     */
    private int converFoodIcon(PresetFoodType foodType) {
        if (PresetFoodType.Beef.equals(foodType)) {
            return R.id.beef_icon;
        } else if (PresetFoodType.Veal.equals(foodType)) {
            return R.id.veal_icon;
        } else if (PresetFoodType.Chicken.equals(foodType)) {
            return R.id.chicken_icon;
        } else if (PresetFoodType.Pork.equals(foodType)) {
            return R.id.pork_icon;
        } else if (PresetFoodType.Turkey.equals(foodType)) {
            return R.id.turkey_icon;
        } else if (PresetFoodType.Fish.equals(foodType)) {
            return R.id.fish_icon;
        } else if (PresetFoodType.Others.equals(foodType)) {
            return R.id.others_icon;
        } else {
            return R.id.beef_icon;
        }
    }

    private void dismissLoading() {
        LoadingDialog.hideLoading();
    }

    /**
     * ProbeInfo goes in as a Serializable, so readProbeInfo must read it with getSerializableExtra
     * under the same key.
     */
    public static void start(Context context, String sku, String device, ProbeInfo probeInfo) {
        if (TextUtils.isEmpty(device) || TextUtils.isEmpty(sku) || probeInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_ac_key_probeInfo", probeInfo);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_sku", sku);
        JumpUtil.jump(context, PresetTemperatureActivity.class, bundle);
    }

    /**
     * Sets the new temperature on the model, redraws the list and saves the whole list under
     * probeInfo.foodType.
     */
    private void applyTemperature(PresetTemperatureModelNew presetTemperatureModelNew, float temperature) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "setDone() temperatureHigh = " + temperature);
        }
        presetTemperatureModelNew.setTemperature(temperature);
        presetTemList.refresh();
        PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());

    }

    private void readProbeInfo(Intent intent) {
        probeInfo = (ProbeInfo) intent.getSerializableExtra("intent_ac_key_probeInfo");
    }

    /**
     * Edits only the temperature of a preset; whether the dialog works in Fahrenheit comes from
     * probeInfo.unitType.
     */
    private void showTemperatureDialog(PresetTemperatureModelNew presetTemperatureModelNew) {
        PresetTemDialogV1.create(this, presetTemperatureModelNew,
                TemperatureUnitType.Fahrenheit.equals(probeInfo.unitType),
                temperature -> applyTemperature(presetTemperatureModelNew,temperature))
                .show();
    }

    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 10 * 1000).show();
    }

    /**
     * Used for the Others category. A null model opens the dialog for adding a new entry;
     * otherwise it edits or deletes that model. Each callback changes the list and then saves it
     * under probeInfo.foodType.
     */
    private void showPresetDialog(PresetTemperatureModelNew model) {
        PresetTemDialogV2.create(this, model,
                TemperatureUnitType.Fahrenheit.equals(probeInfo.unitType),
                new PresetTemDialogV2.DoneListener() {
                    @Override
                    public void add(String name, TemperatureType type, float high, float low) {
                        PresetTemperatureModelNew presetTemperatureModelNew = new PresetTemperatureModelNew(name, type, high);
                        presetTemList.addModel(presetTemperatureModelNew);
                        PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());
                    }

                    @Override
                    public void delete() {
                        presetTemList.removeModel(model);
                        // The deleted entry may have been the chosen one, so chosenModel is
                        // re-read from the list.
                        chosenModel = presetTemList.getChooseModel();
                        PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());
                    }

                    @Override
                    public void edit(String name, TemperatureType type, float high, float low) {
                        model.title = name;
                        model.type = type;
                        model.setTemperature(high);
                        presetTemList.refresh();
                        PresetTemperatureConfigNew.read().update(probeInfo.foodType, presetTemList.getModelNewList());
                    }
                }).show();
    }

    /**
     * Selects only the icon whose id equals viewId and deselects the rest; does nothing once the
     * activity is finishing or destroyed.
     */
    private void updateFoodIconSelection(int viewId) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        beefIconIv.setSelected(viewId == R.id.beef_icon);
        vealIconIv.setSelected(viewId == R.id.veal_icon);
        chickenIconIv.setSelected(viewId == R.id.chicken_icon);
        porkIconIv.setSelected(viewId == R.id.pork_icon);
        turkeyIconIv.setSelected(viewId == R.id.turkey_icon);
        fishIconIv.setSelected(viewId == R.id.fish_icon);
        othersIconIv.setSelected(viewId == R.id.others_icon);
    }

    /**
     * Switches the list to a food category. Null becomes Beef, probeInfo.foodType is updated so
     * later saves go to this category, and the stored presets for it are loaded. Only the Others
     * category lets the list add entries.
     */
    private void setFoodType(PresetFoodType type){
        if (type == null){
            type = PresetFoodType.Beef;
        }
        probeInfo.foodType = type;
        List<PresetTemperatureModelNew> datas = PresetTemperatureConfigNew.read().getPresetList(type);
        // The probe's cook type is marked only when showing the category the screen opened with;
        // other categories load without it.
        if (type == foodType){
            selectCookedModel(datas);
        }
        boolean supportEdit = PresetFoodType.Others.equals(type);
        presetTemList.setSupportAdd(supportEdit);
        presetTemList.setModelNewList(datas);
        presetTemList.refresh();
        // chosenModel follows whatever the freshly loaded list reports as chosen, which can be
        // null.
        chosenModel = presetTemList.getChooseModel();
    }

    @OnClick(R2.id.btn_back)
    public void btn_back(View view) {
        finish();
    }

    @Override
    protected int getContentId() {
        return R.id.activity_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbqv1_ac_preset_temperature;
    }

    @OnClick({R2.id.pork_icon,
            R2.id.beef_icon,
            R2.id.veal_icon,
            R2.id.chicken_icon,
            R2.id.turkey_icon,
            R2.id.fish_icon,
            R2.id.others_icon})
    public void onClickFoodTypeIcon(View view) {
        // Ignores rapid repeat taps and taps on the icon already selected, so the list is reloaded
        // only when the category changes.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (view.isSelected()) {
            return;
        }
        int id = view.getId();
        updateFoodIconSelection(id);
        PresetFoodType type = converFoodType(id);
        setFoodType(type);
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readProbeInfo(getIntent());
        // Margins scale with screen width against 375: on a 750 px wide screen the horizontal
        // margin is 22 * 750 / 375 = 44 and the vertical one is 15 * 750 / 375 = 30. Multiplying
        // before dividing keeps the integer result from truncating early.
        int horizontalMargin = 22 * AppUtil.getScreenWidth() / 375;
        int verticalMargin = 15 * AppUtil.getScreenWidth() / 375;
        // Taken before the null fallback below, so a probe with no food category leaves foodType
        // null and its cook type is never pre-selected.
        foodType = probeInfo.foodType;
        presetTemList.setMargins(horizontalMargin, verticalMargin);
        presetTemList.setListener(new PresetTemList.ClickListener() {
            @Override
            public void addMode() {
                showPresetDialog(null);
            }

            @Override
            public void chooseModel(int pos, PresetTemperatureModelNew model) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "chooseModel() pos = " + pos);
                }
                model.selected = true;
                chosenModel = model;
                presetTemList.chooseTem(pos);
            }

            @Override
            public void editMode(PresetTemperatureModelNew model) {
                // Only Others entries can be renamed, retyped or deleted; other categories get the
                // temperature-only dialog.
                if (PresetFoodType.Others.equals(probeInfo.foodType)) {
                    showPresetDialog(model);
                } else {
                    showTemperatureDialog(model);
                }
            }
        });
        presetTemList.setUnitType(probeInfo.unitType);

        if (probeInfo.foodType == null){
            probeInfo.foodType = PresetFoodType.Beef;
        }
        // The icon highlight and the list come from the same category, so the selected icon
        // matches the presets shown.
        updateFoodIconSelection(converFoodIcon(probeInfo.foodType));
        setFoodType(probeInfo.foodType);

        // Top margin scales with width against 750: on a 750 px screen it is 750 * 61 / 750 = 61.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog and sends hide events to both preset dialogs with this
        // activity's tag before teardown.
        dismissLoading();
        PresetTemDialogV1.sendHideEvent(tag);
        PresetTemDialogV2.sendHideEvent(tag);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTempPresetFoodType(EventTempPresetFoodType event) {
        // Only write replies end the loading state and decide whether the screen closes; every
        // event, written or not, is then forwarded to ThBle.
        if (event.getWrite()) {
            dismissLoading();
            boolean result = event.getResult();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "EventPresetProbeTem() result = " + result);
            }
            if (result) {
                // Records the preset for analytics only when the reply names a food type and an
                // entry was chosen.
                if (event.foodType != null && chosenModel != null){
                    AnalyticRecord.recordPreset(event.foodType,event.presetId);
                }
                finish();
            } else {
                toast(R.string.bbq_presettem_failed);
            }
        }
        ThBle.getInstance().controllerEvent(event);
    }

    @OnClick(R2.id.preset_cancel)
    public void preset_cancel(View view) {
        // Cancel needs a live Bluetooth connection; otherwise it shows a toast and sends nothing.
        if (!BleController.getInstance().isConnected()) {
            toast(R.string.bluetooth_disconnect);
            return;
        }
        showLoading();
        // Cancel uses the same controller type as Done, with -1, a null food type and id 0 in
        // place of a chosen preset. Its reply is handled by onEventTempPresetFoodType just like
        // Done's.
        ControllerTempPresetFoodType controller = new ControllerTempPresetFoodType(-1,(null),0);
        ThBle.getInstance().startControllers(controller);
    }

    @OnClick(R2.id.preset_done)
    public void preset_done(View view) {
        if (!BleController.getInstance().isConnected()) {
            toast(R.string.bluetooth_disconnect);
            return;
        }

        // Done needs a chosen entry; its temperature and id are sent with the category currently
        // on screen.
        if (chosenModel == null) {
            toast(R.string.bbq_presettem_cookedtype_tip);
            return;
        }

        showLoading();
        ControllerTempPresetFoodType controller = new ControllerTempPresetFoodType(chosenModel.temperature,probeInfo.foodType,chosenModel.id);
        // Done starts its controller through startExtControllers with false, while Cancel uses
        // startControllers.
        ThBle.getInstance().startExtControllers( false, controller);
    }
}
