/*
 * An adapter for SubHorizontal entries. Each row shows an image loaded through Glide, and a play
 * marker when the entry has a video. Taps on the image give op type 2 and taps on the marker give
 * op type 1; the op and the row's item go to the listener set through setListener. Decoration
 * supplies spacing for a horizontal strip and uses a different right gap when the list has two
 * items or fewer.
 */
package com.lanronia.home.main.deals;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.main.user.SubHorizontal;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

public class SubHorizontalAdapter extends BaseListAdapter<SubHorizontal> {
    /**
     * May stay null, in which case taps are dropped.
     */
    private ISubHorizontalOpClickListener listener;

    public void setListener(ISubHorizontalOpClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.app_item_sub_horizontal;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new SubHorizontalViewHolder(itemView);
    }

    /**
     * The no-argument constructor leaves all three gaps at 0, so every offset is zero.
     */
    public static class Decoration extends RecyclerView.ItemDecoration {
        private int firstLeft;
        private int rightGap;
        private int shortListRight;

        public Decoration() {
        }

        public Decoration(int firstLeft, int rightGap, int shortListRight) {
            this.firstLeft = firstLeft;
            this.rightGap = rightGap;
            this.shortListRight = shortListRight;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Only horizontal spacing is applied; top and bottom are always zero.
            outRect.top = 0;
            outRect.bottom = 0;
            // Only the first position gets a left inset, and every item gets a right inset. With
            // firstLeft 30, rightGap 20 and shortListRight 60: five items give item 0 left 30 and
            // right 20, and the others left 0 and right 20; two items give every item right 60.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = firstLeft;

                final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                // With no layout manager, the count check is skipped and rightGap applies.
                if (layoutManager != null && layoutManager.getItemCount() <= 2) {
                    outRect.right = shortListRight;
                } else {
                    outRect.right = rightGap;
                }
            } else {
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager != null && layoutManager.getItemCount() <= 2) {
                    outRect.right = shortListRight;
                } else {
                    outRect.right = rightGap;
                }
                outRect.left = 0;
            }
        }
    }

    public class SubHorizontalViewHolder extends ListItemViewHolder<SubHorizontal> {
        @BindView(R.id.sub_horizontal_icon)
        ImageView icon;
        @BindView(R.id.sub_horizontal_play)
        View play;

        SubHorizontalViewHolder(View itemView) {
            super(itemView, false, false);
        }

        private Drawable getPlaceholderDrawable() {
            return ResUtil.getDrawable(R.drawable.component_bg_style_3);
        }

        @Override
        protected void bind(SubHorizontal item, int position) {
            // The same drawable serves as placeholder and error image, so a failed load looks the
            // same as one still pending. RESOURCE caches the decoded and transformed image rather
            // than the source data.
            RequestOptions options = new RequestOptions()
                    .error(getPlaceholderDrawable())
                    .placeholder(getPlaceholderDrawable())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // The GIF URL is used when present; a null or empty one falls back to the static URL.
            String loadUrl = TextUtils.isEmpty(item.getGifUrl()) ? item.getUrl() : item.getGifUrl();
            Glide.with(itemView.getContext())
                    .load(loadUrl)
                    .apply(options)
                    .into(icon);
            // The play marker shows only when the video value is non-empty.
            play.setVisibility(TextUtils.isEmpty(item.getVideo()) ? View.GONE : View.VISIBLE);
        }

        @OnClick({R.id.sub_horizontal_icon, R.id.sub_horizontal_play})
        public void onSubHorizontalClick(View view) {
            // Any other view id leaves opType at -1, and nothing is sent.
            int opType = -1;
            int id = view.getId();
            if (id == R.id.sub_horizontal_icon) {
                opType = 2;
            } else if (id == R.id.sub_horizontal_play) {
                opType = 1;
            }

            if (opType > 0) {
                if (listener != null) {
                    // Any exception from looking up the item or from the listener is caught and
                    // printed, so a failing tap does not propagate.
                    try {
                        listener.clickSubHorizontalOp(getItem(position), opType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
