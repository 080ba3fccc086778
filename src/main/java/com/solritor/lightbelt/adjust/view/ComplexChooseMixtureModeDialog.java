/*
 * Lets the user pick an effect type from a list and then one of its sub-effects from a row of
 * radio buttons that is rebuilt for each type. Pressing confirm reports the pair through
 * OnClickConfirmCallback. selectedType is the starting type (the first entry of types when none is
 * given) and never changes, while checkedType follows list taps and decides which row shows the
 * chosen marker. The starting sub-effect subType is pre-checked only while checkedType is still
 * the starting type; for any other type the first button is checked. Cancel hides the dialog,
 * while confirm only calls the callback.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.SimpleItemDecoration;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;

import java.util.List;

public class ComplexChooseMixtureModeDialog extends BaseEventDialog implements BaseListAdapter.OnClickItemCallback<DiyInfo.EffectType> {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.rgEffect)
    RadioGroup rgEffect;
    private ComplexChooseMixtureModeDialog.OnClickConfirmCallback callback;
    private DiyInfo.EffectType checkedType;
    private DiyInfo.EffectType selectedType;
    private DiyInfo.SubEffectType subType;

    private ComplexChooseMixtureModeDialog(Context context, List<DiyInfo.EffectType> types,
                                           DiyInfo.EffectType selectedType, DiyInfo.SubEffectType subEffectType, OnClickConfirmCallback listener) {
        super(context);
        this.selectedType = selectedType;
        if (this.selectedType == null) {
            // When no type is given, types must not be empty or this throws.
            this.selectedType = types.get(0);
        }
        checkedType = this.selectedType;
        subType = subEffectType;
        callback = listener;
        ComplexChooseMixtureModeDialog.ComplexChooseMixtureModeDialogAdapter adapter = new ComplexChooseMixtureModeDialog.ComplexChooseMixtureModeDialogAdapter();
        adapter.setItems(types);
        // The dialog handles row taps itself so it can track checkedType and rebuild the
        // sub-effect buttons.
        adapter.setClickItemCallback(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        int screenWidth = AppUtil.getScreenWidth();
        int bottom = (int) (screenWidth * 25f / 750 + 0.5f);
        LogInfra.Log.i("Site", "screenWidth = " + screenWidth + " ; bottom = " + bottom);
        SimpleItemDecoration dividerDecoration = new SimpleItemDecoration(0, bottom, 0, 0, true);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(dividerDecoration);
        list.setAdapter(adapter);
        // Runs after checkedType and subType are set, so the starting sub-effect can be
        // pre-checked.
        refreshSubEffects(this.selectedType);
        changeDialogOutside(false);
    }

    public static ComplexChooseMixtureModeDialog newInstance(Context context, List<DiyInfo.EffectType>
            types, DiyInfo.EffectType selectedType, DiyInfo.SubEffectType subType, OnClickConfirmCallback listener) {
        return new ComplexChooseMixtureModeDialog(context, types, selectedType, subType, listener);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_dialog_complex_choose_mixture_mode;
    }

    public static void postHideEvent() {
        DialogHideEvent.sendDialogHideEvent(ComplexChooseMixtureModeDialog.class.getName());
    }

    @Override
    protected int getWidth() {
        return (int) (AppUtil.getScreenWidth() * 0.888f);
    }

    @OnClick(R.id.cancel)
    public void onClickCancel() {
        hide();
    }

    @OnClick(R.id.confirm)
    public void onClickConfirm() {
        if (callback != null) {
            // RadioGroup gives id-less children a generated id when they are added, which is what
            // lets the checked button be found by id here.
            int index = this.rgEffect.getCheckedRadioButtonId();
            RadioButton radioButton = rgEffect.findViewById(index);
            // The tag set in addSubEffectButtons carries the sub-effect itself; the dialog stays
            // open after the callback.
            DiyInfo.SubEffectType subEffect = (DiyInfo.SubEffectType) radioButton.getTag();
            callback.onConfirm(checkedType, subEffect);
        }
    }

    @Override
    public void onClickItem(int position, DiyInfo.EffectType item, View view) {
        checkedType = item;
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter != null) {
            // Redraws every row so the chosen marker moves to the new checkedType.
            adapter.notifyDataSetChanged();
        }
        refreshSubEffects(item);
    }

    private void refreshSubEffects(DiyInfo.EffectType effect) {
        // Old buttons are removed first; a type with no matching list below leaves the group
        // empty.
        rgEffect.removeAllViews();
        // Fade and Flicker share one sub-effect list; the music list is requested with true.
        if (effect == DiyInfo.EffectType.Fade || effect == DiyInfo.EffectType.Flicker) {
            addSubEffectButtons(DiyInfo.SubEffectType.GradualSubEffectTypeList);
        }
        else if (effect == DiyInfo.EffectType.Jumping) {
            addSubEffectButtons(DiyInfo.SubEffectType.PartSubEffectTypeList);
        }
        else if (effect == DiyInfo.EffectType.Marquee) {
            addSubEffectButtons(DiyInfo.SubEffectType.MarqueeSubEffectTypeList);
        }
        else if (effect == DiyInfo.EffectType.Music) {
            addSubEffectButtons(DiyInfo.SubEffectType.getMusicSubEffectTypeList(true));
        }
        // Exactly two buttons select the two-slot background; any other count, including none,
        // selects the three-slot one.
        rgEffect.setBackgroundResource(rgEffect.getChildCount() == 2 ? R.mipmap.lightbelt_light_diy_2_switch : R.mipmap.lightbelt_light_diy_3_switch);
    }

    public void addSubEffectButtons(List<DiyInfo.SubEffectType> subEffectTypes) {
        // One params object is shared by all buttons, and width 0 with weight 1 splits the row
        // equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        int margin = ResUtil.getDimensionDp2Px(4);
        lp.setMargins(margin, margin, margin, margin);
        int offsetIndex = 0;
        for (int i = 0; i < subEffectTypes.size(); i++) {
            DiyInfo.SubEffectType subEffectType = subEffectTypes.get(i);
            RadioButton radioButton = new RadioButton(context);
            rgEffect.addView(radioButton);
            radioButton.setLayoutParams(lp);
            radioButton.setText(subEffectType.name);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            radioButton.setTextColor(ResUtil.getColor(R.color.FF000000));
            radioButton.setTag(subEffectType);
            // An empty drawable replaces the radio circle, so each button shows only its text and
            // background.
            radioButton.setButtonDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
            radioButton.setBackgroundResource(R.drawable.lightbelt_radio_button_bg);
            // The starting sub-effect is restored only for the starting type; if it appears more
            // than once the last match wins, and otherwise offsetIndex stays 0.
            if (checkedType == selectedType) {
                if (subEffectType == subType) {
                    offsetIndex = i;
                }
            }
        }
        rgEffect.invalidate();
        // Checking the button updates the group's checked id, which onClickConfirm reads.
        RadioButton radioButton = (RadioButton) rgEffect.getChildAt(offsetIndex);
        radioButton.setChecked(true);
    }

    class ComplexChooseMixtureModeDialogAdapter extends BaseListAdapter<DiyInfo.EffectType> {
        @Override
        protected int getLayout(int varType) {
            return R.layout.lightbelt_layout_diy_mixture_mode_dialog_item_2;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int varType) {
            return new ComplexChooseMixtureModeDialogAdapter.ViewHolder(view);
        }

        public class ViewHolder extends ListItemViewHolder<DiyInfo.EffectType> {
            @BindView(R.id.value)
            TextView value;
            @BindView(R.id.flag)
            ImageView flag;

            @Override
            protected void bind(DiyInfo.EffectType item, int position) {
                bindItem(item, position);
            }

            public ViewHolder(View itemview) {
                super(itemview, true, false);
                updateItemHeight();
            }

            private void updateItemHeight() {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams != null) {
                    // Same 750-based scaling as the other dialog, e.g. a 1080 px screen gives 98
                    // px rows.
                    layoutParams.height = (int) (AppUtil.getScreenWidth() * 1f * 68 / 750 + 0.5f);
                    LogInfra.Log.e("SiteAdapter", "height = " + layoutParams.height);
                    itemView.setLayoutParams(layoutParams);
                }
            }

            protected void bindItem(DiyInfo.EffectType effectType, int position) {
                // Comparing by reference with checkedType picks the chosen or unchosen marker
                // image.
                flag.setImageResource(effectType == checkedType ? R.mipmap.btn_choose_type_choose : R.mipmap.btn_choose_type_unchoose);
                value.setText(effectType.name);
            }
        }
    }

    /**
     * Receives the checked effect type and the sub-effect taken from the checked button's tag.
     */
    public interface OnClickConfirmCallback {
        void onConfirm(DiyInfo.EffectType effect, DiyInfo.SubEffectType subEffectType);
    }
}
