/*
 * Reorders list items by long-press drag, moving entries in the adapter's item list as the user
 * drags. An ItemTouchHelper built in the constructor drives the inner callback. getMovementFlags
 * decides whether a row may be picked up, onMove works out the drop position and swaps items, and
 * onSelectedChanged tells the row holder and an optional listener when a drag starts and ends. The
 * callback reads the adapter and the drag settings from the outer view's fields, so changes made
 * through the setters apply to the next gesture.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.ui.view.LanroniaRecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DragSortRecyclerView extends LanroniaRecyclerView {

    /**
     * Read by the drag callback on every pick-up and move, so it must be set through setAdapter
     * below before any drag starts.
     */
    private BaseListAdapter adapter;
    /**
     * Turns long-press drag on or off for the whole list.
     */
    private boolean enableDrag = true;
    private int itemType = 0;
    /**
     * Adapter positions at or past this value cannot be dragged, and drops are clamped below it; a
     * negative value, the default, sets no limit.
     */
    private int enableDragNum = -1;

    public interface OnDragListener {
        void onStart();

        void onStop();
    }

    private OnDragListener dragListener;

    public DragSortRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaching here wires drag handling into every instance inflated from a layout, since
        // this is the only constructor.
        ItemTouchHelper.Callback callback = new MyItemTouchHelper();
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback) {
            @Override
            public void startDrag(@NonNull RecyclerView.ViewHolder viewHolder) {
                super.startDrag(viewHolder);
                LogInfra.Log.i("DragSortRecyclerView", "startDrag");
            }
        };
        touchHelper.attachToRecyclerView(this);
    }

    /**
     * Keeps its own reference because the touch callback needs the item list, header flag and
     * fixed positions that only BaseListAdapter exposes.
     */
    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public void setEnableDragNum(int enableDragNum) {
        this.enableDragNum = enableDragNum;
    }

    /**
     * 设置拖拽类型
     *
     * @param itemType 1 为上下左右拖拽，其他值为上下拖拽，默认为 0
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    private class MyItemTouchHelper extends ItemTouchHelper.Callback {
       private BaseListAdapter.ListItemViewHolder currentHolder;

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // A list with a single item has nothing to reorder, so no row can be picked up.
            if (adapter.getItems().size() == 1) {
                return makeMovementFlags(0, 0);
            }
            int pos = viewHolder.getAdapterPosition();
            if (enableDragNum >= 0 && pos >= enableDragNum) {
                return makeMovementFlags(0, 0);
            }

            //忽略header
            if (adapter.isHaveHeaderView() && viewHolder.getAdapterPosition() == 0) {
                return makeMovementFlags(0, 0);
            }

            Integer[] unDragPos = adapter.getUnDragPos();
            if (unDragPos != null && unDragPos.length != 0) {
                List<Integer> unDragPosList = Arrays.asList(unDragPos);
                if (unDragPosList.contains(viewHolder.getAdapterPosition())) {
                    return makeMovementFlags(0, 0);
                }
            }
            // Returns drag directions only; a swipe flag is set, but swiping stays off because
            // isItemViewSwipeEnabled returns false.
            return makeMovementFlags(itemType == 1 ? (ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT) : (ItemTouchHelper.UP | ItemTouchHelper.DOWN), ItemTouchHelper.START);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return enableDrag;
        }


        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Repeats the pick-up checks from getMovementFlags before working out where the item
            // lands.
            boolean haveHeaderView = adapter.isHaveHeaderView();
            int pos = viewHolder.getAdapterPosition();
            if (haveHeaderView && pos == 0) {
                return false;
            }
            Integer[] unDragPos = adapter.getUnDragPos();
            if (unDragPos != null && unDragPos.length != 0) {
                List<Integer> unDragPosList = Arrays.asList(unDragPos);
                if (unDragPosList.contains(pos)) {
                    return false;
                }
            }

            if (enableDragNum >= 0 && pos >= enableDragNum) {
                return false;
            }

            int targetPos = target.getAdapterPosition();
            int actualToPos = targetPos;
            // The header cannot be displaced, so a drop on it lands one row below; with only the
            // header and one item there is nowhere to go.
            if (haveHeaderView && targetPos == 0) {
                if (adapter.getItemCount() <= 2) {
                    return false;
                }
                actualToPos += 1;
            }

            // A drop on a fixed position is pushed one further down, and is refused when that
            // would pass the last item.
            if (unDragPos != null && unDragPos.length != 0) {
                List<Integer> unDragPosList = Arrays.asList(unDragPos);
                if (unDragPosList.contains(actualToPos)) {
                    if (adapter.getItemCount() <= 2 || actualToPos + 1 >= adapter.getItemCount()) {
                        return false;
                    }
                    actualToPos += 1;
                }
            }
            // Clamps the drop to the last draggable position, e.g. with enableDragNum 4 a target
            // of 6 becomes 3.
            if (enableDragNum >= 0 && actualToPos >= enableDragNum) {
                actualToPos = enableDragNum - 1;
            }
            // The item list has no header entry, so adapter positions shift down by one when a
            // header is shown.
            int actualTolist = haveHeaderView ? actualToPos - 1 : actualToPos;
            int actualFromlist = haveHeaderView ? pos - 1 : pos;
            // Adjacent swaps carry the item to its new index while the items in between shift by
            // one, e.g. moving from 1 to 4 swaps (1,2), (2,3), then (3,4).
            if (pos < actualToPos) {
                for (int i = actualFromlist; i < actualTolist; i++) {
                    Collections.swap(adapter.getItems(), i, i + 1);
                }
            } else {
                for (int i = actualFromlist; i > actualTolist; i--) {
                    Collections.swap(adapter.getItems(), i, i - 1);
                }
            }
            // Reported in adapter positions, not list indices, so the header offset is not applied
            // here.
            adapter.notifyItemMoved(pos, actualToPos);

            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                if(null != viewHolder) {
                    // Holders are cast to ListItemViewHolder, so the adapter must create only that
                    // type or the cast throws.
                    currentHolder = (BaseListAdapter.ListItemViewHolder) viewHolder;
                    currentHolder.onDrag(true);
                }

                if(null != DragSortRecyclerView.this.dragListener) {
                    DragSortRecyclerView.this.dragListener.onStart();
                }
            } else {
                // Any state other than drag, including idle after a drop, releases the holder from
                // the last drag start and fires onStop.
                if(null != currentHolder) {
                    currentHolder.onDrag(false);
                }
                if(null != DragSortRecyclerView.this.dragListener) {
                    DragSortRecyclerView.this.dragListener.onStop();
                }
            }
        }
    }
}
