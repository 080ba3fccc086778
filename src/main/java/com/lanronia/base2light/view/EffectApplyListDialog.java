/*
 * A dialog that shows devices, each paired with an effect operation, in a vertical list; tapping a
 * row hands that pair to the caller's listener and hides the dialog. showApplyList is the entry
 * point. It builds the adapter over the given models, spaces the rows, adjusts the content layout
 * when there are more than five rows, and sets the title. Both hide and dismiss drop the listener
 * and release the view bindings.
 */
package com.lanronia.base2light.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.effect.IEffectOp;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public class EffectApplyListDialog extends BaseEventDialog {

    @BindView(R2.id.tv_title)
    TextView titleTv;

    @BindView(R2.id.rv_list)
    RecyclerView listRv;

    /**
     * Set in the constructor and set to null on hide and on dismiss, so a closed dialog calls
     * nothing back.
     */
    private ChooseDiyApplyListener applyListener;

    protected EffectApplyListDialog(@NonNull Context context, String title, ChooseDiyApplyListener listener, @NonNull List<EffectApplyModel> effectApplyModels) {
        super(context);
        immersionMode();
        Adapter adapter = new Adapter();
        adapter.setItems(effectApplyModels);
        applyListener = listener;

        adapter.setClickItemCallback((position, item, view) -> onItemClick(position, item, view));
        listRv.setLayoutManager(new LinearLayoutManager(context));
        listRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The bottom gap after each row is 8/375 of the screen width, for example
                // 1080*8/375 = 23 px on a 1080-px screen.
                outRect.bottom = AppUtil.getScreenWidth() * 8 / 375;
            }
        });
        listRv.setAdapter(adapter);
        // With more than five rows, for example six models on a 1080-px screen, the content layout
        // gets 1080*478/375 = 1376 px; with five or fewer it is left unchanged.
        if (effectApplyModels.size() > 5) {
            updateContentViewLayoutParams(false, 0, true, AppUtil.getScreenWidth() * 478 / 375);
        }
        titleTv.setText(title);
    }

    private void onItemClick(int position, EffectApplyModel item, View view) {
        // Rapid repeat taps are ignored; otherwise the tap reports its model and closes the
        // dialog.
        if (ClickUtil.instance.isRapidClick()) return;
        if (applyListener != null) {
            applyListener.chooseDevice(item);
        }
        hide();
    }

    public static void showApplyList(Context context, String title, @NonNull List<EffectApplyModel> effectApplyModels, ChooseDiyApplyListener listener) {
        new EffectApplyListDialog(context, title, listener, effectApplyModels).show();
    }

    @Override
    protected void dialogOnDismiss() {
        // Mirrors hide: the listener is cleared first, and the views are unbound after the base
        // dismiss handling.
        applyListener = null;
        super.dialogOnDismiss();
        unbinderButterKnife();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_sku_list;
    }

    @Override
    protected int getWidth() {
        // The dialog width is 335/375 of the screen width, for example 964 px on a 1080-px screen.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    public void hide() {
        applyListener = null;
        super.hide();
        unbinderButterKnife();
    }

    public static class EffectApplyModel {
        public AbsDevice device;
        public IEffectOp effectOp;

        public EffectApplyModel(@NonNull IEffectOp effectOp, @NonNull AbsDevice device) {
            this.effectOp = effectOp;
            this.device = device;
        }
    }

    public static class Adapter extends BaseListAdapter<EffectApplyModel> {

        @Override
        protected int getLayout(int viewType) {
            return R.layout.dialog_sku_list_item;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolderList(view);
        }

        public class ViewHolderList extends ListItemViewHolder<EffectApplyModel> {

            @BindView(R2.id.tv_sku)
            TextView tvSku;

            @BindView(R2.id.iv_icon)
            ImageView ivIcon;


            public ViewHolderList(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(EffectApplyModel item, int position) {
                AbsDevice device = item.device;
                tvSku.setText(device.getDeviceName());
                int icon;
                if (device.getGoodsType() == 0) {
                    icon = ModelMaker.getInstance().getDefaultIconBySku(device.getSku(), device.getGoodsType());
                } else {
                    icon = ThemeM.getSkuIconBySpec(device.getSku(), device.getSpec());
                }
                SkuResource.showSkuIcon(ivIcon, device.getSku(), device.getSpec(), icon);
            }

        }
    }

    /**
     * Receives the whole chosen model, which carries both the device and the effect operation.
     */
    public interface ChooseDiyApplyListener {
        void chooseDevice(EffectApplyModel device);
    }

}
