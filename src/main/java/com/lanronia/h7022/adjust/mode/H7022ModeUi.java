/*
 * Assembles the three-tab mode screen: music on the left, colour in the centre and scenes on the
 * right, with each tab built anew on every call of its getter. The arguments and sku given to the
 * constructor go to the colour and scene tabs; the music tab gets only the sku.
 */
package com.lanronia.h7022.adjust.mode;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H7022ModeUi extends AbsMode3UIV1 {
    public H7022ModeUi(AppCompatActivity activity, IArguments arguments, String sku) {
        super(activity, arguments, sku);
    }

    @Override
    protected String getTAG() {
        return H7022ModeUi.class.getSimpleName();
    }

    @Override
    protected IUiMode getModeCenter() {
        return new H7022ColorUiMode(arguments, sku);
    }

    @Override
    protected IUiMode getModeLeft() {
        return new H7022MusicUiMode(sku);
    }

    @Override
    protected IUiMode getModeRight() {
        return new H7022ScenesUiMode(arguments,sku);
    }
}
