/*
 * Persists a single sku image URL for each combination of sku, spec and order in StorageInfra.
 * read loads the stored copy, or creates and stores an empty one, then stamps the caller's sku,
 * spec and order onto the object. updateSkuUrl writes back under the same key only when the URL
 * changes. showSkuIcon loads that URL through Glide, or shows a local drawable when the URL is
 * empty.
 */
package com.lanronia.base2home.theme;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.util.ResUtil;

@Keep
public class SkuResourceV1 {
    private String sku;
    private String spec;
    private int order;
    private String skuUrl;

    static SkuResourceV1 read(String sku, String spec, int order) {
        // Storage keys include the order, so the same sku and spec can hold a different image per
        // order.
        SkuResourceV1 resource = StorageInfra.get("lanronia", getKey(sku, spec, order), SkuResourceV1.class);
        if (resource == null) {
            resource = new SkuResourceV1();
            // The new object is written before its sku, spec and order fields are set. Its stored
            // copy therefore holds only default field values until updateSkuUrl writes again.
            resource.write(sku, spec, order);
        }
        // These are reassigned even for a loaded object, so a later write always goes to the key
        // this read used.
        resource.sku = sku;
        resource.spec = spec;
        resource.order = order;
        return resource;
    }

    /**
     * For example, sku "A", spec null and order 2 give "A_2_" + class name. A null spec and an
     * empty spec share the same key.
     */
    private static String getKey(String sku, String spec, int order) {
        if (TextUtils.isEmpty(spec)) {
            spec = "";
        }
        return sku + "_" + order + "_" + spec + SkuResourceV1.class.getName();
    }

    public static void showSkuIcon(ImageView imageView, String sku, String spec, int order, int iconId) {
        try {
            // Zero or negative ids fall straight to the default placeholder drawable; ThemeM's sku
            // icon map is not consulted here.
            if (iconId <= 0 ) {
                iconId = R.mipmap.new_add_list_type_device_defualt_none;
            }
            // The URL comes through ThemeM's cache, keyed by sku, order and spec.
            String skuUrl = ThemeM.instance.getSkuResourceV1(sku, spec, order).skuUrl;
            if (TextUtils.isEmpty(skuUrl)) {
                imageView.setImageResource(iconId);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(ResUtil.getDrawable(iconId))
                        .placeholder(ResUtil.getDrawable(iconId))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(skuUrl)
                        .apply(options)
                        .into(imageView);
            }
        } catch (Exception e) {
            // Any failure is only printed, and the view keeps its previous image.
            e.printStackTrace();
        }
    }

    private void write(String sku, String spec, int order) {
        StorageInfra.put("lanronia", getKey(sku, spec, order), this);
    }


    public String getSkuUrl() {
        return skuUrl;
    }

    /**
     * An empty URL or the same URL leaves the object unchanged and skips the storage write, so a
     * stored URL is never cleared here.
     */
    public void updateSkuUrl(String skuUrl) {
        boolean needUpdate = false;
        if (!TextUtils.isEmpty(skuUrl) && !skuUrl.equals(this.skuUrl)) {
            this.skuUrl = skuUrl;
            needUpdate = true;
        }

        if (needUpdate) {
            write(sku, spec, order);
        }

    }
}
