/*
 * Shows a full-screen hint with a guide image drawn at a requested size above a text description,
 * and hides it when rl_view is tapped. showWithImage builds the dialog, sizes and fills the image,
 * sets the text and then shows it. The setters use the bound views right after construction, so
 * those views must already be bound by then.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class PicsHintDialog extends BaseEventDialog {
  @BindView(R2.id.iv_des)
  TextView tvDes;

  @BindView(R2.id.img_guide)
  ImageView ivGuide;

  private PicsHintDialog(Context context) {
    super(context);

    immersionMode();
  }

  /**
   * width and height go straight into the image's layout params, so they are in pixels or a
   * layout-param constant.
   */
  public static void showWithImage(Context context, int imgId, int width, int height, String des) {
    PicsHintDialog dialog = new PicsHintDialog(context);
    dialog.setGuideImage(imgId, width, height);
    dialog.setDes(des);
    dialog.show();
  }

  public void setDes(String des) {
    this.tvDes.setText(des);
    updateDesGravity(tvDes);
  }

  public void setGuideImage(int imgId, int width, int height) {
    // The existing params object is changed and then set again, which makes the view lay itself
    // out with the new size.
    ViewGroup.LayoutParams layoutParams = ivGuide.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    ivGuide.setLayoutParams(layoutParams);
    ivGuide.setImageResource(imgId);
  }

  @Override
  protected int getDialogStyle() {
    return R.style.DialogFullScreen7022;
  }

  @Override
  protected int getLayout() {
    return R.layout.app_pics_hint_dialog;
  }

  @Override
  protected int getWidth() {
    // Spanning the full screen width matches the full-screen dialog style.
    return AppUtil.getScreenWidth();
  }

  @OnClick(R2.id.rl_view)
  public void onClickView() {
    hide();
  }
}
