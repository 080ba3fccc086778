/*
 * Connects a GraffitiEditDialog to views in an inflated view tree. Each required view is looked up
 * by id, cast where the field has a narrower type, stored in the dialog's field, and given a
 * debounced click listener that calls one of the dialog's handler methods. The View references
 * kept in this class's private fields exist only so unbind can detach those listeners later.
 * Construction runs on the UI thread, and unbind works once; a second call throws because target
 * has been cleared.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class GraffitiEditDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being filled in. A null value marks the bindings as already cleared.
   */
  private GraffitiEditDialog target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener.
   */
  private View viewBaseColor;

  private View viewPaintColor;

  private View viewPaintEdit;

  private View viewEraser;

  private View viewExit;

  private View viewApply;

  private View viewApplyV1;

  private View viewExitV1;

  @UiThread
  public GraffitiEditDialog_ViewBinding(final GraffitiEditDialog target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a failure for a missing view
    // reports both uses of this id.
    view = Utils.findRequiredView(source, R.id.graffiti_edit_base_color, "field 'color4BaseIv' and method 'onClickSetBaseColor'");
    // castView checks that the found view is an ImageView before it is assigned to the typed
    // field.
    target.color4BaseIv = Utils.castView(view, R.id.graffiti_edit_base_color, "field 'color4BaseIv'", ImageView.class);
    viewBaseColor=view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before doClick reaches the
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickSetBaseColor();
      }
    });
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.edit_sub_diy_graffiti_base_color_brightness_bar, "field 'brightnessSeekBar'", LinearProgressSeekBarV1.class);
    // paintForeground is bound as a plain View with no cast and no click handling.
    target.paintForeground = Utils.findRequiredView(source, R.id.sub_diy_graffiti_paint_foreground, "field 'paintForeground'");
    view =Utils.findRequiredView(source, R.id.sub_diy_graffiti_paint_color, "field 'paintColorV' and method 'onClickPaintColorChoose'");
    target.paintColorV=view;
    viewPaintColor=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickPaintColorChoose();
      }
    });
    // The paint-edit view and the paint-color view both call onClickPaintColorChoose, so tapping
    // either one runs the same handler.
    view =Utils.findRequiredView(source, R.id.sub_diy_graffiti_paint_edit, "field 'paintEditIv' and method 'onClickPaintColorChoose'");
    target.paintEditIv=view;
    viewPaintEdit=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickPaintColorChoose();
      }
    });
    view =Utils.findRequiredView(source, R.id.sub_diy_graffiti_eraser, "field 'paintEraserV' and method 'onClickEraser'");
    target.paintEraserV=view;
    viewEraser=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickEraser();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast to ViewGraffiti in one call.
    target.graffitiEditView = Utils.findRequiredViewAsType(source, R.id.graffiti_edit_piece, "field 'graffitiEditView'", ViewGraffiti.class);
    view = Utils.findRequiredView(source, R.id.graffiti_edit_btn_exit, "field 'editExitBtn' and method 'onClickMinimize'");
    target.editExitBtn = Utils.castView(view, R.id.graffiti_edit_btn_exit, "field 'editExitBtn'", ImageView.class);
    viewExit=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickMinimize();
      }
    });
    view = Utils.findRequiredView(source, R.id.graffiti_edit_diy_apply, "field 'editDiyApplyBtn' and method 'onClickBtnApply'");
    target.editDiyApplyBtn = Utils.castView(view, R.id.graffiti_edit_diy_apply, "field 'editDiyApplyBtn'", TextView.class);
    viewApply=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickBtnApply();
      }
    });
    target.floatEditBtnContainer = Utils.findRequiredViewAsType(source, R.id.float_edit_btn_container, "field 'floatEditBtnContainer'", ViewGroup.class);
    target.graffitiEditContainer = Utils.findRequiredViewAsType(source, R.id.graffiti_edit_container, "field 'graffitiEditContainer'", ViewGroup.class);
    // The v1 apply and exit buttons have no field on the dialog. They are bound only for clicks
    // and reach the same handlers as the primary apply and exit buttons.
    view =Utils.findRequiredView(source, R.id.graffiti_edit_diy_apply_v1, "method 'onClickBtnApply'");
    viewApplyV1=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickBtnApply();
      }
    });
    view =Utils.findRequiredView(source, R.id.graffiti_edit_btn_exit_v1, "method 'onClickMinimize'");
    viewExitV1=view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view) {
        target.onClickMinimize();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GraffitiEditDialog target = this.target;
    // Guards against unbinding twice, since every reference below has already been nulled after
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields drops its references to the view tree.
    target.color4BaseIv = null;
    target.brightnessSeekBar = null;
    target.paintForeground = null;
    target.paintColorV = null;
    target.paintEditIv = null;
    target.paintEraserV = null;
    target.graffitiEditView = null;
    target.editExitBtn = null;
    target.editDiyApplyBtn = null;
    target.floatEditBtnContainer = null;
    target.graffitiEditContainer = null;

    // Each anonymous listener captures the dialog, so removing it stops the view from holding the
    // dialog.
    viewBaseColor.setOnClickListener(null);
    viewBaseColor = null;

    viewPaintColor.setOnClickListener(null);
    viewPaintColor = null;

    viewPaintEdit.setOnClickListener(null);
    viewPaintEdit = null;

    viewEraser.setOnClickListener(null);
    viewEraser = null;

    viewExit.setOnClickListener(null);
    viewExit = null;

    viewApply.setOnClickListener(null);
    viewApply = null;

    viewApplyV1.setOnClickListener(null);
    viewApplyV1 = null;

    viewExitV1.setOnClickListener(null);
    viewExitV1 = null;
  }
}
