/*
 * Shows a dialog that offers group types to create, grouped under section titles. When shown, it
 * fills a list with title rows (kind 1) and type rows (kind 0). An adapter picks a holder and
 * layout per kind, and the list goes into the recycler view. Tapping a row posts an AddGroupEvent
 * with that row's group type on the default EventBus, then hides the dialog. Whatever listens for
 * the event decides what happens next.
 */
package com.lanronia.home.main.device.scenes.dialog.add;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddGroupDialog extends BaseDialog implements BaseListAdapter.OnClickItemCallback<AddGroupDialog.GroupTypeItem> {
    @BindView(R.id.group_type_list)
    RecyclerView group_type_list;

    private final List<GroupTypeItem> groupTypeItems = new ArrayList<>();

    public AddGroupDialog(Context context) {
        super(context);
        immersionMode();
    }

    @Override
    protected int getWidth() {
        // Multiplies before dividing so integer division loses less. On a 1080-pixel-wide screen,
        // 1080 * 335 = 361800, and 361800 / 375 gives a width of 964.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    protected int getLayout() {
        return R.layout.app_add_group_dialog;
    }

    @Override
    protected void dialogOnShow() {
        // Insertion order is display order. Each title row comes just before the type rows it
        // heads.
        groupTypeItems.add(new GroupTypeItem(R.string.app_group_type_wifi));
        groupTypeItems.add(new GroupTypeItem(GroupType.circadianRhythm));
        groupTypeItems.add(new GroupTypeItem(GroupType.switchG));
        groupTypeItems.add(new GroupTypeItem(GroupType.rgbG));
        groupTypeItems.add(new GroupTypeItem(GroupType.defenseG));
        groupTypeItems.add(new GroupTypeItem(R.string.app_group_type_ble));
        groupTypeItems.add(new GroupTypeItem(GroupType.bleG));
        groupTypeItems.add(new GroupTypeItem(GroupType.sameModelG));
        // Receives this dialog's list field itself, the same object the adds above filled.
        BaseListAdapter<GroupTypeItem> adapter = new GroupTypeItemAdapter();
        adapter.setItems(groupTypeItems);
        adapter.setClickItemCallback(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        group_type_list.setLayoutManager(layoutManager);
        group_type_list.setAdapter(adapter);
        super.dialogOnShow();
    }

    @Override
    public void onClickItem(int position, GroupTypeItem groupTypeItem, View view) {
        // Only type rows carry a groupType. A row built from a title resource leaves it null.
        AddGroupEvent event = new AddGroupEvent(groupTypeItem.groupType);
        EventBus.getDefault().post(event);
        hide();
    }

    /**
     * Holds either a group type or a title string resource, depending on which constructor built
     * it. kind records which one.
     */
    public static class GroupTypeItem{
        public GroupType groupType;
        @StringRes
        public int titleRes;
        /**
         * kind is also the value getItemViewType returns. Both createViewHolder and getLayout turn
         * it into a holder and a layout.
         */
        private int kind;//1分界线
        public GroupTypeItem(GroupType groupType) {
            this.groupType = groupType;
            this.kind = 0;
        }

        public GroupTypeItem(@StringRes int titleRes) {
            this.titleRes = titleRes;
            this.kind = 1;
        }
    }

    public static class GroupTypeItemAdapter extends BaseListAdapter<GroupTypeItem> {
        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
            // Only view type 1 gets the title holder. Any other value, including 0, gets the type
            // row holder. getLayout uses the same test, so the holder and its layout always match.
            if (type == 1){
                return new ViewHolder4Title(view);
            }
            return new ViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning kind unchanged means a title item is view type 1 and a type item is view
            // type 0.
            return getItem(position).kind;
        }


        @Override
        protected int getLayout(int type) {
            if (type == 1){
                return R.layout.app_add_group_dialog_type_title_item;
            }
            return R.layout.app_add_group_dialog_type_item;
        }

        public class ViewHolder extends BaseListAdapter<GroupTypeItem>.ListItemViewHolder<GroupTypeItem> {
            @BindView(R.id.tv_type_name)
            TextView tv_type_name;
            @BindView(R.id.img_icon)
            ImageView img_icon;

            public ViewHolder(View itemView) {
                // Type rows pass true as the second argument, while title rows pass false. Title
                // rows do not react to taps in the same way.
                super(itemView, true, false);
            }

            @Override
            protected void bind(GroupTypeItem item, int position) {
                // Name and icon come from the group type's own resource getters. This is safe
                // because only kind-0 items, which always have a groupType, get this holder.
                tv_type_name.setText(item.groupType.getNameSrc());
                img_icon.setImageResource(item.groupType.getIconSrc());
            }
        }
        public class ViewHolder4Title extends BaseListAdapter<GroupTypeItem>.ListItemViewHolder<GroupTypeItem> {
            @BindView(R.id.item_title)
            TextView itemTitleTv;

            public ViewHolder4Title(View view) {
                super(view,false,false);
            }

            @Override
            protected void bind(GroupTypeItem item, int position) {
                // titleRes is a string resource id, so the int overload of setText loads the text.
                itemTitleTv.setText(item.titleRes);
            }
        }
    }
}
