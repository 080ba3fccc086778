package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2light.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

/**
 * The tabs of the effect square (EffectAc): one name a page (colour bank, scene library); the
 * selected one is highlighted.
 */
public class TypeAdapter extends BaseListAdapter<String> {
    /**
     * The highlighted tab. Callers set it and notify the adapter.
     */
    public int selectedPosition;

    @Override
    protected int getLayout(int viewType) {
        return R.layout.b2light_effect_item_color_type;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new TypeHolder(view);
    }

    public class TypeHolder extends ListItemViewHolder<String> {
        private final TextView tvName;

        public TypeHolder(View view) {
            super(view, true, false);
            tvName = view.findViewById(R.id.tv_name);
        }

        @Override
        protected void bind(String name, int position) {
            boolean isSelected = position == selectedPosition;
            tvName.setText(name);
            tvName.setBackgroundColor(ResUtil.getColor(isSelected ? R.color.ui_color_block_style_1 : R.color.ui_color_block_style_2));
            tvName.setSelected(isSelected);
        }
    }
}
