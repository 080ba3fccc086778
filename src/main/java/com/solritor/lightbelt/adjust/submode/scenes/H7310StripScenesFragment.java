/*
 * Only change from StripScenesFragment: getMinSnowVersion returns 10100.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

public class H7310StripScenesFragment extends StripScenesFragment {

    @Override protected int getMinSnowVersion() {
        return 10100;
    }

}
