/*
 * Lists DIY groups with at most one selected group, identified by groupId rather than by position.
 * Rows show a localized name for the default group and the stored name otherwise. The label is
 * marked selected when its groupId matches, and the separator line is hidden on the last row.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

public class Adapter4DiyGroup extends BaseListAdapter<DiyGroup> {

    /**
     * -1 marks no selection. No row is highlighted then, and getSelectedPosition falls back to 0.
     */
    private int selectedGroupId = -1;

    public void setSelectedGroupId(int selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
        // A full refresh is needed because both the previously selected row and the new one must
        // rebind their selected state.
        notifyDataSetChanged();
    }

    public int getSelectedGroupId() {
        return selectedGroupId;
    }

    @Override protected RecyclerView.ViewHolder createViewHolder(
            View itemView, int viewType) {
        return new ViewHolder4DiyGroup(itemView);
    }

    /**
     * Scans the items in order and returns the index of the first group whose id matches. Example:
     * ids [3, 7, 9] with selected 7 give 1. If nothing matches, it returns 0, which cannot be told
     * apart from a match on the first item: selected 5 also gives 0.
     */
    public int getSelectedPosition(){
        int selectPosition = 0;
        List<DiyGroup> items = getItems();
        for (DiyGroup item : items) {
            if (item.groupId == selectedGroupId) {
                return selectPosition;
            }
            selectPosition++;
        }
        return 0;
    }
    @Override protected int getLayout(int viewType) {
        return R.layout.b2light_layout_item_diy_group;
    }

    public class ViewHolder4DiyGroup extends ListItemViewHolder<DiyGroup> {
        @BindView(R2.id.item_diy_group_name)    TextView itemDiyGroupName;
        @BindView(R2.id.spilt_line)    View spiltLine;

        public ViewHolder4DiyGroup(View itemView) {
            super(itemView, true, false);
        }

        @Override protected void bind(DiyGroup data, int position) {
            itemDiyGroupName.setText(data.isDefGroup() ? ResUtil.getString(R.string.diy_def_group) : data.groupName);
            itemDiyGroupName.setSelected(selectedGroupId == data.groupId);

            // The separator shows on every row but the last. With 4 items, positions 0 to 2 show
            // it and position 3 hides it.
            boolean showingSpiltLine = getItemCount() - 1 != position;

            spiltLine.setVisibility(showingSpiltLine ? View.VISIBLE : View.GONE);
        }
    }
}
