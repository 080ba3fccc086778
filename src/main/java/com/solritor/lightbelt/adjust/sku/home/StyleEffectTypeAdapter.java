/*
 * List adapter for DIY effect types: each row shows the type's name and a check mark when that
 * name matches selectedEffectType.
 */
package com.solritor.lightbelt.adjust.sku.home;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;

public class StyleEffectTypeAdapter extends BaseListAdapter<DiyInfo.EffectType> {

    private DiyInfo.EffectType selectedEffectType;

    @Override
    protected int getLayout(int viewType) {
        return R.layout.lightbelt_item_diy_effect_type;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends ListItemViewHolder<DiyInfo.EffectType> {

        @BindView(R.id.style_name)
        TextView styleName;
        @BindView(R.id.style_checked)
        ImageView styleChecked;

        public ViewHolder(View itemView) {
            super(itemView, true, false);
        }

        @Override
        public void bind(DiyInfo.EffectType item, int position) {
            // The last row gets a plain white background and every other row gets the gray item
            // background, e.g. with three items only position 2 is white.
            itemView.setBackgroundResource(position == getItems().size() - 1 ? R.color.FFFFFFFF : R.drawable.lightbelt_item_label_gray_bg);
            styleName.setText(item.name);
            // Selection is matched by name rather than by object identity, and no row is checked
            // while selectedEffectType is null.
            styleChecked.setVisibility(selectedEffectType != null && selectedEffectType.name.equals(item.name) ? View.VISIBLE : View.GONE);
        }
    }
}
