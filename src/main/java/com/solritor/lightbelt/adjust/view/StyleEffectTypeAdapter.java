/*
 * Lists DiyInfo.EffectType items, inflating the same row layout for every view type. Each row
 * shows the type's name and shows its check mark only when that name equals the name of the type
 * given to setSelectedType. setSelectedType only stores the value and does not refresh anything,
 * so rows reflect a new selection only when they are next bound.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;

public class StyleEffectTypeAdapter extends BaseListAdapter<DiyInfo.EffectType> {
  @Override
  protected int getLayout(int viewType) {
    return R.layout.lightbelt_item_diy_effect_type;
  }

  @Override protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    return new ViewHolder(view);
  }

  private DiyInfo.EffectType selectedType;
  public void setSelectedType(DiyInfo.EffectType selectedType) {
    // Rows already on screen keep their old check state until they are bound again.
    this.selectedType = selectedType;
  }

  class ViewHolder extends ListItemViewHolder<DiyInfo.EffectType> {
    @BindView(R.id.style_name) TextView styleName;
    @BindView(R.id.style_checked) ImageView styleChecked;

    @Override public void bind(DiyInfo.EffectType model, int position) {
      bindEffectType(model, position);
    }

    public ViewHolder(View itemView) {
      super(itemView, true, false);
    }

    public void bindEffectType(DiyInfo.EffectType effectType, int position) {
      styleName.setText(effectType.name);
      // Matching is by name, so any types sharing the selected name all appear checked; with no
      // selection, every mark is hidden.
      if (null != selectedType && selectedType.name.equals(effectType.name)) {
        styleChecked.setVisibility(View.VISIBLE);
      } else {
        styleChecked.setVisibility(View.GONE);
      }
    }
  }
}
