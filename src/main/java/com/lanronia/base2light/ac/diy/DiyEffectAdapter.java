/*
 * Shows DiyValue entries as effect rows with a single layout and holder, marking as selected the
 * row whose key equals selectedKey.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.solritor.base2app.adapter.BaseListAdapter;

public class DiyEffectAdapter extends BaseListAdapter<DiyValue> {
    private String selectedKey;

    @Override
    protected int getLayout(int viewType) {
        return R.layout.b2light_item_diy_effect;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolderDiyEffect(view);
    }

    public class ViewHolderDiyEffect extends ListItemViewHolder<DiyValue> {
        @BindView(R2.id.effect_iv)
        ImageView effectIv;
        @BindView(R2.id.effect_name)
        TextView effectName;

        public ViewHolderDiyEffect(View itemView) {
            super(itemView, true, true);
        }

        @Override
        protected void bind(DiyValue item, int position) {
            // With selectedKey null, equals returns false for every row, so none appears selected.
            boolean selected = item.getDiyValueKey().equals(selectedKey);
            effectName.setText(item.getShowingDiyName());
            // Setting the selected state on both views lets state-dependent drawables and colors
            // show the highlight together.
            effectName.setSelected(selected);
            // Shared entries get the v2 effect drawable and all others get v1.
            effectIv.setImageResource(item.isShareDiy() ? R.drawable.compoent_diy_effect_v2 : R.drawable.compoent_diy_effect_v1);
            effectIv.setSelected(selected);
        }
    }
}
