/*
 * Runs the DIY light-effect edit screen: the constructor binds the views, loads the saved DiyInfo
 * entries for the mode into a style grid that ends in an "add" placeholder, and shows the selected
 * entry through applyDiyInfo. Edits live only in the views (name field, colour grid, effect label,
 * sub-effect radio group, speed bar, mixture tags). onClickEditOk reads them into pendingInfo and
 * hands that copy to the activity, and commitEdit has effect only after that, writing it into the
 * selected entry and persisting the list through DiyConfig. hasChanges rebuilds an entry from the
 * views and compares it with the stored one, so going back or switching styles can ask to save
 * first. A long press turns on an editing state for deleting entries, which the done handler or
 * deleting the last entry ends.
 */
package com.solritor.lightbelt.adjust.submode.diy;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanronia.base2home.custom.FullScreenScrollView;
import com.lanronia.base2home.custom.GridSpacingItemDecoration;
import com.lanronia.base2home.custom.ISeekBar;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ble.BleController;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.AbsUIManager;
import com.solritor.lightbelt.adjust.event.DeleteDiyEvent;
import com.solritor.lightbelt.adjust.view.CommonChooseMixtureModeDialog;
import com.solritor.lightbelt.adjust.view.ComplexChooseMixtureModeDialog;
import com.solritor.lightbelt.adjust.view.DiyStyleDialog;
import com.solritor.lightbelt.adjust.view.FlowTagView;
import com.solritor.lightbelt.adjust.view.SaveDiyDialog;
import com.solritor.lightbelt.adjust.view.ScenesColorDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsDiyEditUIManager implements AbsUIManager {
    protected String tag = AbsDiyEditUIManager.class.getSimpleName();
    @BindView(2131427584)
    TextView diyDditDone;
    @BindView(2131427804)
    View openStyle;
    @BindView(2131427851)
    ISeekBar sbSpeed;
    @BindView(2131427920)
    EditText snEdit;
    @BindView(2131427459)
    View toolbar;
    @BindView(2131427589)
    RecyclerView diyStyleList;
    @BindView(2131427946)
    RecyclerView styleColorList;
    @BindView(2131427590)
    TextView diyStyles;
    @BindView(2131427841)
    RadioGroup rgEffect;
    @BindView(2131427830)
    View prl_speed;
    @BindView(2131427871)
    FullScreenScrollView scrollview;
    @BindView(2131427586)
    FlowTagView diy_mixture_mode;
    private DiyStyleAdapter styleAdapter;// 风格Adapter
    private DiyColorAdapter colorAdapter;// 颜色Adapter
    private DiyMixtureModeAdapter mixtureAdapter;//混合模式adapter
    private Unbinder unbinder;
    protected String mode;
    private DiyEditActivity activity;
    /**
     * True only when the constructor gets a mixtureType of 1 or 2.
     */
    private boolean mixtureEnabled;
    /**
     * Kept only for 1 or 2; for any other value it stays 0 and mixture editing is off.
     */
    private int mixtureType;
    /**
     * Upper bound on colour cells: the empty "add colour" slot is only appended while the list is
     * shorter than this.
     */
    private int maxColors;
    private boolean musicMode;
    private boolean subEffectEnabled;
    /**
     * Copy built by onClickEditOk and waiting for commitEdit, which applies it and sets this back
     * to null.
     */
    private DiyInfo pendingInfo;

    protected int getMaxColors() {
        return maxColors;
    }

    protected boolean isSubEffectEnabled() {
        return subEffectEnabled;
    }

    /**
     * 初始化
     */
    public AbsDiyEditUIManager(DiyEditActivity activity, String mode, int selectedDiyCode,
                               int maxColors, int mixtureType, boolean subEffectEnabled,
                               boolean musicMode) {
        this.activity = activity;
        this.mode = mode;
        this.maxColors = maxColors;
        this.subEffectEnabled = subEffectEnabled;
        // Any other mixtureType, for example 0 or 3, turns mixture editing off.
        if (mixtureType == 1 || mixtureType == 2) {
            mixtureEnabled = true;
            this.mixtureType = mixtureType;
        } else {
            mixtureEnabled = false;
        }
        this.musicMode = musicMode;
        // Must run before any bound view is touched; scrollview and the lists below are null until
        // this binds them.
        unbinder = ButterKnife.bind(this, activity);
        scrollview.setToolbar(toolbar, null);

        GridLayoutManager styleLayoutManager = new GridLayoutManager(activity, 3);
        styleLayoutManager.setAutoMeasureEnabled(true);
        // Nested scrolling is turned off so the three-column style grid scrolls with the outer
        // FullScreenScrollView.
        diyStyleList.setNestedScrollingEnabled(false);
        diyStyleList.setLayoutManager(styleLayoutManager);
        diyStyleList.addItemDecoration(new GridSpacingItemDecoration(3, ResUtil.getDimensionDp2Px(5.5f), ResUtil.getDimensionDp2Px(5.3f), false));
        styleAdapter = new DiyStyleAdapter();
        List<DiyInfo> styleItems = styleAdapter.getItems();
        List<DiyInfo> savedDiyInfos = DiyConfig.read().getDiyinfos(mode);
        if (savedDiyInfos != null && !savedDiyInfos.isEmpty()) {// 读取自定义信息
            // Without mixture support, saved entries that use the Mix effect, more than four
            // colours or the Rhythm sub-effect are left out of the grid and only their diyCode is
            // kept in getDiyCodes(); for example a saved entry with five colours is not shown.
            if (!isMixtureEnabled()) {
                for (DiyInfo info : savedDiyInfos) {
                    if (info.effectType != DiyInfo.EffectType.Mix
                            && info.colors.length <= 4
                            && info.subEffectType != DiyInfo.SubEffectType.Rhythm) {
                        styleItems.add(info);
                    } else {
                        styleAdapter.getDiyCodes().add(info.diyCode);
                    }
                }
            } else {
                styleItems.addAll(savedDiyInfos);
            }
            if (!styleItems.isEmpty()) {
                // The first entry is selected by default; a selectedDiyCode other than -1 that
                // matches a shown entry moves the selection to that entry.
                styleItems.get(0).selected = true;
                if (selectedDiyCode != -1) {
                    for (DiyInfo diyInfo : styleItems) {
                        if (diyInfo.diyCode == selectedDiyCode) {
                            styleAdapter.setSelected(diyInfo);
                            break;
                        }
                    }
                }
                // The grid always ends with one placeholder marked add, which is not selected.
                DiyInfo addInfo = new DiyInfo();
                addInfo.add = true;
                styleItems.add(addInfo);
            } else {
                // Every saved entry was filtered out, so a blank selected entry (add false) is
                // shown and becomes the entry being edited.
                DiyInfo addInfo = new DiyInfo();
                addInfo.selected = true;
                styleItems.add(addInfo);
            }
        } else {// 首次进入
            DiyInfo addInfo = new DiyInfo();
            addInfo.selected = true;
            styleItems.add(addInfo);
        }
        styleAdapter.setClickItemCallback(new OnStyleClickItem());
        styleAdapter.setLongClickItemCallback(new OnStyleLongClickItem());
        styleAdapter.setOnDeleteListener(new OnDeleteListener());
        diyStyleList.setAdapter(styleAdapter);

        GridLayoutManager colorLayoutManager = new GridLayoutManager(activity, 4);
        colorLayoutManager.setAutoMeasureEnabled(true);
        styleColorList.setLayoutManager(colorLayoutManager);
        styleColorList.addItemDecoration(new GridSpacingItemDecoration(4, (int) (AppUtil.getScreenWidth() * 0.053f), ResUtil.getDimensionDp2Px(27), false));
        colorAdapter = new DiyColorAdapter();
        colorAdapter.setClickItemCallback(new OnColorClickItem());
        styleColorList.setAdapter(colorAdapter);
        snEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Send, or an Enter key-down only hides the keyboard; returning false leaves
                // the editor's own handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || ( event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    InputUtil.hideSoftInput(snEdit);
                }
                return false;
            }
        });
        // The mixture tag adapter and its click listener are created only when mixture is enabled;
        // otherwise mixtureAdapter stays null.
        if (isMixtureEnabled()) {
            mixtureAdapter = new DiyMixtureModeAdapter(activity, mixtureType);
            diy_mixture_mode.setAdapter(mixtureAdapter);
            diy_mixture_mode.setItemClickListener(new OnClickAddMixStyleCallback());
        }
        // Every branch above marks one entry selected, so the screen opens showing that entry.
        applyDiyInfo(styleAdapter.getSelectedItem());
    }

    public boolean isMixtureEnabled() {
        return mixtureEnabled;
    }

    public boolean isMusicMode() {
        return musicMode;
    }

    /**
     * 显示diy数据
     */
    @SuppressLint("StringFormatInvalid")
    private void applyDiyInfo(DiyInfo diyInfo) {
        snEdit.clearFocus();
        InputUtil.hideSoftInput(snEdit);
        snEdit.setText(diyInfo.diyName);
        // 清空
        List<DiyColor> diyColors = colorAdapter.getItems();
        diyColors.clear();
        if (diyInfo.colors != null) {
            for (int[] color : diyInfo.colors) {
                // An all-zero triple is skipped, so stored black colours do not come back as grid
                // cells.
                if (color[0] == 0 && color[1] == 0 && color[2] == 0) {
                    continue;
                }
                int rgbColor = Color.rgb(color[0], color[1], color[2]);
                if (rgbColor != 0) {
                    diyColors.add(new DiyColor(rgbColor));
                }
            }
        }
        // Adds one empty cell (value 0) to pick a new colour, only when none exists and the grid
        // is below maxColors; with maxColors 4 and four stored colours no empty cell is shown.
        if (!colorAdapter.hasEmptyColor() && (diyColors.size() < getMaxColors())) {
            diyColors.add(new DiyColor(0));
        }
        colorAdapter.notifyDataSetChanged();
        String effectTypeName = diyInfo.effectType == null ? null : diyInfo.effectType.name;
        // A null effect type falls back to Fade; if getValue finds no type for the name, the
        // effect views keep their earlier state.
        DiyInfo.EffectType effectType = DiyInfo.EffectType.getValue(effectTypeName == null ? DiyInfo.EffectType.Fade.name : effectTypeName);
        if (effectType != null) {
            applyEffectType(diyInfo, effectType);
        }
        // A speed of -1 means unset and shows as 50, the same value hasChanges treats as the
        // untouched default.
        int speed = diyInfo.speed == -1 ? 50 : diyInfo.speed;
        sbSpeed.setProgress(speed);
    }

    @OnClick(2131427584)
    public void onClickDone(View v) {
        diyDditDone.setVisibility(View.GONE);
        List<DiyInfo> diyinfos = styleAdapter.getItems();
        if (!diyinfos.isEmpty()) {
            DiyInfo addInfo = new DiyInfo();
            addInfo.add = true;
            diyinfos.add(addInfo);
        }
        styleAdapter.setEditing(false);
        openStyle.setVisibility(View.VISIBLE);
    }

    @OnClick(2131427590)
    public void onClickStyle(View v) {
        // The current type is read back from the label, because applyEffectType writes
        // effectType.name into it.
        String styleText = diyStyles.getText().toString();
        DiyInfo.EffectType current = DiyInfo.EffectType.getValue(styleText);
        DiyStyleDialog.show(activity, mode, current, isMixtureEnabled(), new DiyStyleDialog.OnStyleChangeListener() {
            @Override
            public void onStyleChanged(DiyInfo.EffectType effectType) {
                // Picking the same type returns early, so the checked sub-effect and the mixture
                // tags are kept. Another type is applied with no DiyInfo, so the first sub-effect
                // is checked and the mixture list is reset.
                if (effectType == current) {
                    return;
                }
                applyEffectType(null, effectType);
            }
        }).show();
    }

    /**
     * Shows the controls for one effect type. Mix shows the mixture tags and speed and hides the
     * sub-effect group; any other type hides the mixture tags and, when sub-effects are enabled,
     * rebuilds the radio group from that type's list.
     */
    private void applyEffectType(DiyInfo diyInfo, DiyInfo.EffectType effectType) {
        diyStyles.setText(effectType.name);
        if (effectType == DiyInfo.EffectType.Mix) {
            if (diyInfo != null) {
                mixtureAdapter.setModes(diyInfo.mixtureModes);
            } else {
                mixtureAdapter.setModes(null);
            }
            mixtureAdapter.notifyDataSetChanged();
            diy_mixture_mode.setVisibility(View.VISIBLE);
            prl_speed.setVisibility(View.VISIBLE);
            rgEffect.setVisibility(View.GONE);
        } else {
            if (isSubEffectEnabled()) {
                rgEffect.setVisibility(View.VISIBLE);
                // Old buttons are removed before refilling, or buttons from the earlier type would
                // stay in the group.
                rgEffect.removeAllViews();
                prl_speed.setVisibility(View.VISIBLE);
                // Fade and Flicker share one list. Only these four types get buttons; for any
                // other type the group stays empty.
                if (effectType == DiyInfo.EffectType.Fade
                        || effectType == DiyInfo.EffectType.Flicker) {//渐变
                    fillSubEffects(DiyInfo.SubEffectType.GradualSubEffectTypeList, diyInfo);
                } else if (effectType == DiyInfo.EffectType.Jumping) {
                    fillSubEffects(DiyInfo.SubEffectType.PartSubEffectTypeList, diyInfo);
                } else if (effectType == DiyInfo.EffectType.Marquee) {
                    fillSubEffects(DiyInfo.SubEffectType.MarqueeSubEffectTypeList, diyInfo);
                } else if (effectType == DiyInfo.EffectType.Music) {
                    fillSubEffects(DiyInfo.SubEffectType.getMusicSubEffectTypeList(isMusicMode()), diyInfo);
                    // Music keeps its sub-effects but hides the speed control.
                    prl_speed.setVisibility(View.GONE);
                }
                // Two buttons get the two-slot background; any other count gets the three-slot
                // one.
                rgEffect.setBackgroundResource(

                        rgEffect.getChildCount() == 2 ? R.mipmap.lightbelt_light_diy_2_switch : R.mipmap.lightbelt_light_diy_3_switch);
            } else {
                rgEffect.setVisibility(View.GONE);
            }
            diy_mixture_mode.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one radio button per sub-effect to rgEffect and checks the one matching
     * diyInfo.subEffectType, or the first if nothing matches or diyInfo is null. For the list [A,
     * B, C] with subEffectType B, index 1 is checked.
     */
    public void fillSubEffects(List<DiyInfo.SubEffectType> typeList, DiyInfo diyInfo) {
        // Width 0 with weight 1 makes the buttons share the row's width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
        layoutParams.weight = 1;
        int margin = ResUtil.getDimensionDp2Px(4);
        layoutParams.setMargins(margin, margin, margin, margin);
        int rbIndex = 0;
        for (int i = 0; i < typeList.size(); i++) {
            DiyInfo.SubEffectType type = typeList.get(i);
            RadioButton rbEffect = new RadioButton(activity);
            rgEffect.addView(rbEffect);
            rbEffect.setLayoutParams(layoutParams);
            rbEffect.setText(type.name);
            rbEffect.setGravity(Gravity.CENTER);
            rbEffect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rbEffect.setTextColor(ResUtil.getColor(R.color.FF000000));
            // The tag holds the SubEffectType, which onClickEditOk and hasChanges read back from
            // the checked button.
            rbEffect.setTag(type);
            // An empty drawable hides the radio circle, so only the background drawable shows
            // which button is checked.
            rbEffect.setButtonDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
            rbEffect.setBackgroundResource(R.drawable.lightbelt_radio_button_bg);
            if (diyInfo != null && type == diyInfo.subEffectType) {
                rbIndex = i;
            }
        }
        rgEffect.invalidate();
        RadioButton rb1 = (RadioButton) rgEffect.getChildAt(rbIndex);
        rb1.setChecked(true);
    }

    @OnClick(2131427585)
    public void onClickEditOk(View v) {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.lightbelt_blue_tooth_is_close);
            return;
        }
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.lightbelt_aal_light_connect_label_error);
            return;
        }
        DiyInfo diyInfo = styleAdapter.getSelectedItem();
        if (diyInfo == null) {
            return;
        }
        // Only the copy is changed, so the selected entry stays as it was until commitEdit copies
        // pendingInfo into it.
        DiyInfo copyDiy = diyInfo.copy();
        String strName = snEdit.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            showToast(R.string.lightbelt_diy_name_tips);
            return;
        }
        if (!StrUtil.isLengthWithin22(strName)) {
            showToast(R.string.invalid_input);
            return;
        }
        copyDiy.diyName = strName;
        copyDiy.effectType = DiyInfo.EffectType.getValue(this.diyStyles.getText().toString());
        if (copyDiy.effectType != DiyInfo.EffectType.Mix && isSubEffectEnabled()) {
            copyDiy.subEffectType = (DiyInfo.SubEffectType) ((RadioButton) activity.findViewById(rgEffect.getCheckedRadioButtonId())).getTag();
        }
        copyDiy.speed = sbSpeed.getProgress();
        List<DiyColor> info_colors = new ArrayList<>(colorAdapter.getItems());
        // A single cell is rejected with the colour hint; when no colour has been picked, that
        // cell is the empty slot.
        if (info_colors.size() == 1) {
            showToast(R.string.lightbelt_diy_color_tips);
            return;
        }
        // Drops the first zero-valued cell, normally the empty slot; the break ends the loop right
        // after the list is changed. For [red, blue, empty] this leaves [red, blue], so colors
        // becomes two rows of three.
        for (DiyColor diyColor : info_colors) {
            if (diyColor.getColorValue() == 0) {
                info_colors.remove(diyColor);
                break;
            }
        }
        copyDiy.colors = new int[info_colors.size()][3];
        for (int i = 0; i < info_colors.size(); i++) {
            DiyColor diyColor = info_colors.get(i);
            // Any other zero-valued cell keeps the all-zero row that the new array starts with.
            if (diyColor.getColorValue() != 0) {
                copyDiy.colors[i] = new int[]{diyColor.red, diyColor.green, diyColor.blue};
            }
        }
        // Mix entries carry no sub-effect and keep deep copies of the mixture modes; at least one
        // mode is required. Other types drop the mixture modes.
        if (copyDiy.effectType == DiyInfo.EffectType.Mix) {
            copyDiy.subEffectType = null;
            List<MixtureMode> nonAddModes = new ArrayList<>();
            for (MixtureMode mixtureMode : mixtureAdapter.getNonAddModes()) {
                nonAddModes.add(mixtureMode.copy());
            }
            if (nonAddModes.size() == 0) {
                showToast(R.string.lightbelt_diy_styles_tips);
                return;
            }
            copyDiy.mixtureModes = nonAddModes;
        } else {
            copyDiy.mixtureModes = null;
        }
        // Kept for commitEdit before the copy is handed to the activity.
        pendingInfo = copyDiy;
        activity.applyDiy(copyDiy);
    }

    private void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    /**
     * Applies pendingInfo to the selected entry, then saves copies of all non-placeholder entries
     * for the mode through DiyConfig.update. It does nothing unless a pending copy with colours
     * and a name exists.
     */
    public void commitEdit() {
        DiyInfo diyInfo = styleAdapter.getSelectedItem();
        if (diyInfo == null || pendingInfo == null
                || pendingInfo.colors == null
                || TextUtils.isEmpty(pendingInfo.diyName)) {
            return;
        }
        snEdit.clearFocus();
        InputUtil.hideSoftInput(snEdit);
        diyInfo.copyValue(pendingInfo);
        pendingInfo = null;
        List<DiyInfo> diyinfos = styleAdapter.getItems();
        List<DiyInfo> configs = new ArrayList<>();
        // Set when any entry in the list is a placeholder. If none is found outside editing mode,
        // one is appended. This happens after the first save of the blank entry created for an
        // empty list: [blank] becomes [saved, add].
        boolean selectedIsAdd = false;
        for (DiyInfo info : diyinfos) {
            if (info.add) {
                selectedIsAdd = true;
            } else {
                configs.add(info.copy());
            }
        }
        DiyConfig.read().update(mode, configs);
        if (!selectedIsAdd && !styleAdapter.editing) {
            DiyInfo addInfo = new DiyInfo();
            addInfo.add = true;
            diyinfos.add(addInfo);
        }

        styleAdapter.notifyDataSetChanged();
        openStyle.requestLayout();
    }

    /**
     * 当前编辑内容是否与已保存的不同
     */
    private boolean hasChanges(DiyInfo curDiy) {
        DiyInfo copyDiy = new DiyInfo();
        String strName = snEdit.getText().toString().trim();
        List<DiyColor> info_colors = new ArrayList<>(colorAdapter.getItems());
        DiyInfo.EffectType effectType = DiyInfo.EffectType.getValue(this.diyStyles.getText().toString());
        DiyInfo.SubEffectType subEffectType = null;
        DiyInfo.SubEffectType defaultSubEffectType = null;
        if (effectType != DiyInfo.EffectType.Mix && isSubEffectEnabled()) {
            RadioButton radioButton = (RadioButton) activity.findViewById(rgEffect.getCheckedRadioButtonId());
            subEffectType = (DiyInfo.SubEffectType) radioButton.getTag();
            // The first button's sub-effect counts as the default for the untouched-entry test
            // below.
            defaultSubEffectType = (DiyInfo.SubEffectType) ((RadioButton) rgEffect.getChildAt(0)).getTag();
        }
        int progress = sbSpeed.getProgress();
        DiyInfo oldDiyInfo = findSavedInfo(curDiy);
        // An untouched new entry counts as unchanged: nothing saved matches, only the empty colour
        // cell, no name, Fade, the first sub-effect and speed 50. Leaving it then shows no save
        // dialog.
        if (oldDiyInfo == null && info_colors.size() == 1 && TextUtils.isEmpty(strName)
                && effectType == DiyInfo.EffectType.Fade && subEffectType == defaultSubEffectType
                && progress == 50) {
            return false;
        }
        copyDiy.diyName = strName;
        copyDiy.effectType = effectType;
        copyDiy.subEffectType = subEffectType;
        copyDiy.speed = progress;
        for (DiyColor diyColor : info_colors) {
            if (diyColor.getColorValue() == 0) {
                info_colors.remove(diyColor);
                break;
            }
        }
        copyDiy.colors = new int[info_colors.size()][3];
        for (int i = 0; i < info_colors.size(); i++) {
            DiyColor diyColor = info_colors.get(i);
            if (diyColor.getColorValue() != 0) {
                copyDiy.colors[i] = new int[]{diyColor.red, diyColor.green, diyColor.blue};
            }
        }
        if (isMixtureEnabled() && copyDiy.effectType == DiyInfo.EffectType.Mix) {
            // Used without copying, because the result is only compared.
            copyDiy.mixtureModes = mixtureAdapter.getNonAddModes();
        }
        return !copyDiy.equals(oldDiyInfo);
    }

    /**
     * Returns the first persisted entry for the mode for which info.equals returns true, or null
     * for a null info or an empty store.
     */
    private DiyInfo findSavedInfo(DiyInfo info) {
        if (info == null) {
            return null;
        }
        List<DiyInfo> diyinfos = DiyConfig.read().getDiyinfos(mode);
        if (diyinfos == null || diyinfos.isEmpty()) {
            return null;
        }
        for (DiyInfo diyInfo : diyinfos) {
            if (info.equals(diyInfo)) {
                return diyInfo;
            }
        }
        return null;
    }

    @OnClick(2131427454)
    public void onClickBack(View v) {
        DiyInfo diyInfo = styleAdapter.getSelectedItem();
        if (hasChanges(diyInfo) && !styleAdapter.editing) {
            SaveDiyDialog.create(activity, new SaveDiyDialog.OnClickDoneListener() {
                @Override
                public void onDone() {
                    activity.finish();
                }
            }).show();
        } else {
            activity.finish();
        }
    }

    public void release() {
        // After unbinding, ButterKnife has cleared the bound view fields, so no handler here
        // should touch them.
        if (unbinder != null) unbinder.unbind();
    }

    class OnColorClickItem implements BaseListAdapter.OnClickItemCallback<DiyColor> {

        @Override
        public void onClickItem(int position, final DiyColor diyColor, View view) {
            handleColorClick(position, diyColor, view);
        }

        /**
         * Opens the colour dialog at the cell's current value (0 for the empty slot). The picked
         * colour is written into the same DiyColor, and a new empty slot is added if none remains
         * and there is room: with maxColors 4, [red, empty] plus blue becomes [red, blue, empty].
         */
        protected void handleColorClick(int position, final DiyColor diyColor, View v) {
            int selectColor = diyColor.getColorValue();
            ScenesColorDialog scenesColorDialog = ScenesColorDialog.create(activity, selectColor, new ScenesColorDialog.OnColorChangeListener() {

                @Override
                public void onColorSelected(int color) {
                    diyColor.setColorValue(color);
                    List<DiyColor> diyColors = colorAdapter.getItems();
                    if (!colorAdapter.hasEmptyColor() && diyColors.size() < getMaxColors()) {
                        diyColors.add(new DiyColor(0));
                    }
                    colorAdapter.notifyDataSetChanged();
                }
            });
            scenesColorDialog.show();
        }
    }

    class OnStyleClickItem implements BaseListAdapter.OnClickItemCallback<DiyInfo> {

        @Override
        public void onClickItem(int position, final DiyInfo diyInfo, View view) {
            handleStyleClick(position, diyInfo, view);
        }

        /**
         * Taps are ignored while editing and on the entry already selected. If hasChanges reports
         * edits, the save dialog comes first and the switch happens in its done callback;
         * otherwise the switch happens at once. Both paths do the same steps.
         */
        protected void handleStyleClick(final int position, final DiyInfo info, View v) {
            if (styleAdapter.editing) {
                return;
            }
            if (info.selected) {
                return;
            }
            List<DiyInfo> diyinfos = styleAdapter.getItems();

            final DiyInfo curDiy = styleAdapter.getSelectedItem();
            if (hasChanges(curDiy)) {
                SaveDiyDialog.create(activity, new SaveDiyDialog.OnClickDoneListener() {
                    @Override
                    public void onDone() {
                        // Tapping the placeholder puts a fresh blank entry (add false) in its
                        // place and selects it, so a new entry is edited in the last slot.
                        if (info.add) {
                            diyinfos.remove(info);
                            DiyInfo addInfo = new DiyInfo();
                            diyinfos.add(addInfo);
                            styleAdapter.setSelected(addInfo);
                            applyDiyInfo(addInfo);
                        } else {
                            // Leaving the entry in the last slot marks it as the placeholder
                            // again; with [A, B, blank] and blank selected, tapping A sets
                            // blank.add to true.
                            if (diyinfos.indexOf(curDiy) == diyinfos.size() - 1) {
                                curDiy.add = true;
                            }
                            styleAdapter.setSelected(info);
                            applyDiyInfo(info);
                        }
                        styleAdapter.notifyDataSetChanged();
                    }
                }).show();
            } else {
                if (info.add) {
                    diyinfos.remove(info);
                    DiyInfo addInfo = new DiyInfo();
                    diyinfos.add(addInfo);
                    styleAdapter.setSelected(addInfo);
                    applyDiyInfo(addInfo);
                } else {
                    if (diyinfos.indexOf(curDiy) == diyinfos.size() - 1) {
                        curDiy.add = true;
                    }
                    styleAdapter.setSelected(info);
                    applyDiyInfo(info);
                }
                styleAdapter.notifyDataSetChanged();
            }
        }
    }

    class OnStyleLongClickItem implements BaseListAdapter.onLongClickItemCallback<DiyInfo> {

        @Override
        public void onLongClickItem(int position, final DiyInfo diyInfo, View view) {
            handleStyleLongClick(position, diyInfo, view);
        }

        /**
         * Ignored on the placeholder or when fewer than two items exist. The last item is dropped
         * if it is the placeholder or an unnamed blank, and the pressed entry is dropped if it has
         * no name. Then the adapter enters editing mode, the done view is shown and openStyle is
         * hidden.
         */
        protected void handleStyleLongClick(int position, final DiyInfo info, View v) {
            if (info.add) {
                return;
            }
            List<DiyInfo> diyInfos = styleAdapter.getItems();
            if (diyInfos.size() < 2) {
                return;
            }
            DiyInfo lastInfo = diyInfos.get(diyInfos.size() - 1);
            if (lastInfo.add || lastInfo.diyName == null) {
                diyInfos.remove(lastInfo);
                // If the dropped item was selected, the first remaining entry is marked selected
                // and shown, so the editor always shows an entry.
                if (lastInfo.selected) {
                    DiyInfo selectedInfo = diyInfos.get(0);
                    selectedInfo.selected = true;
                    applyDiyInfo(selectedInfo);
                }
            }
            if (info.diyName == null) {
                diyInfos.remove(info);
            }
            styleAdapter.setEditing(true);
            diyDditDone.setVisibility(View.VISIBLE);
            openStyle.setVisibility(View.GONE);
        }
    }

    class OnDeleteListener implements DiyStyleAdapter.OnDeleteListener {
        @Override
        public void onDelete(DiyInfo diyInfo) {
            try {
                List<DiyInfo> diyInfos = styleAdapter.getItems();
                diyInfos.remove(diyInfo);
                styleAdapter.notifyDataSetChanged();
                DiyConfig.read().remove(mode, diyInfo);
                // Deleting the last entry ends editing mode and shows a new blank selected entry;
                // deleting the selected entry moves the selection to the first remaining one.
                if (diyInfos.isEmpty()) {
                    diyDditDone.setVisibility(View.GONE);
                    DiyInfo addInfo = new DiyInfo();
                    addInfo.selected = true;
                    styleAdapter.getItems().add(addInfo);
                    styleAdapter.setEditing(false);
                    openStyle.setVisibility(View.VISIBLE);
                    applyDiyInfo(addInfo);
                } else if (diyInfo.selected) {
                    DiyInfo selectedInfo = diyInfos.get(0);
                    selectedInfo.selected = true;
                    applyDiyInfo(selectedInfo);
                }
            } finally {
                EventBus.getDefault().post(new DeleteDiyEvent(diyInfo));
            }
        }
    }

    class OnClickAddMixStyleCallback implements FlowTagView.TagItemClickListener {

        @Override
        public void onTagClick(int pos) {
            final MixtureMode mode = mixtureAdapter.getMode(pos);
            // Type 1 picks only an effect type. Otherwise (type 2, since this listener exists only
            // when mixture is enabled) the dialog also picks a sub-effect.
            if (mixtureType == 1) {
                CommonChooseMixtureModeDialog.newInstance(activity,
                        DiyInfo.EffectType.getMixSupportEffectTypes(AbsDiyEditUIManager.this.mode), mode.effectType,
                        new BaseListAdapter.OnClickItemCallback<DiyInfo.EffectType>() {
                            @Override
                            public void onClickItem(int position, DiyInfo.EffectType data, View view) {
                                if (mode.effectType == null) {
                                    MixtureMode mixtureMode = new MixtureMode();
                                    mixtureMode.effectType = data;
                                    mixtureAdapter.addMode(mixtureMode);
                                } else {
                                    mode.effectType = data;
                                    mixtureAdapter.notifyDataSetChanged();
                                }
                                // Closes the chooser once the mixture list has been updated.
                                CommonChooseMixtureModeDialog.postHideEvent();
                            }
                        }).show();
            } else {
                ComplexChooseMixtureModeDialog.newInstance(activity,
                        DiyInfo.EffectType.getMixSupportEffectTypes(AbsDiyEditUIManager.this.mode), mode.effectType,
                        mode.subEffectType,
                        new ComplexChooseMixtureModeDialog.OnClickConfirmCallback() {
                            @Override
                            public void onConfirm(DiyInfo.EffectType effectType, DiyInfo.SubEffectType subEffectType) {
                                if (mode.effectType == null) {
                                    MixtureMode mixtureMode = new MixtureMode();
                                    mixtureMode.effectType = effectType;
                                    mixtureMode.subEffectType = subEffectType;
                                    mixtureAdapter.addMode(mixtureMode);
                                } else {
                                    mode.effectType = effectType;
                                    mode.subEffectType = subEffectType;
                                    mixtureAdapter.notifyDataSetChanged();
                                }
                                ComplexChooseMixtureModeDialog.postHideEvent();
                            }
                        }).show();
            }
        }

    }
}
