/*
 * Uses all of UIManagerHome's behavior and changes only one thing: colorUiModeFlag returns true
 * instead of the default.
 */
package com.solritor.lightbelt.adjust.sku.home;

import com.solritor.base2app.ui.AbsActivity;
import com.solritor.lightbelt.adjust.base.LightModel;

public class UIManagerHome6116 extends UIManagerHome {

    public UIManagerHome6116(AbsActivity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected boolean colorUiModeFlag() {
        return true;
    }
}
