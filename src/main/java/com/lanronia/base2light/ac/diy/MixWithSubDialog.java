/*
 * Shows a dialog where one mix effect is picked from a list, and then one of its sub effects is
 * picked from a row of buttons. Tapping a list row calls selectItem, which marks the matching kind
 * as selected, hands the item to showEffect to rebuild the button row and refreshes the list.
 * Button taps go through MixWithSubTagClickListener, which writes the key into
 * mixEffect.selectedKey and calls updateSelection. Done passes mixEffect to doneListener when both
 * are set, and hide always clears doneListener.
 */
package com.lanronia.base2light.ac.diy;

import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.SpiltBgView;
import com.solritor.base2app.adapter.AbsAdapterModel;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

class MixWithSubDialog extends BaseEventDialog {

    @BindView(R2.id.list)
    RecyclerView list;
    @BindView(R2.id.rg_effect_bg)
    SpiltBgView rgEffectbg;
    @BindView(R2.id.rg_effect)
    LinearLayout effectRadioGroup;
    @BindView(R2.id.btn_cancel)
    TextView btnCancelTv;
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;

    /**
     * The effect whose sub effects are on screen; it is null until showEffect runs, and while it
     * is null both onClickConfirm and the tag listener leave it alone.
     */
    EffectWithSub4Mix mixEffect;
    /**
     * One listener is shared by every sub effect button; it tells them apart by the integer tag
     * each button carries.
     */
    private View.OnClickListener itemClickListener = new MixWithSubTagClickListener(this);

    @OnClick(R2.id.btn_cancel)
    public void onClickCancel() {
        hide();
    }

    @OnClick(R2.id.btn_done)
    public void onClickConfirm() {
        // Both checks matter: with no listener or no effect shown, done only closes the dialog.
        if (doneListener != null && mixEffect != null) {
            doneListener.doMixWithSubDone(mixEffect);
        }
        hide();
    }

    /**
     * Selects each button whose tag key equals tagModel and deselects the rest; since keys come
     * from one SparseArray, at most one matches. Every child must carry an Integer tag under this
     * key, or the cast throws.
     */
    final void updateSelection(int tagModel) {
        final int count = effectRadioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = effectRadioGroup.getChildAt(i);
            boolean selected = (int) child.getTag(R.string.app_name) == tagModel;
            child.setSelected(selected);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.b2light_dialog_mix_with_sub;
    }

    @Override
    protected int getWidth() {
        // The width is 333/375 of the screen width in integer math; on a 1080 px screen that is
        // 1080 * 333 / 375 = 359640 / 375 = 959 px.
        return AppUtil.getScreenWidth() * 333 / 375;
    }

    protected MixWithSubDialog() {
        super(null);
    }

    private void showEffect(EffectWithSub4Mix effekt) {
        this.mixEffect = effekt;
        // Old buttons are removed first, so a repeated call replaces the row instead of appending
        // to it.
        effectRadioGroup.removeAllViews();
        SparseArray<String> effects = effekt.getSubEffects();
        final int size = effects.size();
        // A width of 0 with weight 1 gives every button an equal share of the row's width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0 , ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        // The margins are 4 dp on the left, top and right and 5 dp at the bottom, converted to
        // pixels.
        int margin = ResUtil.getDimensionDp2Px(4f);
        layoutParams.setMargins(margin, margin, margin, ResUtil.getDimensionDp2Px(5f)) ;

        for (int i = 0; i < size; i++) {
            int key = effects.keyAt(i);
            String tagContent = effects.valueAt(i);
            TextView textView = new TextView(context);
            // The key goes into a keyed tag so the shared click listener and updateSelection can
            // read it back.
            textView.setTag(R.string.app_name, key);
            textView.setText(tagContent);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(ResUtil.getColorStateList(R.color.compoent_text_color_43_8_9));
            textView.setBackground(ResUtil.getDrawable(R.drawable.component_btn_bg));
            textView.setOnClickListener(itemClickListener);
            // Only the button whose key equals the effect's selectedKey starts selected; if none
            // matches, none is.
            textView.setSelected(key == effekt.selectedKey);

            effectRadioGroup.addView(textView, layoutParams);
        }
        // Tells the background how many equal segments to draw, one per button; an empty sub
        // effect map gives zero.
        rgEffectbg.setSpiltNum(size);
    }

    /**
     * List model for one mix effect. kind identifies it when rows are selected, name is its row
     * label, and subEffects maps each sub effect key to its button text in ascending key order.
     * selectedKey holds the chosen sub effect and is updated by the tag listener.
     */
    public static class EffectWithSub4Mix extends AbsAdapterModel {
        private int kind;
        private String name;
        private SparseArray<String> subEffects;
        int selectedKey;

        public String getName() {
            return name;
        }

        public SparseArray<String> getSubEffects() {
            return subEffects;
        }

        protected EffectWithSub4Mix() {
            super(0);
        }
    }

    public class MixWithSubAdapter extends BaseListAdapter<EffectWithSub4Mix> {
        MixWithSubDialog dialog;

        @Override
        protected int getLayout(int layoutType) {
            return R.layout.b2light_item_mix_with_sub;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int layoutType) {
            return new MixWithSubViewHolder(itemView);
        }

        /**
         * Rows are matched by kind, so every item sharing the tapped item's kind is marked
         * selected and all others are cleared before the button row is rebuilt and the list
         * redrawn.
         */
        private void selectItem(EffectWithSub4Mix EffectWithSub4Mix) {
            for (EffectWithSub4Mix item : this.getItems()) {
                item.selected = item.kind == EffectWithSub4Mix.kind;
            }
            dialog.showEffect(EffectWithSub4Mix);
            notifyDataSetChanged();
        }

        public class MixWithSubViewHolder extends ListItemViewHolder<EffectWithSub4Mix> {

            @BindView(R2.id.value)
            TextView value;
            @BindView(R2.id.choose)
            ImageView flag;

            public MixWithSubViewHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(EffectWithSub4Mix t, int position) {
                final String content = t.getName();
                value.setText(content);
                // The check icon follows the selected flag that selectItem set on the item.
                flag.setImageResource(t.selected ? R.mipmap.new_public_icon_choose_type_choose : R.mipmap.new_public_icon_choose_type_unchoose);
            }

            @Override
            public void onClick(View v) {
                // The item at the holder's stored position becomes the new selection.
                EffectWithSub4Mix info = getItem(position);
                selectItem(info);
            }
        }
    }

    public interface MixWithSubDoneListener {

        void doMixWithSubDone(EffectWithSub4Mix mixWithSub);
    }

    /**
     * Receives the chosen effect when done is pressed; it is cleared on every hide.
     */
    private MixWithSubDoneListener doneListener;

    @Override
    public void hide() {
        // Dropping the listener before hiding means a later done press cannot reach a listener
        // from an earlier showing.
        doneListener = null;
        super.hide();
    }
}
