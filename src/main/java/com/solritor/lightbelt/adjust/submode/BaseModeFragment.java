/*
 * Base for fragments that show one light sub-mode: it creates a QuickClickManager when views are
 * set up and turns an incoming SubMode into a save followed by a subclass-specific apply. Loading
 * state is a shared LoadingDialog that this class shows and hides.
 */
package com.solritor.lightbelt.adjust.submode;

import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseFragment;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.util.QuickClickManager;

public abstract class BaseModeFragment extends BaseFragment {
    protected QuickClickManager quickClickManager;
    /**
     * Stays false until initViews has run, so subclasses can skip UI work that arrives before
     * their views exist.
     */
    private boolean initialized= false;
    protected boolean isInitialized(){
        return initialized;
    }
    @Override
    protected void initViews() {
        quickClickManager = new QuickClickManager();
        initialized = true;
    }
    protected abstract void applyMode(SubMode mode);

    /**
     * The dialog is hidden before the null check, so a null mode still closes any pending loading
     * indicator; the mode is saved before applyMode runs.
     */
    public void updateMode(SubMode mode) {
        LogInfra.Log.i(tag, "update:" + JsonUtil.toJson(mode));
        LoadingDialog.hideDialog();
        if (mode == null) {
            return;
        }
        mode.save();
        applyMode(mode);
    }
    public abstract SubModeType getSubModeType();
    protected void hideLoading() {
        LoadingDialog.hideDialog();

    }

    protected void showLoading() {
        LoadingDialog.createDialog(getContext(), R.style.DialogDim, 10 * 1000L).show();

    }

    /**
     * True when the fragment is detached or its activity is finishing, so callers can skip UI
     * updates then.
     */
    public boolean isActivityInvalid() {
        return getActivity() == null || getActivity().isFinishing();
    }
}
