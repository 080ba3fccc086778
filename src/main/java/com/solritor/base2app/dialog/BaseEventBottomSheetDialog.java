/*
 * An event dialog shown as a bottom sheet whose window takes the full screen width.
 */
package com.solritor.base2app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * An event dialog that slides up from the bottom of the screen, full width.
 */
public abstract class BaseEventBottomSheetDialog extends BaseEventDialog {

    /**
     * Hides the inherited dialog field under the sheet's own type.
     */
    protected BottomSheetDialog dialog;

    protected BaseEventBottomSheetDialog(Context context) {
        this(context, 0);
    }

    protected BaseEventBottomSheetDialog(Context context, int style) {
        super(context, style);
        // This field is set only after super returns, so code run from the base constructor must
        // use the inherited field.
        this.dialog = (BottomSheetDialog) super.dialog;
    }

    @Override
    protected Dialog newDialog(Context context, int style) {
        return new BottomSheetDialog(context, style);
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
