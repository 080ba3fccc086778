/*
 * Renders the entries of one DIY group for editing. Each row shows the entry's name, an auto-mode
 * icon, an optional cover image and a check mark taken from item.selected. Rows are built through
 * the base list adapter with this layout and holder. Nothing in this adapter reacts to taps; any
 * selection change has to come from updated items.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.solritor.base2app.adapter.BaseListAdapter;

class Adapter4OneGroupDiyEdit extends BaseListAdapter<Model4OneGroupDiyEdit> {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder4OneGroupDiyEdit(view);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.b2light_item_diy_edit_2_mode_showing;
    }

    public class ViewHolder4OneGroupDiyEdit extends ListItemViewHolder<Model4OneGroupDiyEdit> {

        @BindView(R2.id.img_icon)
        ImageView imgIcon;
        @BindView(R2.id.img_self)
        ImageView imgSelf;
        @BindView(R2.id.diy_name_tv)
        TextView diyNameTv;
        @BindView(R2.id.img_check)
        ImageView imgCheck;

        public ViewHolder4OneGroupDiyEdit(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(Model4OneGroupDiyEdit item, int position) {
            DiyValue diyValue = item.diyValue;
            boolean shareDiy = diyValue.isShareDiy();

            // The check mark image alone reflects item.selected.
            imgCheck.setImageResource(item.selected ? R.mipmap.new_public_icon_choose_type_choose : R.mipmap.new_public_icon_choose_type_unchoose);
            diyNameTv.setText(diyValue.getShowingDiyName());
            String coverUrl = diyValue.coverUrl;
            // The first argument is always false, so the icon never shows its selected variant
            // here; selection is shown by the check mark instead. Without a cover, imgSelf is
            // hidden. With a cover, Glide loads it using the shared DIY icon options. Both
            // branches set imgSelf's visibility, so recycled rows stay consistent.
            if (TextUtils.isEmpty(coverUrl)) {
                imgSelf.setVisibility(View.GONE);
                imgIcon.setImageResource(Util4Diy.getAutoModeIcon(false, shareDiy, false));
            } else {
                imgIcon.setImageResource(Util4Diy.getAutoModeIcon(false, shareDiy, true));
                imgSelf.setVisibility(View.VISIBLE);
                Glide.with(itemView).load(coverUrl).apply(Util4Diy.getDiyIconOptions()).into(imgSelf);
            }
        }

    }

}
