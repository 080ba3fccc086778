/*
 * Binds views of the feedback screen's inflated layout into FeedbackAc's fields and routes clicks
 * on ten views to its handler methods, using ButterKnife helpers. The constructor does every
 * lookup at once, so a missing id or a wrong view type fails there rather than at first use. Each
 * clickable view is also kept in a private field of this class, so unbind can detach its listener
 * after clearing the target's fields. unbind can run once; because the target field is nulled, a
 * second call throws.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.MyScrollView;
import com.lanronia.home.R;

public class FeedbackAc_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. Null here means the binding has already
   * been released.
   */
  private FeedbackAc target;

  /**
   * Each of the ten *View fields holds a view that received a click listener. They are kept only
   * so unbind can remove those listeners; views bound purely as target fields are not stored here.
   */
  private View productTypeView;

  private View controller2View;

  private View controller3View;

  private View controller4View;

  private View picByCameraView;

  private View picByGalleryView;

  private View commitDoneView;

  private View commitSucContainerView;

  private View viewMyIssueView;

  private View backView;

  @UiThread
  public FeedbackAc_ViewBinding(FeedbackAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // absent. castView then checks that the view is a TextView, so one view serves as both field
    // and click source.
    view = Utils.findRequiredView(source, R.id.product_type, "field 'productTypeTv' and method 'onClickProductType'");
    target.productTypeTv = Utils.castView(view, R.id.product_type, "field 'productTypeTv'", TextView.class);
    productTypeView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another
    // debounced click, so a rapid double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProductType(v);
      }
    });
    // Plain View fields use findRequiredView with no cast. findRequiredViewAsType combines the
    // lookup with a type check, as for the EditText below.
    target.inputProductTypeDes = Utils.findRequiredView(source, R.id.input_product_type_des, "field 'inputProductTypeDes'");
    target.inputProductTypeDesImpIcon = Utils.findRequiredView(source, R.id.input_product_type_des_imp_icon, "field 'inputProductTypeDesImpIcon'");
    target.inputProductTypeEdit = Utils.findRequiredViewAsType(source, R.id.input_product_type_edit, "field 'inputProductTypeEdit'", EditText.class);
    // controller2 is kept as a plain View both in the target and here, so no cast is done.
    view = Utils.findRequiredView(source, R.id.controller2, "field 'controller2' and method 'onClickController2'");
    target.controller2 = view;
    controller2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickController2();
      }
    });
    target.orderNumEdit = Utils.findRequiredViewAsType(source, R.id.order_num_edit, "field 'orderNumEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.controller3, "field 'controller3' and method 'onClickController3'");
    target.controller3 = view;
    controller3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickController3();
      }
    });
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.controller4, "field 'controller4' and method 'onClickQuestionInput'");
    target.controller4 = view;
    controller4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickQuestionInput();
      }
    });
    target.questionDes = Utils.findRequiredView(source, R.id.question_des, "field 'questionDes'");
    target.questionInput = Utils.findRequiredViewAsType(source, R.id.question_input, "field 'questionInput'", EditText.class);
    target.picList = Utils.findRequiredViewAsType(source, R.id.pic_list, "field 'picList'", RecyclerView.class);
    target.tips = Utils.findRequiredView(source, R.id.tips, "field 'tips'");
    view = Utils.findRequiredView(source, R.id.commit_done, "field 'commitDone' and method 'onClickCommitDone'");
    target.commitDone = Utils.castView(view, R.id.commit_done, "field 'commitDone'", TextView.class);
    commitDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommitDone(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_suc_container, "field 'commitSucContainer' and method 'onClickCommitSucContainer'");
    target.commitSucContainer = view;
    commitSucContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommitSucContainer();
      }
    });
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", MyScrollView.class);
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    // view_my_issue, back, pic_by_camera and pic_by_gallery bind only click handlers, so the
    // target gets no field for them and only this class holds the views.
    view = Utils.findRequiredView(source, R.id.view_my_issue, "method 'onClickViewMyIssue'");
    viewMyIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMyIssue(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_by_camera, "method 'onClickCamera'");
    picByCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCamera(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_by_gallery, "method 'onClickGallery'");
    picByGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGallery(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAc target = this.target;
    // Reading and nulling this.target before anything else makes a repeated unbind fail fast
    // instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields this binding set are cleared; the target's other state is left untouched.
    target.productTypeTv = null;
    target.inputProductTypeDes = null;
    target.inputProductTypeDesImpIcon = null;
    target.inputProductTypeEdit = null;
    target.controller2 = null;
    target.orderNumEdit = null;
    target.controller3 = null;
    target.titleEdit = null;
    target.controller4 = null;
    target.questionDes = null;
    target.questionInput = null;
    target.picList = null;
    target.tips = null;
    target.commitDone = null;
    target.commitSucContainer = null;
    target.scrollContainer = null;
    target.contentContainer = null;

    // Listeners are detached so the views stop holding the anonymous listeners, which capture the
    // target; each holder field is then nulled.
    productTypeView.setOnClickListener(null);
    productTypeView = null;
    controller2View.setOnClickListener(null);
    controller2View = null;
    controller3View.setOnClickListener(null);
    controller3View = null;
    controller4View.setOnClickListener(null);
    controller4View = null;
    commitDoneView.setOnClickListener(null);
    commitDoneView = null;
    commitSucContainerView.setOnClickListener(null);
    commitSucContainerView = null;
    viewMyIssueView.setOnClickListener(null);
    viewMyIssueView = null;
    backView.setOnClickListener(null);
    backView = null;
    picByCameraView.setOnClickListener(null);
    picByCameraView = null;
    picByGalleryView.setOnClickListener(null);
    picByGalleryView = null;
  }
}
