/*
 * Shows the DIY effects of one batch as rows, using a single layout and view holder type. Each row
 * shows a check mark for selection, the display name, a mode icon and an optional cover image
 * loaded from a URL.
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

class Adapter4DiyEdit2Batch extends BaseListAdapter<Model4DiyEdit2Batch> {
  @Override
  protected int getLayout(int viewType) {
    return R.layout.b2light_item_diy_edit_2_mode_showing;
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View view, int mViewType) {
    return new Adapter4DiyEdit2Batch.ViewHolder4EditDiy2ModeShowing(view);
  }

  public class ViewHolder4EditDiy2ModeShowing extends ListItemViewHolder<Model4DiyEdit2Batch> {
    @BindView(R2.id.img_icon)
    ImageView imgIcon;
    @BindView(R2.id.img_self)
    ImageView imgSelf;
    @BindView(R2.id.diy_name_tv)
    TextView diyNameTv;
    @BindView(R2.id.img_check)
    ImageView imgCheck;

    public ViewHolder4EditDiy2ModeShowing(View itemView) {
      super(itemView, true, false);
    }

    @Override
    protected void bind(Model4DiyEdit2Batch model, int position) {
      DiyValue item = model.diyValue;
      boolean isShare = item.isShareDiy();
      boolean select = model.selected;
      // The check image follows model.selected and is redrawn on every bind, so a recycled row
      // never keeps an earlier state.
      int imgRes = select ? R.mipmap.new_public_icon_choose_type_choose : R.mipmap.new_public_icon_choose_type_unchoose;
      imgCheck.setImageResource(imgRes);

      String showingDiyName = item.getShowingDiyName();
      diyNameTv.setText(showingDiyName);
      String url = item.coverUrl;
      // When there is no cover URL, the cover view is hidden and only the mode icon is shown,
      // picked with its last flag false. When a URL is present, the icon is picked with that flag
      // true and the cover is loaded on top.
      if (TextUtils.isEmpty(url)) {
        imgSelf.setVisibility(View.GONE);
        int resId = Util4Diy.getAutoModeIcon(false, isShare, false);
        imgIcon.setImageResource(resId);
      } else {
        int resId = Util4Diy.getAutoModeIcon(false, isShare, true);
        imgIcon.setImageResource(resId);
        imgSelf.setVisibility(View.VISIBLE);
        // Binding Glide to itemView ties the load to that view, so the request follows the row's
        // lifetime.
        Glide.with(itemView)
            .load(url)
            .apply(Util4Diy.getDiyIconOptions())
            .into(imgSelf);
      }

    }
  }

}
