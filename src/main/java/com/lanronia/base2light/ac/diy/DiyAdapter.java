/*
 * Lists DIY style entries plus an add tile and reports taps and long presses through a
 * DiyClickListener. The model's viewType picks the holder: 1 gives a style row and anything else
 * gives the add tile. When editing, style rows show the delete control with the unselected icon.
 * Otherwise delete is hidden, and the icon and name color follow the item's selected state. A long
 * press on an unlocked row asks the listener to enter edit mode.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

class DiyAdapter extends BaseListAdapter<DiyAdapterModel> {
    private boolean editing;
    private DiyClickListener clickListener;

    public interface DiyClickListener {
        void addDiy();

        void editDiy(DiyAdapterModel adapterModel);

        void deleteDiy(DiyAdapterModel adapterModel);

        void inEdit();
    }

    @Override
    protected int getLayout(int viewType) {
        // The layout choice mirrors createViewHolder, so both must change together for a new view
        // type.
        return 1 == viewType ? R.layout.b2light_diy_style_view_type_nromal : R.layout.b2light_diy_style_view_type_add;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return 1 == viewType ? new ViewHolderNormal(view) : new ViewHolderAdd(view);
    }

    public void setClickListener(DiyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only rows bound after this call reflect the change.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    public class ViewHolderAdd extends ListItemViewHolder<DiyAdapterModel> {

        public ViewHolderAdd(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(DiyAdapterModel item, int position) {
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.addDiy();
            }
        }
    }

    public class ViewHolderNormal extends ListItemViewHolder<DiyAdapterModel> {
        @BindView(R2.id.diy_icon)
        ImageView diyIcon;
        @BindView(R2.id.diy_name)
        TextView diyName;
        @BindView(R2.id.diy_delete)
        View diyDelete;

        public ViewHolderNormal(View itemView) {
            super(itemView, true, true);
            diyDelete.setOnClickListener(this);
        }

        @Override
        protected void bind(DiyAdapterModel item, int position) {
            DiyInfo diyInfo = item.getInfo();
            if (editing) {
                diyDelete.setVisibility(View.VISIBLE);
                diyIcon.setImageResource(R.mipmap.new_light_diy_icon_auto_mode_unchoose);
            } else {
                // GONE frees the delete control's space outside edit mode.
                diyDelete.setVisibility(View.GONE);
                boolean selected = item.selected;
                diyIcon.setImageResource(selected?R.mipmap.new_light_diy_icon_auto_mode_choose:R.mipmap.new_light_diy_icon_auto_mode_unchoose);
                diyName.setTextColor(ResUtil.getColor(selected?R.color.font_style_43_1_textColor:R.color.font_style_43_2_textColor));
            }

            diyName.setText(diyInfo.getDiyName());
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // A tap on the delete control deletes the row, and any other view that reaches
                // this handler opens the style for editing.
                if (v.getId() == R.id.diy_delete) {
                    clickListener.deleteDiy(getItem(position));
                } else {
                    clickListener.editDiy(getItem(position));
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A locked row ignores the long press, yet true is still returned, so the press is
            // consumed and no click follows.
            if(!getItem(position).isEditLocked()&&clickListener!=null){
                clickListener.inEdit();
            }
            return true;
        }
    }
}
