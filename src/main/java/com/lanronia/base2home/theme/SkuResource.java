/*
 * Holds the image URLs for one sku and spec, persisted in StorageInfra. It stores a sku image plus
 * header-on and header-off images. read loads the stored copy or creates and stores an empty one.
 * updateResource merges new URLs and writes only when something changed. showSkuIcon shows the sku
 * image, loaded through Glide, and uses a local drawable when no URL is known.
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
public class SkuResource {
    private String sku;
    private String spec;
    private String skuUrl;
    private String headerOnUrl;
    private String headerOffUrl;

    static SkuResource read(String sku, String spec) {
        // A null or empty spec becomes "", so both map to the same storage key: sku + "_" + class
        // name.
        if (TextUtils.isEmpty(spec)) {
            spec = "";
        }
        SkuResource resource = StorageInfra.get("lanronia", sku + "_" + spec + SkuResource.class.getName(), SkuResource.class);
        if (resource == null) {
            resource = new SkuResource();
            // The new object is persisted right away with its sku and spec set. Later
            // updateResource calls rely on those fields to write back under the same key.
            resource.write(sku, spec);
        }
        return resource;
    }

    public static void showSkuIcon(ImageView imageView, String sku, String spec, int iconId) {
        try {
            // If the caller passes no icon or the default placeholder, the icon registered in
            // ThemeM for this sku is used. That lookup falls back to the same placeholder.
            if (iconId == 0 || iconId == R.mipmap.new_add_list_type_device_defualt_none) {
                iconId = ThemeM.getSkuIcon(sku);
            }
            // This goes through ThemeM's cache, so storage is read at most once per sku/spec key.
            String skuUrl = ThemeM.instance.getSkuResource(sku, spec).getSkuUrl();
            if (TextUtils.isEmpty(skuUrl)) {
                imageView.setImageResource(iconId);
            } else {
                // The local icon is shown while the image loads and again if loading fails. ALL
                // caches both the downloaded data and the transformed result on disk.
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
            // Any failure, such as a missing drawable, is only printed, and the view is left as it
            // was.
            e.printStackTrace();
        }
    }

    private void write(String sku, String spec) {
        this.sku = sku;
        this.spec = spec;
        StorageInfra.put("lanronia", sku + "_" + spec + SkuResource.class.getName(), this);
    }

    public String getHeaderOffUrl() {
        return headerOffUrl;
    }

    public String getHeaderOnUrl() {
        return headerOnUrl;
    }

    public String getSkuUrl() {
        return skuUrl;
    }

    /**
     * True when any of the three URLs is still empty.
     */
    public boolean needGetNewResource() {
        return TextUtils.isEmpty(skuUrl) || TextUtils.isEmpty(headerOnUrl) || TextUtils.isEmpty(headerOffUrl);
    }

    /**
     * Each URL is replaced only when the new one is non-empty and different, so an empty argument
     * never clears a stored URL. Note the argument order: head-on, head-off, sku. For example,
     * ("a", "", "b") against fields that are all null changes two fields and writes once.
     */
    public void updateResource(String headOnImg, String headOffImg, String skuImg) {
        boolean needUpdate = false;
        if (!TextUtils.isEmpty(headOnImg) && !headOnImg.equals(headerOnUrl)) {
            headerOnUrl = headOnImg;
            needUpdate = true;
        }
        if (!TextUtils.isEmpty(headOffImg) && !headOffImg.equals(headerOffUrl)) {
            headerOffUrl = headOffImg;
            needUpdate = true;
        }
        if (!TextUtils.isEmpty(skuImg) && !skuImg.equals(skuUrl)) {
            skuUrl = skuImg;
            needUpdate = true;
        }
        if (needUpdate) {
            write(sku, spec);
        }
    }
}
