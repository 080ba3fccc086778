/*
 * Backs a grid of square media cells, each showing a thumbnail, a choose icon and, for items whose
 * isSelected() is true, a duration label. Tapping the icon adds or removes the item in
 * selectedItems. Adding is limited by the maxCount cap and, for flagged items, by the duration
 * bounds in checkDuration. The listener then receives the new count, and the whole list is redrawn
 * so every icon matches membership. The selection list is handed out as the same object through
 * getSelectedItems, so callers and the adapter share it.
 */
package com.tk.mediapicker.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.tk.mediapicker.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotosAdapterV1 extends BaseListAdapter<MediaBean> {

    /**
     * Chosen items in tap order; membership is tested with contains and remove, so it relies on
     * MediaBean equality.
     */
    private List<MediaBean> selectedItems = new ArrayList<>();
    /**
     * Upper bound on selectedItems; zero or a negative value disables the cap, and so does the
     * default of 0 if setMaxCount is never called.
     */
    private int maxCount;
    private OnPhotoChooseListener photoChooseListener;
    private int itemSize;
    /**
     * maxDuration and minDuration use the same milliseconds as getSequence; a value of -1 turns
     * that bound off.
     */
    private long maxDuration;
    private long minDuration;

    public AlbumPhotosAdapterV1(int spanCount, long maxDuration, long minDuration) {
        // Cell edge in pixels is the screen width split across the columns, with integer division
        // dropping the remainder; for example 1080 / 4 = 270. A spanCount of zero throws
        // ArithmeticException.
        this.itemSize = AppUtil.getScreenWidth() / spanCount;
        this.maxDuration = maxDuration;
        this.minDuration = minDuration;
    }

    private boolean checkDuration(long sequence) {
        // Both sides are truncated to whole seconds before comparing. With maxDuration 15000, a
        // 15999 ms clip gives 15 > 15, which is false, so it passes; 16000 ms gives 16 and is
        // rejected with a toast.
        long sequenceSeconds = sequence / 1000;
        if (maxDuration != -1 && sequenceSeconds > maxDuration / 1000) {
            ToastUtil.getInstance().toast(R.string.over_video_hint);
            return false;
        }

        if (minDuration != -1 && sequenceSeconds < minDuration / 1000) {
            // The hint is filled in with the minimum in whole seconds, so 3000 becomes 3.
            ToastUtil.getInstance().toast(ResUtil.getStringFormat(R.string.low_video_hint, minDuration / 1000));
            return false;
        }

        return true;
    }

    /**
     * Converts milliseconds to mm:ss, or to hh:mm:ss once an hour is reached. For example, 3725000
     * ms gives 3725 s, 62 min and 1 h, so the result is 01:02:05; 65000 ms gives 01:05. Hours are
     * not wrapped.
     */
    private String formatDuration(long sequence) {
        int second = (int) (sequence / 1000);

        int minute = second / 60;
        int hour = minute / 60;
        int minute_last = minute % 60;
        int second_last = second % 60;
        if (hour > 0) {
            return padTwoDigits(hour) + ":" + padTwoDigits(minute_last) + ":" + padTwoDigits(second_last);
        } else {
            return padTwoDigits(minute_last) + ":" + padTwoDigits(second_last);
        }
    }

    /**
     * Single digits get a leading zero; values above 9 are returned as they are.
     */
    private String padTwoDigits(int second) {
        if (second > 9) {
            return String.valueOf(second);
        } else {
            return "0" + second;
        }
    }


    @Override
    protected int getLayout(int viewType) {
        return R.layout.mp_item_album_photo_v1;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new AlbumPhotoHolder(itemView);
    }

    public List<MediaBean> getSelectedItems() {
        return selectedItems;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnPhotoChooseListener(OnPhotoChooseListener photoChooseListener) {
        this.photoChooseListener = photoChooseListener;
    }

    public interface OnPhotoChooseListener {
        void onChoose(int size);
    }


    public class AlbumPhotoHolder extends ListItemViewHolder<MediaBean> {
        @BindView(R2.id.item_photo)
        ImageView img;
        @BindView(R2.id.item_choose)
        ImageView choose;
        @BindView(R2.id.video_flag)
        TextView videoFlag;
        /**
         * Position recorded by the latest bind; onClick uses it to find the model.
         */
        private int position;

        public AlbumPhotoHolder(View itemView) {
            super(itemView, true, false);
            // Taps on the choose icon are routed to this holder's onClick.
            choose.setOnClickListener(this);
        }

        @Override
        protected void bind(MediaBean model, int position) {
            this.position = position;
            // The existing layout params are resized so each thumbnail is itemSize square.
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            // Thumbnails are decoded at 256 px and centre-cropped, with no animation and nothing
            // written to Glide's disk cache.
            RequestOptions requestOptions = new RequestOptions().dontAnimate().override(256).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop();
            Uri path = model.getUri();
            Glide.with(itemView.getContext()).asBitmap().load(path).apply(requestOptions).into(img);
            // The icon follows membership in selectedItems, not the model's own flag, which is why
            // a toggle redraws the whole list.
            choose.setImageDrawable(AppCompatResources.getDrawable(choose.getContext(), selectedItems.contains(model) ? R.mipmap.new_update_btn_documents_choose : R.mipmap.new_update_btn_documents_unchoose));
            videoFlag.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
            // The label text is set only when the label is shown; hidden cells keep whatever text
            // the recycled holder last had.
            if (model.isSelected()) {
                videoFlag.setText(formatDuration(model.getSequence()));
            }
        }

        @Override
        public void onClick(@NonNull View v) {
            int size = getItemCount();
            // Ignores a position that has gone out of range because the list shrank after the last
            // bind.
            if (position >= 0 && position < size) {
                if (v.getId() == choose.getId()) {
                    MediaBean model = getItem(position);
                    if (selectedItems.contains(model)) {
                        selectedItems.remove(model);
                    } else {
                        // Only adding is capped, and removing always goes through. With maxCount 9
                        // and nine items already chosen, a tenth tap shows the cap toast and
                        // changes nothing.
                        if (maxCount > 0 && selectedItems.size() == maxCount) {
                            ToastUtil.getInstance().toast(ResUtil.getStringFormat(R.string.mp_donefill, maxCount));
                            return;
                        }
                        // Unflagged items skip the duration check. A flagged item outside the
                        // bounds is not added, its toast comes from checkDuration, and the
                        // listener is not called.
                        if (!model.isSelected() || checkDuration(model.getSequence())) {
                            selectedItems.add(model);
                        } else {
                            return;
                        }
                    }
                    if (photoChooseListener != null) {
                        photoChooseListener.onChoose(selectedItems.size());
                    }
                    notifyDataSetChanged();
                    return;
                }
                // Clicks on any view other than the icon go to the base class handler.
                super.onClick(v);
            }
        }

    }


}
