/*
 * Builds one thumbnail cell by inflating a layout and binding its container and image view through
 * ButterKnife. bindData compares the passed selected position with this cell's own position,
 * resizes the container and image to the selected or unselected size scaled from a 375-unit screen
 * width, and loads the URL into the image with Glide. The load result drives the container
 * foreground: it is set before loading and is removed only when a bitmap arrives for the selected
 * cell. Failed loads are handed to UtilGlide, and taps report this cell's position to the
 * registered listener.
 */
package com.lanronia.h5026.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanronia.h5026.R;
import com.lanronia.h5026.R2;
import com.solritor.base2app.glide.GlideUtil;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

class Thumbnail {
  @BindView(R2.id.container)
  FrameLayout container;
  @BindView(R2.id.thumbnail)
  ImageView thumbnail;

  private String imageUrl;
  /**
   * Index of this cell, compared with the index passed to bindData to decide selection and
   * reported unchanged on click.
   */
  private int position;
  private ThumbnailClickListener clickListener;
  private RequestOptions requestOptions;
  /**
   * Result of the last bindData, read later by the Glide success callback.
   */
  private boolean selected;

  Thumbnail(Context context, int position, String imageUrl) {
    this.imageUrl = imageUrl;
    this.position = position;
    // Inflated with no parent, so the root gets no layout params until it is added to one;
    // applySize does nothing for a view whose params are null.
    View view = LayoutInflater.from(context).inflate(R.layout.h5026_item_thumbnail, null);
    ButterKnife.bind(this, view);
    // Shared by every load of this cell: no animation, only source data cached on disk, and
    // corners rounded by 5 units, e.g. 5*1080/375 = 14 px on a 1080 px wide screen after integer
    // division.
    requestOptions = new RequestOptions().dontAnimate()
      .diskCacheStrategy(DiskCacheStrategy.DATA)
      .transform(new RoundedCorners(5 * AppUtil.getScreenWidth() / 375));
    // The same drawable serves as placeholder and error image, and bindData also sets it directly
    // for an empty URL.
    requestOptions.placeholder(ResUtil.getDrawable(R.drawable.component_bg_style_12));
    requestOptions.error(ResUtil.getDrawable(R.drawable.component_bg_style_12));
  }

  /**
   * Selected container is 64x49 units and unselected 40x30, one unit being screenWidth/375; on a
   * 1080 px screen selected gives 184x141 px because multiplying first keeps the truncation to the
   * end.
   */
  private int[] getContainerSize(boolean selected) {
    int screenWidth = AppUtil.getScreenWidth();
    int width, height;
    if (selected) {
      width = 64 * screenWidth / 375;
      height = 49 * screenWidth / 375;
    } else {
      width = 40 * screenWidth / 375;
      height = 30 * screenWidth / 375;
    }
    return new int[]{width, height};
  }

  /**
   * Selected image is 60x45 units, 4 units smaller than the selected container each way;
   * unselected it matches the container at 40x30.
   */
  private int[] getThumbnailSize(boolean selected) {
    int screenWidth = AppUtil.getScreenWidth();
    int width, height;
    if (selected) {

      width = 60 * screenWidth / 375;
      height = 45 * screenWidth / 375;
    } else {
      width = 40 * screenWidth / 375;
      height = 30 * screenWidth / 375;
    }
    return new int[]{width, height};
  }

  /**
   * Resizes the container and switches its background between the selected drawable and
   * transparent.
   */
  private void applySelectedState(boolean selected) {
    int[] containerSize = getContainerSize(selected);
    applySize(container, containerSize);
    container.setBackgroundResource(selected ? R.drawable.h5026_bg_thumbnail_selected : R.color.transparent);
  }

  /**
   * The foreground drawable is set when selected is false and cleared when true; nothing happens
   * if the container field is unset.
   */
  private void updateForeground(boolean selected) {
    if (container != null) {
      container.setForeground(selected ? null : ResUtil.getDrawable(R.drawable.h5026_foreground_thumbnail));
    }
  }

  private void applySize(View view, int[] size) {
    // The cast expects margin-capable params from the parent; a null result leaves the view
    // untouched.
    ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());
    if (params != null) {
      params.width = size[0];
      params.height = size[1];
      // Both horizontal margins are 3 units, e.g. 3*1080/375 = 8 px on a 1080 px screen.
      params.leftMargin = params.rightMargin = 3 * AppUtil.getScreenWidth() / 375;
      view.setLayoutParams(params);
    }
  }

  void bindData(int position) {
    // Selection is recomputed on every bind from the caller's current position.
    selected = this.position == position;
    applySelectedState(selected);
    // Foreground goes on before loading, so a pending or failed load keeps it and only
    // onResourceReady can clear it.
    updateForeground(false);
    int[] size = getThumbnailSize(selected);
    applySize(thumbnail, size);

    // A null or empty URL skips Glide and shows the placeholder drawable.
    if (TextUtils.isEmpty(imageUrl)) {
      updateForeground(false);
      thumbnail.setImageResource(R.drawable.component_bg_style_12);
      return;
    }
    RequestManager requestManager = Glide.with(container.getContext());
    RequestBuilder<Bitmap> builder = requestManager.asBitmap().apply(requestOptions).listener(new RequestListener<Bitmap>() {
      @Override
      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Failure keeps the foreground and passes the exception to UtilGlide, which may
        // re-download the URL and delete a too-small cached file.
        updateForeground(false);
        UtilGlide.instance.handleLoadError(e, imageUrl);
        // Returning false lets Glide still apply the error drawable.
        return false;
      }

      @Override
      public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // Reads the field at callback time, so the foreground is removed only if this cell is
        // still the selected one.
        updateForeground(selected);
        // Returning false lets Glide still set the bitmap on the target.
        return false;
      }
    }).load(GlideUtil.getUrlWithHeaders(imageUrl));
    // Loading into the ImageView makes Glide cancel any earlier request on that same view.
    builder.into(thumbnail);

  }

  View getView() {
    return container;
  }

  public void setClickListener(ThumbnailClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public interface ThumbnailClickListener {
    void thumbnailClick(int position);
  }

  @OnClick(R2.id.thumbnail)
  public void onClickThumbnail() {
    if (clickListener != null) {
      clickListener.thumbnailClick(position);
    }
  }
}
