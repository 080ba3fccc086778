/*
 * Adapter that inflates the product type row layout for each model. Its holder shows the type
 * string and shows the flag only on the selected model.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;

public class ProductTypeAdapter extends BaseListAdapter<ProductType> {
    @Override
    protected int getLayout(int viewType) {
        return R.layout.app_item_product_type;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ProductTypeViewHolder(itemView);
    }

    public class ProductTypeViewHolder extends ListItemViewHolder<ProductType> {

        @BindView(R.id.value)
        TextView value;
        @BindView(R.id.flag)
        View flag;

        public ProductTypeViewHolder(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(ProductType model, int position) {
            String typeStr = model.type;
            // GONE rather than INVISIBLE, so an unselected row gives the flag no space.
            int vis = model.selected ? View.VISIBLE : View.GONE;
            flag.setVisibility(vis);
            value.setText(typeStr);
        }
    }
}
