/*
 * Shows named mood palettes, each a row of five color swatches. Tapping a swatch makes its color
 * the selected one, redraws the list with a marker under the matching swatch, records two
 * analytics counts and passes the color to a ColorListener. initView inflates the layout, fills an
 * Adapter from the fixed list built by getPieceColors, and attaches it to a vertical RecyclerView.
 * The Adapter holds the shared state: selectedColor, which bind compares against each row's
 * colors, and colorListener. setSelectedColor sets both from outside but does not redraw, so
 * callers need refreshAdapter afterwards to move the marker.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class Palette4PieceView extends PercentRelativeLayout {

    public Palette4PieceView(Context context) {
        this(context, null);
    }

    public Palette4PieceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Palette4PieceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Set in initView, which the constructor chain runs, so it is non-null once construction
     * finishes.
     */
    private Adapter adapter;


    private void initView() {
        inflate(getContext(), R.layout.layout_palette_piece, this);
        // This area only logs when logging is enabled; it changes no selection.
        findViewById(R.id.piece_color_click_area).setOnClickListener(view -> {
            if (LogInfra.openLog()){
                LogInfra.Log.i("Palette4PieceView","pieceColorClickArea()");
            }
        });
        RecyclerView recyclerView = findViewById(R.id.piece_color_list);
        adapter = new Adapter();
        List<PieceColor> items = getPieceColors();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Builds a new list on each call. Each entry pairs a string resource for the row label with
     * five colors. bind, onClickPieces and findPieceIdForColors read indices 0 to 4, so an array
     * shorter than five throws ArrayIndexOutOfBoundsException.
     */
    private List<PieceColor> getPieceColors(){
        List<PieceColor> items = new ArrayList<>();
        items.add(new PieceColor(R.string.b2light_scenes_colorful,new int[]{-16885,-305657,-65426,-8177428,-12941569}));
        items.add(new PieceColor(R.string.piece_amazed,new int[]{-16536778,-11612732,-524297,-38037,-256}));
        items.add(new PieceColor(R.string.piece_sweet,new int[]{-43787,-39851,-1015680,-747634,-479843}));
        items.add(new PieceColor(R.string.piece_grief,new int[]{-16748374,-16732953,-12918529,-2366226,-953600}));
        items.add(new PieceColor(R.string.b2light_diy_effect_stream,new int[]{-26168,-10158270,-3083042,-5644551,-1785351}));
        items.add(new PieceColor(R.string.piece_fire,new int[]{-3385341,-1937123,-27387,-21755,-11776}));
        items.add(new PieceColor(R.string.piece_mysterious,new int[]{-9491011,-5872692,-5072676,-4665109,-4588808}));
        items.add(new PieceColor(R.string.piece_young,new int[]{-9382145,-36698,-26768,-3866880,-16132353}));
        items.add(new PieceColor(R.string.piece_ocean,new int[]{-16269640,-12727097,-9905962,-6493457,-3866631}));
        items.add(new PieceColor(R.string.piece_angry,new int[]{-1083788,-1288346,-2476979,-1114112,-2097152}));
        items.add(new PieceColor(R.string.piece_combo,new int[]{-15073025,-9013011,-542719,-948479,-828668}));
        items.add(new PieceColor(R.string.piece_energetic,new int[]{-35389,-1792,-6291621,-9379073,-3304449}));
        items.add(new PieceColor(R.string.music_sub_model_power_label,new int[]{-24804,-41176,-1 ,-3410960,-13712202}));
        items.add(new PieceColor(R.string.b2light_scenes_combination,new int[]{-5896193,-131076,-14354975,-59311,-17106}));
        items.add(new PieceColor(R.string.b2light_scenes_sequential,new int[]{-8170,-42652,-22,-9703048,-13260801}));
        items.add(new PieceColor(R.string.effect_colorful_des,new int[]{-407538,-13500525,-16354561,-56375,-5029645}));
        items.add(new PieceColor(R.string.music_sub_model_drama_label,new int[]{-197380,-567684,-1309,-6692391,-15704099}));
        items.add(new PieceColor(R.string.b2light_scenes_forest,new int[]{-16744609,-11164112,-4206080,-2236672,-1841898}));
        items.add(new PieceColor(R.string.music_sub_model_soft_label,new int[]{-4393762,-9307097,-3539183,-6963969,-38646}));
        items.add(new PieceColor(R.string.b2light_scenes_fantasy,new int[]{-11344927,-21760,-558730,-2587649,-7129347}));
        items.add(new PieceColor(R.string.b2light_scenes_raindrop,new int[]{-7419162,-14573892,-14539786,-18685,-293632}));
        items.add(new PieceColor(R.string.b2light_scenes_lightning,new int[]{-5520129,-4074498,-3351555,-2628612,-1182981}));
        return items;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the color and listener without notifying the adapter, so rows already bound keep
     * their old marker until refreshAdapter or a tap redraws them. A color found in no row hides
     * the marker on every row.
     */
    public void setSelectedColor(int color, ColorListener listener) {
        if (adapter != null) {
            adapter.selectedColor = color;
            adapter.colorListener = listener;
        }
    }

    public interface ColorListener {
        void chooseColor(int color);
    }

    public static class Adapter extends BaseListAdapter<PieceColor> {

        /**
         * Defaults to 0 until set. Swatches are matched against it by exact int equality.
         */
        private int selectedColor;

        /**
         * May be null; onClickPieces then skips the callback but still updates the selection.
         */
        private ColorListener colorListener;

        @Override
        protected int getLayout(int viewType) {
            return R.layout.item_palette_piece;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolderPiece(view);
        }

        public class ViewHolderPiece extends ListItemViewHolder<PieceColor> {
            @BindView(R.id.item_piece_color_label)
            TextView pieceColorLabel;
            @BindView(R.id.item_piece_1)
            ImageView piece1;
            @BindView(R.id.item_piece_2)
            ImageView piece2;
            @BindView(R.id.item_piece_3)
            ImageView piece3;
            @BindView(R.id.item_piece_4)
            ImageView piece4;
            @BindView(R.id.item_piece_5)
            ImageView piece5;
            @BindView(R.id.item_piece_choose)
            View pieceChoose;
            @BindView(R.id.item_piece_choose_bg)
            View pieceChooseBg;

            public ViewHolderPiece(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(PieceColor data, int pos) {
                // Reads colors[0] to colors[4] unchecked, relying on every PieceColor carrying
                // five colors.
                pieceColorLabel.setText(data.labelRes);
                int[] colors = data.colors;
                setPieceColor(piece1, colors[0]);
                setPieceColor(piece2, colors[1]);
                setPieceColor(piece3, colors[2]);
                setPieceColor(piece4, colors[3]);
                setPieceColor(piece5, colors[4]);
                // If the selected color appears in more than one swatch of a row, the lowest index
                // wins.
                int pieceId = findPieceIdForColors(colors);
                if (pieceId == View.NO_ID) {
                    pieceChoose.setVisibility(GONE);
                    pieceChooseBg.setVisibility(GONE);
                } else {
                    // Holders are reused, so the previous ALIGN_START anchor is cleared before the
                    // new one is added. For example, a row whose third color equals selectedColor
                    // aligns both marker views to item_piece_3.
                    PercentRelativeLayout.LayoutParams params = (LayoutParams) pieceChoose.getLayoutParams();
                    params.removeRule(ALIGN_START);
                    params.addRule(ALIGN_START, pieceId);
                    pieceChoose.setVisibility(VISIBLE);
                    PercentRelativeLayout.LayoutParams bgParams = (LayoutParams) pieceChooseBg.getLayoutParams();
                    bgParams.removeRule(ALIGN_START);
                    bgParams.addRule(ALIGN_START, pieceId);
                    pieceChooseBg.setVisibility(VISIBLE);
                }
            }

            @OnClick({R.id.item_piece_1, R.id.item_piece_2, R.id.item_piece_3, R.id.item_piece_4, R.id.item_piece_5})
            public void onClickPieces(View view) {
                // Looks up this row's PieceColor by the holder's position before mapping the
                // tapped view id to a color index.
                PieceColor data = getItem(position);
                int viewId = view.getId();
                int choose;
                if (viewId == R.id.item_piece_1) {
                    choose = data.colors[0];
                } else if (viewId == R.id.item_piece_2) {
                    choose = data.colors[1];
                } else if (viewId == R.id.item_piece_3) {
                    choose = data.colors[2];
                } else if (viewId == R.id.item_piece_4) {
                    choose = data.colors[3];
                } else {
                    choose = data.colors[4];
                }
                // Written into the adapter's shared field, so every row's next bind compares
                // against the tapped color.
                selectedColor = choose;
                // Redraws every row, so the marker leaves the old swatch in whichever row held it
                // and appears under the new one.
                notifyDataSetChanged();
                AnalyticsRecorder.getInstance().recordTimes("use_count","palette",
                        "piece");
                // The label fetched this way goes into pieceParam as the mood parameter of the
                // second count.
                String english = ResUtil.getString4English(data.labelRes);
                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        "mood_use", ParamFixedValue.pieceParam(english));
                if (colorListener != null) {
                    colorListener.chooseColor(choose);
                }
            }

        }

        /**
         * Checks indices 0 to 4 in order and returns the view id of the first swatch equal to
         * selectedColor. It returns View.NO_ID when colors is null or nothing matches. Example:
         * for colors {a, b, c, d, e} with selectedColor equal to c, the result is item_piece_3.
         */
        private int findPieceIdForColors(int[] colors) {
            if (colors == null) {
                return View.NO_ID;
            }
            if (colors[0] == selectedColor) {
                return R.id.item_piece_1;
            } else if (colors[1] == selectedColor) {
                return R.id.item_piece_2;
            } else if (colors[2] == selectedColor) {
                return R.id.item_piece_3;
            } else if (colors[3] == selectedColor) {
                return R.id.item_piece_4;
            } else if (colors[4] == selectedColor) {
                return R.id.item_piece_5;
            }
            return View.NO_ID;
        }

        /**
         * Near-white colors get a mutated copy of the drawable resource tinted with the color;
         * mutate() keeps setColor from changing other drawables loaded from the same resource. All
         * other colors fill the view's background directly.
         */
        private void setPieceColor(ImageView imageView, int color) {
            if (UtilColor.isNearWhite(color)) {
                GradientDrawable drawable = (GradientDrawable) ResUtil.getDrawable(R.drawable.item_palette_piece_4_near_white).mutate();
                drawable.setColor(color);
                imageView.setBackground(drawable);
            } else {
                imageView.setBackgroundColor(color);
            }
        }
    }


    /**
     * Holds one row: the label's string resource and the row's five swatch colors in display
     * order.
     */
    private static class PieceColor {
        int labelRes;
        int[] colors;

        public PieceColor(int labelRes, int[] colors) {
            this.labelRes = labelRes;
            this.colors = colors;
        }
    }


}
