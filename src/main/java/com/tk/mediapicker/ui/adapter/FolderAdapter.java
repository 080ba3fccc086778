/*
 * Folder list adapter that remembers one tapped row position and shows a marker view on that row
 * only. Each bind loads the folder cover through Glide and writes the name with its media count.
 * It also installs a click listener that moves the remembered position, refreshes the old and new
 * rows and then calls the listener.
 */
package com.tk.mediapicker.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.tk.mediapicker.R;
import com.tk.mediapicker.bean.MediaFolderBean;

import java.util.List;

/**
 * Folder rows of AlbumsActivity: cover, name with its media count, and a mark on the folder last
 * opened. A tap reports the row to the listener.
 */
public class FolderAdapter extends BaseListAdapter<MediaFolderBean> {

    private final Context context;
    /**
     * -1 means no row is marked. It changes only through taps, so nothing is marked until the
     * first one.
     */
    private int currentPosition = -1;
    private onFolderClickListener folderClickListener;

    public FolderAdapter(Context context, List<MediaFolderBean> folders) {
        this.context = context;
        setItems(folders);
    }

    public interface onFolderClickListener {
        /**
         * isMine: the tapped folder is the one opened last.
         */
        void onFolderClick(int index, boolean isMine);
    }

    public void setOnFolderClickListener(onFolderClickListener listener) {
        this.folderClickListener = listener;
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.mp_folder_select_layout_v1;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new FolderHolder(itemView);
    }

    public class FolderHolder extends ListItemViewHolder<MediaFolderBean> {
        private final ImageView img;
        private final View cover;
        private final TextView folderName;

        public FolderHolder(View itemView) {
            super(itemView, false, false);
            img = itemView.findViewById(R.id.item);
            cover = itemView.findViewById(R.id.video_cover);
            folderName = itemView.findViewById(R.id.folder_name);
        }

        @Override
        protected void bind(MediaFolderBean model, int position) {
            Glide.with(context).load(model.getCover()).apply(new RequestOptions().dontAnimate().override(150).centerCrop()).into(img);
            cover.setVisibility(position == currentPosition ? View.VISIBLE : View.GONE);
            // Uses full-width parentheses: a folder Camera with 12 items shows as Camera（12）.
            folderName.setText(model.getPath() + "（" + model.getMedias().size() + "）");
            // The listener is set again on every bind, and the position is read at tap time, so a
            // recycled row reports where it is now.
            itemView.setOnClickListener(v -> {
                int index = getAdapterPosition();
                // isMine is worked out before currentPosition moves. With row 2 marked, a tap on
                // row 5 gives isMine false, rebinds rows 2 and 5 and marks row 5.
                boolean isMine = index == currentPosition;
                int last = currentPosition;
                currentPosition = index;
                if (last != -1) {
                    notifyItemChanged(last);
                }
                notifyItemChanged(index);
                if (folderClickListener != null) {
                    folderClickListener.onFolderClick(index, isMine);
                }
            });
        }
    }
}
