/*
 * Lists DiyValue entries with one entry highlighted by matching its key against selectedKey. Each
 * row shows the display name and a mode icon. When a cover URL is present, the cover image is also
 * loaded over the icon area.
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

class Adapter4DiyInModeShowing extends BaseListAdapter<DiyValue> {

    /**
     * A null key matches no row, because the comparison in bind calls equals on the row's key.
     */
    private String selectedKey;

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        // Every row is rebound, so both the old and the new selected row update.
        notifyDataSetChanged();
    }

    @Override protected RecyclerView.ViewHolder createViewHolder(
            View itemView, int viewType) {
        return new ViewHolder4DiyInModeShowing(itemView);
    }

    @Override protected int getLayout(int viewType) {
        return R.layout.b2light_item_diy_in_mode_showing;
    }

    public class ViewHolder4DiyInModeShowing extends ListItemViewHolder<DiyValue> {

        @BindView(R2.id.img_icon)   ImageView imgIcon;
        @BindView(R2.id.img_self)   ImageView imgSelf;
        @BindView(R2.id.diy_name_tv)    TextView diyNameTv;

        public ViewHolder4DiyInModeShowing(View itemView) {
            super(itemView, true, false);
        }

        @Override protected void bind(DiyValue data, int position) {
            String diyValueKey = data.getDiyValueKey();

            boolean shareDiy = data.isShareDiy();

            // An empty or null row key is never selected. Example: a row with key "" and
            // selectedKey "" stays unselected, while rows with key "a" and selectedKey "a" match.
            boolean selected = !TextUtils.isEmpty(diyValueKey) && diyValueKey.equals(selectedKey);

            diyNameTv.setText(data.getShowingDiyName());
            diyNameTv.setSelected(selected);

            String coverUrl = data.coverUrl;
            if (TextUtils.isEmpty(coverUrl)) {
                imgSelf.setVisibility(View.GONE);
                // Unlike the edit list, the selected state is passed into the icon choice here, so
                // the icon and the name label both reflect selection.
                imgIcon.setImageResource(Util4Diy.getAutoModeIcon(selected, shareDiy, false));
            }
            else {
                imgIcon.setImageResource(Util4Diy.getAutoModeIcon(selected, shareDiy, true));
                imgSelf.setVisibility(View.VISIBLE);
                // Glide binds the load to itemView and replaces an earlier request on imgSelf when
                // the holder is rebound.
                Glide.with(itemView).load(coverUrl).apply(Util4Diy.getDiyIconOptions()).into(imgSelf);
            }

        }
    }

}
