/*
 * Singleton that decides when the agreement and privacy prompt is due and runs its two dialogs.
 * showIfNeeded() and onUpdateTimeChanged() check the persisted AgreementConfig and post
 * AgreeShowEvent rather than showing anything themselves; showFirstDialog() puts up the first
 * dialog over the top activity, whose cancel path opens a second dialog whose cancel closes the
 * app. agreementShowing and confirmDialog are shared by these paths: a visible dialog blocks new
 * prompts, and once a dialog has been created later checks just mark the agreement read until
 * reset() clears both.
 */
package com.lanronia.base2home.main.about;

import android.app.Activity;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.ui.dialog.ConfirmDialogV4;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class AgreementM {
    /**
     * Set to true when a dialog is created and cleared only by reset(), so it stays true after the
     * user agrees.
     */
    private boolean agreementShowing = false;

    /**
     * The dialog on screen; agreeing or exiting clears it, and the first dialog's cancel path
     * replaces it with the second dialog.
     */
    private ConfirmDialogV4 confirmDialog;

    /**
     * Holder class: the instance is created when getInstance() first touches Builder, and JVM
     * class initialization makes that happen once.
     */
    private static class Builder{
        private static AgreementM instance = new AgreementM();
    }

    public static AgreementM getInstance(){
        return Builder.instance;
    }

    /**
     * 更新协议更新时间,如果符合先展示弹窗
     */
    public void onUpdateTimeChanged(long updateTime) {
        // Runs before any early return so a newer update time is saved, and hadAgree cleared, even
        // while a dialog is up.
        boolean isUpdate = AgreementConfig.read().checkUpdateTime(updateTime);
        if (LogInfra.openLog()){
            LogInfra.Log.w(AgreementM.class.getSimpleName(),"updateLastTime:"+ agreementShowing);
        }
        // With a dialog already visible nothing is posted; a hadAgree cleared above stays false,
        // so a later showIfNeeded() can post the event.
        if (this.confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        // Once any dialog has been created, an update counts as read: this undoes the hadAgree
        // reset that checkUpdateTime just saved.
        if (agreementShowing) {
            //协议已经展示，直接更新协议已读状态，避免重复展示
            AgreementConfig.read().updateAgreementShow();
            return;
        }

        if (isUpdate){
            if (this.confirmDialog!=null && confirmDialog.isShowing()){
                return;
            }
            // The event is posted only when the stored time actually moved forward.
            AgreeShowEvent.post();}

    }

    //---- 协议与隐私条款弹窗相关 ----
    public void showIfNeeded(){
        if (this.confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        if (agreementShowing) {
            //协议已经展示，直接更新协议已读状态，避免重复展示
            AgreementConfig.read().updateAgreementShow();
            return;
        }
        // hadShow() starts false only when initDefaultAttrs saw a first install, so other installs
        // skip the prompt until an update time clears it.
        if (!AgreementConfig.read().hadShow()) {
            AgreeShowEvent.post();
        }
    }

    public void openUserAgreement(int from) {
        Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
        // Without a foreground activity the page is not opened and no analytics are recorded.
        if (topActivity == null) {
            return;
        }
        String afterName = "userAgreement.html";
        // Builds an https URL from the configured webview host with the page name as the path.
        String webUrl = String.format("https://%1$s/%2$s", Constant.getWebviewHost(), afterName);
        WebActivity.start(topActivity, ResUtil.getString(R.string.user_agreement_title), webUrl);
        // Only DIALOG_FROM and ABOUT_ACTIVITY_FROM record a jump event; any other from value opens
        // the page without recording.
        if (DIALOG_FROM == from) {
            recordUse("jump_agreement", ParamFixedValue.jumpDialogParam("userAgreement"));
        } else if (ABOUT_ACTIVITY_FROM == from) {
            recordUse("jump_agreement", ParamFixedValue.jumpAboutParam("userAgreement"));
        }
    }


    /**
     * Same flow as openUserAgreement(), with the privacy page, its own title and its own analytics
     * value.
     */
    public void openPrivacyPolicy(int from) {
        Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
        if (topActivity == null) {
            return;
        }

        String afterName = "privacyClause.html";
        String webUrl = String.format("https://%1$s/%2$s", Constant.getWebviewHost(), afterName);
        WebActivity.start(topActivity, ResUtil.getString(R.string.private_agreement_title), webUrl);
        if (DIALOG_FROM == from) {
            recordUse("jump_agreement", ParamFixedValue.jumpDialogParam("privatePolicy"));
        } else if (ABOUT_ACTIVITY_FROM == from) {
            recordUse("jump_agreement", ParamFixedValue.jumpAboutParam("privatePolicy"));
        }
    }

    /**
     * Five pieces alternating text and links; the links sit at indices 1 and 3, which
     * onFirstDialogResult() switches on, so reordering here must be matched there.
     */
    private List<SpanTextView.BaseSpanModel> buildFirstSpans() {
        List<SpanTextView.BaseSpanModel> spanModels = new ArrayList<>();
        SpanTextView.BaseSpanModel model1 = new SpanTextView.TextSpanModel();
        model1.setText(ResUtil.getString(R.string.agreement_content_label1));
        model1.setColor(ResUtil.getColor(R.color.font_style_44_2_textColor));
        spanModels.add(model1);

        SpanTextView.BaseSpanModel model2 = new SpanTextView.ClickSpanModel();
        model2.setText(ResUtil.getString(R.string.user_agreement_label));
        model2.setColor(ResUtil.getColor(R.color.font_style_44_4_textColor));
        spanModels.add(model2);

        SpanTextView.BaseSpanModel model3 = new SpanTextView.TextSpanModel();
        model3.setText(ResUtil.getString(R.string.agreement_content_label_point));
        model3.setColor(ResUtil.getColor(R.color.font_style_44_2_textColor));
        spanModels.add(model3);

        SpanTextView.BaseSpanModel model4 = new SpanTextView.ClickSpanModel();
        model4.setText(ResUtil.getString(R.string.private_agreement_label));
        model4.setColor(ResUtil.getColor(R.color.font_style_44_4_textColor));
        spanModels.add(model4);

        SpanTextView.BaseSpanModel model5 = new SpanTextView.TextSpanModel();
        model5.setText(ResUtil.getString(R.string.agreement_content_label2));
        model5.setColor(ResUtil.getColor(R.color.font_style_44_2_textColor));
        spanModels.add(model5);
        return spanModels;
    }

    /**
     * Seven pieces with links at indices 3 and 5, matching onSecondDialogResult(); the first two
     * pieces use the 44_3 text colour.
     */
    private List<SpanTextView.BaseSpanModel> buildSecondSpans() {
        List<SpanTextView.BaseSpanModel> spanModels = new ArrayList<>();
        SpanTextView.BaseSpanModel model1 = new SpanTextView.TextSpanModel();
        model1.setText(ResUtil.getString(R.string.agreement_content2_label1));
        model1.setColor(ResUtil.getColor(R.color.font_style_44_3_textColor));
        spanModels.add(model1);

        SpanTextView.BaseSpanModel model2 = new SpanTextView.TextSpanModel();
        model2.setText(ResUtil.getString(R.string.agreement_content2_label2));
        model2.setColor(ResUtil.getColor(R.color.font_style_44_3_textColor));
        spanModels.add(model2);

        SpanTextView.BaseSpanModel model3 = new SpanTextView.TextSpanModel();
        model3.setText(ResUtil.getString(R.string.agreement_content2_label3));
        model3.setColor(ResUtil.getColor(R.color.font_style_44_2_textColor));
        spanModels.add(model3);

        SpanTextView.BaseSpanModel model4 = new SpanTextView.ClickSpanModel();
        model4.setText(ResUtil.getString(R.string.user_agreement_label));
        model4.setColor(ResUtil.getColor(R.color.font_style_44_4_textColor));
        spanModels.add(model4);

        SpanTextView.BaseSpanModel model5 = new SpanTextView.TextSpanModel();
        model5.setText(ResUtil.getString(R.string.agreement_content_label_point));
        model5.setColor(ResUtil.getColor(R.color.font_style_44_2_textColor));
        spanModels.add(model5);

        SpanTextView.BaseSpanModel model6 = new SpanTextView.ClickSpanModel();
        model6.setText(ResUtil.getString(R.string.private_agreement_label));
        model6.setColor(ResUtil.getColor(R.color.font_style_44_4_textColor));
        spanModels.add(model6);

        SpanTextView.BaseSpanModel model7 = new SpanTextView.TextSpanModel();
        model7.setText(ResUtil.getString(R.string.agreement_content2_label4));
        model7.setColor(ResUtil.getColor(R.color.font_style_44_2_textColor));
        spanModels.add(model7);
        return spanModels;
    }

    /**
     * Sources passed to the open methods to pick the analytics parameter; only the about-screen
     * value is public for outside callers.
     */
    private static final int DIALOG_FROM = 1;
    public static final int ABOUT_ACTIVITY_FROM = 2;

    /**
     * Forwards to AnalyticsRecorder.recordTimes under the fixed event name use_count.
     */
    public void recordUse(String keyName, String keyValue) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", keyName, keyValue);
    }

    /**
     * Clears both flags so the next check can post the event again; a dialog still on screen is
     * not dismissed here.
     */
    public void reset(){
        agreementShowing = false;
        confirmDialog = null;
    }

    public void showFirstDialog() {
        Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
        if (topActivity == null) {
            return;
        }
        // Set after the activity check, so a prompt with nothing to show over is asked again.
        agreementShowing = true;
        // The span callback gets the clicked piece's index in buildFirstSpans() order.
        this.confirmDialog = ConfirmDialogV4.createWithSpans(topActivity, R.string.agreement_title
                , buildFirstSpans(), which -> onFirstDialogResult(which)
                , R.string.agreement_no, R.string.agreement_yes, new ConfirmDialogV4.DoneListener() {
                    @Override
                    public void doDone() {
                        // Persists the agreement; agreementShowing is left true until reset().
                        AgreementConfig.read().updateAgreementShow();
                        confirmDialog = null;
                        recordUse("use_agreement", ParamFixedValue.timeParam("firstAgree"));
                    }

                    @Override
                    public void doCancel() {
                        // Replaces confirmDialog with the second dialog before the decline is
                        // recorded.
                        showSecondDialog();
                        recordUse("use_agreement", ParamFixedValue.timeParam("disAgree"));
                    }
                });
        // Both dialogs use the class name as their event key.
        confirmDialog.setEventKey(AgreementM.class.getSimpleName()).show();
    }

    // Span indices refer to the click spans built in buildFirstSpans()
    private void onFirstDialogResult(int which) {
        // Only the link indices reach a case; plain-text indices fall to default and do nothing.
        switch (which) {
            case 1:
                openUserAgreement(DIALOG_FROM);
                break;
            case 3:
                openPrivacyPolicy(DIALOG_FROM);
                break;
            default:
        }
    }

    // Span indices refer to the click spans built in buildSecondSpans()
    private void onSecondDialogResult(int which) {
        // Indices 3 and 5 are the links of buildSecondSpans(); the plain pieces at 0, 1, 2, 4 and
        // 6 are ignored.
        switch (which) {
            case 3:
                openUserAgreement(DIALOG_FROM);
                break;
            case 5:
                openPrivacyPolicy(DIALOG_FROM);
                break;
            default:
        }
    }

    private void showSecondDialog() {
        // Unlike showFirstDialog(), the flag is set before the activity check.
        agreementShowing = true;
        Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
        if (topActivity == null) {
            return;
        }
        this.confirmDialog = ConfirmDialogV4.createWithSpans(topActivity, R.string.agreement_title
                , buildSecondSpans(), which -> onSecondDialogResult(which)
                , R.string.agreement_no_exit, R.string.agreement_yes, new ConfirmDialogV4.DoneListener() {
                    @Override
                    public void doDone() {
                        // Same agreement path as the first dialog, recorded with its own analytics
                        // value.
                        AgreementConfig.read().updateAgreementShow();
                        confirmDialog = null;
                        recordUse("use_agreement", ParamFixedValue.timeParam("secAgree"));
                    }

                    @Override
                    public void doCancel() {
                        // Declining a second time ends the app instead of showing the prompt
                        // again.
                        BaseApplication.getBaseApplication().closeApp();
                        confirmDialog = null;
                        recordUse("use_agreement", ParamFixedValue.timeParam("disagreeAndExit"));
                    }
                });
        confirmDialog.setEventKey(AgreementM.class.getSimpleName()).show();
    }
    //---- 协议与隐私条款弹窗相关 ----end
}
