/*
 * Shows a list of Lullaby songs in a RecyclerView through the shared BaseListAdapter, using one
 * layout for every row. The adapter remembers one selected song id. Each row compares its song's
 * id with that id to pick the text color and the icon.
 */
package com.lanronia.h721214.lullaby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

public class LullabyAdapter extends BaseListAdapter<Lullaby> {

  /**
   * Starts at 0, so before any selection is made, a song whose id is 0 counts as selected.
   */
  private int selectedSongId;

  LullabyAdapter() {
  }

  void setSelectedSongId(int selectedSongId) {
    this.selectedSongId = selectedSongId;
    // Refreshes every row, because the old and new selected rows are not tracked separately.
    notifyDataSetChanged();
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    return new LullabyViewHolder(view);
  }

  @Override
  protected int getLayout(int viewType) {
    return R.layout.h721214_lullaby_song_item;
  }

  public class LullabyViewHolder extends ListItemViewHolder<Lullaby> {
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.iv_play)
    ImageView ivPlay;

    private LullabyViewHolder(View itemView) {
      super(itemView, true, false);
    }

    @Override
    protected void bind(Lullaby lullaby, int pos) {
      tvName.setText(lullaby.getSongName());
      // Example: with selectedSongId 5, only the row whose song id is 5 gets the second color
      // style and the play icon; every other row gets the first style and the pause icon.
      boolean selected = selectedSongId == lullaby.getSongId();
      tvName.setTextColor(
          ResUtil.getColor(selected ? R.color.font_style_80_2_textColor : R.color.font_style_80_1_textColor));
      ivPlay.setImageResource(selected ? R.mipmap.new_h7212_lullaby_icon_play : R.mipmap.new_h7212_lullaby_icon_pause);
    }
  }
}
