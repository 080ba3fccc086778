/*
 * Dialog that lists product type strings, marks the one equal to choose, reports the tapped type
 * to the listener and then hides. The constructor builds the models, wires the adapter and
 * decoration, and sizes the window according to the item count. hide clears the listener before
 * the base hide, so a click after hiding reports nothing. hideAll sends the base class's hide
 * event tagged with this class's name.
 */
package com.lanronia.home.main.cs;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.custom.SimpleItemDecoration;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeDialog extends BaseEventDialog implements BaseListAdapter.OnClickItemCallback<ProductType> {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.dialog_container)
    View dialogContainer;

    private ChooseProductTypeListener listener;
    public interface ChooseProductTypeListener {
        void beChoose(String productType);
    }
    /**
     * Private, so instances come only through create.
     */
    private ProductTypeDialog(Context context, List<String> productType, String choose, ChooseProductTypeListener listener) {
        super(context);
        this.listener = listener;
        BaseListAdapter<ProductType> adapter = new ProductTypeAdapter();
        List<ProductType> create = new ArrayList<>();
        for (String type : productType) {
            ProductType bean = new ProductType(type);
            // choose may be null, since equals then returns false; a null entry in productType
            // throws here.
            bean.selected =  type.equals(choose);
            create.add(bean);
        }
        adapter.setItems(create);
        adapter.setClickItemCallback(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Row spacing is 3.3% of the screen width, e.g. 1080 * 0.033 = 35.64, truncated to 35 px.
        int spaceH = (int) (AppUtil.getScreenWidth() * 0.033f);
        SimpleItemDecoration itemDecoration = new SimpleItemDecoration(0, spaceH, 0, 0, true);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(itemDecoration);
        list.setAdapter(adapter);
        adjustLayout(create.size());
    }

    private static final int MAX_ITEM = 8;
    /**
     * With 8 or more items the window height is set to 478/375 of the screen width, e.g. 1080 *
     * 478 / 375 = 1376 in integer math. With fewer items the height is left as is, and the
     * container gets bottom padding of 1080 * 0.036 = 38 px.
     */
    private void adjustLayout(int size) {
        if (size >= MAX_ITEM) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.height = AppUtil.getScreenWidth() * 478 / 375;
                window.setAttributes(lp);
            }
        } else {
            int paddingBottom = (int) (AppUtil.getScreenWidth() * 0.036f);
            dialogContainer.setPadding(0, 0, 0, paddingBottom);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.app_dialog_product_type;
    }

    public static ProductTypeDialog create(Context context, List<String> productType, String choose, ChooseProductTypeListener listener) {
        return new ProductTypeDialog(context, productType, choose, listener);
    }

    @Override
    protected int getWidth() {
        // Width is a fixed share of the screen width, e.g. 1080 * 0.89333 = 964.8, truncated to
        // 964 px.
        return (int) (AppUtil.getScreenWidth() * 0.89333f);
    }

    @Override
    public void onClickItem(int position, ProductType item, View view) {
        // The listener is null after hide, so a later tap reaches no listener.
        if (listener != null) {
            listener.beChoose(item.type);
        }
        hide();
    }

    @Override
    public void hide() {
        listener = null;
        super.hide();
    }

    public static void hideAll() {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(ProductTypeDialog.class.getName());
    }
}
