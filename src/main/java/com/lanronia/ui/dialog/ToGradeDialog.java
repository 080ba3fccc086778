/*
 * Asks the user to rate the app and records each showing and each choice in analytics. On showing,
 * it requests review info from the Play in-app review API, and a successful result is stored as
 * reviewInfo. OK hands that ReviewInfo to InAppReviewListener when it can, and otherwise opens the
 * Play Store page. Cancel opens the feedback screen, the close button only hides, and each button
 * path ends in hide, which drops the listener.
 */
package com.lanronia.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.community.feedback.FbAcJump;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class ToGradeDialog extends BaseEventDialog {
    @BindView(R2.id.aboutus_pic)
    ImageView aboutusIv;
    @BindView(R2.id.btn_cancel)
    TextView tvCancel;
    @BindView(R2.id.btn_ok)
    TextView tvOk;
    @BindView(R2.id.des)
    TextView desTv;

    /**
     * Kept until hide; tryInAppReview needs it to be non-null.
     */
    private InAppReviewListener reviewListener;

    private ToGradeDialog(Context context, String des, String cancel, String ok, InAppReviewListener reviewListener) {
        super(context);
        this.reviewListener = reviewListener;
        desTv.setText(des);
        tvCancel.setText(cancel);
        tvOk.setText(ok);
        immersionMode();
        changeDialogOutside(false);
        ignoreBackPressed();
    }

    /**
     * Stays null until a review request succeeds, so an OK click before then falls back to the
     * Play Store.
     */
    private ReviewInfo reviewInfo;

    /**
     * Static, so callers can send the hide event keyed by this class name without an instance.
     */
    public static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(ToGradeDialog.class.getName());
    }

    private boolean tryInAppReview() {
        // All three conditions must hold: review info is loaded, the context is an Activity, and a
        // listener is still attached.
        if (reviewInfo != null && context instanceof Activity && reviewListener != null) {
            reviewListener.inAppReview(reviewInfo);
            return true;
        }
        return false;
    }

    private void onReviewInfoComplete(Task<ReviewInfo> task) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG,"onComplete()");
        }
        // A failed task leaves reviewInfo null.
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
        }
    }

    public static void showDialog(Context context, String des, String cancel, String ok, InAppReviewListener reviewListener) {
        ToGradeDialog dialog = new ToGradeDialog(context, des, cancel, ok, reviewListener);
        dialog.show();
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        recordShow();

        // A new ReviewManager and a new request are made on every showing.
        ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();

        // 判断获取 ReviewInfo 的过程是否成功（只是获取对象的过程并没有评价的动作发生）
        boolean successful = request.isSuccessful();
        boolean complete = request.isComplete();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG,"dialogOnShow() successful = " + successful + " ; complete = " +complete);
        }
        // The completion listener is attached only when the task is neither successful nor
        // complete at this point.
        if (!successful && !complete) {
            request.addOnCompleteListener((Task<ReviewInfo> task) -> onReviewInfoComplete(task));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_grade_us_v1;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    protected boolean supportHideReleaseContext() {
        return true;
    }

    @Override
    public void hide() {
        // Cleared before hiding, so tryInAppReview can no longer call it.
        reviewListener = null;
        super.hide();
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickBtnCancel(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        // Recorded as "dislike" before the feedback screen opens.
        AnalyticsRecorder.getInstance()
                .recordTimes("use_count"
                        , "app_score"
                        ,"dislike");
        FbAcJump.jump(context, true);
        hide();
    }

    @OnClick(R2.id.del_tv)
    public void onClickBtnDel(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        AnalyticsRecorder.getInstance()
                .recordTimes("use_count"
                        , "app_score"
                        ,"close");
        // The close button records "close" and only hides.
        hide();
    }

    @OnClick(R2.id.btn_ok)
    public void onClickBtnOk(View view) {
        if (ClickUtil.instance.isRapidClick()) return;

        AnalyticsRecorder.getInstance()
                .recordTimes("use_count"
                        , "app_score"
                        ,"like");
        // Any of the three conditions failing sends the user to the Play Store instead.
        boolean result = tryInAppReview();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG,"onClickBtnOk() inAppReviews = " + result);
        }
        if (!result) AppUtil.toGooglePlayStore(context);
        hide();
    }

    /**
     * Each showing is counted; dialogOnShow runs on the dialog's show listener.
     */
    private void recordShow() {
        AnalyticsRecorder.getInstance()
                .recordTimes("use_count"
                        , "app_score"
                        ,"show");
    }

    public interface InAppReviewListener {
        void inAppReview(ReviewInfo reviewInfo);
    }
}
