/*
 * Shows DIY modes as a selectable list for editing. Each row shows the mode's display name, a
 * check mark driven by the model's selected flag, and either a plain mode icon or a cover image
 * fetched from the mode's cover URL. createViewHolder wraps each row view, built from the
 * getLayout layout, in a holder, and bind fills that holder from one Model4DiyEdit2ModeShowing.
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

class Adapter4DiyEdit2ModeShowing extends BaseListAdapter<Model4DiyEdit2ModeShowing> {

    @Override protected RecyclerView.ViewHolder createViewHolder(
            View itemView, int viewType) {
        return new ViewHolder4EditDiy2ModeShowing(itemView);
    }

    @Override protected int getLayout(int viewType) {
        return R.layout.b2light_item_diy_edit_2_mode_showing;
    }

    public class ViewHolder4EditDiy2ModeShowing extends ListItemViewHolder<Model4DiyEdit2ModeShowing> {

        @BindView(R2.id.img_icon)   ImageView imgIcon;
        @BindView(R2.id.img_self)   ImageView imgSelf;
        @BindView(R2.id.diy_name_tv)    TextView diyNameTv;
        @BindView(R2.id.img_check)  ImageView imgCheck;

        public ViewHolder4EditDiy2ModeShowing(View itemView) {
            super(itemView, true, false);
        }

        @Override protected void bind(Model4DiyEdit2ModeShowing data, int position) {
            DiyValue diyValue = data.diyValue;

            boolean shareDiy = diyValue.isShareDiy();

            // Selection is shown only by this check icon; the mode icons below always get false as
            // their first argument.
            imgCheck.setImageResource(data.selected ? R.mipmap.new_public_icon_choose_type_choose : R.mipmap.new_public_icon_choose_type_unchoose);

            diyNameTv.setText(diyValue.getShowingDiyName());

            String coverUrl = diyValue.coverUrl;
            // Both branches set imgSelf's visibility explicitly. Holders are recycled, so dropping
            // either call would let a row keep the cover state of whatever row it showed before.
            if (TextUtils.isEmpty(coverUrl)) {
                imgSelf.setVisibility(View.GONE);
                imgIcon.setImageResource(Util4Diy.getAutoModeIcon(false, shareDiy, false));
            }
            else {
                // When a cover URL exists, the icon is requested with its third argument true and
                // the cover is loaded into imgSelf, which is made visible alongside it.
                imgIcon.setImageResource(Util4Diy.getAutoModeIcon(false, shareDiy, true));
                imgSelf.setVisibility(View.VISIBLE);
                // Glide ties the load to itemView. A new load into imgSelf replaces any earlier
                // request on that view when the row is rebound.
                Glide.with(itemView).load(coverUrl).apply(Util4Diy.getDiyIconOptions()).into(imgSelf);
            }

        }
    }
}
