/*
 * AbsRhythmColorUI is a selectable color option: tapping can open a palette dialog, and the chosen
 * color is shown as a filled round swatch. color 0 stands for no color chosen yet. colorPicked
 * records whether the dialog returned a color before it was dismissed. The dismiss handler uses it
 * to decide whether to undo the selection and tell the listener. setColor and a palette pick both
 * select the option and redraw it.
 */
package com.lanronia.base2light.rhythm.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.PaletteDialogV2;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

public abstract class AbsRhythmColorUI extends AbsRhythmUI {

    @BindView(R2.id.rl_effect)
    PercentLinearLayout rlEffect;
    @BindView(R2.id.icon)
    ImageView icon;
    @BindView(R2.id.iv_select)
    ImageView ivSelect;
    /**
     * A value of 0 means no color yet: a tap then always opens the palette, and dismissing without
     * a pick deselects the option.
     */
    protected int color;
    /**
     * This is reset before each dialog opens and set by onColorPicked, so the dismiss handler can
     * tell a pick from a cancel.
     */
    boolean colorPicked = false;

    public AbsRhythmColorUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, R.layout.b2light_layout_rhythm_color, deviceModel, listener);
    }

    /**
     * Only colors[0] is read, so the dialog must pass a non-empty array.
     */
    private void onColorPicked(int[] colors) {
        colorPicked = true;
        color = colors[0];
        setSelected(true);
        onSelectedChanged();

    }

    @OnClick(R2.id.rl_view)
    public void onClickColor() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // An unselected option that already has a color is just selected, without opening the
        // palette.
        if (!getSelected() && color != 0) {
            onSelectedChanged();
            setSelected(true);
            if (listener != null) {
                listener.onSelectChange(this, true);
            }
            return;
        }
        // When the option is already selected or has no color, it is selected first and the
        // palette opens with the current color.
        setSelected(true);
        if (listener != null) {
            listener.onSelectChange(this, true);
        }
        colorPicked = false;
        PaletteDialogV2.create(activity, false, color, false,true,deviceModel.getSku(), (colors) -> {
            onColorPicked(colors);
        }).setLifeCycle(new BaseDialog.DialogLifeCycle() {
            @Override
            public void onDialogShow(String showDialogTag) {

            }

            @Override
            public void onDialogDismiss(String showDialogTag) {
                // On a cancel with no color, the selection is undone and the listener is told
                // false so the panel recomputes the confirm. On any cancel the option is redrawn.
                if (!colorPicked) {
                    if (color == 0) {
                        setSelected(false);
                        if (listener != null) {
                            listener.onSelectChange(AbsRhythmColorUI.this, false);
                        }
                    }
                    onSelectedChanged();
                }
            }
        }).show();
    }

    @Override
    public void onSelectedChanged() {
        ivSelect.setSelected(getSelected());
        rlEffect.setVisibility(getSelected() ? View.VISIBLE : View.GONE);
        if (getSelected()) {
            // The drawable is chosen by whether the color is near white, and it is tinted only
            // when it is a GradientDrawable.
            Drawable drawable = ResUtil.getDrawable(UtilColor.isNearWhite(color) ? R.drawable.compoent_color_round_12 : R.drawable.compoent_color_round_13);
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(color);
            }
            icon.setImageDrawable(drawable);
        }
    }

    /**
     * Like a palette pick, but with no dialog; it also notifies the listener.
     */
    public void setColor(int color) {
        this.color = color;
        setSelected(true);
        onSelectedChanged();
        if (listener != null) {
            listener.onSelectChange(this, true);
        }
    }
}
