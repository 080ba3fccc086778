/*
 * Lists media folders, each with a cover thumbnail, an overlay when the folder is checked, and its
 * name followed by its media count. Tapping a row tells the listener which row was tapped and
 * whether it differs from the remembered selection. It then updates selectedPosition and refreshes
 * the previously selected row. The click handler is attached during bind only when a listener is
 * set, so setOnFolderClickListener must be called before rows are bound.
 */
package com.tk.mediapicker.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.tk.mediapicker.bean.MediaFolderBean;

public class FolderAdapterV1 extends BaseListAdapter<MediaFolderBean> {

    /**
     * Changed only in onItemClick; it decides whether a tap picks a different folder.
     */
    private int selectedPosition = -1; // 没选中
    private onFolderClickListener folderClickListener;


    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new MediaFolderHolder(itemView);
    }

    public void setOnFolderClickListener(onFolderClickListener listener) {
        this.folderClickListener = listener;
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.mp_folder_select_layout_v1;
    }

    public interface onFolderClickListener {
        void onFolderSelected(int position, boolean selected);
    }

    public class MediaFolderHolder extends ListItemViewHolder<MediaFolderBean> {

        @BindView(R2.id.item)
        ImageView img;
        @BindView(R2.id.video_cover)
        View cover;
        @BindView(R2.id.folder_name)
        TextView folderName;

        public MediaFolderHolder(View itemView) {
            super(itemView, false, false);
        }

        private void onItemClick(View v) {
            // Tapping the row already selected reports false and leaves selectedPosition
            // unchanged. With row 2 selected, tapping row 5 reports (5, true), stores 5 and
            // refreshes row 2.
            boolean selected = selectedPosition != getAdapterPosition();
            folderClickListener.onFolderSelected(getAdapterPosition(), selected);
            if (selected) {
                int last = selectedPosition;
                selectedPosition = getAdapterPosition();
                if (last != -1) {
                    // Only the old row is refreshed here; the tapped row is not re-bound.
                    notifyItemChanged(last);
                }
            }
        }

        @Override
        protected void bind(MediaFolderBean model, int position) {
            RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .override(150)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Uri path = model.getCover();
            Glide.with(itemView.getContext()).load(path).apply(requestOptions).into(img);
            // The overlay follows the folder's own isChecked flag, not selectedPosition.
            cover.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);
            // A path Camera holding 12 items is shown as Camera（12）, with full-width brackets.
            String name = model.getPath() + "（" + model.getMedias().size() + "）";
            folderName.setText(name);
            if (folderClickListener != null) {
                itemView.setOnClickListener(v -> onItemClick(v));
            }
        }

    }
}
