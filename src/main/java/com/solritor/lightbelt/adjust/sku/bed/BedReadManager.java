/*
 * Read manager for bed devices that adds nothing of its own and takes all behaviour from
 * HomeReadManager6107.
 */
package com.solritor.lightbelt.adjust.sku.bed;

import android.app.Activity;

import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.sku.home.HomeReadManager6107;

public class BedReadManager extends HomeReadManager6107 {
    public BedReadManager(Activity activity, LightModel lightModel) {
        super(activity, lightModel);
    }
}
