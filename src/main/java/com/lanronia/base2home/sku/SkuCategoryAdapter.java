/*
 * RecyclerView adapter that draws a sku category list from SkuCategoryMode rows. Each row's type
 * picks both its layout and its holder: 0 is a title, 1 a row of two sku cells, 2 a single sku
 * cell, and any other value a footer collapsed to zero height. Sku cells show the model name and
 * either the showing sku or, for offline models, a hint text. They load the model's icon URL with
 * Glide, using the item's default icon as placeholder and error image. A tap on a cell calls that
 * cell's ISkuItem.onItemClick with its model.
 */
package com.lanronia.base2home.sku;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

public class SkuCategoryAdapter extends BaseListAdapter<SkuCategoryMode> {

    /**
     * Must stay in step with getLayout. Each view type here pairs with the layout that contains
     * the ids its holder binds, and any unmatched type falls through to the footer in both
     * methods.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return new ViewHolderDouble(view);
        } else if (viewType == 2) {
            return new ViewHolderSingle(view);
        } else if (viewType == 0) {
            return new ViewHolderTitle(view);
        }
        return new ViewHolderFooter(view);
    }

    @Override
    public int getItemViewType(int position) {
        SkuCategoryMode item = getItem(position);
        return item.getType();
    }

    @Override
    protected int getLayout(int viewType) {
        if (viewType == 1) {
            return R.layout.item_sku_list_double;
        } else if (viewType == 2) {
            return R.layout.item_sku_list_single;
        } else if (viewType == 0) {
            return R.layout.item_sku_list_title;
        }
        return R.layout.item_sku_list_footer;
    }

    /**
     * Holder for a type 1 row that has two separate cells, each with its own container, icon,
     * value and description.
     */
    public class ViewHolderDouble extends ListItemViewHolder<SkuCategoryMode> {

        @BindView(R2.id.sku_container1)
        View skuContainer1;
        @BindView(R2.id.sku_icon1)
        ImageView skuIcon1;
        @BindView(R2.id.sku_value1)
        TextView skuValue1;
        @BindView(R2.id.sku_des1)
        TextView skuDes1;

        @BindView(R2.id.sku_container2)
        View skuContainer2;
        @BindView(R2.id.sku_icon2)
        ImageView skuIcon2;
        @BindView(R2.id.sku_value2)
        TextView skuValue2;
        @BindView(R2.id.sku_des2)
        TextView skuDes2;


        /**
         * Both containers share this holder as their click listener, and onClick tells them apart
         * by view id.
         */
        ViewHolderDouble(View itemView) {
            super(itemView, false, false);
            skuContainer1.setOnClickListener(this);
            skuContainer2.setOnClickListener(this);
        }

        /**
         * skuItem must be non-null, because both cells of a double row are filled without a null
         * check. Its item supplies the fallback icon, and its model supplies text and URL.
         */
        private void bindSkuItem(SkuItem skuItem, TextView skuDes, TextView skuValue, ImageView skuIcon) {
            int icon = skuItem.getItem().getDefIcon();
            SkuModel skuModel = skuItem.getModel();

            String skuName = skuModel.getModelName();
            skuDes.setText(skuName);

            // An offline model shows its hint text in the value line in place of the sku.
            if (!skuModel.isOnline()) {
                String hintContent = skuModel.getHintContent();
                skuValue.setText(hintContent);
            } else {
                String showingSku = skuModel.getShowingSku();
                skuValue.setText(showingSku);
            }

            // The default icon appears while loading and again if the load fails. Only the decoded
            // resource is cached on disk, not the source data.
            RequestOptions options = new RequestOptions()
                    .error(ResUtil.getDrawable(icon))
                    .placeholder(ResUtil.getDrawable(icon))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Uri uri = Uri.parse(skuModel.getIconUrl());
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(uri)
                    .apply(options)
                    .into(skuIcon);
        }

