/*
 * Shows a list of strings in which one row, fixed when the adapter is built, carries a check mark.
 * Every row uses the same layout and view holder. bind compares the row's position with the stored
 * selected position to show or hide the mark.
 */
package com.lanronia.h721214.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.solritor.base2app.adapter.BaseListAdapter;

public class ChooseAdapter extends BaseListAdapter<String> {
    /**
     * Set only in the constructor and never changed, so a different choice needs a new adapter.
     */
    private int selectedPosition;

    ChooseAdapter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.h721214_dialog_choose_item;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull View itemView, int viewType) {
        return new LullabyDialogViewHolder(itemView);
    }

    public class LullabyDialogViewHolder extends  BaseListAdapter<String>.ListItemViewHolder<String> {
        @BindView(R2.id.tv_name)
        TextView tvName;
        @BindView(R2.id.iv_choose)
        ImageView ivChoose;

        LullabyDialogViewHolder(@NonNull View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(String item, int position) {
            tvName.setText(item);
            // GONE rather than INVISIBLE, so unselected rows reserve no space for the mark.
            ivChoose.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        }
    }
}
