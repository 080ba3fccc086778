/*
 * The adapter shows the colors with one marked as selected, and the grid's span lookup reads the
 * same list to size each cell. A tap passes a rapid-click check, reports the color and hides the
 * dialog. hideDialog and dismissAll close dialogs from outside by sending a hide event with this
 * class's name.
 */
package com.lanronia.ui.dialog;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ui.component.MyColorView;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

/**
 * Every saved color in the same 5-column grid as MyColorView (a strip takes a whole row). A tap
 * reports the color and closes the dialog.
 */
public class ColorDialog extends BaseEventDialog {

    public interface OnColorChooseListener {
        void onChoose(Colors colors);
    }

    @BindView(R2.id.rv_colors)
    RecyclerView rvColors;
    private OnColorChooseListener listener;

    private ColorDialog(Context context, List<Colors> colors, Colors selectedColor, OnColorChooseListener listener) {
        super(context);
        immersionMode();
        this.listener = listener;
        MyColorView.ColorAdapter adapter = new MyColorView.ColorAdapter();
        adapter.setItems(colors);
        // When no selection is given, a single color 0 is marked instead.
        adapter.setSelectedColor(selectedColor != null ? selectedColor : Colors.createColors4Piece(0));
        adapter.setClickItemCallback((position, item, view) -> onColorClick(item));
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads colors, the list given to the adapter, so both must stay the same list. An
                // item with viewType 0 takes one of five columns; any other takes the whole row.
                return colors.get(position).viewType == 0 ? 1 : layoutManager.getSpanCount();
            }
        });
        rvColors.setLayoutManager(layoutManager);
        rvColors.setAdapter(adapter);
    }

    public static void showDialog(Context context, List<Colors> colors, Colors selectedColor, OnColorChooseListener listener) {
        new ColorDialog(context, colors, selectedColor, listener).show();
    }

    /**
     * Closes every open ColorDialog.
     */
    public static void hideDialog() {
        DialogHideEvent.sendDialogHideEvent(ColorDialog.class.getName());
    }

    public static void dismissAll() {
        hideDialog();
    }

    private void onColorClick(Colors colors) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.onChoose(colors);
        }
        hide();
    }

    @Override
    public void hide() {
        // The listener is cleared so a tap after closing reports nothing.
        listener = null;
        super.hide();
    }

    @Override
    protected int getLayout() {
        return R.layout.ui_dialog_color;
    }

    @Override
    protected int getWidth() {
        // 335/375 of the screen width; a 1080 px screen gives 964.
        return AppUtil.getScreenWidth() * 335 / 375;
    }
}
