/*
 * Shows a titled dialog listing strings, one of them marked as selected, and reports which row the
 * user taps. create wraps the array as a list and calls the private constructor, which sets the
 * title, fills a ChooseAdapter and spaces the rows. A tap calls OnChooseListener.onChoose with the
 * position and then hides the dialog.
 */
package com.lanronia.h721214.adjust;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.Arrays;
import java.util.List;

public class ChooseDialog extends BaseEventDialog {
    @BindView(R2.id.rv_item)
    RecyclerView rvItem;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    private OnChooseListener listener;

    private ChooseDialog(Context context, List<String> list, String title, int selectedPosition, OnChooseListener listener) {
        super(context);
        immersionMode();
        this.listener = listener;
        // Caps the selection at list.size(). With 3 items a value of 7 becomes 3, which matches no
        // row, so no mark is shown.
        selectedPosition = Math.min(selectedPosition, list.size());

        // tvTitle and rvItem are used straight after super(context), so they must already be bound
        // by then.
        tvTitle.setText(title);

        ChooseAdapter adapter = new ChooseAdapter(selectedPosition);
        adapter.setItems(list);
        rvItem.setLayoutManager(new LinearLayoutManager(context));
        rvItem.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The gap above each row scales with screen width: at 1080 pixels wide, 1080 *
                // 12.5 / 375 gives 36.
                outRect.top = (int) (AppUtil.getScreenWidth() * 12.5f / 375);
            }
        });
        adapter.setClickItemCallback((position, item, view) -> {
            onItemClicked(listener, position, item, view);
        });
        rvItem.setAdapter(adapter);
    }

    public static ChooseDialog create(Context context, @NonNull String[] lightAlarm, String title, int selectedPosition, OnChooseListener listener) {
        List<String> listEnableDay = Arrays.asList(lightAlarm);
        return new ChooseDialog(context, listEnableDay, title, selectedPosition, listener);
    }

    private void onItemClicked(OnChooseListener listener, int position, String item, View view) {
        if (listener != null) {
            listener.onChoose(position);
        }
        // The dialog closes on any tap, even when no listener was given.
        hide();
    }

    @Override
    protected int getLayout() {
        return R.layout.h721214_dialog_choose;
    }

    @Override
    protected int getWidth() {
        // Multiplying before dividing keeps the integer result: at 1080 pixels wide, 335 * 1080 /
        // 375 gives 964, while 335 / 375 alone would be 0.
        return 335 * AppUtil.getScreenWidth() / 375;
    }

    @Override
    public void hide() {
        super.hide();
    }

    public interface OnChooseListener {
        void onChoose(int position);
    }
}
