/*
 * Lists the prompt languages and marks one of them as selected. selectItem() stores the choice and
 * redraws the whole list, and each bind compares its item with that choice to set the name's
 * selected state and the check mark's visibility.
 */
package com.lanronia.doorbell.pair;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.doorbell.R;
import com.lanronia.doorbell.pair.mode.LanguageModel;
import com.solritor.base2app.adapter.BaseListAdapter;

/**
 * The prompt languages to choose from; the chosen one shows selected.
 */
class LanguageAdapter extends BaseListAdapter<LanguageModel> {
    /**
     * Compared by reference, so it must be an instance taken from the adapter's own list; when it
     * is null, no row is marked.
     */
    private LanguageModel selected;

    void selectItem(LanguageModel language) {
        selected = language;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.doorbell_item_language;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ListItemViewHolder<LanguageModel>(view, true, false) {
            @Override
            protected void bind(LanguageModel item, int position) {
                TextView name = itemView.findViewById(R.id.language_name);
                name.setText(item.getName());
                name.setSelected(item == selected);
                // INVISIBLE rather than GONE keeps the mark's space, so rows do not shift when the
                // choice changes.
                itemView.findViewById(R.id.language_selected).setVisibility(item == selected ? View.VISIBLE : View.INVISIBLE);
            }
        };
    }
}
