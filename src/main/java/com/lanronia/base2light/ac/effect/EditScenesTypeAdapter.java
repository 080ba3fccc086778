/*
 * Shows one row per category, with a name, a delete icon and a sort handle, and forwards user
 * actions to a single OnItemClickListener set by the host. Deleting asks for confirmation first.
 * Delete and name taps report the row's item and the position it had when bound. Touching the
 * handle reports startDrag on press and stopDrag on release or cancel. The adapter never changes
 * the data itself; the listener does.
 */
package com.lanronia.base2light.ac.effect;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

public class EditScenesTypeAdapter extends BaseListAdapter<CategoryV1> {
    /**
     * May be null. Every callback checks it first, so with no listener set, taps do nothing.
     */
    private EditScenesTypeAdapter.OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View viewGroup, int paramInt) {
        return new EditScenesTypeAdapter.EditScenesTypeViewHolder(viewGroup);
    }

    @Override
    protected int getLayout(int paramInt) {
        return R.layout.b2light_item_edit_scenes_type;
    }

    public class EditScenesTypeViewHolder extends BaseListAdapter<CategoryV1>.ListItemViewHolder<CategoryV1> {
        @BindView(R2.id.iv_delete)
        ImageView ivDelete;
        @BindView(R2.id.iv_sort)
        ImageView iv_sort;
        @BindView(R2.id.tv_name)
        TextView tvName;

        public EditScenesTypeViewHolder(View paramView) {
            super(paramView, false, false);
        }

        @Override
        protected void bind(CategoryV1 item, int position) {
            tvName.setText(item.categoryName);
            // The delete icon is hidden when the list has one row or none, so the last category
            // cannot be deleted. INVISIBLE keeps its space, so the row layout does not shift.
            ivDelete.setVisibility(getItemCount() <= 1 ? View.INVISIBLE : View.VISIBLE);
            // Listeners are set again on every bind so they capture this row's item and position.
            // Because the position is fixed at bind time, the rows must be refreshed after any
            // removal.
            ivDelete.setOnClickListener(v -> confirmDelete(item, position, v));
            tvName.setOnClickListener(v -> onNameClick(item, position, v));
            iv_sort.setOnTouchListener((v, event) -> {
                return onSortTouch(v, event);
            });
            // Consumes the long press on the handle so it starts no other long-click action.
            iv_sort.setOnLongClickListener(v -> {
                return true;
            });
        }

        private void confirmDelete(CategoryV1 item, int position, View v) {
            // The row is deleted only after the user confirms; cancelling does nothing.
            ConfirmDialog.showWithDoneListener(itemView.getContext(), ResUtil.getString(R.string.b2light_delete_scenes),
                    ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), () -> {
                        deleteItem(item, position);
                    });
        }

        /**
         * Press enables dragging and release or cancel disables it. Returning true consumes every
         * touch on the handle.
         */
        private boolean onSortTouch(View view, MotionEvent event) {
            // MOVE and any other action fall through without a callback, but are still consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (itemClickListener != null) {
                        itemClickListener.startDrag();
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (itemClickListener != null) {
                        itemClickListener.stopDrag();
                    }
                }
                break;
            }
            return true;
        }

        private void deleteItem(CategoryV1 item, int position) {
            if (itemClickListener != null) {
                itemClickListener.onClickDelete(item, position);
            }
        }

        private void onNameClick(CategoryV1 item, int position, View v) {
            if (itemClickListener != null) {
                itemClickListener.onClickName(item, position);
            }
        }
    }

    /**
     * Callbacks the host implements. startDrag and stopDrag come in pairs for each touch sequence
     * on a sort handle.
     */
    public interface OnItemClickListener {
        void onClickDelete(CategoryV1 category, int position);

        void onClickName(CategoryV1 category, int position);

        void startDrag();

        void stopDrag();
    }
}
