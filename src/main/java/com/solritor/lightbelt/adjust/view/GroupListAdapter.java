/*
 * Shows the group choices as RecyclerView rows of two kinds, picked by each model's type. Type 0
 * rows show a group name with a chosen or unchosen mark, and the type 1 row is the add entry.
 * Layout, holder and binding all key off that same type value. selectModel keeps at most one model
 * selected across the list, then redraws every row.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.R;

import java.util.Iterator;

public class GroupListAdapter extends BaseListAdapter<GroupListDialog.GroupModel> {

    @Override
    protected int getLayout(int viewType) {
        // Only types 0 and 1 are known; any other value gives -1 here and a null holder in
        // createViewHolder.
        if (viewType == 0) {
            return R.layout.lightbelt_dialog_group_item1;
        } else if (viewType == 1) {
            return R.layout.lightbelt_dialog_group_item2;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return viewType == 1 ? new ViewHolderAdd(view) : (viewType == 0 ? new ViewHolderRoom(view) : null);
    }

    class ViewHolderRoom extends ListItemViewHolder<GroupListDialog.GroupModel> {
        @BindView(R.id.des)
        TextView des;
        @BindView(R.id.flag)
        ImageView flag;

        ViewHolderRoom(final View itemView) {
            super(itemView, true, false);
            setItemHeight(itemView);
        }

        @Override
        protected void bind(GroupListDialog.GroupModel model, int position) {
            // The icon reflects only model.selected, which selectModel changes.
            int resId = model.selected ? R.mipmap.btn_choose_type_choose : R.mipmap.btn_choose_type_unchoose;
            flag.setImageResource(resId);
            String name = model.name;
            des.setText(name);
        }
    }

    class ViewHolderAdd extends ListItemViewHolder<GroupListDialog.GroupModel> {

        @BindView(R.id.des)
        TextView des;

        ViewHolderAdd(final View itemView) {
            super(itemView, true, false);
            setItemHeight(itemView);
        }

        @Override
        protected void bind(GroupListDialog.GroupModel model, int position) {
            String name = model.name;
            des.setText(name);
        }
    }


    /**
     * Clears every item, then flips the clicked one from its old value. Clicking an unselected
     * group selects it alone; clicking the selected one leaves none selected.
     */
    public void selectModel(GroupListDialog.GroupModel groupModel) {
        // last must be read before the loop, because the loop also resets groupModel when it is in
        // the list.
        boolean last = groupModel.selected;

        Iterator<GroupListDialog.GroupModel> iterator = getItems().iterator();
        while (iterator.hasNext()) {
            iterator.next().selected = false;
        }
        groupModel.selected = !last;
        notifyDataSetChanged();
    }

    private void setItemHeight(View view) {
        try {
            // Row height scales with screen width, e.g. 1080 px wide gives (int)(1080*0.117) = 126
            // px.
            int height = (int) (AppUtil.getScreenWidth() * 0.117f);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
