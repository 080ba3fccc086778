/*
 * Shows the groups being edited, each row with a delete icon, a drag handle and a name that can be
 * tapped to rename. The default group's row shows its localized name, and its delete icon and
 * handle are hidden and disabled. Touch events on the handle become startDrag and stopDrag calls
 * on the listener. Delete and name clicks pass through a position range check and a rapid-click
 * check before reaching the listener with the row's position and item. getUnDragPos reports index
 * 0 as not draggable.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

class Adapter4DiyGroupEdit extends BaseListAdapter<Model4DiyGroupEdit> {
    /**
     * The listener is optional; while it is null, drag, delete and rename events are dropped.
     */
    private OnItemClickListener listener;

    void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    @Override protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder4GroupEdit(itemView);
    }

    @Override protected int getLayout(int viewType) {
        return R.layout.b2light_item_edit_group;
    }

    public class ViewHolder4GroupEdit extends ListItemViewHolder<Model4DiyGroupEdit> {

        @BindView(R2.id.iv_delete)  ImageView ivDelete;
        @BindView(R2.id.iv_sort)    ImageView iv_sort;
        @BindView(R2.id.tv_name)    TextView tvName;

        public ViewHolder4GroupEdit(View itemView) {
            super(itemView, false, false);
        }

        @Override protected void bind(Model4DiyGroupEdit data, int position) {
            boolean isDefGroup = data.isDefGroup();

            tvName.setText(isDefGroup ? ResUtil.getText(R.string.diy_def_group) : data.groupName);

            // INVISIBLE rather than GONE keeps the icon's space, so the default group's name lines
            // up with the other rows.
            ivDelete.setVisibility(isDefGroup ? View.INVISIBLE : View.VISIBLE);
            ivDelete.setEnabled(!isDefGroup);

            iv_sort.setVisibility(isDefGroup ? View.INVISIBLE : View.VISIBLE);
            iv_sort.setEnabled(!isDefGroup);

            // The touch listener is set on every bind, and to null for the default group. Holders
            // are recycled, so without the reset a default-group row could inherit a handle
            // listener from an earlier row.
            iv_sort.setOnTouchListener(isDefGroup ? null : (v, event) -> handleTouch(v, event));

            // Returning true marks every long press on the handle as handled, so the press
            // triggers nothing further there.
            iv_sort.setOnLongClickListener(view -> true);
        }

        /**
         * Down starts a drag and up or cancel stops it. Returning true consumes the whole gesture on the
         * handle.
         */
        private boolean handleTouch(View view, MotionEvent event) {
            // The raw action is not masked, so extra-pointer down and up events fall to the
            // default case and do not start or stop a drag.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (listener != null) {
                        listener.startDrag();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (listener != null) {
                        listener.stopDrag();
                    }
                    break;
                default:
                    break;
            }

            return true;
        }

        @OnClick(R2.id.iv_delete) public void onClickDelete(){
            // position comes from the holder and may be out of range for the current items, for
            // example after rows were removed. Out-of-range clicks are ignored rather than
            // reaching getItem.
            if (position < 0 || position >= getItemCount()) {
                return;
            }

            // When isRapidClick returns true, the click is dropped here even though it already
            // passed the binding's debouncing listener.
            if(ClickUtil.instance.isRapidClick()){
                return;
            }

            if (listener != null) {
                listener.onDelete(position, getItem(position));
            }
        }

        @OnClick(R2.id.tv_name) public void onClickEditName(){
            if (position < 0 || position >= getItemCount()) {
                return;
            }

            if(ClickUtil.instance.isRapidClick()){
                return;
            }

            if (listener != null) {
                listener.onEditName(position, getItem(position));
            }
        }
    }



    /**
     * startDrag fires on finger down on a handle and stopDrag on up or cancel. onDelete and
     * onEditName receive the adapter position and the item at it, only after the range and
     * rapid-click checks pass.
     */
    interface OnItemClickListener {
        void startDrag();

        void stopDrag();

        void onDelete(int position, Model4DiyGroupEdit item);

        void onEditName(int position, Model4DiyGroupEdit item);
    }

    /**
     * Returns a one-element array: only index 0 is reported as a position that may not be dragged.
     */
    @Override public Integer[] getUnDragPos() {
        return new Integer[]{0};
    }
}