        @Override
        protected void bind(SkuCategoryMode skuCategoryMode, int position) {
            // Both cells are refilled on every bind, so a recycled holder never keeps the previous
            // row's texts or images.
            SkuItem skuItem1 = skuCategoryMode.getSkuItem1();
            bindSkuItem(skuItem1, skuDes1, skuValue1, skuIcon1);

            SkuItem skuItem2 = skuCategoryMode.getSkuItem2();
            bindSkuItem(skuItem2, skuDes2, skuValue2, skuIcon2);
        }

        @Override
        public void onClick(@NonNull View v) {
            // A tap whose stored position lies outside the current list, for example after the
            // data has shrunk, is ignored.
            int count = getItemCount();
            if (position < 0 || position >= count) {
                return;
            }
            int id = v.getId();
            SkuCategoryMode item = getItem(position);
            Context context = v.getContext();
            // If the hosting activity is finishing or destroyed, the tap stops here before
            // onItemClick is called with its context.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            // The container id tells which cell was tapped. A row without a second item does
            // nothing when that cell is tapped.
            if (id == R.id.sku_container1) {
                SkuItem skuItem1 = item.getSkuItem1();
                if (skuItem1 != null) {
                    skuItem1.getItem().onItemClick(context, skuItem1.getModel());
                }
            } else if (id == R.id.sku_container2) {
                SkuItem skuItem2 = item.getSkuItem2();
                if (skuItem2 != null) {
                    skuItem2.getItem().onItemClick(context, skuItem2.getModel());
                }
            }
        }
    }

    public class ViewHolderTitle extends ListItemViewHolder<SkuCategoryMode> {
        @BindView(R2.id.model_name)
        TextView modeName;

        ViewHolderTitle(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(SkuCategoryMode item, int position) {
            String title = item.getTitle();
            modeName.setText(title);
        }
    }

    /**
     * Holder for a type 2 row that shows one cell, filled the same way as a cell of the double
     * row.
     */
    public class ViewHolderSingle extends ListItemViewHolder<SkuCategoryMode> {
        @BindView(R2.id.sku_icon)
        ImageView skuIcon;
        @BindView(R2.id.sku_value)
        TextView skuValue;
        @BindView(R2.id.sku_des)
        TextView skuDes;

        ViewHolderSingle(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(SkuCategoryMode skuCategoryMode, int position) {
            // skuItem1 must be non-null here, and ofSingle rows set only this item.
            SkuItem skuItem1 = skuCategoryMode.getSkuItem1();
            int icon = skuItem1.getItem().getDefIcon();
            SkuModel skuModel = skuItem1.getModel();

            String skuName = skuModel.getModelName();
            skuDes.setText(skuName);

            if (!skuModel.isOnline()) {
                String hintContent = skuModel.getHintContent();
                skuValue.setText(hintContent);
            } else {
                String showingSku = skuModel.getShowingSku();
                skuValue.setText(showingSku);
            }

            RequestOptions options = new RequestOptions()
                    .error(ResUtil.getDrawable(icon))
                    .placeholder(ResUtil.getDrawable(icon))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Uri uri = Uri.parse(skuModel.getIconUrl());
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(uri)
                    .apply(options)
                    .into(skuIcon);
        }

        @Override
        public void onClick(@NonNull View v) {
            // Out-of-range positions are ignored. A tap anywhere on the row goes to its single
            // item.
            int count = getItemCount();
            if (position < 0 || position >= count) {
                return;
            }
            SkuCategoryMode item = getItem(position);
            SkuItem skuItem = item.getSkuItem1();
            if (skuItem != null) {
                Context context = v.getContext();
                skuItem.getItem().onItemClick(context, skuItem.getModel());
            }
        }
    }

    /**
     * Holder used for any view type other than 0, 1 or 2.
     */
    public class ViewHolderFooter extends ListItemViewHolder<SkuCategoryMode> {

        ViewHolderFooter(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(SkuCategoryMode skuCategoryMode, int position) {
            // Sets the row height to 0 so the footer takes no space. If the view has no layout
            // params yet, nothing changes.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = 0;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }
}
