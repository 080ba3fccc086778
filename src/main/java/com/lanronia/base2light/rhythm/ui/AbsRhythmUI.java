/*
 * Base for rhythm option views that hold a device, a selection flag and a listener for selection
 * changes. Subclasses supply the Rule they stand for and react when the selection is set.
 */
package com.lanronia.base2light.rhythm.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.ui.component.AbsUI;

public abstract class AbsRhythmUI extends AbsUI {
    protected static final String TAG = AbsRhythmUI.class.getSimpleName();
    protected OnSelectChangeListener listener;
    protected DeviceModel deviceModel;

    public AbsRhythmUI(AppCompatActivity activity, int layout, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, layout);
        this.listener = listener;
        this.deviceModel = deviceModel;
    }

    /**
     * The listener is dropped before the base teardown, so nothing can call back into it
     * afterwards.
     */
    @Override
    public void destroy() {
        this.listener = null;
        super.destroy();
    }

    public abstract Rule getRule();

    private boolean selected;

    public boolean getSelected() {
        return selected;
    }

    /**
     * The flag is stored first, so onSelectedChanged already sees the new value through
     * getSelected.
     */
    public void setSelected(boolean selected){
        this.selected = selected;
        this.onSelectedChanged();
    }

    public abstract void onSelectedChanged();

    public interface OnSelectChangeListener {
        void onSelectChange(AbsRhythmUI dev, boolean selected);
    }
}
