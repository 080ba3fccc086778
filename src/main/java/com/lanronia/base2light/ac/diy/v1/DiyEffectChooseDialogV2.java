/*
 * Shows a two-level effect picker. One list shows effects, and a panel below it shows the current
 * effect's sub-effects when it has any. Tapping a row changes selectedCode in place, resets the
 * panel to that effect's default sub-effect and redraws the check icons. Done reports the effect
 * code and sub-effect code and then hides. Cancel hides without reporting. The listener is cleared
 * on hide, so nothing is reported after that.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

/**
 * Package-private; callers build it through create.
 */
class DiyEffectChooseDialogV2 extends BaseDialog {

    @BindView(R2.id.list)
    RecyclerView list;
    @BindView(R2.id.btn_cancel)
    TextView btnCancelTv;
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;
    @BindView(R2.id.sub_diy_effect_container)
    ViewDiySubEffect diySubEffect;

    private int selectedCode;
    private DiyEffectChooseListener listener;

    /**
     * selectedCodes must hold at least two values: [0] is the effect code and [1] is the
     * sub-effect code. A shorter array throws. effects must be non-null, because the loop below
     * iterates it.
     */
    private DiyEffectChooseDialogV2(Context context, List<DiySupportV1.Effect> effects, int[] selectedCodes, DiyEffectChooseListener listener) {
        super(context);
        immersionMode();
        ignoreBackPressed();
        changeDialogOutside(false);
        this.listener = listener;
        this.selectedCode = selectedCodes[0];
        int subEffectCode = selectedCodes[1];

        MixWithSubAdapter adapter = new MixWithSubAdapter();
        adapter.setItems(effects);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, including the last, gets a bottom gap of screenWidth*25/750.
                outRect.bottom = AppUtil.getScreenWidth() * 25 / 750;
            }
        });

        // Finds the first effect whose code matches. If none matches, selectedItem stays null and
        // the sub-effect panel is hidden.
        DiySupportV1.Effect selectedItem = null;
        for (DiySupportV1.Effect effect : effects) {
            if (effect.code == selectedCode) {
                selectedItem = effect;
                break;
            }
        }

        updateSubEffect(selectedItem, subEffectCode);
    }

    /**
     * Shows or hides the sub-effect panel. subCode and subCodeStrRes are passed as parallel
     * arrays, with subEffectCode preselected.
     */
    private void updateSubEffect(DiySupportV1.Effect effect, int subEffectCode) {
        //判断子的code
        if (effect == null || !effect.hadSubEffect()) {
            diySubEffect.setVisibility(View.GONE);
        } else {
            int[] subCodes = effect.subCode;
            int[] subTexts = effect.subCodeStrRes;
            diySubEffect.setVisibility(View.VISIBLE);
            diySubEffect.setSubEffects(subCodes, subTexts, subEffectCode);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.b2light_dialog_diy_effect_v2;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 333 / 375;
    }

    public static DiyEffectChooseDialogV2 create(Context context, List<DiySupportV1.Effect> effects, int[] selectedCodes, DiyEffectChooseListener listener) {
        return new DiyEffectChooseDialogV2(context, effects, selectedCodes, listener);
    }

    public interface DiyEffectChooseListener {
        void choose(int effectCode, int subEffectCode);
    }

    @Override
    public void hide() {
        listener = null;
        super.hide();
    }

    /**
     * Hides without calling the listener, so no choice is reported.
     */
    @OnClick(R2.id.btn_cancel)
    public void onClickCancel() {
        hide();
    }

    @OnClick(R2.id.btn_done)
    public void onClickConfirm() {
        //返回
        int subCode = 0;
        // When the panel is hidden, the reported sub code stays 0.
        if (diySubEffect.getVisibility() == View.VISIBLE) {
            subCode = diySubEffect.getSubEffectCode();
        }


        // The listener must run before hide, because hide sets it to null.
        if (listener != null) {
            listener.choose(selectedCode, subCode);
        }
        hide();
    }

    public class MixWithSubAdapter extends BaseListAdapter<DiySupportV1.Effect> {

        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_item_mix_with_sub;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new MixWithSubViewHolder(view);
        }

        public class MixWithSubViewHolder extends ListItemViewHolder<DiySupportV1.Effect> {
            @BindView(R2.id.value)
            TextView value;
            @BindView(R2.id.choose)
            ImageView flag;

            public MixWithSubViewHolder(View itemView) {
                super(itemView, true,false);
            }

            @Override
            protected void bind(DiySupportV1.Effect item, int position) {

                value.setText(item.codeStrRes);

                // selectedCode changes with row taps, so rebinding moves the filled icon to the
                // newly tapped row.
                boolean isChoose = item.code == selectedCode;
                //刷新选中状态的icon
                flag.setImageResource(isChoose ? R.mipmap.new_public_icon_choose_type_choose : R.mipmap.new_public_icon_choose_type_unchoose);
            }

            @Override
            public void onClick(View v) {

                // Taps that come too fast are dropped.
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }

                List<DiySupportV1.Effect> effects = MixWithSubAdapter.this.getItems();
                // The bounds check skips taps whose position is outside the current list, for
                // example -1.
                if (position >= 0 && position < effects.size()) {
                    //检测 点击position 是否和配置中的一致
                    DiySupportV1.Effect effect = effects.get(position);
                    int newSelectedCode = effect.code;
                    // Tapping the already selected row does nothing, which keeps the sub-effect
                    // already chosen in the panel.
                    if (newSelectedCode != selectedCode) {
                        selectedCode = newSelectedCode;
                        // A newly chosen effect starts at its default sub-effect instead of the
                        // previous one.
                        int subEffectCode = effect.getDefSubEffectCode();
                        updateSubEffect(effect, subEffectCode);
                        // All rows are rebound so the icon on the previously selected row is
                        // cleared.
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
