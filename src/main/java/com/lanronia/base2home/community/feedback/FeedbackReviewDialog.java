/*
 * Shows a Feedback's web page in a full-screen dialog with the DialogInputMethods style, the back
 * key ignored and the back button hidden; the URL comes from Feedback.getH5Url, which builds it on
 * first use.
 */
package com.lanronia.base2home.community.feedback;

import android.content.Context;
import android.graphics.Point;

import com.lanronia.base2home.R;
import com.lanronia.base2home.h5.AbsDialogWebView;

public class FeedbackReviewDialog extends AbsDialogWebView {

    private Feedback feedback;

    private FeedbackReviewDialog(Context context, Point screenSize, Feedback feedback) {
        super(context);
        ignoreBackPressed();
        setBackVisible(false);
        this.feedback = feedback;
        fullScreen(screenSize);
    }

    public static FeedbackReviewDialog create(Context context, Point screenSize, Feedback feedback) {
        return new FeedbackReviewDialog(context, screenSize, feedback);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogInputMethods;
    }

    @Override
    protected String getUrl() {
        return feedback.getH5Url();
    }
}
