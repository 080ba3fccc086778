/*
 * Shows a Faq's web page in a full-screen dialog that ignores the back key and hides its back
 * button, and records a "use_count" analytics event with the FAQ's id each time the dialog is
 * shown.
 */
package com.lanronia.base2home.community.faq;

import android.content.Context;
import android.graphics.Point;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.h5.AbsDialogWebView;

import java.util.HashMap;

public class FaqDialog extends AbsDialogWebView {
    private Faq faq;

    private FaqDialog(Context context, Point screenSize, Faq faq) {
        super(context);
        ignoreBackPressed();
        setBackVisible(false);
        this.faq = faq;
        fullScreen(screenSize);
    }

    /**
     * The constructor is private, so this factory is the only way to build one; faq must not be
     * null, because showing the dialog and loading its URL both read it.
     */
    public static FaqDialog create(Context context, Point screenSize, Faq faq) {
        return new FaqDialog(context, screenSize, faq);
    }

    private void recordUse(long faqId){
        HashMap<String, Object> map = new HashMap<>();
        map.put("faq_id", faqId);
        AnalyticsRecorder.getInstance().recordMaps("use_count", map);
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        recordUse(faq.getFaqId());
    }

    @Override
    protected String getUrl() {
        return faq.getH5Url();
    }
}
