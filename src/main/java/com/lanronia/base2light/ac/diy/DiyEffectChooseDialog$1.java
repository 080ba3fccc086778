package com.lanronia.base2light.ac.diy;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solritor.base2app.util.AppUtil;

class DiyEffectChooseDialog$1 extends RecyclerView.ItemDecoration {
  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Every row but the first gets a top gap of screenWidth*25/750. For example, 1080 px gives 36
    // px.
    if (parent.getChildAdapterPosition(view) != 0)
      outRect.top = AppUtil.getScreenWidth() * 25 / 750; 
  }
}
