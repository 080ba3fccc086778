/*
 * Singleton that decides whether the main screen shows a pickup box hint label and remembers in
 * shared preferences when the user closes it. needHint turns the hint on or off at runtime, and
 * the "h1161_hint_show" flag records a dismissal. hintShown is set once a label has been returned,
 * so click and close act only after needShowHint has produced one.
 */
package com.lanronia.pickupbox.adjust;

import android.content.Context;

import com.lanronia.base2home.main.hint.HintLabel;
import com.lanronia.base2home.main.hint.IMainHint;
import com.lanronia.pickupbox.R;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.ResUtil;

public final class PickupHintM implements IMainHint {
    private final static String TAG = PickupHintM.class.getSimpleName();
    private boolean needHint;
    private boolean hintShown;
    private boolean needShow;

    private PickupHintM() {

    }

    /**
     * The preference is read again on each call, so the result is true until the flag is saved as
     * true.
     */
    private boolean checkNeedShow() {
        needShow = !SharedPreManager.getInstance().getBoolean("h1161_hint_show", false);
        if (LogInfra.openLog()) LogInfra.Log.e(TAG, "needShow:" + needShow);
        return needShow;
    }

    private static class Builder {
        /**
         * The holder class delays creating the instance until getInstance is first called.
         */
        private final static PickupHintM INSTANCE = new PickupHintM();
    }

    public static PickupHintM getInstance() {
        return Builder.INSTANCE;
    }

    public void saveHintShown(boolean hintShown) {
        this.needShow = !hintShown;
        SharedPreManager.getInstance().saveBoolean("h1161_hint_show", hintShown);
    }

    public void setNeedHint(boolean needHint) {
        if (LogInfra.openLog()) LogInfra.Log.e(TAG, "setNeedHint:" + needHint);
        this.needHint = needHint;
        // Turning the hint off resets the stored flag to false, so setting needHint to true later
        // shows the hint again.
        if (!needHint) saveHintShown(false);
    }


    @Override
    public HintLabel needShowHint(boolean isPact, boolean hasUpdateTab, boolean hasUpdateDevice) {
        if (needHint && checkNeedShow()) {
            hintShown = true;
            return new HintLabel(ResUtil.getString(R.string.pickupbox_device_hint), 3);
        }
        // Null means no label is shown.
        return null;
    }

    @Override
    public boolean onHintClick(Context context) {
        if (LogInfra.openLog()) LogInfra.Log.w(TAG, "onHintClick");
        if (hintShown) HintDialog1.create(context, ResUtil.getString(R.string.pickupbox_device_hint), ResUtil.getString(R.string.hint_done_got_it)).show();
        // False is returned whether or not the dialog opens.
        return false;
    }

    @Override
    public boolean onHintClickClose() {
        // A close before any label was shown does nothing. Otherwise the dismissal is stored, and
        // checkNeedShow returns false from then on.
        if (!hintShown) return false;
        saveHintShown(true);
        return true;
    }
}
