/*
 * Shows a list of Messages items in two row kinds, chosen per item. An item whose view type is 1
 * gets a title row with only its text. Any other value gets a message row with an image loaded
 * from the item's icon and the item's title text. The adapter reads the type from the item itself,
 * then uses that same value to pick both the layout and the holder.
 */
package com.lanronia.home.main.profile;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.main.tab.Messages;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;

public class MessageAdapter extends BaseListAdapter<Messages> {

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(final View view, int viewType) {
        // The test for 1 must stay in step with getLayout, since each holder expects the views of
        // its own layout.
        if (viewType == 1) {
            return new ViewHolderTitle(view);
        }
        return new ViewHolderMessage(view);
    }

    @Override
    protected int getLayout(int viewType) {
        if (viewType == 1) {
            return R.layout.app_item_list_title;
        }
        return R.layout.app_item_list_message;
    }


    public class ViewHolderMessage extends ListItemViewHolder<Messages> {

        @BindView(R.id.icon)
        ImageView iconIv;
        @BindView(R.id.message)
        TextView messageTv;

        ViewHolderMessage(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(Messages item, int position) {
            bindMessage(item, position);
        }


        protected void bindMessage(Messages item, int position) {
            // The decoded image is cached on disk, and the same default picture is shown while
            // loading and when loading fails.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.mipmap.profile_pics_message_defualt)
                    .placeholder(R.mipmap.profile_pics_message_defualt);
            Glide.with(itemView.getContext())
                    .load(item.getIcon())
                    .apply(options)
                    .into(iconIv);
            messageTv.setText(item.getTitle());
        }
    }

    public class ViewHolderTitle extends ListItemViewHolder<Messages> {
        @BindView(R.id.title)
        TextView title;

        ViewHolderTitle(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(Messages item, int position) {
            bindTitle(item, position);
        }

        protected void bindTitle(Messages item, int position) {
            title.setText(item.getTitle());
        }
    }
}
