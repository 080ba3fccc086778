/*
 * Small top-right popup with a cart icon that sends the user to a product listing in the browser.
 * A click on the icon first logs a "shopping_cart" event. If there is one product, it then opens
 * that listing directly. Otherwise it shows a BuySiteDialog listing each product's market name,
 * with this popup as the item callback. Picking a site hides that dialog, opens the matching
 * product's listing and logs a "shopping_cart_jump" event. Both events carry the SKUs joined by
 * underscores.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.shopping.ProductInfo;
import com.lanronia.base2home.shopping.SiteModel;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyCarPopupWindow extends BaseEventDialog implements BaseListAdapter.OnClickItemCallback {
    private List<ProductInfo> products;
    /**
     * SKUs are used only to build the analytics key; newInstance wraps a single SKU in a
     * one-element array.
     */
    private String[] skus;

    protected BuyCarPopupWindow(Context context, String[] skus, List<ProductInfo> products) {
        super(context, R.style.DialogDim);
        this.skus = skus;
        this.products = products;

        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL
        params.flags = 40;
        params.gravity = Gravity.TOP | Gravity.END;
        params.x = 0;
        // The vertical offset scales with screen width: a 1080 px screen gives (int)(1080 *
        // 0.817333f) = 882 px.
        params.y = (int) (AppUtil.getScreenWidth() * 0.817333f);
    }

    public static BuyCarPopupWindow newInstance(Context context, String sku, List<ProductInfo> products) {
        return new BuyCarPopupWindow(context, new String[]{sku}, products);
    }

    public static BuyCarPopupWindow newInstance(Context context, String[] skus, List<ProductInfo> products) {
        return new BuyCarPopupWindow(context, skus, products);
    }

    @OnClick(R.id.icon)
    public void onClick(View view) {
        recordCartEvent();
        // An empty product list takes the else branch and shows a site dialog with no entries.
        if (products.size() == 1) {
            String url = products.get(0).listingUrl;
            BrowserUtil.jumpToBrowser(dialog.getContext(), url);
            recordJumpEvent();
        } else {
            List<String> sites = new ArrayList<>();
            for (ProductInfo product : products) {
                sites.add(product.marketName);
            }
            BuySiteDialog.newInstance(dialog.getContext(), sites, this).show();
        }
    }

    private void recordCartEvent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sku", buildSkuKey());
        AnalyticsRecorder.getInstance().recordMaps("shopping_cart", map);
    }

    @Override
    public void onClickItem(int position, Object item, View view) {
        SiteModel model = (SiteModel) item;
        openListing(position, model, view);
    }

    public void openListing(int position, SiteModel siteModel, View view) {
        BuySiteDialog.postHideEvent();
        // position indexes products directly; this works because the site list shown in
        // BuySiteDialog was built from products in the same order.
        String url = products.get(position).listingUrl;
        BrowserUtil.jumpToBrowser(dialog.getContext(), url);
        recordJumpEvent();
    }

    private void recordJumpEvent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sku", buildSkuKey());
        AnalyticsRecorder.getInstance().recordMaps("shopping_cart_jump", map);
    }

    private String buildSkuKey() {
        StringBuilder sb = new StringBuilder();
        // For example, {"A","B","C"} gives "A_B_C", and a single SKU is returned unchanged with no
        // separator.
        for (int i = 0; i < skus.length; i++) {
            sb.append(skus[i]);
            if (i < skus.length - 1) {
                sb.append("_");
            }
        }
        return sb.toString();
    }

    @Override
    protected int getLayout() {
        return R.layout.popup_buy_car;
    }

    public static void postHideEvent() {
        DialogHideEvent.sendDialogHideEvent(BuyCarPopupWindow.class.getName());
    }
}
