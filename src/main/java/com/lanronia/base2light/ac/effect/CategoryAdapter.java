/*
 * List adapter for the category column. Every row uses one layout and a ColorTypeHolder, and the
 * row whose index equals selectedPosition is drawn with the first block colour and marked
 * selected, while all others get the second.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

public class CategoryAdapter extends BaseListAdapter<EffectCategory> {
    /**
     * -1 means no row is highlighted; callers set this and then call notifyDataSetChanged so that
     * bind repaints every row.
     */
    public int selectedPosition = -1;

    @Override
    protected int getLayout(int viewType) {
        return R.layout.b2light_effect_item_color_type;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ColorTypeHolder(view);
    }

    /**
     * Inner rather than static, so bind can read the adapter's selectedPosition.
     */
    public class ColorTypeHolder extends ListItemViewHolder<EffectCategory> {


        @BindView(R2.id.tv_name)
        TextView tvName;

        public ColorTypeHolder(View view) {
            super(view, true,false);
        }

        @Override
        protected void bind(EffectCategory item, int i) {
            boolean isSelected = i == selectedPosition;
            tvName.setText(item.categoryName);
            tvName.setBackgroundColor(
                    ResUtil.getColor(isSelected ?
                            R.color.ui_color_block_style_1 : R.color.ui_color_block_style_2));
            tvName.setSelected(isSelected);
        }
    }
}
