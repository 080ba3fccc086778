/*
 * Shows a vertical list of named five-color palettes and reports the color or colors the user taps
 * to a ColorListener. Construction inflates the layout and attaches one Adapter to its
 * RecyclerView. setPieceData then sets the adapter's layout choice, selected color and listener,
 * and hands it the fixed palette list. The row holders are inner classes of the adapter, so they
 * share its selectedColor, its listener and the helpers that paint pieces and locate the selected
 * one. Tapping a single piece updates selectedColor and rebinds every row, so the selection marker
 * moves to the matching piece wherever it appears.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class Palette4PieceViewV2 extends PercentRelativeLayout {

    public Palette4PieceViewV2(Context context) {
        this(context, null);
    }

    public Palette4PieceViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel into this one, so initViews runs exactly once per instance,
     * right after the superclass has been set up.
     */
    public Palette4PieceViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the RecyclerView looked up next is a child of this
        // layout.
        inflate(getContext(), R.layout.layout_palette_piece_v2, this);
        RecyclerView pieceList = findViewById(R.id.piece_color_list);
        // The adapter field is assigned inside this call, so it is non-null once construction
        // returns.
        pieceList.setAdapter(adapter = new Adapter());
        pieceList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private Palette4PieceViewV2.Adapter adapter;

    /**
     * Rebinds every row from the adapter's current items and selectedColor without changing
     * either.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One row of the list: a string resource for its label and the colors of its pieces. Holders
     * read indexes 0 to 4 of colors, so every array needs at least five entries or binding throws
     * ArrayIndexOutOfBoundsException.
     */
    private static class PieceColor {
        int nameRes;
        int[] colors;

        public PieceColor(int nameRes, int[] colors) {
            this.nameRes = nameRes;
            this.colors = colors;
        }
    }

    /**
     * Builds a new list on each call, with 22 fixed entries of five colors each; the order here is
     * the order handed to the adapter.
     */
    private List<PieceColor> getPieceColors() {
        List<PieceColor> list = new ArrayList<>();
        list.add(new PieceColor(R.string.b2light_scenes_colorful, new int[]{-16885, -305657, -65426, -8177428, -12941569}));
        list.add(new PieceColor(R.string.piece_amazed, new int[]{-16536778, -11612732, -524297, -38037, -256}));
        list.add(new PieceColor(R.string.piece_sweet, new int[]{-43787, -39851, -1015680, -747634, -479843}));
        list.add(new PieceColor(R.string.piece_grief, new int[]{-16748374, -16732953, -12918529, -2366226, -953600}));
        list.add(new PieceColor(R.string.b2light_diy_effect_stream, new int[]{-26168, -10158270, -3083042, -5644551, -1785351}));
        list.add(new PieceColor(R.string.piece_fire, new int[]{-3385341, -1937123, -27387, -21755, -11776}));
        list.add(new PieceColor(R.string.piece_mysterious, new int[]{-9491011, -5872692, -5072676, -4665109, -4588808}));
        list.add(new PieceColor(R.string.piece_young, new int[]{-9382145, -36698, -26768, -3866880, -16132353}));
        list.add(new PieceColor(R.string.piece_ocean, new int[]{-16269640, -12727097, -9905962, -6493457, -3866631}));
        list.add(new PieceColor(R.string.piece_angry, new int[]{-1083788, -1288346, -2476979, -1114112, -2097152}));
        list.add(new PieceColor(R.string.piece_combo, new int[]{-15073025, -9013011, -542719, -948479, -828668}));
        list.add(new PieceColor(R.string.piece_energetic, new int[]{-35389, -1792, -6291621, -9379073, -3304449}));
        list.add(new PieceColor(R.string.music_sub_model_power_label, new int[]{-24804, -41176, -1, -3410960, -13712202}));
        list.add(new PieceColor(R.string.b2light_scenes_combination, new int[]{-5896193, -131076, -14354975, -59311, -17106}));
        list.add(new PieceColor(R.string.b2light_scenes_sequential, new int[]{-8170, -42652, -22, -9703048, -13260801}));
        list.add(new PieceColor(R.string.effect_colorful_des, new int[]{-407538, -13500525, -16354561, -56375, -5029645}));
        list.add(new PieceColor(R.string.music_sub_model_drama_label, new int[]{-197380, -567684, -1309, -6692391, -15704099}));
        list.add(new PieceColor(R.string.b2light_scenes_forest, new int[]{-16744609, -11164112, -4206080, -2236672, -1841898}));
        list.add(new PieceColor(R.string.music_sub_model_soft_label, new int[]{-4393762, -9307097, -3539183, -6963969, -38646}));
        list.add(new PieceColor(R.string.b2light_scenes_fantasy, new int[]{-11344927, -21760, -558730, -2587649, -7129347}));
        list.add(new PieceColor(R.string.b2light_scenes_raindrop, new int[]{-7419162, -14573892, -14539786, -18685, -293632}));
        list.add(new PieceColor(R.string.b2light_scenes_lightning, new int[]{-5520129, -4074498, -3351555, -2628612, -1182981}));
        return list;
    }

    /**
     * The three adapter fields are written before setItems, so the new list is paired with the new
     * layout choice, selection and listener. Passing true for isPieceV1 gives every row view type
     * 1, which the adapter maps to ViewHolderPiece and item_palette_piece_v2; false gives
     * ViewHolderPieceV1. A selectedColor that matches no piece leaves every marker hidden.
     */
    public void setPieceData(boolean isPieceV1, int selectedColor, ColorListener colorListener) {
        if (adapter != null) {
            adapter.useAltLayout = isPieceV1;
            adapter.selectedColor = selectedColor;
            adapter.colorListener = colorListener;
            List<PieceColor> colorList = getPieceColors();
            adapter.setItems(colorList);
        }
    }

    /**
     * Holds the state shared by all rows: which of the two row types to use, the color currently
     * marked as selected, and the listener. Both holder classes are inner classes, so they reach
     * these fields and the two helper methods directly.
     */
    public static class Adapter extends BaseListAdapter<PieceColor> {

        /**
         * Compared by exact int equality in findSelectedPieceId; it stays 0 until setPieceData or
         * a piece click sets it.
         */
        private int selectedColor;
        /**
         * Applies to every position at once, because getItemViewType ignores the position it is
         * given.
         */
        private boolean useAltLayout;

        /**
         * Row holder for view type 1; unlike ViewHolderPieceV1, it also handles the item_piece_all
         * control that sends the whole row's colors.
         */
        public class ViewHolderPiece extends ListItemViewHolder<PieceColor> {

            public ViewHolderPiece(View itemView) {
                super(itemView, false, false);
            }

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

            @Override
            protected void bind(PieceColor data, int position) {
                pieceColorLabel.setText(data.nameRes);
                int[] colors = data.colors;

                applyPieceColor(piece1, colors[0]);
                applyPieceColor(piece2, colors[1]);
                applyPieceColor(piece3, colors[2]);
                applyPieceColor(piece4, colors[3]);
                applyPieceColor(piece5, colors[4]);

                // Yields the resource id of the matching piece, or -1 when none matches. For
                // example, if selectedColor equals only colors[2], colorId is R.id.item_piece_3
                // and both markers anchor to the third piece.
                int colorId = findSelectedPieceId(colors);

                if (colorId == -1) {
                    pieceChoose.setVisibility(GONE);
                    pieceChooseBg.setVisibility(GONE);
                } else {
                    // Align the selection marker with the start of the chosen piece
                    PercentRelativeLayout.LayoutParams lp = (LayoutParams) pieceChoose.getLayoutParams();
                    // Holders are reused across rows, so the anchor left by an earlier bind is
                    // cleared before the new one is added.
                    lp.removeRule(RelativeLayout.ALIGN_START);
                    lp.addRule(RelativeLayout.ALIGN_START, colorId);
                    pieceChoose.setVisibility(View.VISIBLE);
                    lp = (LayoutParams) pieceChooseBg.getLayoutParams();
                    lp.removeRule(RelativeLayout.ALIGN_START);
                    lp.addRule(RelativeLayout.ALIGN_START, colorId);
                    pieceChooseBg.setVisibility(View.VISIBLE);
                }

            }

            /**
             * Maps the tapped view's id to the row color at the same index; any id other than
             * pieces 1 to 4 falls through to colors[4].
             */
            @OnClick({R.id.item_piece_1, R.id.item_piece_2, R.id.item_piece_3, R.id.item_piece_4, R.id.item_piece_5})
            public void onClickPieces(View view) {
                // A second filter beside the DebouncingOnClickListener in the binding; a click it
                // rejects changes nothing and records nothing.
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }

                // position is the holder's inherited field. The item it names supplies both the
                // colors and the label used for analytics.
                PieceColor pieceColor = getItem(position);

                int chooseColor;
                int id = view.getId();
                if (id == R.id.item_piece_1) {
                    chooseColor = pieceColor.colors[0];
                } else if (id == R.id.item_piece_2) {
                    chooseColor = pieceColor.colors[1];
                } else if (id == R.id.item_piece_3) {
                    chooseColor = pieceColor.colors[2];
                } else if (id == R.id.item_piece_4) {
                    chooseColor = pieceColor.colors[3];
                } else {
                    chooseColor = pieceColor.colors[4];
                }

                // Every row is rebound now, so markers follow the new color in all rows at once.
                selectedColor = chooseColor;
                notifyDataSetChanged();

                // Two counts are recorded per tap: a general palette-piece use, and one keyed by
                // the palette's English label obtained from nameRes through getString4English.
                AnalyticsRecorder.getInstance().recordTimes("use_count", "palette", "piece");
                String finalName19 = ResUtil.getString4English(pieceColor.nameRes);
                AnalyticsRecorder.getInstance().recordTimes("use_count", "mood_use", ParamFixedValue.pieceParam(finalName19));

                // The listener receives a one-element varargs array holding the chosen color. With
                // no listener set, the tap still moves the marker and records analytics.
                if (colorListener != null) {
                    colorListener.chooseColor(chooseColor);
                }
            }

            /**
             * Unlike a single-piece tap, this leaves selectedColor and the markers as they are and
             * sends the row's whole color set to the listener.
             */
            @OnClick(R.id.item_piece_all)
            public void onClickPiecesAll() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }

                PieceColor pieceColor = getItem(position);

                AnalyticsRecorder.getInstance().recordTimes("use_count", "palette", "piece");
                String finalName19 = ResUtil.getString4English(pieceColor.nameRes);
                AnalyticsRecorder.getInstance().recordTimes("use_count", "mood_use", ParamFixedValue.pieceParam(finalName19));

                if (colorListener != null) {
                    // The int[] is passed as the varargs array itself, so the listener gets the
                    // same array object that the PieceColor holds.
                    colorListener.chooseColor(pieceColor.colors);
                }
            }
        }

        /**
         * Row holder for view type 0, used when useAltLayout is false; it handles the five pieces
         * but binds no whole-row control.
         */
        public class ViewHolderPieceV1 extends ListItemViewHolder<PieceColor> {

            public ViewHolderPieceV1(View itemView) {
                super(itemView, false, false);
            }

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

            @Override
            protected void bind(PieceColor data, int position) {
                pieceColorLabel.setText(data.nameRes);
                int[] colors = data.colors;

                applyPieceColor(piece1, colors[0]);
                applyPieceColor(piece2, colors[1]);
                applyPieceColor(piece3, colors[2]);
                applyPieceColor(piece4, colors[3]);
                applyPieceColor(piece5, colors[4]);

                int colorId = findSelectedPieceId(colors);

                // Same rule as the other holder: -1 hides both marker views, and any other value
                // anchors them to that piece's id.
                if (colorId == -1) {
                    pieceChoose.setVisibility(GONE);
                    pieceChooseBg.setVisibility(GONE);
                } else {
                    // Align the selection marker with the start of the chosen piece
                    LayoutParams lp = (LayoutParams) pieceChoose.getLayoutParams();
                    lp.removeRule(RelativeLayout.ALIGN_START);
                    lp.addRule(RelativeLayout.ALIGN_START, colorId);
                    pieceChoose.setVisibility(View.VISIBLE);
                    lp = (LayoutParams) pieceChooseBg.getLayoutParams();
                    lp.removeRule(RelativeLayout.ALIGN_START);
                    lp.addRule(RelativeLayout.ALIGN_START, colorId);
                    pieceChooseBg.setVisibility(View.VISIBLE);
                }

            }

            @OnClick({R.id.item_piece_1, R.id.item_piece_2, R.id.item_piece_3, R.id.item_piece_4, R.id.item_piece_5})
            public void onClickPieces(View view) {
                // Rejected rapid clicks return before the selection, analytics or listener are
                // touched.
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }

                PieceColor pieceColor = getItem(position);

                int chooseColor;
                int id = view.getId();
                if (id == R.id.item_piece_1) {
                    chooseColor = pieceColor.colors[0];
                } else if (id == R.id.item_piece_2) {
                    chooseColor = pieceColor.colors[1];
                } else if (id == R.id.item_piece_3) {
                    chooseColor = pieceColor.colors[2];
                } else if (id == R.id.item_piece_4) {
                    chooseColor = pieceColor.colors[3];
                } else {
                    chooseColor = pieceColor.colors[4];
                }

                // The new selection is written before the rebind so that every row's bind sees it.
                // A color shared by several rows gets marked at its first matching piece in each
                // of them.
                selectedColor = chooseColor;
                notifyDataSetChanged();

                AnalyticsRecorder.getInstance().recordTimes("use_count", "palette", "piece");
                String finalName19 = ResUtil.getString4English(pieceColor.nameRes);
                AnalyticsRecorder.getInstance().recordTimes("use_count", "mood_use", ParamFixedValue.pieceParam(finalName19));

                // Always called with a single color; this holder has no path that sends all five.
                if (colorListener != null) {
                    colorListener.chooseColor(chooseColor);
                }
            }
        }

        /**
         * Checks pieces in order 1 to 5 and stops at the first equal value, so a row holding the
         * same color twice marks the earlier piece. A null array returns -1, the value bind treats
         * as no selection.
         */
        private int findSelectedPieceId(int[] colors) {
            if (colors == null) {
                return -1;
            }

            int colorId = -1;
            if (colors[0] == selectedColor) {
                colorId = R.id.item_piece_1;
            } else if (colors[1] == selectedColor) {
                colorId = R.id.item_piece_2;
            } else if (colors[2] == selectedColor) {
                colorId = R.id.item_piece_3;
            } else if (colors[3] == selectedColor) {
                colorId = R.id.item_piece_4;
            } else if (colors[4] == selectedColor) {
                colorId = R.id.item_piece_5;
            }
            return colorId;
        }

        /**
         * When UtilColor.isNearWhite is true for the color, the piece gets the
         * item_palette_piece_4_near_white drawable tinted with it. Otherwise it gets a flat
         * background.
         */
        private void applyPieceColor(ImageView image, int color) {
            if (UtilColor.isNearWhite(color)) {
                // mutate gives this piece its own drawable state, so setColor does not alter other
                // drawables loaded from the same resource. The cast requires that resource to be a
                // GradientDrawable.
                GradientDrawable drawableAlreadyChanged = ((GradientDrawable) ResUtil.getDrawable(R.drawable.item_palette_piece_4_near_white).mutate());
                drawableAlreadyChanged.setColor(color);
                image.setBackground(drawableAlreadyChanged);
            } else {
                // A plain color background replaces any drawable left by an earlier bind of a
                // reused row.
                image.setBackgroundColor(color);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 1 for every row when useAltLayout is true, and 0 otherwise.
            return useAltLayout ? 1 : 0;
        }

        @Override
        protected int getLayout(int viewType) {
            // Type 0 pairs item_palette_piece_v2_1 here with ViewHolderPieceV1 in
            // createViewHolder. The two switches must stay in step, since each holder's binding
            // requires its own set of ids in the layout.
            if (viewType == 0) {
                return R.layout.item_palette_piece_v2_1;
            }
            return R.layout.item_palette_piece_v2;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            // Type 1 needs a layout that contains item_piece_all, because ViewHolderPiece's
            // binding throws without it.
            if (viewType == 0) {
                return new ViewHolderPieceV1(view);
            }
            return new ViewHolderPiece(view);
        }

        /**
         * May be null; both holders check it before calling.
         */
        private Palette4PieceViewV2.ColorListener colorListener;
    }

    /**
     * Receives either one color from a single-piece tap or a row's five colors from the whole-row
     * control.
     */
    public interface ColorListener {
        void chooseColor(int... colors);
    }
}
