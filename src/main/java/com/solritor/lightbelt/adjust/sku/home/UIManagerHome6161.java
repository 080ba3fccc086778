/*
 * Adds nothing to UIManagerHome: the constructor passes its arguments straight through, so every
 * behavior is inherited.
 */
package com.solritor.lightbelt.adjust.sku.home;

import com.solritor.base2app.ui.AbsActivity;
import com.solritor.lightbelt.adjust.base.LightModel;

public class UIManagerHome6161 extends UIManagerHome {

    public UIManagerHome6161(AbsActivity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

}
