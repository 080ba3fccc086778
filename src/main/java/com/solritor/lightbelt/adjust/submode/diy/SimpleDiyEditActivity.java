/*
 * Activity that returns 0 for both its layout and its content root view id.
 */
package com.solritor.lightbelt.adjust.submode.diy;

import com.solritor.base2app.ui.AbsEventActivity;

public class SimpleDiyEditActivity extends AbsEventActivity {
    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected int getAcContentRootViewId() {
        return 0;
    }
}
