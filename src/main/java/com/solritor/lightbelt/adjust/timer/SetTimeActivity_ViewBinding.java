/*
 * Connects SetTimeActivity's view fields and click handlers to the inflated layout. The
 * constructor looks up each view by id and stores it in the activity's field. For clickable views,
 * it also attaches a debounced listener that forwards to the activity method and keeps its own
 * reference to that view. unbind reverses this: it nulls the activity fields, removes each
 * listener, and drops the references; a second call throws.
 */
package com.solritor.lightbelt.adjust.timer;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class SetTimeActivity_ViewBinding implements Unbinder {
  private SetTimeActivity target;

  /**
   * Kept only so that unbind can remove the listeners attached here; the title has no entry
   * because it takes no clicks.
   */
  private View autoTimeShow1View;
  private View autoTimeSwitcher1View;
  private View autoTimeShow2View;
  private View autoTimeSwitcher2View;
  private View delaySwitcherView;
  private View backButtonView;

  @UiThread
  public SetTimeActivity_ViewBinding(final SetTimeActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the layout lacks the id, so every bound field is non-null after
    // construction.
    target.autoTimeContainer1 = Utils.findRequiredView(source, R.id.ast_auto_time_container1, "field 'autoTimeContainer1'");
    target.autoTimeContainer2 = Utils.findRequiredView(source, R.id.ast_auto_time_container2, "field 'autoTimeContainer2'");
    target.delayTimeContainer = Utils.findRequiredView(source, R.id.ast_delay_time_container, "field 'delayTimeContainer'");
    target.delayList = Utils.findRequiredViewAsType(source, R.id.ast_delay_list, "field 'delayList'", RecyclerView.class);
    View view;
    // A view that is both a field and a click target is looked up once, cast to its field type,
    // stored, and then given a listener.
    view = Utils.findRequiredView(source, R.id.ast_auto_time_show1, "field 'autoTimeShow1' and method 'onClickAutoTime'");
    target.autoTimeShow1 = Utils.castView(view, R.id.ast_auto_time_show1, "field 'autoTimeShow1'", TextView.class);
    autoTimeShow1View = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after the first, so a
    // rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAutoTime(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ast_auto_time_switcher1, "field 'autoTimeSwitcher1' and method 'onClickAutoTimeSwitcher'");
    target.autoTimeSwitcher1 = Utils.castView(view, R.id.ast_auto_time_switcher1, "field 'autoTimeSwitcher1'", ImageView.class);
    autoTimeSwitcher1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAutoTimeSwitcher(view);
      }
    });
    // Both show views call onClickAutoTime, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ast_auto_time_show2, "field 'autoTimeShow2' and method 'onClickAutoTime'");
    target.autoTimeShow2 = Utils.castView(view, R.id.ast_auto_time_show2, "field 'autoTimeShow2'", TextView.class);
    autoTimeShow2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAutoTime(view);
      }
    });
    // Both switchers likewise share onClickAutoTimeSwitcher and are told apart by id.
    view = Utils.findRequiredView(source, R.id.ast_auto_time_switcher2, "field 'autoTimeSwitcher2' and method 'onClickAutoTimeSwitcher'");
    target.autoTimeSwitcher2 = Utils.castView(view, R.id.ast_auto_time_switcher2, "field 'autoTimeSwitcher2'", ImageView.class);
    autoTimeSwitcher2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAutoTimeSwitcher(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ast_delay_switcher, "field 'delaySwitcher' and method 'onClickDelayCloseSwitcher'");
    target.delaySwitcher = Utils.castView(view, R.id.ast_delay_switcher, "field 'delaySwitcher'", ImageView.class);
    delaySwitcherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickDelayCloseSwitcher(view);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.ac_title, "field 'title'", TextView.class);
    // The back button has no activity field; only its listener is attached and tracked.
    view = Utils.findRequiredView(source, R.id.ac_back, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBack(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetTimeActivity target = this.target;
    // Nulling target right after this check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoTimeContainer1 = null;
    target.autoTimeContainer2 = null;
    target.delayTimeContainer = null;
    target.delayList = null;
    target.autoTimeShow1 = null;
    target.autoTimeSwitcher1 = null;
    target.autoTimeShow2 = null;
    target.autoTimeSwitcher2 = null;
    target.delaySwitcher = null;
    target.title = null;

    // Listeners are removed through this binding's own references, because the activity fields
    // were nulled just above.
    autoTimeShow1View.setOnClickListener(null);
    autoTimeShow1View = null;
    autoTimeSwitcher1View.setOnClickListener(null);
    autoTimeSwitcher1View = null;
    autoTimeShow2View.setOnClickListener(null);
    autoTimeShow2View = null;
    autoTimeSwitcher2View.setOnClickListener(null);
    autoTimeSwitcher2View = null;
    delaySwitcherView.setOnClickListener(null);
    delaySwitcherView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
