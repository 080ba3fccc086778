/*
 * Lists ConverModel items in a RecyclerView using two row kinds, chosen by each model's type. Type
 * 0 gets an empty placeholder row, and any other value gets a row showing the model's bitmap. Both
 * holders size their item views from the screen width on a 375-unit scale, and getLayout() picks
 * the matching layout by the same type test.
 */
package com.lanronia.base2home.community.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;

public class CoverFmAdapter extends BaseListAdapter<ConverModel> {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // Any viewType other than 0 falls to the image holder, which matches getLayout(), since
        // that also tests only for 0.
        if (viewType == 0){
            return new ViewHolderCoverPlaceholder(view);
        }else {
            return new ViewHolderExrecordGoods(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    protected int getLayout(int viewType) {
        return viewType==0?R.layout.item_video_cover_placeholder:R.layout.item_video_cover;
    }

    public class ViewHolderExrecordGoods extends ListItemViewHolder<ConverModel> {
        @BindView(R2.id.cover_icon)
        ImageView mVideoRvIv;

        public ViewHolderExrecordGoods(View itemView) {
            super(itemView, true, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                // Sizes scale from a 375-wide design. On a 1080-pixel screen the width is
                // 1080*49/375 = 141 and the height 1080*61/375 = 175, with integer division
                // truncating. Multiplying before dividing keeps the fraction from being lost.
                layoutParams.width = AppUtil.getScreenWidth() * 49 / 375;
                layoutParams.height = AppUtil.getScreenWidth() * 61 / 375;
                itemView.setLayoutParams(layoutParams);
            }
        }

        @Override
        protected void bind(ConverModel model, int position) {
            mVideoRvIv.setImageBitmap(model.bitmap);
        }
    }

    public class ViewHolderCoverPlaceholder extends ListItemViewHolder<ConverModel> {
        public ViewHolderCoverPlaceholder(View itemView) {
            super(itemView, false, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                // Same height as the image rows but wider: on a 1080-pixel screen this gives
                // 1080*163/375 = 469.
                layoutParams.width = AppUtil.getScreenWidth() * 163 / 375;
                layoutParams.height = AppUtil.getScreenWidth() * 61 / 375;
                itemView.setLayoutParams(layoutParams);
            }
        }

        @Override
        protected void bind(ConverModel model, int position) {

        }
    }
}
