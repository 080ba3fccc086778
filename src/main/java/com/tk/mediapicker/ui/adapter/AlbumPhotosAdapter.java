/*
 * Photo grid adapter that keeps its own list of chosen items apart from the shown items. Each cell
 * is sized as a square share of the screen width, loads its image through Glide and shows a mark
 * for whether its item is in the chosen list. A tap on the mark changes that list and checks the
 * limit, tells the listener the new count, then redraws the grid.
 */
package com.tk.mediapicker.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.tk.mediapicker.R;
import com.tk.mediapicker.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of AlbumPhotosActivity. A tap on a cell goes to the click callback; a tap on its mark
 * chooses or drops it, up to the choose limit (0 or less: no limit), and reports the count.
 */
public class AlbumPhotosAdapter extends BaseListAdapter<MediaBean> {

    private final Context context;
    private final int itemSize;
    /**
     * Holds the chosen items in tap order; the mark each cell shows and the count passed to the
     * listener both come from this list.
     */
    private final ArrayList<MediaBean> selectedPhotos = new ArrayList<>();
    private int chooseLimit;
    private OnPhotoChooselistener photoChooseListener;

    public AlbumPhotosAdapter(Context context, int spanCount) {
        this.context = context;
        // Integer division: a 1080 px wide screen with spanCount 4 gives 270 px cells. spanCount
        // must not be 0.
        this.itemSize = AppUtil.getScreenWidth() / spanCount;
    }

    public interface OnPhotoChooselistener {
        void onPhotoChosen(int total);
    }

    public void setOnPhotoChooseListener(OnPhotoChooselistener listener) {
        this.photoChooseListener = listener;
    }

    public void setChooseLimit(int chooseLimit) {
        this.chooseLimit = chooseLimit;
    }

    /**
     * The chosen photos in the order they were chosen.
     */
    public List<MediaBean> getSelectedPhotos() {
        // Returns the adapter's own list, not a copy, so a caller that changes it changes what the
        // marks show at the next bind.
        return selectedPhotos;
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.mp_item_album_photo_v1;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new PhotoHolder(itemView);
    }

    public class PhotoHolder extends ListItemViewHolder<MediaBean> {
        private final ImageView img;
        private final ImageView choose;
        private final TextView videoFlag;

        public PhotoHolder(View itemView) {
            super(itemView, true, false);
            img = itemView.findViewById(R.id.item_photo);
            choose = itemView.findViewById(R.id.item_choose);
            videoFlag = itemView.findViewById(R.id.video_flag);
            choose.setOnClickListener(this);
        }

        @Override
        protected void bind(MediaBean model, int position) {
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            // Glide decodes at 256 px and center-crops whatever the cell size, so the bitmap is
            // scaled to fill the square.
            Glide.with(context).asBitmap().load(model.getUri()).apply(new RequestOptions().dontAnimate().override(256).centerCrop()).into(img);
            // Membership is checked with contains, so it rests on MediaBean's equals.
            choose.setImageResource(selectedPhotos.contains(model) ? R.mipmap.new_update_btn_documents_choose : R.mipmap.new_update_btn_documents_unchoose);
            videoFlag.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(@NonNull View v) {
            int position = getAdapterPosition();
            // Taps away from the mark, and taps while the holder has no valid adapter position
            // (for example -1 during a layout change), go to the base holder's click handling.
            if (v != choose || position < 0 || position >= getItemCount()) {
                super.onClick(v);
                return;
            }
            MediaBean model = getItem(position);
            // Removing is allowed even at the limit. Adding is refused once the list holds
            // chooseLimit items: with a limit of 9, the tenth tap shows the toast and returns
            // before the listener call and the redraw.
            if (selectedPhotos.contains(model)) {
                selectedPhotos.remove(model);
            } else if (chooseLimit > 0 && selectedPhotos.size() >= chooseLimit) {
                ToastUtil.getInstance().toast(ResUtil.getStringFormat(R.string.mp_donefill, chooseLimit));
                return;
            } else {
                selectedPhotos.add(model);
            }
            if (photoChooseListener != null) {
                photoChooseListener.onPhotoChosen(selectedPhotos.size());
            }
            // The whole grid is redrawn because every cell's mark reads the shared list.
            notifyDataSetChanged();
        }
    }
}
