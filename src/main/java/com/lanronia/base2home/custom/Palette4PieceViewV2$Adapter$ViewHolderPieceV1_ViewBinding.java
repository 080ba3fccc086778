/*
 * Wires a ViewHolderPieceV1 to its row view. The constructor looks up the label, the five piece
 * images and the two selection-marker views by resource id and stores them in the holder's fields.
 * It also routes clicks on each piece image to the holder's onClickPieces. Each lookup throws if
 * the id is absent from the row or the view has the wrong type, so the row layout must contain all
 * eight ids. unbind reverses this once: it nulls the holder's fields and detaches the five click
 * listeners it kept references to.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

// ButterKnife finds this binding by the holder's binary class name
public class Palette4PieceViewV2$Adapter$ViewHolderPieceV1_ViewBinding implements Unbinder {
    /**
     * Holds the holder only until unbind runs; a null value here marks the bindings as already
     * cleared.
     */
    private Palette4PieceViewV2.Adapter.ViewHolderPieceV1 target;
    /**
     * The piece views are kept apart from the holder's fields because unbind still needs them to
     * remove listeners after it has nulled the holder's own references.
     */
    private View piece1View;
    private View piece2View;
    private View piece3View;
    private View piece4View;
    private View piece5View;

    @UiThread
    public Palette4PieceViewV2$Adapter$ViewHolderPieceV1_ViewBinding(Palette4PieceViewV2.Adapter.ViewHolderPieceV1 target, View source) {
        this.target = target;

        target.pieceColorLabel = Utils.findRequiredViewAsType(source, R.id.item_piece_color_label, "field 'pieceColorLabel'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.item_piece_1, "field 'piece1' and method 'onClickPieces'");
        target.piece1 = Utils.castView(view, R.id.item_piece_1, "field 'piece1'", ImageView.class);
        piece1View = view;
        // The listener captures the constructor parameter, not this.target, so it keeps calling
        // the same holder until unbind detaches it. The clicked view is passed on so onClickPieces
        // can tell the five pieces apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPieces(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_piece_2, "field 'piece2' and method 'onClickPieces'");
        target.piece2 = Utils.castView(view, R.id.item_piece_2, "field 'piece2'", ImageView.class);
        piece2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPieces(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_piece_3, "field 'piece3' and method 'onClickPieces'");
        target.piece3 = Utils.castView(view, R.id.item_piece_3, "field 'piece3'", ImageView.class);
        piece3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPieces(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_piece_4, "field 'piece4' and method 'onClickPieces'");
        target.piece4 = Utils.castView(view, R.id.item_piece_4, "field 'piece4'", ImageView.class);
        piece4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPieces(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_piece_5, "field 'piece5' and method 'onClickPieces'");
        target.piece5 = Utils.castView(view, R.id.item_piece_5, "field 'piece5'", ImageView.class);
        piece5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPieces(v);
            }
        });
        // The two marker views get no listener, so no reference to them is kept for unbind.
        target.pieceChoose = Utils.findRequiredView(source, R.id.item_piece_choose, "field 'pieceChoose'");
        target.pieceChooseBg = Utils.findRequiredView(source, R.id.item_piece_choose_bg, "field 'pieceChooseBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        Palette4PieceViewV2.Adapter.ViewHolderPieceV1 target = this.target;
        // A second call throws here before touching any field, because the first call has already
        // set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pieceColorLabel = null;
        target.piece1 = null;
        target.piece2 = null;
        target.piece3 = null;
        target.piece4 = null;
        target.piece5 = null;
        target.pieceChoose = null;
        target.pieceChooseBg = null;

        // Detaching each listener removes the last link from the row views back to the holder
        // through the anonymous listener classes.
        piece1View.setOnClickListener(null);
        piece1View = null;
        piece2View.setOnClickListener(null);
        piece2View = null;
        piece3View.setOnClickListener(null);
        piece3View = null;
        piece4View.setOnClickListener(null);
        piece4View = null;
        piece5View.setOnClickListener(null);
        piece5View = null;
    }
}
