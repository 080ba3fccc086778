/*
 * A dialog listing Effect entries, where the row whose code equals selectedCode shows its flag.
 * Tapping a row passes that Effect to the choose listener, if one is set, and then hides the
 * dialog. Because hide drops the listener, later taps report nothing until a new listener is set.
 * RowGapDecoration spaces the rows apart and leaves the first row flush.
 */
package com.lanronia.base2light.ac.diy;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

class DiyEffectChooseDialog extends BaseDialog {

    private DiyEffectChooseListener chooseListener;

    private int selectedCode;

    @BindView(R2.id.list)
    RecyclerView list;

    protected DiyEffectChooseDialog() {
        super(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.b2light_dialog_diy_effect;
    }

    public interface DiyEffectChooseListener {
        void choose(Effect effect);
    }

    @Override
    protected int getWidth() {
        // Multiplying before dividing keeps precision: a 1080 px screen gives 1080*333/375 = 959,
        // whereas dividing first would give 2*333 = 666.
        return AppUtil.getScreenWidth() * 333 / 375;
    }

    @Override
    public void hide() {
        // The listener is cleared before hiding so the dialog keeps no reference to the caller
        // after it closes.
        chooseListener = null;
        super.hide();
    }

    public class DiyEffectChooseAdapter extends BaseListAdapter<Effect> {

        DiyEffectChooseDialog dialog;


        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_item_effect;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new DiyEffectChooseViewHolder(view);
        }

        public class DiyEffectChooseViewHolder extends ListItemViewHolder<Effect> {
            @BindView(R2.id.tv)
            TextView tv;
            @BindView(R2.id.flag)
            View flag;

            public DiyEffectChooseViewHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(Effect item, int position) {
                String name = item.getName();
                tv.setText(name);
                boolean select = item.getCode() == dialog.selectedCode;
                flag.setVisibility(select ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick(View v) {
                if (dialog.chooseListener != null) {
                    dialog.chooseListener.choose(getItem(position));
                }
                // The dialog hides whether or not a listener is set, so every tap closes it.
                dialog.hide();
            }
        }
    }

    static class RowGapDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every row except adapter position 0 gets a top gap of 25/750 of the screen width;
            // for example, 1080*25/750 = 36 px.
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.top = AppUtil.getScreenWidth() * 25 / 750; 
        }
    }
}
