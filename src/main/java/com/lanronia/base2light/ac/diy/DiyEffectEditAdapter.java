/*
 * Shows editable DIY effects as a list. Each row gets an icon picked by whether the item is
 * shared, plus the item's display name. Its delete button removes that item from the adapter's
 * list, refreshes the whole list, and then hands the removed item to deleteListener when one is
 * set.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.solritor.base2app.adapter.BaseListAdapter;

import java.util.List;

public class DiyEffectEditAdapter extends BaseListAdapter<DiyValue> {
    private DeleteListener deleteListener;

    @Override
    protected int getLayout(int viewType) {
        return R.layout.b2light_item_diy_edit_effect;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolderEditEffect(itemView);
    }

    public class ViewHolderEditEffect extends ListItemViewHolder<DiyValue> {

        @BindView(R2.id.effect_iv)
        ImageView effectIv;
        @BindView(R2.id.effect_name)
        TextView effectNameTv;

        public ViewHolderEditEffect(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(DiyValue item, int pos) {
            // isSelfDiy holds isShareDiy(); true picks the shared icon variant.
            boolean isSelfDiy=item.isShareDiy();
            effectIv.setImageResource(isSelfDiy?R.mipmap.new_light_diy_icon_auto_mode_unchoose_shared:R.mipmap.new_light_diy_icon_auto_mode_unchoose);
            effectNameTv.setText(item.getShowingDiyName());
        }

        @OnClick({R2.id.delete_iv})
        public void onClickDelete() {
            // A rapid repeat tap is ignored before the list is touched.
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            DiyValue item = null;
            List<DiyValue> items = getItems();
            // A position outside the list removes nothing and skips the listener.
            if (position >= 0 && position < items.size()) {
                item = items.get(position);
                // The item is taken out of the list that getItems returns, so the data changes
                // before notifyDataSetChanged redraws every row.
                items.remove(position);
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.deletePos(item);
                }
            }
        }
    }

    public interface DeleteListener {
        void deletePos(DiyValue item);
    }
}
