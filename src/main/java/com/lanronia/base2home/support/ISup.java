/*
 * Contract shared by the support-icon front ends: show, dismiss, click, SKU update and teardown.
 */
package com.lanronia.base2home.support;

public interface ISup {
    void dismiss();

    void onClick();

    void onDestroy();

    void setSku(boolean skuEnabled, String... skus);

    void show();
}
