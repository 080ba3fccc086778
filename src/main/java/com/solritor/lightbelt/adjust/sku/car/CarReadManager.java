/*
 * Car read manager with no behaviour of its own: it passes the activity and model straight to
 * HomeReadManager6107.
 */
package com.solritor.lightbelt.adjust.sku.car;

import android.app.Activity;

import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.sku.home.HomeReadManager6107;

public class CarReadManager extends HomeReadManager6107 {
    public CarReadManager(Activity activity, LightModel lightModle) {
        super(activity, lightModle);
    }
}
