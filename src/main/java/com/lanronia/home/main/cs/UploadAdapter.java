/*
 * Keeps the list of media attached to a post and shows each item as a row with a thumbnail, a
 * video badge, a progress bar and a failure icon. Upload callbacks find a row by its task id,
 * change its UploadModel and then refresh only that row. Adding or removing a row refreshes the
 * whole list and notifies the item count listener, and removing also cancels that row's tasks in
 * the media picker. Tapping a failed row resets it and restarts its upload, and getUploads gathers
 * the finished items for sending.
 */
package com.lanronia.home.main.cs;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.community.feedback.MediaUpload;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.tk.mediapicker.media.Media;

import java.util.ArrayList;
import java.util.List;

public class UploadAdapter extends BaseListAdapter<UploadModel> {
    /**
     * Optional; called after each add or remove so the screen can react to the new item count.
     */
    private ItemCountChangeListener itemCountListener;
    /**
     * Optional; used to cancel a removed item's tasks and to restart a failed item's upload, and
     * both calls are skipped while it is null.
     */
    private Media mediaPicker;

    private void removeItem(int position) {
        List<UploadModel> uploadMedias = getItems();
        // Out-of-range positions are ignored, for example a stale position after the list has
        // already shrunk.
        if (position < 0 || position >= uploadMedias.size()) {
            return;
        }
        UploadModel removed = uploadMedias.remove(position);
        notifyDataSetChanged();

        if (null != mediaPicker) {
            // The removed model's id is the task id given to addItem, so the picker is told to
            // stop work for exactly this item.
            mediaPicker.cancelTasks(removed.id);
        }
        if (null != itemCountListener) {
            itemCountListener.itemChange();
        }
    }

    /**
     * Items not fully uploaded are skipped because toMediaUpload returns null for them; an empty
     * list gives an empty result.
     */
    List<MediaUpload> getUploads() {
        List<MediaUpload> result = new ArrayList<>();
        List<UploadModel> uploadMedias = getItems();
        for (UploadModel m : uploadMedias) {
            MediaUpload mediaUpload = m.toMediaUpload();
            if (null != mediaUpload) {
                result.add(mediaUpload);
            }
        }
        return result;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
        return new UploadViewHolder(view);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.feedback_upload_item;
    }

    void setItemCountListener(ItemCountChangeListener listener) {
        this.itemCountListener = listener;
    }

    void setMediaPicker(Media mediaPicker) {
        this.mediaPicker = mediaPicker;
    }

    /**
     * taskId must be the picker's task id, since every update method and the cancel and restart
     * calls match rows by it; type 1 marks a video. The new model starts in the uploading state.
     */
    void addItem(long taskId, int type, Uri uri) {
        UploadModel media = new UploadModel();
        media.id = taskId;
        media.type = type;
        media.uri = uri;
        //added new element.
        getItems().add(media);
        notifyDataSetChanged();

        if (null != itemCountListener) {
            itemCountListener.itemChange();
        }
    }

    /**
     * Marks a failure: state 1 sets the video part to failed and any other value sets the cover or
     * image part. Only the first row with a matching id changes, and an unknown id does nothing.
     * For example, a video row whose cover is done turns idle after state 1, so it shows the
     * failure icon and a tap retries it.
     */
    void updateUploadState(long taskId, int state) {
        List<UploadModel> uploadMedias = getItems();
        for (int i = 0; i < uploadMedias.size(); i++) {
            UploadModel m = uploadMedias.get(i);
            if (m.id == taskId) {
                if (state == 1) {
                    m.resetVideoStatus();
                } else {
                    m.resetImageStatus();
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    void updateImageUrl(long taskId, String imgUrl) {
        List<UploadModel> uploadMedias = getItems();
        for (int i = 0; i < uploadMedias.size(); i++) {
            UploadModel m = uploadMedias.get(i);
            if (m.id == taskId) {
                m.setImgUrl(imgUrl);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * type selects which progress slot is written; a video row then shows the average of its two
     * slots.
     */
    void updateProgress(long taskId, int progress, int type) {
        List<UploadModel> uploadMedias = getItems();
        for (int i = 0; i < uploadMedias.size(); i++) {
            UploadModel m = uploadMedias.get(i);
            if (m.id == taskId) {
                if (type == 1) {
                    m.setVideoProgress(progress);
                } else {
                    m.setImgProgress(progress);
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Only video rows accept a play URL, and setting it marks the video part as finished.
     */
    void updatePlayUrl(long taskId, String playUrl) {
        List<UploadModel> uploadMedias = getItems();
        for (int i = 0; i < uploadMedias.size(); i++) {
            UploadModel m = uploadMedias.get(i);
            if (m.id == taskId && m.type == 1) {
                m.setPlayUrl(playUrl);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public class UploadViewHolder extends ListItemViewHolder<UploadModel> {
        @BindView(R.id.icon)
        ImageView iconIv;
        @BindView(R.id.icon_flag)
        ImageView iconFlagIv;
        @BindView(R.id.op_delete)
        ImageView opDelete;
        @BindView(R.id.progress)
        ProgressBar progressPb;
        @BindView(R.id.fail_icon)
        ImageView failIv;

        public UploadViewHolder(View view) {
            // Clicks on the delete icon are routed to this holder's onClick.
            super(view, true, false);
            opDelete.setOnClickListener(this);
        }

        @Override
        protected void bind(UploadModel m, final int position) {
            // The progress bar shows only while uploading, the failure icon only when a part
            // failed, and the thumbnail stays half transparent until every part is uploaded.
            boolean video = m.type == 1;
            iconFlagIv.setVisibility(video ? View.VISIBLE : View.GONE);
            boolean uploading = m.isUploading();
            boolean uploadFail = m.isIdle();
            boolean uploaded = m.isUploaded();
            progressPb.setMax(100);
            progressPb.setProgress(m.getProgress());
            progressPb.setVisibility(uploading ? View.VISIBLE : View.GONE);
            failIv.setVisibility(uploadFail ? View.VISIBLE : View.GONE);
            iconIv.setAlpha(uploaded ? 1 : 0.5f);
            // Without a local uri there is nothing to load, so the thumbnail is left as it is.
            if (null == m.uri) {
                return;
            }

            Glide.with(itemView).asBitmap()
                    .apply(new RequestOptions().centerCrop())
                    .load(m.uri)
                    .into(iconIv);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.op_delete) {
                removeItem(position);
            } else {
                UploadModel target = getItem(position);
                // Only a failed item reacts; taps on rows still uploading or already uploaded do
                // nothing. resetStatus returns the failed parts to uploading before the refresh,
                // so the row shows progress instead of the failure icon.
                if (target.isIdle()) {
                    target.resetStatus();
                    notifyItemChanged(position);
                    if (null != mediaPicker) {
                        mediaPicker.startUploads(target.id);
                    }
                }
            }
        }
    }

    public interface ItemCountChangeListener {
        void itemChange();
    }
}
