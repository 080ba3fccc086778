/*
 * The constructor lists the pieces and then the strip, picks the first ones that fit, and shows
 * them in a five-column grid. A tap toggles an item in chosen, never past room, and Done is
 * enabled only while something is picked. Done splits the picked items back into piece colors and
 * the strip by viewType and reports them; cancel calls the cancel listener when there is one. Both
 * end in hide, which drops the listeners.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick which of the new colors (single colors and at most one strip) are saved when
 * the saved colors would pass the limit: at most max - count can be picked, a strip counting as
 * one. Done reports the picked colors in their order; cancel reports nothing.
 */
public class ColorChooseDialog extends BaseEventDialog {

    public interface OnChooseListener {
        void onChoose(List<Integer> pieces, Colors strip);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    @BindView(R2.id.title)
    TextView titleTv;
    @BindView(R2.id.rv_colors)
    RecyclerView rvColors;
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;

    private final List<Colors> items = new ArrayList<>();
    private final List<Colors> chosen = new ArrayList<>();
    /**
     * How many more colors fit: max 10 with 7 saved gives 3. A count above max gives 0, so nothing
     * starts picked and Done stays disabled.
     */
    private final int room;
    private OnChooseListener chooseListener;
    private OnCancelListener cancelListener;

    private ColorChooseDialog(Context context, int count, int max, List<Integer> pieces, Colors strip,
                              OnChooseListener chooseListener, OnCancelListener cancelListener) {
        super(context);
        ignoreBackPressed();
        changeDialogOutside(false);
        immersionMode();
        this.chooseListener = chooseListener;
        this.cancelListener = cancelListener;
        room = Math.max(0, max - count);
        for (Integer piece : pieces) {
            items.add(Colors.createColors4Piece(piece));
        }
        if (strip != null) {
            items.add(strip);
        }
        // The first ones that fit start picked.
        for (int i = 0; i < items.size() && i < room; i++) {
            chosen.add(items.get(i));
        }
        titleTv.setText(ResUtil.getStringFormat(R.string.ui_color_choose_hint, room));
        ChooseAdapter adapter = new ChooseAdapter();
        adapter.setItems(items);
        adapter.setClickItemCallback((position, item, view) -> onItemClick(adapter, item));
        // There is no span lookup, so a strip takes one cell here, unlike in ColorDialog.
        rvColors.setLayoutManager(new GridLayoutManager(context, 5));
        rvColors.setAdapter(adapter);
        updateDone();
    }

    public static void showDialog(Context context, int count, int max, List<Integer> pieces,
                                  OnChooseListener chooseListener, OnCancelListener cancelListener) {
        // Shows the dialog without a strip; this is the only variant that takes a cancel listener.
        new ColorChooseDialog(context, count, max, pieces, null, chooseListener, cancelListener).show();
    }

    public static void showDialog(Context context, int count, int max, List<Integer> pieces, Colors strip,
                                  OnChooseListener chooseListener) {
        // Shows the dialog with a strip but no cancel listener, so cancel only closes it.
        new ColorChooseDialog(context, count, max, pieces, strip, chooseListener, null).show();
    }

    private void onItemClick(ChooseAdapter adapter, Colors item) {
        // A picked item is unpicked. An unpicked one is picked only while fewer than room are
        // picked; otherwise the tap is ignored with no redraw.
        if (chosen.contains(item)) {
            chosen.remove(item);
        } else if (chosen.size() < room) {
            chosen.add(item);
        } else {
            return;
        }
        // Redraws all cells so the check marks follow chosen.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        boolean enable = !chosen.isEmpty();
        btnDoneTv.setEnabled(enable);
        btnDoneTv.setAlpha(enable ? 1f : 0.3f);
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickCancel() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        hide();
    }

    @OnClick(R2.id.btn_done)
    public void onClickDone() {
        // Repeats the enabled check, so a Done tap with nothing picked reports nothing.
        if (ClickUtil.instance.isRapidClick() || chosen.isEmpty()) return;
        List<Integer> pieces = new ArrayList<>();
        Colors strip = null;
        // Picked colors go back in the order they were offered.
        for (Colors item : items) {
            if (!chosen.contains(item)) continue;
            // viewType 0 is a single color held in colorSet[0]. Any other viewType is the strip,
            // of which items holds at most one.
            if (item.viewType == 0) {
                pieces.add(item.colorSet[0]);
            } else {
                strip = item;
            }
        }
        if (chooseListener != null) {
            chooseListener.onChoose(pieces, strip);
        }
        hide();
    }

    @Override
    public void hide() {
        // The listeners are cleared before hiding, so none of them is called after the dialog
        // closes.
        chooseListener = null;
        cancelListener = null;
        super.hide();
    }

    @Override
    protected int getLayout() {
        return R.layout.ui_dialog_color_choose;
    }

    @Override
    protected int getWidth() {
        // 335/375 of the screen width, multiplied first in ints: a 1080 px screen gives 964.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    private class ChooseAdapter extends BaseListAdapter<Colors> {

        @Override
        protected int getLayout(int viewType) {
            return R.layout.ui_item_color_choose;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ChooseHolder(view);
        }

        private class ChooseHolder extends ListItemViewHolder<Colors> {
            private final View colorView;
            private final ImageView statusIv;

            ChooseHolder(View itemView) {
                super(itemView, true, false);
                colorView = itemView.findViewById(R.id.color);
                statusIv = itemView.findViewById(R.id.status);
            }

            @Override
            protected void bind(Colors item, int position) {
                GradientDrawable drawable = new GradientDrawable();
                // Several colors show as a left-to-right gradient; one color shows as a solid
                // fill.
                if (item.colorSet.length > 1) {
                    drawable.setColors(item.colorSet);
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                } else {
                    drawable.setColor(item.colorSet[0]);
                }
                colorView.setBackground(drawable);
                // The check mark shows whether the item is picked, read from chosen on each bind.
                statusIv.setVisibility(chosen.contains(item) ? View.VISIBLE : View.GONE);
            }
        }
    }
}
