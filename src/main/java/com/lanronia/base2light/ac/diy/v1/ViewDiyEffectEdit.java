/*
 * Shows and edits one effect selection: a label for the main effect code, then either a sub-effect
 * picker or, for code 255, a wrapping list of mixed effects. Speed and sensitivity controls appear
 * only when diySupport defines a range for the code. Each setParams method goes through
 * applyParams, which stores diySupport and the effect array, rebuilds the mix rows with
 * makeMixEffects2 and lays out the controls with updateEffect2. Later calls read that stored
 * state. Rows call back through MixEffectListener, which opens a choose dialog and changes
 * mixEffects through addMixEffect2, updateMixEffect2 or deletion, each followed by a list refresh.
 * Getters read the current choices back, and taps on the label go to ChangeEffectListener.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.ParamsV0;
import com.lanronia.base2light.ac.diy.v2.ParamsV1;
import com.lanronia.base2light.ac.diy.v2.ParamsV2;
import com.lanronia.base2light.ac.diy.v2.ParamsV3;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewDiyEffectEdit extends PercentRelativeLayout {
    TextView effectText;
    ViewDiySubEffect subEffectContainer;
    RecyclerView subMixEffectList;
    ViewDiySpeed speedContainer;
    ViewDiySensitivity sensitivityContainer;
    /**
     * Main effect pair: [0] is the effect code, where 255 means mix, and [1] is the sub-effect
     * code, which getEffect rewrites in place.
     */
    private int[] effectCodes;
    /**
     * Set by applyParams; the dialogs, lookups and row cap below all read it, so a setParams call
     * must come before any row or the label is tapped.
     */
    private DiySupportV1 diySupport;
    private MixAdapter mixAdapter;
    /**
     * Rows of the mix list. An add-button row, when present, is always kept as the last row,
     * because every path that creates one appends it at the end.
     */
    private List<MixEffect> mixEffects = new ArrayList<>();
    private ChangeEffectListener changeEffectListener;

    public ViewDiyEffectEdit(Context context) {
        super(context);
        initView();
    }

    public ViewDiyEffectEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewDiyEffectEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs after super() and after the field initializers, so mixEffects already exists when it is
     * handed to the adapter.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.b2light_layout_diy_effect_edit, this);
        effectText = findViewById(R.id.diy_effect);
        subEffectContainer = findViewById(R.id.diy_sub_effect_container);
        subMixEffectList = findViewById(R.id.diy_sub_mix_effect_list);
        speedContainer = findViewById(R.id.diy_speed_container);
        sensitivityContainer = findViewById(R.id.diy_sensitivity_container);
        // Binds only the diy_effect click to onClickDiyEffect; the child fields above carry no
        // annotations and are set by findViewById.
        ButterKnife.bind(this);
        mixAdapter = new MixAdapter();
        mixAdapter.setItems(mixEffects);
        mixAdapter.setEffectListener(new MixEffectListener() {
            @Override
            public void addMixEffect() {
                // Needs a non-empty diySupport.mixEffects; the first entry's default pair
                // preselects the dialog.
                ArrayList<DiySupportV1.Effect> mixEffects = diySupport.mixEffects;
                int[] defEffect = mixEffects.get(0).getDefEffect();
                boolean mixHadSubEffect = diySupport.mixHadSubEffect();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ViewDiyEffectEdit", "addMixEffect() mixHadSubEffect = " + mixHadSubEffect);
                }
                if (mixHadSubEffect) {
                    DiyEffectChooseDialogV2.create(getContext(), mixEffects, defEffect, (code, sub) -> {
                        addMixEffect2(code, sub);
                    }).show();
                } else {
                    // This dialog picks only a code, so the sub code comes from the default pair.
                    DiyEffectChooseDialogV1.create(getContext(), mixEffects, defEffect[0], code -> {
                        addMixEffect2(code, defEffect[1]);
                    }).show();
                }
            }

            @Override
            public void editMixEffect(final int position, int effectCode, int subCode) {
                boolean mixHadSubEffect = diySupport.mixHadSubEffect();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ViewDiyEffectEdit", "editMixEffect() mixHadSubEffect = " + mixHadSubEffect);
                }
                if (mixHadSubEffect) {
                    DiyEffectChooseDialogV2.create(getContext(), diySupport.mixEffects, new int[]{effectCode, subCode}, (newCode, newSubCode) -> {
                        // The row is rewritten only when the dialog returns a different pair; the
                        // single-code dialog keeps the row's existing sub code.
                        if (newCode != effectCode || subCode != newSubCode) {
                            updateMixEffect2(position, newCode, newSubCode);
                        }
                    }).show();
                } else {
                    DiyEffectChooseDialogV1.create(getContext(), diySupport.mixEffects, effectCode, newCode -> {
                        if (newCode != effectCode) {
                            updateMixEffect2(position, newCode, subCode);
                        }
                    }).show();
                }
            }

            @Override
            public void deleteMixEffect(int position) {
                mixEffects.remove(position);
                int size = mixEffects.size();
                // Once the list drops below the cap, the add button returns at the end. For
                // example, with cap 4, removing B from [A,B,C,D] gives [A,C,D,+]. If the last row
                // is already the add button, nothing is appended.
                if (size < diySupport.mix4EffectsNum) {
                    if (!mixEffects.get(size - 1).addButton) {
                        mixEffects.add(MixEffect.createAddButton());
                    }
                }
                mixAdapter.notifyDataSetChanged();
            }

        });
        subMixEffectList.setAdapter(mixAdapter);
        subMixEffectList.setNestedScrollingEnabled(false);
        // Rows flow left to right and wrap; with vertical scrolling and nested scrolling both off,
        // the list does not scroll by itself.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setJustifyContent(0);
        layoutManager.setAlignItems(0);
        subMixEffectList.setLayoutManager(layoutManager);
        subMixEffectList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing scales with screen width; multiplying before dividing by 375 keeps
                // precision. For example, width 1080 gives bottom 12*1080/375 = 34 and right 43
                // after integer division.
                int bottom = 12 * AppUtil.getScreenWidth() / 375;
                int right = 15 * AppUtil.getScreenWidth() / 375;
                outRect.bottom = bottom;
                outRect.right = right;
            }
        });
    }

    /**
     * Rebuilds the rows from code pairs, skips codes that diySupport does not know, and stops at
     * mix4EffectsNum. For example, with cap 3 and four known pairs, only the first three become
     * rows and no add button follows; two known pairs give both rows plus the add button.
     */
    private void makeMixEffects2(int[][] effects, DiySupportV1 diySupport) {
        mixEffects.clear();
        if (effects == null || effects.length == 0) {
            mixEffects.add(MixEffect.createAddButton());
            return;
        }
        int mix4EffectsNum = diySupport.mix4EffectsNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ViewDiyEffectEdit", "makeMixEffects() mix4EffectsNum = " + mix4EffectsNum);
        }
        for (int[] effect : effects) {
            DiySupportV1.Effect tmpEffect = diySupport.getEffect(effect[0]);
            if (tmpEffect != null) {
                MixEffect tmp;
                if (tmpEffect.hadSubEffect()) {
                    // effect[1] is read only for effects that have subs, where it selects the sub
                    // label.
                    tmp = MixEffect.createSubEffect(effect[0], tmpEffect.codeStrRes, effect[1], tmpEffect.getSubCodeStrRes(effect[1]), true);
                } else {
                    tmp = MixEffect.createEffect(effect[0], tmpEffect.codeStrRes, true);
                }
                mixEffects.add(tmp);
                if (mixEffects.size() == mix4EffectsNum) {
                    break;
                }
            }
        }
        if (mixEffects.size() < mix4EffectsNum) {
            mixEffects.add(MixEffect.createAddButton());
        }
    }

    /**
     * Lays out the controls for effectCodes[0]. A speed or sensitivity of -1 means "use the
     * control's current value"; that value is shown only if the effect's range accepts it, and
     * otherwise the effect's default is shown.
     */
    private void updateEffect2(int speed, int sensitivity, DiySupportV1 diySupport) {
        int effectCode = effectCodes[0];
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ViewDiyEffectEdit", "updateEffect() effectCode = " + effectCode);
        }
        String effectStr = diySupport.getEffectStr(effectCode);
        effectText.setText(effectStr);
        // 255 is the same mix code that isMixEffect tests as 0xFF.
        boolean mixEffect = effectCode == 255;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ViewDiyEffectEdit", "updateEffect() mixEffect = " + mixEffect);
        }
        if (mixEffect) {
            subEffectContainer.setVisibility(GONE);
            subMixEffectList.setVisibility(VISIBLE);
            subMixEffectList.setFocusable(false);
            subMixEffectList.setFocusableInTouchMode(false);
            mixAdapter.notifyDataSetChanged();
        } else {
            // Leaving mix mode empties the rows, so getMixEffect then returns null.
            mixEffects.clear();
            DiySupportV1.Effect effect = diySupport.getEffect(effectCode);
            boolean hasSub = effect != null && effect.hadSubEffect();
            subEffectContainer.setVisibility(hasSub ? VISIBLE : GONE);
            subMixEffectList.setVisibility(GONE);
            if (hasSub) {
                // effectCodes[1] preselects the sub effect.
                subEffectContainer.setSubEffects(effect.subCode, effect.subCodeStrRes, effectCodes[1]);
            }
        }
        int speedUI = -1;
        int sensitivityUI = -1;
        DiySupportV1.Effect4Speed effect4Speed = diySupport.getEffect4Speed(effectCode);
        if (effect4Speed == null) {
            speedContainer.setVisibility(GONE);
        } else {
            if (speed == -1) {
                // getSpeed returns -1 while the control is hidden, so switching from an effect
                // without speed falls back to the default unless -1 is in range.
                speed = getSpeed();
            }
            speedUI = effect4Speed.inSpeedRange(speed) ? speed : effect4Speed.getDefSpeed();
            speedContainer.setVisibility(VISIBLE);
            // setRange takes the maximum before the minimum.
            speedContainer.setRange(effect4Speed.maxSpeed, effect4Speed.minSpeed, speedUI);
        }
        DiySupportV1.Effect4Sensitivity effect4Sensitivity = diySupport.getEffect4Sensitivity(effectCode);
        if (effect4Sensitivity == null) {
            sensitivityContainer.setVisibility(GONE);
        } else {
            if (sensitivity == -1) {
                sensitivity = getSensitivity();
            }
            sensitivityUI = effect4Sensitivity.inSensitivityRange(sensitivity) ? sensitivity : effect4Sensitivity.getDefSensitivity();
            sensitivityContainer.setVisibility(VISIBLE);
            sensitivityContainer.setRange(effect4Sensitivity.maxSensitivity, effect4Sensitivity.minSensitivity, sensitivityUI);
        }
    }

    /**
     * Shared by all setParams methods. progress4UI becomes speed or sensitivity according to the
     * effect's progress type. Any other type leaves both at -1, so the controls' current values
     * are kept. A mix effect rebuilds mixEffects from mixEffect; a null or empty one leaves only the
     * add button.
     */
    private void applyParams(DiySupportV1 diySupport, int[] effect, int progress4UI, int[][] mixEffect) {
        setFocusable(false);
        setFocusableInTouchMode(false);
        this.diySupport = diySupport;
        // The array is stored, not copied, so getEffect later writes its sub code back into the
        // caller's array.
        effectCodes = effect;
        int progressType = diySupport.getProgressType(effectCodes[0]);
        int speed = -1;
        int sensitivity = -1;
        // progress type 0 is speed, 1 is sensitivity
        switch (progressType) {
            case 0:
                speed = progress4UI;
                break;
            case 1:
                sensitivity = progress4UI;
                break;
        }
        // isMixEffect reads effectCodes, so it must follow the assignment above, and the mix rows
        // are built before updateEffect2 refreshes the adapter.
        boolean isMixEffect = isMixEffect();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ViewDiyEffectEdit", "updateEffect() isMixEffect = " + isMixEffect);
        }
        if (isMixEffect) {
            makeMixEffects2(mixEffect, diySupport);
        }
        updateEffect2(speed, sensitivity, diySupport);
    }

    /**
     * Overwrites the row at position in place through copyFrom and refreshes the list; an unknown
     * code leaves the row unchanged.
     */
    private void updateMixEffect2(int position, int code, int subCode) {
        DiySupportV1.Effect effect = diySupport.getEffect(code);
        if (effect != null) {
            MixEffect tmp;
            boolean hadSubEffect = effect.hadSubEffect();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ViewDiyEffectEdit", "updateMixEffect() hadSubEffect = " + hadSubEffect);
            }
            if (hadSubEffect) {
                tmp = MixEffect.createSubEffect(code, effect.codeStrRes, subCode, effect.getSubCodeStrRes(subCode), true);
            } else {
                tmp = MixEffect.createEffect(code, effect.codeStrRes, true);
            }
            mixEffects.get(position).copyFrom(tmp);
            mixAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches to the default pair of the given code, and a mix effect starts with only the add
     * button. Passing -1 lets speed and sensitivity carry over from the visible controls when in
     * range. Unknown codes are ignored.
     */
    public void resetEffect(int code) {
        DiySupportV1.Effect effect = diySupport.getEffect(code);
        if (effect != null) {
            effectCodes = effect.getDefEffect();
            if (effect.isMixEffect()) {
                makeMixEffects2(null, diySupport);
            }
            updateEffect2(-1, -1, diySupport);
        }
    }

    public boolean isMixEffect() {
        return effectCodes[0] == 0xFF;
    }

    /**
     * Syncs the sub code from the picker, or sets 0 when the picker is hidden, and returns the
     * stored array itself. For example, with the picker visible on sub 3, the result is {code, 3}.
     */
    public int[] getEffect() {
        if (subEffectContainer != null && subEffectContainer.getVisibility() == View.VISIBLE) {
            effectCodes[1] = subEffectContainer.getSubEffectCode();
        } else {
            effectCodes[1] = 0;
        }
        return effectCodes;
    }

    public int getEffectCode() {
        return effectCodes == null ? -1 : effectCodes[0];
    }

    /**
     * Returns each row as {effectCode, subEffectCode}, or null when there are no rows. Only the
     * last row is checked because an add button can sit nowhere else. For example, rows A(5,0),
     * B(7,2), + give {{5,0},{7,2}}.
     */
    public int[][] getMixEffect() {
        int size = mixEffects.size();
        if (size == 0) {
            return null;
        }
        // the trailing add button is not an effect
        if (mixEffects.get(size - 1).addButton) {
            size--;
        }
        int[][] effect = new int[size][2];
        for (int i = 0; i < effect.length; i++) {
            MixEffect mixEffect = mixEffects.get(i);
            effect[i] = new int[]{mixEffect.effectCode, mixEffect.subEffectCode};
        }
        return effect;
    }

    /**
     * Returns -1 while the control is hidden; updateEffect2 reads -1 as "no value".
     */
    public int getSensitivity() {
        if (sensitivityContainer != null && sensitivityContainer.getVisibility() == VISIBLE) {
            return sensitivityContainer.getSensitivity();
        }
        return -1;
    }

    public int getSpeed() {
        if (speedContainer != null && speedContainer.getVisibility() == VISIBLE) {
            return speedContainer.getSpeed();
        }
        return -1;
    }

    /**
     * Turns the last row, normally the add button, into the chosen effect, then appends a fresh
     * add button while the list is under the cap. For example, with cap 4, adding C to [A,B,+]
     * gives [A,B,C,+], and adding D to [A,B,C,+] gives [A,B,C,D] with no button.
     */
    public void addMixEffect2(int code, int subCode) {
        DiySupportV1.Effect effect = diySupport.getEffect(code);
        if (effect != null) {
            MixEffect tmp;
            boolean hadSubEffect = effect.hadSubEffect();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ViewDiyEffectEdit", "addMixEffect() hadSubEffect = " + hadSubEffect);
            }
            if (hadSubEffect) {
                tmp = MixEffect.createSubEffect(code, effect.codeStrRes, subCode, effect.getSubCodeStrRes(subCode), true);
            } else {
                tmp = MixEffect.createEffect(code, effect.codeStrRes, true);
            }
            if (mixEffects.isEmpty()) {
                mixEffects.add(tmp);
            } else {
                // copyFrom also clears addButton, so the button row becomes an effect row.
                mixEffects.get(mixEffects.size() - 1).copyFrom(tmp);
            }
            if (mixEffects.size() < diySupport.mix4EffectsNum) {
                mixEffects.add(MixEffect.createAddButton());
            }
            mixAdapter.notifyDataSetChanged();
        }
    }

    public void setParamsV0(DiySupportV1 diySupport, ParamsV0 paramsV0) {
        // speed is routed by progress type, and frames become the mix rows.
        applyParams(diySupport, paramsV0.effectCodes, paramsV0.speed, paramsV0.frames);
    }

    public void setParamsV1(DiySupportV1 diySupport, ParamsV1 paramsV1) {
        // type is passed as the progress value; with no mix rows given, a mix effect starts with
        // only the add button.
        applyParams(diySupport, paramsV1.effectCodes, paramsV1.type, null);
    }

    public void setParamsV2(DiySupportV1 diySupport, ParamsV2 paramsV2) {
        // Only a mode is given: sub code 0 and progress -1, so speed and sensitivity keep the
        // controls' current values when in range.
        applyParams(diySupport, new int[]{paramsV2.mode, 0}, -1, null);
    }

    public void setParamsV3(DiySupportV1 diySupport, ParamsV3 paramsV3) {
        applyParams(diySupport, paramsV3.effect, paramsV3.speed, null);
    }

    public void setChangeEffectListener(ChangeEffectListener changeEffectListener) {
        this.changeEffectListener = changeEffectListener;
    }

    /**
     * Row callbacks from MixAdapter, answered by the listener set in initView.
     */
    public interface MixEffectListener {

        void addMixEffect();

        void editMixEffect(int position, int effectCode, int subCode);

        void deleteMixEffect(int position);
    }

    /**
     * One mix row; a subEffectStrRes of -1 marks a row with no sub label, which selects view type
     * 0.
     */
    private static class MixEffect {

        public static MixEffect createEffect(int effectCode, int effectStrRes, boolean deletable) {
            return createSubEffect(effectCode, effectStrRes, 0, -1, deletable);
        }

        public static MixEffect createAddButton() {
            MixEffect effect = new MixEffect();
            effect.addButton = true;
            return effect;
        }

        public static MixEffect createSubEffect(int effectCode, int effectStrRes, int subEffectCode, int subEffectStrRes, boolean deletable) {
            MixEffect effect = new MixEffect();
            effect.effectCode = effectCode;
            effect.effectStrRes = effectStrRes;
            effect.subEffectCode = subEffectCode;
            effect.subEffectStrRes = subEffectStrRes;
            effect.deletable = deletable;
            return effect;
        }

        public int effectCode;
        public int subEffectCode;
        public int effectStrRes;
        public int subEffectStrRes;
        public boolean deletable;
        public boolean addButton;

        /**
         * Copies every field, addButton included, so a row object can change role in place.
         */
        public void copyFrom(MixEffect other) {
            effectCode = other.effectCode;
            subEffectCode = other.subEffectCode;
            effectStrRes = other.effectStrRes;
            subEffectStrRes = other.subEffectStrRes;
            deletable = other.deletable;
            addButton = other.addButton;
        }

        public boolean hasSubEffect() {
            return subEffectStrRes != -1;
        }
    }

    public static class MixAdapter extends BaseListAdapter<MixEffect> {

        private MixEffectListener listener;

        public void setEffectListener(MixEffectListener listener) {
            this.listener = listener;
        }

        /**
         * Type 2 is the add button, 1 a row with a sub label and 0 a plain row; getLayout and
         * createViewHolder must map the same numbers.
         */
        @Override
        public int getItemViewType(int position) {
            MixEffect item = getItem(position);
            if (item.addButton) {
                return 2;
            }
            if (item.hasSubEffect()) {
                return 1;
            }
            return 0;
        }

        @Override
        protected int getLayout(int viewType) {
            if (viewType == 2) {
                return R.layout.b2light_item_mix_effect_v3;
            }
            if (viewType == 1) {
                return R.layout.b2light_item_mix_effect_v2;
            }
            return R.layout.b2light_item_mix_effect_v1;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            if (viewType == 2) {
                return new ViewHolderV3(view);
            }
            if (viewType == 1) {
                return new ViewHolderV2(view);
            }
            return new ViewHolderV1(view);
        }

        public class ViewHolderV1 extends ListItemViewHolder<MixEffect> {

            @BindView(R2.id.effect_tv)
            TextView effectTv;

            @BindView(R2.id.delete)
            ImageView deleteIv;

            public ViewHolderV1(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(MixEffect data, int position) {
                effectTv.setText(data.effectStrRes);
                // INVISIBLE keeps the icon's space in the row, and disabling the icon blocks
                // clicks on a row that cannot be deleted.
                deleteIv.setVisibility(data.deletable ? VISIBLE : INVISIBLE);
                deleteIv.setEnabled(data.deletable);
            }

            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                List<MixEffect> effects = getItems();
                // Rapid repeats are dropped first, and the position is checked against the current
                // rows before any row is read.
                if (position >= 0 && position < effects.size()) {
                    MixEffect effect = effects.get(position);
                    if (listener != null) {
                        listener.editMixEffect(position, effect.effectCode, effect.subEffectCode);
                    }
                }
            }

            /**
             * Reached through the binding's click listener on the delete icon.
             */
            @OnClick(R2.id.delete)
            public void onClickDelete() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.deleteMixEffect(position);
                }
            }
        }

        public class ViewHolderV2 extends ListItemViewHolder<MixEffect> {

            @BindView(R2.id.effect_tv)
            TextView effectTv;

            @BindView(R2.id.sub_effect_tv)
            TextView subEffectTv;

            @BindView(R2.id.delete)
            ImageView deleteIv;

            public ViewHolderV2(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(MixEffect data, int position) {
                effectTv.setText(data.effectStrRes);
                // Only rows with hasSubEffect get this holder, so the sub label resource is never
                // -1 here.
                subEffectTv.setText(data.subEffectStrRes);
                deleteIv.setVisibility(data.deletable ? VISIBLE : INVISIBLE);
                deleteIv.setEnabled(data.deletable);
            }

            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                List<MixEffect> effects = getItems();
                if (position >= 0 && position < effects.size()) {
                    MixEffect effect = effects.get(position);
                    if (listener != null) {
                        listener.editMixEffect(position, effect.effectCode, effect.subEffectCode);
                    }
                }
            }

            @OnClick(R2.id.delete)
            public void onClickDelete() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.deleteMixEffect(position);
                }
            }
        }

        public class ViewHolderV3 extends ListItemViewHolder<MixEffect> {

            public ViewHolderV3(View itemView) {
                super(itemView, true, false);
            }

            /**
             * Nothing to bind, since the add-button row carries no data.
             */
            @Override
            protected void bind(MixEffect data, int position) {

            }

            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (listener != null) {
                    // Tapping the add row opens the choose dialog through addMixEffect.
                    listener.addMixEffect();
                }
            }
        }
    }

    public interface ChangeEffectListener {
        void changeEffect(int effectCode);
    }

    @OnClick(R2.id.diy_effect)
    public void onClickDiyEffect() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (changeEffectListener != null) {
            // Needs effectCodes from a setParams call; the listener receives the current main
            // code.
            changeEffectListener.changeEffect(effectCodes[0]);
        }
    }
}
