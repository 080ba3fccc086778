/*
 * Renders a list of DIY entries in which each row shows a name, an auto-mode icon, an optional
 * cover image and an edit button. Rows whose entry is not showing are dimmed and their edit button
 * is hidden. The single row whose key equals selectedKey gets the selected name style and icon.
 * setSelectedKey redraws every row. Edit taps are passed to the IntoDetailListener supplied by the
 * caller. Row taps reach the base holder only for showing entries.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.solritor.base2app.adapter.BaseListAdapter;

class Adapter4DiyShowing extends BaseListAdapter<Model4DiyShowing> {
    private String selectedKey;

    /**
     * The whole list is redrawn because both the previously selected row and the newly selected
     * row can change.
     */
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder4DiyShowing(view);
    }

    public void setIntoDetailListener(IntoDetailListener intoDetailListener) {
        this.intoDetailListener = intoDetailListener;
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.b2light_item_diy_showing;
    }

    public class ViewHolder4DiyShowing extends ListItemViewHolder<Model4DiyShowing> {

        @BindView(R2.id.img_icon)
        ImageView imgIcon;
        @BindView(R2.id.img_mode_showing)
        ImageView imgModeShowing;
        @BindView(R2.id.img_self)
        ImageView imgSelf;
        @BindView(R2.id.img_edit)
        ImageView imgEdit;
        @BindView(R2.id.diy_name_tv)
        TextView diyNameTv;

        public ViewHolder4DiyShowing(View itemView) {
            super(itemView, true, false);
        }

        /**
         * Disabled views stay visible at 30% opacity, so a hidden entry is still listed but looks
         * inactive.
         */
        private void setEnabledWithAlpha(View view, boolean enabled) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.3f);
        }

        @Override
        protected void bind(Model4DiyShowing item, int position) {
            boolean showing = item.showing;
            setEnabledWithAlpha(imgIcon, showing);
            setEnabledWithAlpha(imgModeShowing, showing);
            setEnabledWithAlpha(imgSelf, showing);
            setEnabledWithAlpha(diyNameTv, showing);
            setEnabledWithAlpha(imgEdit, showing);
            // A GONE view takes no clicks, so onClickImgEdit can only fire for showing entries.
            imgEdit.setVisibility(showing ? View.VISIBLE : View.GONE);
            DiyValue diyValue = item.diyValue;
            String diyValueKey = diyValue.getDiyValueKey();
            boolean shareDiy = diyValue.isShareDiy();
            // A null or empty key never counts as selected, even when selectedKey is null or empty
            // too.
            boolean selected = !TextUtils.isEmpty(diyValueKey) && diyValueKey.equals(selectedKey);
            // The mode-showing image appears only for editable entries, independent of showing.
            imgModeShowing.setVisibility(item.editable ? View.VISIBLE : View.GONE);
            diyNameTv.setText(diyValue.getShowingDiyName());
            diyNameTv.setSelected(selected);
            String coverUrl = diyValue.coverUrl;
            // With no cover, the icon uses its no-cover variant and imgSelf is hidden. With a
            // cover, Glide loads it into imgSelf using the shared DIY icon options. In both
            // branches imgSelf's visibility is set, so a recycled row never keeps a previous
            // entry's cover visible state.
            if (TextUtils.isEmpty(coverUrl)) {
                imgSelf.setVisibility(View.GONE);
                imgIcon.setImageResource(Util4Diy.getAutoModeIcon(selected, shareDiy, false));
            } else {
                imgIcon.setImageResource(Util4Diy.getAutoModeIcon(selected, shareDiy, true));
                imgSelf.setVisibility(View.VISIBLE);
                Glide.with(itemView).load(coverUrl).apply(Util4Diy.getDiyIconOptions()).into(imgSelf);
            }
        }

        @Override
        public void onClick(View view) {
            // The position is bounds-checked before getItem. Taps on non-showing entries are
            // swallowed here.
            if (position >= 0 && position < getItemCount() && getItem(position).showing) {
                super.onClick(view);
            }
        }

        @OnClick(R2.id.img_edit)
        public void onClickImgEdit() {
            if (position >= 0 && position < getItemCount()) {
                // Rapid repeat taps are dropped before the listener runs.
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                Model4DiyShowing item = getItem(position);
                if (intoDetailListener != null) {
                    intoDetailListener.intoDetail(item);
                }
            }
        }
    }

    /**
     * This field stays null until setIntoDetailListener is called; until then, edit taps do
     * nothing.
     */
    private IntoDetailListener intoDetailListener;

    public interface IntoDetailListener {
        void intoDetail(Model4DiyShowing item);
    }
}
