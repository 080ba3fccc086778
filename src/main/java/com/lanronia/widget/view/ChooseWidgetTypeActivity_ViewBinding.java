/*
 * Connects ChooseWidgetTypeActivity to its inflated layout. The constructor looks up eight views
 * and stores them in the activity's fields, and attaches click listeners to twelve views that
 * forward to the activity's handlers. Each view that got a listener is also kept in a field here,
 * because unbind must clear those listeners and drop all references. The constructor must run
 * before the activity touches its bound fields, and unbind may run only once.
 */
package com.lanronia.widget.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.widget.R;

public class ChooseWidgetTypeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a second call.
   */
  private ChooseWidgetTypeActivity target;

  /**
   * Each of these view fields exists only so unbind can detach the listener set on that view.
   */
  private View viewTvTemHumMore;

  private View viewTvShortcutsMore;

  private View viewIvTemHumArrow;

  private View viewTvHowSetWidget;

  private View viewIvShortcutsArrow;

  private View viewRlAddedShortcuts;

  private View viewIvShortcuts;

  private View viewRlAddedTemHum;

  private View viewIvTemHum;

  private View viewTvTemHum;

  private View viewTvShortcuts;

  private View viewBtnBack;

  /**
   * Must run on the UI thread, with source being the view that contains every id below. A missing
   * id makes findRequiredView throw, with the quoted field or method description in its message.
   */
  @UiThread
  public ChooseWidgetTypeActivity_ViewBinding(final ChooseWidgetTypeActivity target,
      View source) {
    this.target = target;

    View view;
    target.rcAddedShortcuts = Utils.findRequiredViewAsType(source, R.id.rcAddedShortcuts, "field 'rcAddedShortcuts'", DragSortRecyclerView.class);
    target.ivAddTemHum = Utils.findRequiredViewAsType(source, R.id.ivAddTemHum, "field 'ivAddTemHum'", ImageView.class);
    target.ivAddShortcuts = Utils.findRequiredViewAsType(source, R.id.ivAddShortcuts, "field 'ivAddShortcuts'", ImageView.class);
    // A view that is both a field and a click target is found once, cast to the field type, then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tvTemHumMore, "field 'tvTemHumMore' and method 'onAddTemHumClick'");
    target.tvTemHumMore = Utils.castView(view, R.id.tvTemHumMore, "field 'tvTemHumMore'", TextView.class);
    viewTvTemHumMore = view;
    // DebouncingOnClickListener drops clicks on any debounced view until a runnable posted to the
    // main thread re-enables them, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler receives the clicked view; onAddTemHumClick ignores it and opens
        // TemHumWidgetSetActivity.
        target.onAddTemHumClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShortcutsMore, "field 'tvShortcutsMore' and method 'onAddShortcutsClick'");
    target.tvShortcutsMore = Utils.castView(view, R.id.tvShortcutsMore, "field 'tvShortcutsMore'", TextView.class);
    viewTvShortcutsMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddShortcutsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTemHumArrow, "field 'ivTemHumArrow' and method 'onAddTemHumClick'");
    target.ivTemHumArrow = Utils.castView(view, R.id.ivTemHumArrow, "field 'ivTemHumArrow'", ImageView.class);
    viewIvTemHumArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddTemHumClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShortcutsArrow, "field 'ivShortcutsArrow' and method 'onAddShortcutsClick'");
    target.ivShortcutsArrow = Utils.castView(view, R.id.ivShortcutsArrow, "field 'ivShortcutsArrow'", ImageView.class);
    viewIvShortcutsArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddShortcutsClick(v);
      }
    });
    target.rcAddedTemHum = Utils.findRequiredViewAsType(source, R.id.rcAddedTemHum, "field 'rcAddedTemHum'", DragSortRecyclerView.class);
    // rlAddedShortcuts, ivShortcuts, tvShortcuts and their temperature-humidity counterparts get
    // listeners only, with no activity field.
    view = Utils.findRequiredView(source, R.id.rlAddedShortcuts, "method 'onAddShortcutsClick'");
    viewRlAddedShortcuts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddShortcutsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShortcuts, "method 'onAddShortcutsClick'");
    viewIvShortcuts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddShortcutsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShortcuts, "method 'onAddShortcutsClick'");
    viewTvShortcuts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddShortcutsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddedTemHum, "method 'onAddTemHumClick'");
    viewRlAddedTemHum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddTemHumClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTemHum, "method 'onAddTemHumClick'");
    viewIvTemHum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddTemHumClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTemHum, "method 'onAddTemHumClick'");
    viewTvTemHum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddTemHumClick(v);
      }
    });
    // Help link; the activity's handler adds its own isFastClick check on top of this debouncing.
    view = Utils.findRequiredView(source, R.id.tvHowSetWidget, "method 'onAboutHintClick'");
    viewTvHowSetWidget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutHintClick(v);
      }
    });
    // Forwards to onBtnBack, which finishes the activity unless isFastClick rejects the tap.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseWidgetTypeActivity target = this.target;
    // Guards against a double unbind: the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all eight activity fields so the activity no longer holds the views.
    target.rcAddedShortcuts = null;
    target.ivAddTemHum = null;
    target.ivAddShortcuts = null;
    target.tvTemHumMore = null;
    target.tvShortcutsMore = null;
    target.ivTemHumArrow = null;
    target.ivShortcutsArrow = null;
    target.rcAddedTemHum = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so leaving them set would keep the activity reachable from the views.
    viewTvTemHumMore.setOnClickListener(null);
    viewTvTemHumMore = null;
    viewTvShortcutsMore.setOnClickListener(null);
    viewTvShortcutsMore = null;
    viewIvTemHumArrow.setOnClickListener(null);
    viewIvTemHumArrow = null;
    viewIvShortcutsArrow.setOnClickListener(null);
    viewIvShortcutsArrow = null;
    viewRlAddedShortcuts.setOnClickListener(null);
    viewRlAddedShortcuts = null;
    viewIvShortcuts.setOnClickListener(null);
    viewIvShortcuts = null;
    viewTvShortcuts.setOnClickListener(null);
    viewTvShortcuts = null;
    viewRlAddedTemHum.setOnClickListener(null);
    viewRlAddedTemHum = null;
    viewIvTemHum.setOnClickListener(null);
    viewIvTemHum = null;
    viewTvTemHum.setOnClickListener(null);
    viewTvTemHum = null;
    viewTvHowSetWidget.setOnClickListener(null);
    viewTvHowSetWidget = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
