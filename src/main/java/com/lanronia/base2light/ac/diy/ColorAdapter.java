/*
 * Lists color swatches plus an add tile and forwards taps to a ColorClickListener. A model's
 * viewType of 1 selects the swatch layout and holder, and any other value selects the add tile.
 * Swatch holders draw a round drawable in the model's color. They use the editing flag and the
 * item count to decide whether delete shows and whether it acts.
 */
package com.lanronia.base2light.ac.diy;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

public class ColorAdapter extends BaseListAdapter<ColorAdapterModel> {
    private boolean editing;
    private ColorClickListener clickListener;

    /**
     * The int argument is ignored, so the adapter starts with no listener and editing off.
     */
    public ColorAdapter(int unused) {
    }

    public interface ColorClickListener {
        void addColor();

        void colorEdit(ColorAdapterModel model);

        void colorDelete(ColorAdapterModel model);
    }

    @Override
    protected int getLayout(int viewType) {
        return 1 == viewType ? R.layout.b2light_diy_color_view_type_normal : R.layout.b2light_diy_color_view_type_add;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return 1 == viewType ? new ViewHolderColorNormal(view) : new ViewHolderColorAdd(view);
    }

    public void setClickListener(ColorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * This is true only while editing, with exactly two items, at position 0. For example, editing
     * with getItemCount() 2 and position 0 gives true, while position 1 or a count of 3 gives
     * false.
     */
    private boolean isDeleteLocked(int position) {
        return editing && position == 0 && getItemCount() == 2;
    }

    /**
     * Rows already on screen keep their delete visibility until they are rebound, since nothing
     * here refreshes them.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    public class ViewHolderColorAdd extends ListItemViewHolder<ColorAdapterModel> {
        @BindView(R2.id.color_add)
        ImageView colorAdd;

        public ViewHolderColorAdd(View itemView) {
            super(itemView, false, false);
            colorAdd.setOnClickListener(this);
        }

        @Override
        protected void bind(ColorAdapterModel item, int position) {
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.addColor();
            }
        }
    }

    public class ViewHolderColorNormal extends ListItemViewHolder<ColorAdapterModel> {
        @BindView(R2.id.icon)
        ImageView icon;
        @BindView(R2.id.color_delete)
        View delete;

        public ViewHolderColorNormal(View itemView) {
            super(itemView, false, false);
            icon.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        @Override
        protected void bind(ColorAdapterModel item, int position) {
            int color = item.getColor();
            Drawable bgDrawable = ResUtil.getDrawable(item.isLightColor() ? R.drawable.compoent_color_round_1 : R.drawable.compoent_color_round_2);
            if (bgDrawable instanceof GradientDrawable) {
                // mutate() detaches this drawable's state, so setColor does not tint other users
                // of the same resource. A result that is not a GradientDrawable keeps its own
                // color.
                bgDrawable = bgDrawable.mutate();
                ((GradientDrawable) bgDrawable).setColor(color);
            }
            icon.setImageDrawable(bgDrawable);
            // INVISIBLE rather than GONE keeps the delete slot's space, so the swatch layout does
            // not shift.
            delete.setVisibility(isDeleteLocked(position) ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                int id = v.getId();
                if (id == R.id.icon) {
                    clickListener.colorEdit(getItem(position));

                } else if (id == R.id.color_delete) {
                    // The lock is rechecked at click time because the visibility set in bind may
                    // predate a later setEditing call or a change in the item count.
                    if (isDeleteLocked(position)) return;
                    clickListener.colorDelete(getItem(position));
                }
            }
        }
    }
}
