/*
 * Three-mode control bar with music on the left, color in the center and scenes on the right. The
 * color and scenes modes receive the argument provider passed to the constructor; the music mode
 * gets only the sku.
 */
package com.lanronia.h7024.adjust.mode;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;

public class H7024ModeUi extends AbsMode3UIV1 {

    public H7024ModeUi(AppCompatActivity mainUi, IArguments string, String sku) {
        super(mainUi, string, sku);
    }

    @Override
    protected String getTAG() {
        return "H7024ModeUi";
    }

    @Override
    protected IUiMode getModeLeft() {
        return new H7024MusicUiMode(sku);
    }

    @Override
    protected IUiMode getModeCenter() {
        return new H7024ColorUiMode(arguments, sku);
    }

    @Override
    protected IUiMode getModeRight() {
        return new H7024ScenesUiMode(arguments, sku);
    }
}
