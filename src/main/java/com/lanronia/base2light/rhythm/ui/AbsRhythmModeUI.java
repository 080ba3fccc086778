/*
 * Lets the user pick a scene mode for a rhythm rule. A tap on the row builds a list of scene names
 * and codes from one source, chosen in this order: the Category list from the constructor, then
 * the CategoryV1 list from setCategories, then the IScenes string and id arrays. It opens a
 * chooser whose result goes into scenesRes and scenesValue. A scenesValue of -1 marks no choice,
 * and setRule restores a saved one.
 */
package com.lanronia.base2light.rhythm.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRhythmModeUI extends AbsRhythmUI {
    @BindView(R2.id.iv_select)
    ImageView ivSelect;
    @BindView(R2.id.rl_effect)
    PercentLinearLayout rlEffect;

    @BindView(R2.id.tv_model)
    TextView tvModel;

    protected String scenesRes;
    /**
     * -1 means nothing has been chosen. Cancel uses it to drop the selection, and setRule never
     * leaves it negative.
     */
    protected int scenesValue = -1;
    protected Rule rule;
    /**
     * The three fields below are alternative scene sources; normally only the one matching the
     * constructor used, or setCategories, is set.
     */
    private IScenes scenes;
    private List<CategoryV1> categories;
    private List<Category> categoryList;

    public AbsRhythmModeUI(AppCompatActivity activity, IScenes scenes, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, R.layout.b2light_layout_rhythm_mode, deviceModel, listener);
        this.scenes = scenes;
    }

    public AbsRhythmModeUI(AppCompatActivity activity, List<Category> scenes, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, R.layout.b2light_layout_rhythm_mode, deviceModel, listener);
        this.categoryList = scenes;
    }

    public AbsRhythmModeUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, R.layout.b2light_layout_rhythm_mode, deviceModel, listener);
    }

    @OnClick(R2.id.rl_view)
    public void onClickSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The chooser opens when the row is already selected or nothing has been chosen yet;
        // otherwise the tap only selects the row.
        if (getSelected() || scenesValue == -1) {
            setSelected(true);
            if (listener != null) {
                listener.onSelectChange(this, true);
            }
            List<EffectChooseDialog.ScenesItem> names = new ArrayList<>();
            // A non-empty Category list wins, even if categories was also set.
            if (categoryList != null && !categoryList.isEmpty()) {
                for (Category category : categoryList) {
                    for (Category.Scene scene : category.scenes) {
                        names.add(new EffectChooseDialog.ScenesItem(scene.sceneName, scene.sceneCode));
                    }
                }
            } else if (categories != null && !categories.isEmpty()) {
                for (CategoryV1 category : categories) {
                    for (CategoryV1.SceneV1 scene : category.scenes) {
                        String sceneName = scene.sceneName;
                        // A scene with exactly one named light effect shows that name in brackets.
                        // For example, scene "Night" whose single effect is "Soft" becomes
                        // "Night(Soft)".
                        boolean deviceScene = scene.lightEffects != null && scene.lightEffects.size() == 1 && !TextUtils.isEmpty(scene.lightEffects.get(0).scenceName);
                        if (deviceScene) {
                            sceneName = sceneName + "(" + scene.lightEffects.get(0).scenceName + ")";
                        }
                        // The code stored for a CategoryV1 scene is its first light effect's
                        // sceneCode, not the scene's own.
                        names.add(new EffectChooseDialog.ScenesItem(sceneName, scene.lightEffects.get(
                                0).sceneCode));
                    }
                }
            } else {
                // Both arrays are read as parallel by index, so strSet and scenesEffectSet must
                // have matching order. The loop runs over strSet's length. This path needs scenes,
                // so a UI built without an IScenes must have categories set before the first tap.
                int[] strIds = scenes.strSet();
                int[] scenesEffectIds = scenes.scenesEffectSet();
                for (int i = 0; i < strIds.length; i++) {
                    names.add(new EffectChooseDialog.ScenesItem(ResUtil.getString(strIds[i]), scenesEffectIds[i]));
                }
            }
            EffectChooseDialog.create(activity, names, ResUtil.getString(R.string.b2light_mode_label), scenesValue, scenesRes, new EffectChooseDialog.OnDoneListener() {
                @Override
                public void onCancel() {
                    // Only an option with no prior choice is deselected on cancel; a restored or
                    // earlier pick keeps its selection.
                    if (scenesValue == -1) {
                        setSelected(false);
                        if (listener != null) {
                            listener.onSelectChange(AbsRhythmModeUI.this, false);
                        }
                    }
                    onSelectedChanged();
                }

                @Override
                public void onDone(String sceneRes, int sceneValue) {
                    scenesRes = sceneRes;
                    scenesValue = sceneValue;
                    setSelected(true);
                    onSelectedChanged();
                }
            }).show();
        } else {
            onSelectedChanged();
            setSelected(true);
            if (listener != null) {
                listener.onSelectChange(this, true);
            }
        }

    }

    @Override
    public void onSelectedChanged() {
        ivSelect.setSelected(getSelected());
        // Unlike the DIY option, the effect row shows whenever the option is selected, even if
        // scenesRes is empty.
        rlEffect.setVisibility(getSelected() ? View.VISIBLE : View.GONE);
        if (getSelected()) {
            tvModel.setText(scenesRes);
        }
    }

    /**
     * Takes effect on the next tap, and only when no Category list was given to the constructor.
     */
    public void setCategories(List<CategoryV1> categories) {
        this.categories = categories;
    }

    public void setRule(Rule rule) {
        // A negative stored value becomes 0, e.g. -1 becomes 0, so a restored rule always counts
        // as chosen.
        scenesValue = Math.max(0, rule.getScenesValue());
        scenesRes = rule.getScenesRes();
        this.rule = rule;
        setSelected(true);
        onSelectedChanged();
        if (listener != null) {
            listener.onSelectChange(this, true);
        }
    }
}
