/*
 * Shows a titled, vertically scrolling list of labelled items, marks one row, and reports the item
 * the user taps. The private constructor fills an inner Adapter with the list, and its view
 * holders draw each label and show the status icon on the marked row. A tap goes through the
 * adapter's click callback to onItemClicked, which passes the position and item to the
 * ChooseListener and may hide the dialog. hide() and dismissal both drop the listener and release
 * the bound views.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

/**
 * 简易generic的列表选择对话框
 */
public class ListDialog<T extends ListDialog.ListItem> extends BaseEventDialog {
    /**
     * Each item supplies getLabel(), and that text is what its row shows.
     */
    public static abstract class ListItem {
        public abstract String getLabel();
    }

    public interface ChooseListener<T> {
        void choose(int pos, T item);
    }

    @BindView(R2.id.title)
    TextView titleTv;
    @BindView(R2.id.list)
    RecyclerView listRv;
    private ChooseListener<T> chooseListener;
    private int selectedIndex;

    public class Adapter extends BaseListAdapter<T> {

        @Override
        protected int getLayout(int viewType) {
            return R.layout.dialog_list_item_layout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolderList(view);
        }

        public class ViewHolderList extends ListItemViewHolder<T> {
            @BindView(R2.id.label)
            TextView labelTv;
            @BindView(R2.id.status)
            ImageView statusIv;

            public ViewHolderList(View component) {
                super(component, true, false);
            }

            @Override
            protected void bind(T data, int pos) {
                labelTv.setText(data.getLabel());
                // selectedIndex is set only in the constructor, so the mark stays on the initial
                // row; a tap reports the choice but does not move the mark. An index outside the
                // list marks no row.
                statusIv.setVisibility(pos == selectedIndex ? View.VISIBLE : View.GONE);
            }
        }
    }

    private ListDialog(Context context, String title, int selectedIndex, final boolean closeOnChoose, List<T> list, ChooseListener<T> chooseListener) {
        super(context);
        immersionMode();
        this.chooseListener = chooseListener;
        // A value of -1 is mapped to 0, so the first row gets the mark.
        if (selectedIndex == -1) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = selectedIndex;
        }
        final Adapter adapter = new Adapter();
        adapter.setItems(list);

        adapter.setClickItemCallback((pos, data, viewHolder) -> onItemClicked(closeOnChoose, pos, data, viewHolder));
        listRv.setLayoutManager(new LinearLayoutManager(context));
        listRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The bottom spacing under each row scales with screen width against a 375-wide
                // design: on a 1080-pixel screen it is (int)(1080 * 12.5 / 375) = 36 pixels.
                outRect.bottom = (int) (AppUtil.getScreenWidth() * 12.5f / 375);
            }
        });
        listRv.setAdapter(adapter);
        // Only lists with more than eight items pass an explicit height of 478/375 of screen width
        // to updateContentViewLayoutParams; on a 1080-pixel screen that is 516240 / 375 = 1376
        // pixels after integer division.
        if (list.size() > 8) {
            updateContentViewLayoutParams(false, 0, true, AppUtil.getScreenWidth() * 478 / 375);
        }

        titleTv.setText(title);
    }

    public static void hideAll() {
        DialogHideEvent.sendDialogHideEvent(ListDialog.class.getName());
    }

    private void onItemClicked(boolean closeOnChoose, int pos, ListItem data, View viewHolder) {
        // Taps that ClickUtil reports as too rapid are dropped before the listener is called.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The raw cast lets data, typed as ListItem, reach a listener declared for T.
        if (chooseListener != null) {
            ((ChooseListener) chooseListener).choose(pos, data);
        }
        if (closeOnChoose) {
            hide();
        }
    }

    /**
     * The list must not be null, because the constructor reads its size. T has no ListItem bound
     * here, and building a raw ListDialog is what lets this call accept it.
     */
    public static <T> void showList(Context context, String title, int selectedIndex, boolean closeOnChoose, @NonNull List<T> list, ChooseListener<T> chooseListener) {
        new ListDialog(context, title, selectedIndex, closeOnChoose, list, chooseListener).show();
    }

    @Override
    protected void dialogOnDismiss() {
        super.dialogOnDismiss();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ListDialog", "dialogOnDismiss()");
        }
        chooseListener = null;
        unbinderButterKnife();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_list_layout;
    }

    @Override
    protected int getWidth() {
        // The dialog width is 335/375 of screen width, for example 1080 * 335 / 375 = 964 pixels.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    public void hide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ListDialog", "hide()");
        }
        chooseListener = null;
        unbinderButterKnife();
        super.hide();
    }

    @Override
    protected boolean supportHideReleaseContext() {
        return true;
    }
}
