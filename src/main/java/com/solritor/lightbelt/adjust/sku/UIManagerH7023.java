/*
 * Reuses the H7001 bulb screen as it stands: minimum brightness, time containers, mic and scenes
 * modes, and icons. Only createColorMode changes, returning Bulb7023ColorUiMode.
 */
package com.solritor.lightbelt.adjust.sku;

import com.solritor.base2app.ui.AbsActivity;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.submode.color7001.Bulb7023ColorUiMode;

public class UIManagerH7023 extends UIManagerH7001 {

    public UIManagerH7023(AbsActivity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected BaseUiMode createColorMode() {
        return new Bulb7023ColorUiMode(false);
    }

}
