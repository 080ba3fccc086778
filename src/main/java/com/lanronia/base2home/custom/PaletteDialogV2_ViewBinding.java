/*
 * Connects a PaletteDialogV2 to the views of its layout. The constructor looks up each view by id
 * in the source view and stores it in the dialog's fields. It routes clicks on the two arrows and
 * the nine colour pieces to the dialog's handlers. Views that carry a listener are also kept here
 * so unbind can detach them. The constructor runs on the UI thread once the layout exists, and
 * unbind may be called only once; after it the dialog's view fields are null and no listener calls
 * back into it.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.ColorSeekbarV1;

public class PaletteDialogV2_ViewBinding implements Unbinder {
  /**
   * Dialog being bound. Unbind sets it to null, and that null is what marks this binding as spent.
   */
  private PaletteDialogV2 target;

  /**
   * Held only so unbind can remove the left arrow's click listener; the dialog's own arrowLeft
   * field is cleared separately.
   */
  private View arrowLeftView;

  private View arrowRightView;

  /**
   * The nine colour-piece views are kept for the same reason, since each carries a click listener
   * that unbind must detach.
   */
  private View colorPiece1;

  private View colorPiece2;

  private View colorPiece3;

  private View colorPiece4;

  private View colorPiece5;

  private View colorPiece6;

  private View colorPiece7;

  private View colorPiece8;

  private View colorPiece9;

  @UiThread
  public PaletteDialogV2_ViewBinding(PaletteDialogV2 target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the source tree. Typed lookups also
    // throw if the view is not of the requested class. A layout mismatch therefore fails here
    // rather than later as a null field.
    target.colorSeekbarV1 = Utils.findRequiredViewAsType(source, R.id.color_seekbar, "field 'colorSeekbarV1'", ColorSeekbarV1.class);
    target.animColorIndicator = Utils.findRequiredView(source, R.id.anim_color_indicator, "field 'animColorIndicator'");
    target.colorList = Utils.findRequiredViewAsType(source, R.id.color_list, "field 'colorList'", ViewPager.class);
    // Reused for every view that needs a listener. Each view is stored in the dialog field, where
    // there is one, and in the matching field here before its listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.arrow_left, "field 'arrowLeft' and method 'onClickArrowLeft'");
    target.arrowLeft = view;
    arrowLeftView = view;
    // A debouncing listener drops clicks that arrive before it re-enables itself on a later
    // main-thread turn, so a quick double tap calls onClickArrowLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrowLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_right, "field 'arrowRight' and method 'onClickArrowRight'");
    target.arrowRight = view;
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrowRight();
      }
    });
    target.indicatorList = Utils.findRequiredViewAsType(source, R.id.indicator_list, "field 'indicatorList'", CodeBanner.class);
    target.colorShowingContainer = Utils.findRequiredView(source, R.id.color_showing_container, "field 'colorShowingContainer'");
    target.colorShowingTv = Utils.findRequiredViewAsType(source, R.id.color_showing_tv, "field 'colorShowingTv'", TextView.class);
    target.colorShowingIndicator = Utils.findRequiredView(source, R.id.color_showing_indicator, "field 'colorShowingIndicator'");
    // The colour pieces have no dialog field of their own. They reach the dialog only through
    // onClickColorPiece, which receives the tapped view so one handler can tell the nine apart.
    view = Utils.findRequiredView(source, R.id.color_1, "method 'onClickColorPiece'");
    colorPiece1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_2, "method 'onClickColorPiece'");
    colorPiece2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_3, "method 'onClickColorPiece'");
    colorPiece3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_4, "method 'onClickColorPiece'");
    colorPiece4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_5, "method 'onClickColorPiece'");
    colorPiece5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_6, "method 'onClickColorPiece'");
    colorPiece6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_7, "method 'onClickColorPiece'");
    colorPiece7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_8, "method 'onClickColorPiece'");
    colorPiece8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_9, "method 'onClickColorPiece'");
    colorPiece9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorPiece(p0);
      }
    });
    // The same nine ids are looked up again, this time as ColorItemView, to fill the dialog's
    // array in order from color_1 to color_9. Each lookup is required and throws rather than
    // yielding null, so the filtered array always holds nine entries.
    target.colorItemViews = Utils.arrayFilteringNull(new ColorItemView[]{
        Utils.findRequiredViewAsType(source, R.id.color_1, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_2, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_3, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_4, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_5, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_6, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_7, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_8, "field 'colorItemViews'", ColorItemView.class),
        Utils.findRequiredViewAsType(source, R.id.color_9, "field 'colorItemViews'", ColorItemView.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before anything is cleared, so a
    // second unbind fails with the exception below instead of touching the views again.
    PaletteDialogV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's fields drops its references to the layout's views.
    target.colorSeekbarV1 = null;
    target.animColorIndicator = null;
    target.colorList = null;
    target.arrowLeft = null;
    target.arrowRight = null;
    target.indicatorList = null;
    target.colorShowingContainer = null;
    target.colorShowingTv = null;
    target.colorShowingIndicator = null;
    target.colorItemViews = null;

    // Each anonymous listener captured the dialog. Removing the listeners stops the views from
    // calling into the dialog after unbind.
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
    colorPiece1.setOnClickListener(null);
    colorPiece1 = null;
    colorPiece2.setOnClickListener(null);
    colorPiece2 = null;
    colorPiece3.setOnClickListener(null);
    colorPiece3 = null;
    colorPiece4.setOnClickListener(null);
    colorPiece4 = null;
    colorPiece5.setOnClickListener(null);
    colorPiece5 = null;
    colorPiece6.setOnClickListener(null);
    colorPiece6 = null;
    colorPiece7.setOnClickListener(null);
    colorPiece7 = null;
    colorPiece8.setOnClickListener(null);
    colorPiece8 = null;
    colorPiece9.setOnClickListener(null);
    colorPiece9 = null;
  }
}
