/*
 * Shows PhotoColorModel items in a grid where every cell uses the same layout and holder type.
 * Each holder tints its swatch background with the item's color and shows a chosen or an unchosen
 * image.
 */
package com.lanronia.base2light.ac.diy;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;

public class PhotoColorAdapter extends BaseListAdapter<PhotoColorModel> {
  @Override
  protected int getLayout(int type) {
    return R.layout.b2light_photo_color_view;
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View v, int type) {
    return new ViewHolderColor(v);
  }

  public class ViewHolderColor extends ListItemViewHolder<PhotoColorModel> {

    @BindView(R2.id.color_show)
    TextView icon;

    @BindView(R2.id.choose)
    ImageView choose;

    private ViewHolderColor(View itemView) {
      super(itemView, true, false);
    }

    @Override
    protected void bind(PhotoColorModel item, int position) {
      int color = item.getColor();
      Drawable drawable = icon.getBackground();
      // Tinting works only when the swatch background is a GradientDrawable; any other background
      // keeps its own color.
      if (drawable instanceof GradientDrawable) {
        ((GradientDrawable) drawable).setColor(color);
      }
      // The activity calls notifyItemChanged after each toggle, which redraws this icon so it
      // follows the chosen flag.
      choose.setImageResource(item.isChosen() ? R.mipmap.new_light_btn_diy_auto_color_choose : R.mipmap.new_light_btn_diy_auto_color_unchoose);
    }
  }
}
