/*
 * Feeds a RecyclerView list of ColorItem rows, picking a holder and layout from each item's
 * viewType code: a title, a subtitle, an image banner that may open a link, or a grid of color
 * blocks. Each color-block row owns a nested Adapter that draws one ColorItemView per
 * ColorItem.Color in four columns. The selected color id lives on this outer adapter;
 * setSelectedId stores it and rebinds every row, and ColorHolder.bind copies it into its inner
 * adapter before refreshing. Taps and long presses on a block reach the OnItemListener as apply
 * and save requests.
 */
package com.lanronia.base2light.ac.effect;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.ui.component.ColorItemView;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class ColorDataAdapter extends BaseListAdapter<ColorItem> {
    /**
     * Id of the highlighted color; 0 marks none, since ColorItemHolder only highlights when the id
     * is non-zero.
     */
    public long selectedId;

    public static class Adapter extends BaseListAdapter<ColorItem.Color> {
        private long selectedId;

        public void setSelectedId(long selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_item_color_block;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new ColorItemHolder(itemView);
        }

        public class ColorItemHolder extends ListItemViewHolder<ColorItem.Color> {
            @BindView(R.id.color)
            ColorItemView colorView;

            public ColorItemHolder(@NonNull View itemView) {
                super(itemView, true, true);
            }

            @Override
            protected void bind(ColorItem.Color element, int position) {
                colorView.setInsideColor(element.getRgb());
                int selectedInColor = ResUtil.getColor(R.color.FF88B9FF);

                int transparentColor = ResUtil.getColor(R.color.transparent);
                // A block counts as selected only when its id matches and the selection is
                // non-zero, so a color with id 0 is never highlighted.
                boolean selected = element.id == selectedId && selectedId != 0;
                // Only unselected near-white blocks get the gray stroke; a selected block shows
                // the highlight outer color with a transparent stroke instead.
                boolean shouldDraw = UtilColor.isNearWhite(element.getRgb()) && !selected;
                int outColor = selected ? selectedInColor : transparentColor;
                int strokeColor = shouldDraw ? ResUtil.getColor(R.color.ui_color_block_normal_style_2_stroke) : transparentColor;
                colorView.setOutColorStroke(outColor, shouldDraw, strokeColor);
            }


        }
    }

    /**
     * Builds Glide options that show the same drawable while loading and when loading fails; a new
     * instance is made on each image bind.
     */
    private RequestOptions createOptions() {
        RequestOptions options = new RequestOptions();
        final int resId = R.drawable.component_bg_style_5;
        return options.error(ResUtil.getDrawable(resId)).placeholder(ResUtil.getDrawable(resId));
    }

    public class ImgHolder extends ListItemViewHolder<ColorItem> {
        @BindView(R.id.iv_img)
        ImageView ivImg;

        @BindView(R.id.iv_link)
        ImageView ivLink;

        public ImgHolder(@NonNull View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(ColorItem element, int position) {
            Glide.with(itemView.getContext())
                    .load(element.imageUrl)
                    .apply(createOptions())
                    .into(ivImg);
            // The listener is replaced on every bind so it refers to the element currently shown
            // in this recycled row.
            ivImg.setOnClickListener(v -> {
                onLinkClick(element, v);
            });
            ivLink.setVisibility(TextUtils.isEmpty(element.linkUrl) ? View.GONE : View.VISIBLE);
        }

        private void onLinkClick(ColorItem element, View v) {
            // The icon's visibility stands in for a non-empty linkUrl: a tap on an image without a
            // link does nothing.
            if (ivLink.getVisibility() == View.GONE) {
                return;
            }
            BrowserUtil.jumpToBrowser(itemView.getContext(), element.linkUrl);
        }
    }

    public class ColorHolder extends ListItemViewHolder<ColorItem> {
        @BindView(R.id.rv_color)
        RecyclerView rvColor;

        /**
         * Backing list passed to the inner adapter once in the constructor; bind clears and
         * refills this same instance rather than handing over a new list.
         */
        private final List<ColorItem.Color> colors = new ArrayList<>();
        private final Adapter adapter = new Adapter();

        public ColorHolder(@NonNull View itemView) {
            super(itemView, false, false);

            adapter.setItems(colors);
            rvColor.setNestedScrollingEnabled(false);
            rvColor.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            rvColor.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Offsets scale with screen width against a 375-wide design. For a 1080 px
                    // screen the first column gets left 28 and right 36, the last column the
                    // mirror, middle columns 36 on both sides, and every block 34 below, as
                    // integer division drops fractions.
                    int sW = AppUtil.getScreenWidth();
                    // Column index within the row of four; a view with no adapter position (-1)
                    // gives -1 and takes the middle-column branch.
                    int pos = parent.getChildAdapterPosition(view) % 4;
                    boolean isFirst = pos == 0;
                    boolean isLast = pos == 3;
                    if (isFirst) {
                        outRect.left = sW * 10 / 375;
                        outRect.right = sW * 25 / 750;
                    } else if (isLast) {
                        outRect.right = sW * 10 / 375;
                        outRect.left = sW * 25 / 750;
                    } else {
                        outRect.left = sW * 25 / 750;
                        outRect.right = sW * 25 / 750;
                    }
                    outRect.bottom = sW * 12 / 375;
                }
            });
            // Taps apply a color and long presses save one, both forwarded to the outer listener.
            adapter.setClickItemCallback(this::applyColor);
            adapter.setLongClickItemCallback(this::saveColor);
            rvColor.setAdapter(adapter);
        }

        private void applyColor(int position, ColorItem.Color element, View view) {
            OnItemListener listener = itemListener;
            if (listener != null) {
                listener.onApplyColor(element);
            }
        }

        private void saveColor(int position, ColorItem.Color element, View view) {
            OnItemListener listener = itemListener;
            if (listener != null) {
                listener.onSaveColor(element);
            }
        }

        @Override
        protected void bind(ColorItem element, int position) {
            // Only items made by ColorItem.ofColorBlocks carry colors; a null list would make
            // addAll throw.
            List<ColorItem.Color> colorDatas = element.colors;
            colors.clear();
            colors.addAll(colorDatas);
            // Pushes the outer selection down before the refresh so the blocks redraw with the
            // current highlight.
            adapter.setSelectedId(selectedId);
            adapter.notifyDataSetChanged();
        }
    }

    public class TitleHolder extends ListItemViewHolder<ColorItem> {
        @BindView(R.id.model_name)
        TextView tvName;

        public TitleHolder(@NonNull View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(ColorItem element, int position) {
            tvName.setText(element.title);
        }

    }

    public class SubTitleHolder extends ListItemViewHolder<ColorItem> {
        @BindView(R.id.model_name)
        TextView tvName;

        public SubTitleHolder(@NonNull View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(ColorItem element, int position) {
            tvName.setText(element.title);
        }

    }

    public interface OnItemListener {
        void onApplyColor(ColorItem.Color color);

        void onSaveColor(ColorItem.Color color);
    }

    public OnItemListener itemListener;

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    // view types: 101 title, 102 sub title, 103 image, 104 color blocks
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        // Any viewType other than 101 to 104 yields no holder (null), matching getLayout's 0 for
        // the same codes.
        if (viewType == 101) {
            return new TitleHolder(itemView);
        } else if (viewType == 102) {
            return new SubTitleHolder(itemView);
        } else if (viewType == 103) {
            return new ImgHolder(itemView);
        } else if (viewType == 104) {
            return new ColorHolder(itemView);
        }
        return null;
    }

    @Override
    protected int getLayout(int viewType) {
        if (viewType == 101) {
            return R.layout.b2light_effect_color_item_1;
        } else if (viewType == 102) {
            return R.layout.b2light_effect_color_item_3;
        } else if (viewType == 103) {
            return R.layout.b2light_effect_color_item_2;
        } else if (viewType == 104) {
            return R.layout.b2light_effect_color_item_4;
        }
        return 0;
    }

    /**
     * Rebinds the whole list; each ColorHolder then passes the new id to its grid, so all
     * highlights move at once.
     */
    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The holder choice comes from the code each ColorItem factory sets, e.g. ofImage gives
        // 103 and thus ImgHolder.
        ColorItem item = getItem(position);
        return item.viewType;
    }
}
