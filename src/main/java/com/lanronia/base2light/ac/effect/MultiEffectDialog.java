/*
 * Shows a dialog with an icon, a title and a four-column grid of named effects, letting the user
 * apply one or, when enabled, add one. The dialog keeps its own copy of the caller's items; the
 * inner adapter reports positions in that copy, and the dialog maps each back to the caller's list
 * through Item.equals, which compares paramId only, before forwarding it. Adding removes the row
 * from the copy and closes the dialog once none remain, and hide drops the caller's listener so
 * later taps are not forwarded.
 */
package com.lanronia.base2light.ac.effect;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MultiEffectDialog extends BaseEventDialog {
    @BindView(R2.id.iv_icon)
    ImageView ivIcon;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.rv_data)
    RecyclerView rvData;
    private OnClickListener listener;
    /**
     * Working copy shown in the grid; rows are removed from it on add, while the caller's list is
     * not modified here.
     */
    private final List<Item> items = new ArrayList<>();
    private final Adapter adapter;

    private MultiEffectDialog(Context context, String url, String name, List<Item> items, int selectId,
                              boolean showAdd,
                              OnClickListener listener) {
        // The bound views are used right after super(context), so they must already be bound when
        // it returns.
        super(context);
        ignoreBackPressed();
        immersionMode();
        changeDialogOutside(false);
        tvName.setText(name);
        // The default scenes icon serves as both placeholder and error image.
        RequestOptions options = new RequestOptions().error(ResUtil.getDrawable(R.mipmap.new_light_btn_scenes_default))
                .placeholder(ResUtil.getDrawable(R.mipmap.new_light_btn_scenes_default))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(url).apply(options).into(ivIcon);
        this.listener = listener;
        this.items.addAll(items);
        // Inside these callbacks, items is the constructor parameter, the caller's list, while
        // MultiEffectDialog.this.items is the working copy.
        adapter = new Adapter(showAdd, selectId, new OnClickListener() {
            @Override
            public void onAddEffect(int position) {
                // Example: caller list A(1), B(2), C(3); adding B at position 1 reports 1 and
                // leaves the copy as A, C; applying C next at position 1 reports indexOf(C) = 2.
                // With duplicate paramIds, indexOf returns the first match.
                Item item = MultiEffectDialog.this.items.get(position);
                if (null != MultiEffectDialog.this.listener) {
                    // report the position within the list originally passed in
                    MultiEffectDialog.this.listener.onAddEffect(items.indexOf(item));
                }
                // The row is read before removal so the callback gets the right item;
                // notifyDataSetChanged then rebinds every row so the positions captured in click
                // handlers match the shorter list.
                MultiEffectDialog.this.items.remove(position);
                adapter.notifyDataSetChanged();
                // An empty grid closes the dialog, which also clears the caller's listener.
                if (MultiEffectDialog.this.items.size() == 0) {
                    hide();
                }
            }

            @Override
            public void onApplyEffect(int position) {
                // This position refers to the current copy, so it is mapped back to the caller's
                // list before being reported.
                if (null != MultiEffectDialog.this.listener) {
                    Item item = MultiEffectDialog.this.items.get(position);
                    MultiEffectDialog.this.listener.onApplyEffect(items.indexOf(item));
                }
            }
        });
        adapter.setItems(this.items);
        rvData.setLayoutManager(new GridLayoutManager(context, 4));
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int width = AppUtil.getScreenWidth();
                // Offsets scale with screen width: at 750 px, left and right are 17, top 28 and
                // bottom 10.
                outRect.left = 17 * width / 750;
                outRect.right = 17 * width / 750;
                outRect.top = 14 * width / 375;
                outRect.bottom = 5 * width / 375;
            }
        });
        // More than 20 items, that is over five full rows of four, caps the grid height at 323/375
        // of screen width, 323 px on a 375 px wide screen, so the rest scrolls inside the grid.
        if (items.size() > 20) {
            ViewGroup.LayoutParams layoutParams = rvData.getLayoutParams();
            layoutParams.height = AppUtil.getScreenWidth() * 323 / 375;
            rvData.setLayoutParams(layoutParams);
        }

        rvData.setAdapter(adapter);
    }

    /**
     * Shows the dialog with the add icons hidden, so only apply taps reach the listener.
     */
    public static void showWithoutAdd(Context context, String iconUrl, String custom, List<Item> items,
                                      int selectId, OnClickListener listener) {
        new MultiEffectDialog(context, iconUrl, custom, items, selectId, false, listener).show();
    }

    public static void showWithAdd(Context context, String iconUrl, String custom, List<Item> items,
                                   int selectId, OnClickListener listener) {
        new MultiEffectDialog(context, iconUrl, custom, items, selectId, true, listener).show();
    }

    @Override
    protected int getLayout() {
        return R.layout.b2light_dialog_multi_effect;
    }

    @Override
    protected int getWidth() {
        // 335/375 of the screen width, for example 335 px on a 375 px screen.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @OnClick(R2.id.iv_close)
    public void onClickClose() {
        // Taps rejected by the shared rapid-click check are ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hide();
    }

    @Override
    public void hide() {
        // Clearing the listener first means any tap handled after hiding is not forwarded to the
        // caller.
        this.listener = null;
        super.hide();
    }

    public interface OnClickListener {
        void onAddEffect(int position);

        void onApplyEffect(int position);
    }

    /**
     * A selectable effect; equality and hash use paramId only, which lets the dialog find an item
     * in the caller's list by value.
     */
    public static class Item {
        public int paramId;
        public String name;

        public Item(String name, int paramId) {
            this.name = name;
            this.paramId = paramId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Item item = (Item) o;
            return paramId == item.paramId;
        }

        @Override
        public int hashCode() {
            return Objects.hash(paramId);
        }
    }

    public static class Adapter extends BaseListAdapter<Item> {
        private final OnClickListener listener;
        private final boolean showAdd;
        /**
         * Selected paramId; rows whose paramId matches render their name as selected.
         */
        private int selectId;

        public Adapter(boolean showAdd, int selectId, OnClickListener listener) {
            this.selectId = selectId;
            this.showAdd = showAdd;
            this.listener = listener;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_item_multi_effect;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View inflate, int viewType) {
            return new EffectHolder(inflate);
        }

        public class EffectHolder extends ListItemViewHolder<Item> {
            @BindView(R2.id.tv_name)
            TextView tvName;
            @BindView(R2.id.iv_add)
            ImageView ivAdd;

            public EffectHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(Item item, int position) {
                // Compares selectId with item.paramId, so several rows sharing a paramId all show
                // as selected.
                boolean isSelect = selectId == item.paramId;
                tvName.setSelected(isSelect);
                tvName.setText(item.name);
                // INVISIBLE keeps the icon's space, so rows line up whether or not adding is
                // offered.
                ivAdd.setVisibility(showAdd ? View.VISIBLE : View.INVISIBLE);
                ivAdd.setOnClickListener(view -> {
                    onAddClick(position, view);
                });
                tvName.setOnClickListener(view -> {
                    onItemClick(item, position, view);

                });
            }

            /**
             * Moves the selection to this row and rebinds all rows before reporting the position
             * in the dialog's copy.
             */
            private void onItemClick(Item item, int position, View view) {
                selectId = item.paramId;
                notifyDataSetChanged();
                if (null != listener) {
                    listener.onApplyEffect(position);
                }
            }

            private void onAddClick(int position, View view) {
                if (null != listener) {
                    listener.onAddEffect(position);
                }
            }
        }
    }
}
