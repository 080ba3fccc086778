/*
 * List adapter that shows SubVertical items as rows with an icon loaded through Glide and a title,
 * and passes clicks to an optional ISubVerticalOpClickListener. Every row uses one layout and one
 * holder type. The holder binds from the item, and its onClick looks the item up again by position
 * before calling the listener.
 */
package com.lanronia.home.main.deals;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.main.user.SubVertical;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;

public class SubVerticalAdapter extends BaseListAdapter<SubVertical> {
    /**
     * Stays null until setListener is called; while it is null, row clicks do nothing.
     */
    private ISubVerticalOpClickListener listener;

    void setListener(ISubVerticalOpClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new SubVerticalHolder(v);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.app_item_sub_vertical;
    }

    public class SubVerticalHolder extends ListItemViewHolder<SubVertical> {
        @BindView(R.id.sub_vertical_icon)
        ImageView icon;
        @BindView(R.id.sub_vertical_des)
        TextView des;
        @BindView(R.id.sub_vertical_flag)
        View flag;

        @Override
        protected void bind(SubVertical item, int position) {
            bindVertical(item, position);
        }

        SubVerticalHolder(View view) {
            super(view, true, false);
        }

        protected void bindVertical(SubVertical vertical, final int position) {
            // The same image serves as placeholder while loading and as fallback on error;
            // RESOURCE disk caching stores the decoded, transformed image rather than the raw
            // download.
            RequestOptions options = new RequestOptions()
                    .error(getPlaceholderRes())
                    .placeholder(getPlaceholderRes())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(itemView.getContext()).load(vertical.getIcon()).apply(options).into(icon);
            des.setText(vertical.getTitle());
            // The flag is hidden on every bind, so a recycled row never shows it.
            flag.setVisibility(View.GONE);
        }

        @Override
        public void onClick(@NonNull View view) {
            if (listener != null) {
                // Any exception from the item lookup or from the listener is caught and printed,
                // so a bad position does not crash the click.
                try {
                    listener.onSubVerticalClick(getItem(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private int getPlaceholderRes() {
            return R.mipmap.savvy_center_icon_wenjuan;
        }
    }
}
