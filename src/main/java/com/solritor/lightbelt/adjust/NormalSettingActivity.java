/*
 * Settings screen that adds only its own layout to the inherited settings behavior.
 */
package com.solritor.lightbelt.adjust;

import com.solritor.lightbelt.R;

public class NormalSettingActivity extends AbsSettingActivity {
    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_normal_setting;
    }
}
