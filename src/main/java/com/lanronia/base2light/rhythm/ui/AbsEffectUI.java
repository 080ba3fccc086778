/*
 * AbsEffectUI is the base for a panel that holds several AbsRhythmUI options and tracks which one
 * is chosen. Subclasses fill rhythmUis, while init here keeps only the activity and the confirm
 * listener. Each option reports a selection change through onSelectChange. A selecting option
 * clears the selection of the others, and the listener is told whether any option is still
 * selected. getSelectedRule and isConfirmRequired work only while the activity is alive. release
 * destroys the options and drops the stored references.
 */
package com.lanronia.base2light.rhythm.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.solritor.base2app.network.Transactions;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbsEffectUI implements AbsRhythmUI.OnSelectChangeListener {
    /**
     * The order of this list matters because getSelectedRule returns the rule of the first
     * selected option.
     */
    protected final List<AbsRhythmUI> rhythmUis;
    protected AppCompatActivity activity;
    protected OnConfirmListener confirmListener;

    public AbsEffectUI() {
        new Transactions();
        rhythmUis = new ArrayList<>();
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * A referRule of -1 adds no BELOW rule, so the child sits at the parent's top; any other value
     * is taken as the id of the view to sit under.
     */
    protected void addViewBelow(PercentRelativeLayout parent, View child, int referRule, int childWidth, int childHeight, int marTop, int marBot) {
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(childWidth, childHeight);
        if (referRule != -1) {
            layoutParams.addRule(RelativeLayout.BELOW, referRule);
        }
        layoutParams.topMargin = marTop;
        layoutParams.bottomMargin = marBot;
        parent.addView(child, layoutParams);
    }

    /**
     * This is true only while the activity is neither finishing nor destroyed and at least one
     * option reports itself selected.
     */
    protected boolean isConfirmRequired() {
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            if (!this.rhythmUis.isEmpty()) {
                Iterator iterator = this.rhythmUis.iterator();

                while (iterator.hasNext()) {
                    AbsRhythmUI rhythmUI = (AbsRhythmUI) iterator.next();
                    if (rhythmUI.getSelected()) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Null entries are skipped. Afterwards activity is null, so getSelectedRule returns null and
     * isConfirmRequired returns false until init runs again.
     */
    public void release() {
        List<AbsRhythmUI> uiList = this.rhythmUis;
        Iterator iterator = uiList.iterator();

        while(iterator.hasNext()) {
            AbsRhythmUI rhythmUI = (AbsRhythmUI)iterator.next();
            if (rhythmUI != null) {
                rhythmUI.destroy();
            }
        }

        this.rhythmUis.clear();
        this.activity = null;
        this.confirmListener = null;
    }

    public Rule getSelectedRule() {
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            Iterator iterator = this.rhythmUis.iterator();

            while(iterator.hasNext()) {
                AbsRhythmUI rhythmUI = (AbsRhythmUI)iterator.next();
                if (rhythmUI.getSelected()) {
                    return rhythmUI.getRule();
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * container, deviceModel and rule are not used in the base. It keeps only the activity, needed
     * for the alive checks, and the listener, needed for confirm callbacks.
     */
    public void init(AppCompatActivity activity, PercentRelativeLayout container, DeviceModel deviceModel, Rule rule, OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        this.activity = activity;
    }

    /**
     * Each option redraws itself from its own selected flag.
     */
    public void refreshViews() {
        Iterator iterator = this.rhythmUis.iterator();

        while(iterator.hasNext()) {
            AbsRhythmUI rhythmUI = (AbsRhythmUI)iterator.next();
            rhythmUI.onSelectedChanged();
        }
    }

    /**
     * A deselection leaves the other options untouched, but the listener still gets the recomputed
     * state. For example, the color option undoing its selection can hide the confirm.
     */
    @Override
    public void onSelectChange(AbsRhythmUI absRhythmUI, boolean select) {
        if (select) {
            Iterator iterator = this.rhythmUis.iterator();

            while (iterator.hasNext()) {
                AbsRhythmUI shadowUI = (AbsRhythmUI) iterator.next();
                if (shadowUI != absRhythmUI) {
                    shadowUI.setSelected(false);
                }
            }
        }

        if (this.confirmListener != null) {
            this.confirmListener.onShowConfirm(this.isConfirmRequired());
        }

    }

    /**
     * show is true when the activity is alive and some option is selected.
     */
    public interface OnConfirmListener {
        void onShowConfirm(boolean show);
    }
}
