/*
 * Binds one ViewHolderPiece to its row views. The constructor looks up the label, the five piece
 * image views and the two selection marker views in the source view, stores them in the holder's
 * fields, and gives each piece a click listener that calls holder.onClickPieces. It keeps its own
 * references to the five click views so that unbind can remove their listeners after clearing the
 * holder's fields. unbind may be called only once per binding.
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

public class Palette4PieceView$Adapter$ViewHolderPiece_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled here. unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private Palette4PieceView.Adapter.ViewHolderPiece holder;

  /**
   * Kept apart from holder.piece1 because unbind clears the holder's fields first but still needs
   * this view to remove its listener.
   */
  private View piece1ClickView;

  private View piece2ClickView;

  private View piece3ClickView;

  private View piece4ClickView;

  private View piece5ClickView;

  @UiThread
  public Palette4PieceView$Adapter$ViewHolderPiece_ViewBinding(
      final Palette4PieceView.Adapter.ViewHolderPiece holder, View source) {
    this.holder = holder;

    // Throws if source has no view with this id or the view is not a TextView; the string names
    // the field in that error.
    holder.pieceColorLabel = Utils.findRequiredViewAsType(source, R.id.item_piece_color_label, "field 'pieceColorLabel'", TextView.class);
    View view;
    // One view serves as both the piece1 field and the click target, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.item_piece_1, "field 'piece1' and method 'onClickPieces'");
    holder.piece1 = Utils.castView(view, R.id.item_piece_1, "field 'piece1'", ImageView.class);
    piece1ClickView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap reaches
    // onClickPieces once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onClickPieces(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_piece_2, "field 'piece2' and method 'onClickPieces'");
    holder.piece2 = Utils.castView(view, R.id.item_piece_2, "field 'piece2'", ImageView.class);
    piece2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onClickPieces(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_piece_3, "field 'piece3' and method 'onClickPieces'");
    holder.piece3 = Utils.castView(view, R.id.item_piece_3, "field 'piece3'", ImageView.class);
    piece3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onClickPieces(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_piece_4, "field 'piece4' and method 'onClickPieces'");
    holder.piece4 = Utils.castView(view, R.id.item_piece_4, "field 'piece4'", ImageView.class);
    piece4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onClickPieces(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_piece_5, "field 'piece5' and method 'onClickPieces'");
    holder.piece5 = Utils.castView(view, R.id.item_piece_5, "field 'piece5'", ImageView.class);
    piece5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onClickPieces(clicked);
      }
    });
    // The marker views are bound as plain View with no listener, so unbind has nothing to detach
    // from them.
    holder.pieceChoose = Utils.findRequiredView(source, R.id.item_piece_choose, "field 'pieceChoose'");
    holder.pieceChooseBg = Utils.findRequiredView(source, R.id.item_piece_choose_bg, "field 'pieceChooseBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first while the holder's fields are still reachable
    // for release.
    Palette4PieceView.Adapter.ViewHolderPiece holder = this.holder;
    if (holder == null) {
      // Reached on a second unbind call, because the first call set holder to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.pieceColorLabel = null;
    holder.piece1 = null;
    holder.piece2 = null;
    holder.piece3 = null;
    holder.piece4 = null;
    holder.piece5 = null;
    holder.pieceChoose = null;
    holder.pieceChooseBg = null;

    // Listeners are removed through the kept views, since the holder's fields were nulled just
    // above.
    piece1ClickView.setOnClickListener(null);
    piece1ClickView = null;
    piece2ClickView.setOnClickListener(null);
    piece2ClickView = null;
    piece3ClickView.setOnClickListener(null);
    piece3ClickView = null;
    piece4ClickView.setOnClickListener(null);
    piece4ClickView = null;
    piece5ClickView.setOnClickListener(null);
    piece5ClickView = null;
  }
}
