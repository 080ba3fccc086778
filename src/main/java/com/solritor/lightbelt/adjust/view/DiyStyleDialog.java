/*
 * Lists the effect types supported for a device type with the current one marked, and passes a
 * tapped type to an OnStyleChangeListener before hiding itself. The list's spacing decoration
 * reads effectTypeCount to tell the last row from the others. initSubStyleList sets that count
 * from the same list it gives the adapter.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo.EffectType;

import java.util.List;

public class DiyStyleDialog extends BaseDialog implements BaseListAdapter.OnClickItemCallback {

  @BindView(R.id.sub_style_list) RecyclerView subStyleList;

  private OnStyleChangeListener styleChangeListener;
  private EffectType selectedEffectType;
  private String deviceType;
  /**
   * The number of rows shown. SimpleItemDecoration uses it to find the last position.
   */
  private int effectTypeCount;

  @Override public void onClickItem(int position, Object item, View view) {
    selectEffectType(position, (EffectType) item, view);
  }

  private DiyStyleDialog(Context context, String deviceType, EffectType effectType, boolean effectTypeAll, OnStyleChangeListener styleChangeListener) {
    super(context);
    this.deviceType = deviceType;
    this.selectedEffectType = effectType;
    this.styleChangeListener = styleChangeListener;
    initSubStyleList(effectTypeAll);
  }

  /**
   * Builds the dialog. The listener may be null, and then a tap only hides the dialog.
   */
  public static DiyStyleDialog show(Context context, String deviceType, EffectType effectType, boolean effectTypeAll,OnStyleChangeListener styleChangeListener) {
    return new DiyStyleDialog(context,deviceType,effectType,effectTypeAll,styleChangeListener);
  }

  private void initSubStyleList(boolean effectTypeAll) {
    StyleEffectTypeAdapter adapter = new StyleEffectTypeAdapter();
    List<EffectType> supportEffectTypes = EffectType.getSupportEffectTypes(deviceType, effectTypeAll);
    adapter.setItems(supportEffectTypes);
    adapter.setSelectedType(selectedEffectType);
    adapter.setClickItemCallback(this);
    // The count is set before the adapter is attached, so the decoration already has it when the
    // rows are first laid out.
    effectTypeCount = supportEffectTypes.size();
    subStyleList.setAdapter(adapter);

    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    subStyleList.setLayoutManager(layoutManager);
    subStyleList.addItemDecoration(new SimpleItemDecoration());
  }

  @Override protected int getLayout() {
    return R.layout.lightbelt_dialog_diy_style;
  }

  @Override protected int getWidth() {
    return ResUtil.getDimensionPixelSize(R.dimen.lightbelt_dialog_calibration_confirm_width);
  }

  /**
   * 手动选择sub style 回调接口
   */
  public void selectEffectType(int position, EffectType item, View view) {
    if (styleChangeListener != null) {
      styleChangeListener.onStyleChanged(item);
    }
    hide();
  }

  public interface OnStyleChangeListener {
    void onStyleChanged(EffectType selectedEffect);
  }

  private class SimpleItemDecoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      // The first row gets 24.5 dp on top, the last gets 11.75 dp on top and 24.5 dp below, and
      // the rest get 11.75 dp on top. With a single type, position 0 is both first and last, and
      // because the first branch wins, no bottom space is added.
      if(position == 0 ){
        outRect.top = ResUtil.getDimensionDp2Px(24.5f);
      }else if(position == effectTypeCount - 1){
        outRect.top = ResUtil.getDimensionDp2Px(11.75f);
        outRect.bottom = ResUtil.getDimensionDp2Px(24.5f);
      }else {
        outRect.top = ResUtil.getDimensionDp2Px(11.75f);
      }
    }
  }
}
