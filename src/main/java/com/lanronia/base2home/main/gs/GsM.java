/*
 * Shows, at most once until reset, a dialog saying Google Play services are unavailable, but only
 * when the given device SKU list includes one of a fixed set of SKUs. The singleton is created
 * when GsM itself is first initialized: that step reads the holder's field, and the constructor
 * copies the static SKU array into a hash set for lookups. showHint checks the list against that
 * set, then asks GoogleApiAvailability and opens the dialog only on a non-SUCCESS result.
 * onSkuRemoved clears the once-only flag when a listed SKU is removed, so a later showHint call
 * can check again.
 */
package com.lanronia.base2home.main.gs;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lanronia.base2home.R;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.util.ResUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class GsM {
    // declared before instance so it is initialized when the constructor runs
    private static String[] supportedSkus = {
            "H5051",
            "H5071",
            "H5040",
            "H5041",
            "H5053",
            "H5054",
            "H7205",
            "H5024",
            "H5023",
            "H5026",
            "H7212",
            "H7213"
    };

    public static GsM instance = Builder.instance;
    /**
     * Filled once in the constructor and never changed afterwards.
     */
    private HashSet<String> skuSet = new HashSet<>();
    /**
     * While true, showHint returns at once; only onSkuRemoved sets it back to false.
     */
    private boolean hintShown;

    private GsM() {
        skuSet.addAll(Arrays.asList(supportedSkus));
    }

    /**
     * Returns true on the first SKU found in the set, e.g. ["X1", "H5051"] gives true; a null or
     * empty list gives false.
     */
    private boolean containsSupportedSku(Collection<String> skuList) {
        if (skuList == null || skuList.isEmpty()) {
            return false;
        }
        if (skuSet.isEmpty()) {
            return false;
        }
        for (String sku : skuList) {
            if (skuSet.contains(sku)) {
                return true;
            }
        }
        return false;
    }

    public void showHint(Activity activity, Collection<String> skuList) {
        if (hintShown) {
            return;
        }
        try {
            boolean containsSupportedSku = containsSupportedSku(skuList);
            if (containsSupportedSku) {
                // Set before the availability check, so a device where services are available is
                // not checked again either.
                hintShown = true;
                GoogleApiAvailability gdd = GoogleApiAvailability.getInstance();
                int errorCode = gdd.isGooglePlayServicesAvailable(activity);
                // Any result other than SUCCESS shows the dialog, including codes for states that
                // can be resolved.
                if (errorCode != ConnectionResult.SUCCESS) {
                    DefScrollHintDialog.showDialog(
                            activity,
                            ResUtil.getString(R.string.google_services_no_available_hint_title),
                            ResUtil.getString(R.string.google_services_no_available_hint_des),
                            ResUtil.getString(R.string.hint_done_got_it),
                            DefScrollHintDialog.dialogWidth,
                            true,
                            null
                    );
                }
            }
        } catch (Exception e) {
            // Failures are only printed; hintShown may already be true, so the hint is not
            // retried.
            e.printStackTrace();
        }
    }

    public void onSkuRemoved(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        // Any supported SKU being removed re-arms the hint, even if other supported SKUs are still
        // in the list.
        if (skuSet.contains(sku)) {
            hintShown = false;
        }
    }

    private static class Builder {
        private static GsM instance = new GsM();
    }
}
