package com.solritor.base2app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A RecyclerView adapter over a list of items: each view type's layout (getLayout) is inflated and
 * handed to createViewHolder; a ListItemViewHolder binds its views (ButterKnife), shows its item
 * (bind) and reports clicks to the adapter's item callbacks.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnClickItemCallback<T> {
        void onClickItem(int position, T item, View view);
    }

    public interface onLongClickItemCallback<T> {
        void onLongClickItem(int position, T item, View view);
    }

    protected final String TAG = getClass().getSimpleName();
    protected List<T> items = new ArrayList<>();
    protected OnClickItemCallback<T> clickItemCallback;
    protected onLongClickItemCallback<T> longClickItemCallback;

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void setClickItemCallback(OnClickItemCallback<T> clickItemCallback) {
        this.clickItemCallback = clickItemCallback;
    }

    public void setLongClickItemCallback(onLongClickItemCallback<T> longClickItemCallback) {
        this.longClickItemCallback = longClickItemCallback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Whether position 0 is a header (it is not dragged or sorted).
     */
    public boolean isHaveHeaderView() {
        return false;
    }

    /**
     * The positions that may not be dragged; null for none.
     */
    public Integer[] getUnDragPos() {
        return null;
    }

    protected abstract int getLayout(int viewType);

    protected abstract RecyclerView.ViewHolder createViewHolder(View view, int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayout(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListItemViewHolder) {
            ((ListItemViewHolder<T>) holder).bindView(getItem(position), position);
        }
    }

    public abstract class ListItemViewHolder<V> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        protected int position;

        /**
         * @param clickable    whether a tap on the item reaches onClick
         * @param longClickable whether a long press reaches onLongClick
         */
        public ListItemViewHolder(View itemView, boolean clickable, boolean longClickable) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (clickable) {
                itemView.setOnClickListener(this);
            }
            if (longClickable) {
                itemView.setOnLongClickListener(this);
            }
        }

        protected abstract void bind(V item, int position);

        /**
         * Shows item as the one at position.
         */
        public void bindView(V item, int position) {
            this.position = position;
            bind(item, position);
        }

        @Override
        public void onClick(View v) {
            if (clickItemCallback != null) {
                clickItemCallback.onClickItem(position, getItem(position), v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickItemCallback != null) {
                longClickItemCallback.onLongClickItem(position, getItem(position), v);
                return true;
            }
            return false;
        }

        /**
         * Told when a drag of this item starts (true) and ends (false).
         */
        public void onDrag(boolean drag) {
        }
    }
}
