/*
 * Handles a tap on a sub effect button: it reads the key stored on the button, records it as the
 * dialog's selected key and reselects the buttons to match.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;

import com.lanronia.base2light.R;

class MixWithSubTagClickListener implements View.OnClickListener {
    MixWithSubDialog dialog;

    MixWithSubTagClickListener(MixWithSubDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final int tagModel = (int) v.getTag(R.string.app_name);
        // Taps that come before any effect is shown are ignored.
        if (dialog.mixEffect != null) {
            dialog.mixEffect.selectedKey = tagModel;
            dialog.updateSelection(tagModel);
        }
    }
}
