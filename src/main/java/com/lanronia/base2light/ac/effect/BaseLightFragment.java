/*
 * Base class for the light-effect fragments. It keys a loading dialog to the fragment's class name
 * so the same fragment can both show and hide it. It records whether the fragment was last paused
 * or resumed, and gives subclasses a view-alive check for callbacks that arrive late. Touch events
 * passed through dispatchTouchEvent are answered with 0.
 */
package com.lanronia.base2light.ac.effect;

import android.view.MotionEvent;

import com.lanronia.base2home.AbsNetFragment;
import com.lanronia.base2home.main.tab.IDispatchEvent;
import com.lanronia.base2light.R;
import com.lanronia.ui.dialog.LoadingDialogV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

public abstract class BaseLightFragment extends AbsNetFragment implements IDispatchEvent {
    /**
     * Simple class name of the concrete subclass, used both as the log tag and as the key that
     * ties showApplyingDialog to dismissLoading.
     */
    protected String tag = getClass().getSimpleName();
    // 1：恢复；2：暂停
    protected int lastStep;

    /**
     * True while the fragment is attached and its view exists (between onCreateView and
     * onDestroyView), so answers that come later do not touch views.
     */
    protected boolean isViewAlive() {
        return isAdded() && !isDetached() && getView() != null;
    }

    protected void dismissLoading(){
        LoadingDialogV2.hideByTag(tag);
    }

    /**
     * Shows an applying dialog that closes itself after 30 * 1000 = 30000 ms and then toasts the
     * apply failure; setEventKey(tag) gives it the same key that dismissLoading hides by.
     */
    protected void showApplyingDialog(){
        LoadingDialogV2.createWithAutoClose(getActivity(), ResUtil.getString(R.string.dialog_diy_applying),
                30 * 1000,
                () -> {
                    ToastUtil.getInstance().toast(R.string.b2light_diy_apply_fail);
                })
                .setEventKey(tag)
                .show();
    }

    public void pauseStep() {
        if (LogInfra.openLog()) {
            // Logs the value from before this call, which the next line then overwrites.
            LogInfra.Log.i(tag, "stepPause() lastStep = " + lastStep);
        }
        lastStep = 2;
    }

    public void resumeStep(boolean isNetResume) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "stepResume() lastStep = " + lastStep);
        }
        lastStep = 1;
    }

    @Override
    public int dispatchTouchEvent(MotionEvent ev) {
        return 0;
    }
}
