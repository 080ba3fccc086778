/*
 * Shows product names in a list dialog so one can be picked, marking the entry equal to the given
 * selection. Names become Product rows in a DialogListAdapter. A tap hides the dialog and passes
 * the position and name to the ProductChooseListener. From 8 names on, the content area gets a
 * fixed scaled size instead of a bottom margin under the list.
 */
package com.lanronia.base2home.community.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.DialogListAdapter;
import com.lanronia.base2home.custom.DialogListModel;
import com.lanronia.base2home.custom.SimpleItemDecoration;
import com.solritor.base2app.adapter.AbsAdapterModel;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductDialog extends BaseDialog implements BaseListAdapter.OnClickItemCallback<ProductDialog.Product> {
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.list)
    RecyclerView list;
    private ProductChooseListener listener;

    private ProductDialog(Context context, List<String> productNames, String selected, ProductChooseListener listener) {
        super(context);
        // title and list are used right after super(context), so the base constructor must already
        // have bound them.
        immersionMode();
        BaseListAdapter listAdapter = new DialogListAdapter();
        List<AbsAdapterModel> absAdapterModels = new ArrayList<>();
        // productNames must not be null; each name becomes one row, in order.
        for (String productName : productNames) {
            Product product = new Product(productName);
            // An empty or null selection marks nothing; several names equal to it are all marked.
            product.selected = (!TextUtils.isEmpty(selected) && selected.equals(productName));
            absAdapterModels.add(product);
        }
        listAdapter.setItems(absAdapterModels);
        listAdapter.setClickItemCallback(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        int dia8px = ResUtil.getDimensionDp2Px(12f);
        SimpleItemDecoration itemDecoration = new SimpleItemDecoration(0, dia8px, 0, 0, true);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(itemDecoration);
        list.setAdapter(listAdapter);
        this.listener = listener;
        title.setText(R.string.app_product_type_des);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) list.getLayoutParams();
        // On a 1080-pixel screen, 8 or more names pass 1080*478/375 = 1376 and remove the margin;
        // fewer names keep a margin of 1080*27/750 = 38.
        boolean isTooManyRows = productNames.size() >= 8;
        if (isTooManyRows) {
            updateContentViewLayoutParams(false, 0, true, (int) (AppUtil.getScreenWidth() * 478 / 375));
        }
        // Skipped when the list has no layout params yet.
        if (layoutParams != null) {
            layoutParams.bottomMargin = !isTooManyRows ? AppUtil.getScreenWidth() * 27 / 750 : 0;
            list.setLayoutParams(layoutParams);
        }
    }

    public static ProductDialog create(Context context, List<String> productNames, String selected, ProductChooseListener listener) {
        return new ProductDialog(context, productNames, selected, listener);
    }

    @Override
    public void onClickItem(int position, Product model, View view) {
        // The dialog hides before the callback, and the listener may be null.
        hide();
        if (listener != null) {
            listener.choose(position, model.productName);
        }
    }

    @Override
    protected int getWidth() {
        // For example 964 pixels on a 1080-pixel screen.
        return (int) (AppUtil.getScreenWidth() * 0.89333f);
    }


    @Override
    protected int getLayout() {
        return R.layout.dialog_list;
    }

    public static class Product extends DialogListModel {
        private String productName;

        /**
         * Private, so only this dialog builds rows; it sets selected after creating each one.
         */
        private Product(String productName) {
            this.productName = productName;
        }

        @Override
        public String getDisplayText() {
            return productName;
        }
    }

    public interface ProductChooseListener {
        void choose(int position, String productName);
    }
}
