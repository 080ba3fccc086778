/*
 * Draws a translucent overlay with a round transparent hole over a preview, plus an optional frame
 * bitmap and a small circle filled with a sampled color. In camera mode the hole and frame stay at
 * the view center, and cameraRect marks the sampling square. In photo mode the user drags the hole
 * within canMoveRect, which layoutPreview derives from the preview aspect ratio, and MoveListener
 * is told after touch updates. onDraw lazily builds photoRect, cameraRect, circleRect and
 * backgroundRect from the current size, so the region getters have nothing to return before the
 * first draw. Callers read the hole region through the two getValidRect methods and the indicator
 * color through getRgb.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.util.BitmapAnalyse;

import java.util.List;

public class ShapeForCameraPreviewView extends View {
  private static final String TAG = "ShapeForCameraPreviewView";

  /**
   * Preview width divided by height, set by setPreviewSize and 0 until then; a 1920x1080 preview
   * gives about 1.78.
   */
  private float aspectRatio;

  private int reserved = 0;
  /**
   * Hole radius in pixels before the stroke is added. It is also half the side of cameraRect and
   * the inset that separates canMoveRect from the fitted preview edges.
   */
  private int radius = 15;

  // 边框颜色
  private int strokeWidth = 1;
  /**
   * The hole is drawn with CLEAR, so strokeWidth enlarges it to radius + strokeWidth; strokeColor
   * is set on the paint for that draw.
   */
  private int strokeColor = Color.WHITE;
  //------------------------拍照后面的取色圆圈--------------------------------------
  private int circleSpacing = 30;
  /**
   * The indicator circle sits circleSpacing pixels above the top of the frame bitmap, so
   * circleRect spans 2 * circleRadius vertically.
   */
  private int circleRadius = 25;
  private int circleStrokeColor = 0XFF979797;
  private int circleStrokeWidth = 1;
  //背景颜色
  private int[] bgArgb = {0, 0, 0, 0};

  /**
   * Shared by the background and the hole; its xfermode is switched to CLEAR only around the hole
   * draw.
   */
  private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);


  /**
   * Created at the view center on the first draw and moved by drags; reset nulls it so the next
   * draw recenters it.
   */
  private RectF photoRect;// 照片对应的Rect
  /**
   * Placed above the frame on the first draw that has a frame bitmap, and then shifted by
   * dragPhotoRect in photo mode.
   */
  private RectF circleRect;// 取色圆点对应的Rect
  /**
   * Decoded from the lightbelt_shape_bitmap_res attribute; when absent, neither mode draws a frame
   * or indicator, and setFirstColor caps its crop at 20 pixels.
   */
  private Bitmap shapeBitmap;// 边框周边的图片


  /**
   * Starts white and goes back to white on reset; getRgb returns it with alpha forced to 255.
   */
  private int circleColor = Color.WHITE;

  /**
   * Built once from the size at the first draw; reset does not clear it.
   */
  private RectF backgroundRect;
  //----------------------------------------------------------------
  private Rect cameraRect;
  /**
   * True when the photo_type attribute is 0 or unset: the hole stays centered and touches go to
   * View's default handling. False enables dragging.
   */
  private boolean photoType;

  /**
   * Margins above and below the preview area, given as fractions of the view width, not its
   * height.
   */
  private float topPercent = 0;
  private float bottomPercent = 0;

  private MoveListener moveListener;
  /**
   * When true, the next drawBitmapShape calls moveListener once and clears the flag.
   */
  private boolean moveNotifyPending;// 在onDraw里回调移动监听

  // ---------------------
  private boolean needsLayout;
  //---------------------处理拖动范围------------------
  private Rect canMoveRect;
  /**
   * Decided on ACTION_DOWN by whether the touch lands inside photoRect; later MOVE, UP and CANCEL
   * events move the hole only while it is true.
   */
  private boolean dragging;//是否可以拖动

  public ShapeForCameraPreviewView(Context context) {
    this(context, null);
  }

  public ShapeForCameraPreviewView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShapeForCameraPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // readAttributes must come first because init applies circleStrokeWidth, which may come from
    // attributes.
    readAttributes(attrs);
    init();
  }

  private void init() {
    // CLEAR erases pixels inside the saved layer in onDraw, which is how the hole is cut.
    xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    circlePaint.setStrokeWidth(circleStrokeWidth);
  }

  /**
   * Nulls the lazily built rects so the next onDraw rebuilds them: photoRect and cameraRect
   * recentered and circleRect placed above the frame. needsLayout also makes that draw recompute
   * canMoveRect.
   */
  public void reset() {
    needsLayout = true;
    circleRect = null;
    cameraRect = null;
    photoRect = null;
    // 颜色也要重新算一遍
    resetCircleColor();
    invalidate();
  }

  /**
   * 取侧面颜色
   *
   * @param bitmap 原图
   */
  public void setFirstColor(Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // The crop side is the smallest of the image height, the image width and half the frame width.
    // For a 1080x1920 image with a 300-pixel-wide frame it is min(1920, min(1080, 150)) = 150.
    int length = Math.min(height, Math.min(width, shapeBitmap != null ? shapeBitmap.getWidth() / 2 : 20));
    // The square is centered in the image; in that example its origin is (540 - 75, 960 - 75) =
    // (465, 885).
    final Bitmap square = Bitmap.createBitmap(bitmap, width / 2 - length / 2, height / 2 - length / 2, length, length);
    // Palette runs asynchronously; the indicator updates when it finishes. Fallback order:
    // palette.getDominantSwatch(), then the first entry of palette.getSwatches(), then BitmapAnalyse on the same square.
    Palette.from(square).generate(new Palette.PaletteAsyncListener() {
      @Override
      public void onGenerated(Palette palette) {
        Palette.Swatch swatch = palette.getDominantSwatch();
        if (swatch == null) {
          List<Palette.Swatch> swatches = palette.getSwatches();
          if (!swatches.isEmpty()) { //获取所有颜色,取出第一个
            swatch = swatches.get(0);
          }
        }
        int color;
        if (swatch == null) {
          color = BitmapAnalyse.getDominantColor(square, -1);
        } else {
          color = swatch.getRgb();
        }
        // Set from the Palette callback, so the new color appears only after generation finishes
        // and invalidate triggers a redraw.
        circleColor = color;
        invalidate();
      }
    });
  }

  public void setPreviewSize(int width, int height) {
    Log.i(TAG, "width = " + width + " ; height = " + height);
    int widthUi = getWidth();
    int heightUi = getHeight();
    aspectRatio = width * 1.0f / height;
    // Before measurement the size is 0, so layout waits for onDraw; the ratio is already stored
    // for that later pass.
    if (widthUi <= 0 || heightUi <= 0) {
      // 尺寸未知，等到onDraw时再计算
      needsLayout = true;
      return;
    }
    layoutPreview(widthUi, heightUi);
  }

  private void resetCircleColor() {
    circleColor = Color.WHITE;
  }

  private void layoutPreview(int widthUi, int heightUi) {
    Log.i(TAG, "widthUi = " + widthUi + " ; heightUi = " + heightUi);
    needsLayout = false;
    // 高度减去上下的留白
    heightUi = (int) (heightUi - (topPercent + bottomPercent) * widthUi);
    Log.i(TAG, "newHeightUi = " + heightUi);
    int top = (int) (topPercent * widthUi);
    int bottom = (int) (bottomPercent * widthUi);
    Log.i(TAG, "topPadding = " + top + " bottomPadding = " + bottom);
    float whScaleUi = 1.0f * widthUi / heightUi;
    Log.i(TAG, "whScaleUi = " + whScaleUi);
    // 相机预览需要的宽width和高度height对比试图大小的比例
    int newWidth, newHeight;
    int left, right, newTop, bottomNew;
    // A preview wider than the area is fitted to the full width and centered vertically; otherwise
    // it is fitted to the full height and centered horizontally. A 0.5625 preview in that
    // 1080x1596 area takes the second branch: width 897, left 92, right 989, top 108, bottom 1704.
    if (aspectRatio >= whScaleUi) {
      // 宽度固定，宽的比较多，需要裁剪上下，计算高度
      newWidth = widthUi;
      newHeight = (int) (newWidth / aspectRatio);
      left = 0;
      newTop = top + (heightUi / 2 - newHeight / 2);
      right = widthUi;
      bottomNew = newTop + newHeight;
    } else {
      // 高度固定，高的比较多，需要裁剪左右，计算宽度
      newHeight = heightUi;
      newWidth = (int) (newHeight * aspectRatio);
      newTop = top;
      left = widthUi / 2 - newWidth / 2;
      right = left + newWidth;
      bottomNew = newTop + newHeight;
    }
    Log.i(TAG, "newWidth = " + newWidth + " ; newHeight = " + newHeight);
    // Inset by radius on each side, so a dragged hole center stays radius pixels from the fitted
    // preview edges; the example gives (107, 123, 974, 1689).
    canMoveRect = new Rect(left + radius, newTop + radius, right - radius, bottomNew - radius);
    Log.i(TAG, "canMoveRect1 = " + canMoveRect);
  }

  private void readAttributes(AttributeSet attrs) {
    TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.lightbelt_ShapeForCameraPreviewView);
    //背景颜色
    setBackgroundArgb(ta.getColor(R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shape_bg_color, 0));
    //边框圆的半径，默认15
    radius = ta.getDimensionPixelSize(R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shape_radius, radius);
    Log.i(TAG, "radius = " + radius);

    //边框的颜色
    strokeColor = ta.getColor(R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shape_stoke_color, strokeColor);
    strokeWidth = ta.getDimensionPixelSize(R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shape_stoke_width, strokeWidth);

    // photo_type 为 0 时是相机模式
    photoType = ta.getInt(R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shape_photo_type, 0) == 0;

    // -1 stands for no resource, so shapeBitmap stays null unless the attribute is set.
    int shapeResourceId = ta.getResourceId(R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shape_bitmap_res, -1);
    if (shapeResourceId != -1) {
      shapeBitmap = BitmapFactory.decodeResource(getResources(), shapeResourceId);
      Log.i(TAG, "shapeBitmap  width : " + shapeBitmap.getWidth() + " ; height = " + shapeBitmap.getHeight());
    }
    //取色圆圈距离边框顶部的距离，默认30
    circleSpacing = ta.getDimensionPixelSize(R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shape_color_circle_spacing, circleSpacing);
    //取色圆圈的半径，默认25
    circleRadius = ta.getDimensionPixelOffset(R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shape_color_circle_radius, circleRadius);
    //取色圆圈描边宽度
    circleStrokeWidth = ta.getDimensionPixelOffset(
            R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shape_color_circle_stoke_width, circleStrokeWidth);
    //取色圆圈描边颜色
    circleStrokeColor = ta.getColor(
            R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shape_color_circle_stoke_color, circleStrokeColor);

    // Both values are read as fractions of the view width, matching their use in layoutPreview.
    topPercent = ta.getFloat(R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shaper_rect_top_percent_width, topPercent);
    bottomPercent = ta.getFloat(R.styleable.lightbelt_ShapeForCameraPreviewView_lightbelt_shaper_rect_bottom_percent_width, bottomPercent);

    ta.recycle();
  }

  private void setBackgroundArgb(int argb) {
    // Stored as components so drawBackground rebuilds the color on each draw.
    bgArgb = new int[] { Color.alpha(argb), Color.red(argb), Color.green(argb), Color.blue(argb) };
  }

  private Xfermode xfermode;

  @Override protected void onDraw(Canvas canvas) {
    // 1. 绘制整个View
    int checkPoint =
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

    // layout
    if (this.needsLayout) {
      // Handles layout deferred by setPreviewSize or reset when the size was unknown.
      layoutPreview(getWidth(), getHeight());
    }

    //---------------------------------------
    //     绘制背景
    //---------------------------------------
    // 2. 绘制背景，需要背景
    drawBackground(canvas, fillPaint);

    //---------------------------------------
    //     绘制边框
    //---------------------------------------
    // 3. 使用Xfermode，裁剪出圆形
    fillPaint.setXfermode(xfermode);
    // Order matters: drawEdgeCircle creates photoRect, which drawBitmapShape reads later in this
    // pass.
    drawEdgeCircle(canvas, fillPaint, Paint.Style.FILL);
    // Without this reset, the next frame's background would be drawn with CLEAR and erase itself.
    fillPaint.setXfermode(null);

    canvas.restoreToCount(checkPoint);

    // The frame and indicator are drawn after the restore so the hole cut does not erase them.
    drawCameraShape(canvas);

    drawBitmapShape(canvas);
  }

  private void drawBitmapShape(Canvas canvas) {
    // Photo mode only; the frame follows photoRect, which the earlier drawEdgeCircle call has
    // already set.
    if (photoType) {
      return;
    }
    if (shapeBitmap != null) {
      float left = photoRect.centerX() - shapeBitmap.getWidth() / 2;
      float top = photoRect.centerY() - shapeBitmap.getHeight() / 2;

      canvas.drawBitmap(shapeBitmap, left, top, null);
      // Created only once here; after that, dragPhotoRect keeps it above the moved frame.
      if (circleRect == null) {
        float circleLeft = photoRect.centerX() - circleRadius;
        float circleTop = top - circleSpacing - circleRadius * 2;
        float circleRight = photoRect.centerX() + circleRadius;
        float circleBottom = top - circleSpacing;
        circleRect = new RectF(circleLeft, circleTop, circleRight, circleBottom);
      }
      drawCircleIndicator(canvas);
    }
    // The pending notification is delivered after the frame is drawn, so a listener sees the
    // updated rects.
    if (moveNotifyPending) {
      moveNotifyPending = false;
      if (moveListener != null) {
        moveListener.onMove();
      }
    }
  }

  //-------------------------画一个相框选择------------------------------------------
  private void drawCameraShape(Canvas canvas) {
    // Camera mode draws its frame at the view center, where photoRect also stays because touches
    // never drag it in this mode.
    if (!photoType) {
      return;
    }
    if (shapeBitmap != null) {
      float left = getWidth() / 2 - shapeBitmap.getWidth() / 2;
      float top = getHeight() / 2 - shapeBitmap.getHeight() / 2;

      canvas.drawBitmap(shapeBitmap, left, top, null);
      // A square of side 2 * radius, one strokeWidth smaller than the hole on each side. For a
      // 1080x1920 view with radius 15 it is (525, 945, 555, 975).
      if (cameraRect == null) {
        int cameraLeft = getWidth() / 2 - radius;
        int cameraTop = getHeight() / 2 - radius;
        int cameraRight = getWidth() / 2 + radius;
        int cameraBottom = getHeight() / 2 + radius;
        cameraRect = new Rect(cameraLeft, cameraTop, cameraRight, cameraBottom);
      }
      if (circleRect == null) {
        float circleLeft = getWidth() / 2 - circleRadius;
        float circleTop = top - circleSpacing - circleRadius * 2;
        float circleRight = getWidth() / 2 + circleRadius;
        float circleBottom = top - circleSpacing;
        circleRect = new RectF(circleLeft, circleTop, circleRight, circleBottom);
      }
      drawCircleIndicator(canvas);
    }
  }

  /**---------------------------围绕边框的取色器---------------------------------*/
  private void drawCircleIndicator(Canvas canvas) {
    if (circleRect == null) {
      return;
    }
    // One paint draws the fill and then the outline, so style, color and width are set before each
    // of the two draws.
    circlePaint.setStyle(Paint.Style.FILL);
    circlePaint.setColor(circleColor);
    float cx = circleRect.centerX();
    float cy = circleRect.centerY();
    canvas.drawCircle(cx, cy, circleRadius, circlePaint);

    circlePaint.setStyle(Paint.Style.STROKE);
    circlePaint.setColor(circleStrokeColor);
    circlePaint.setStrokeWidth(circleStrokeWidth);
    canvas.drawCircle(cx, cy, circleRadius, circlePaint);
  }

  /**---------------------------边框---------------------------------*/
  //画周边
  private void drawEdgeCircle(Canvas canvas, Paint paint, Paint.Style style) {
    paint.setStyle(style);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(strokeColor);

    // The first draw builds a square of side 2 * (radius + strokeWidth) centered in the view.
    if (photoRect == null) {
          /*1.2 中间的矩形*/
      float left =
          getWidth() / 2 - radius - strokeWidth;
      float right =
          getWidth() / 2 + radius + strokeWidth;
      float top = getHeight() / 2 - radius - strokeWidth;
      float bottom = getHeight() / 2 + radius + strokeWidth;
      photoRect = new RectF(left, top, right, bottom);
    }
    // Left or top plus the radius gives photoRect's center, because dragPhotoRect shifts all four
    // edges by the same amount and keeps the size.
    float cx = photoRect.left + (radius + strokeWidth);
    float cy = photoRect.top + (radius + strokeWidth);

    canvas.drawCircle(cx, cy, radius + strokeWidth, paint);
  }

  /**---------------------------背景（周边），由透明度控制---------------------------------*/
  private void drawBackground(Canvas canvas, Paint paint) {
    // With alpha 0 the background is invisible, and the cut hole shows no difference.
    int newArgb = Color.argb(bgArgb[0], bgArgb[1], bgArgb[2], bgArgb[3]);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(newArgb);

    // 设置尺寸
    if (backgroundRect == null) {
      // Uses the size at the first draw.
      backgroundRect = new RectF(0, 0, getWidth(), getHeight());
    }

    canvas.drawRect(backgroundRect, paint);
  }

  /**---------------------------拿到中间的区域（拿到以后取对应预览窗口内的像素）---------------------------------*/
  public ValidRect getValidRectByCamera() {
    // cameraRect is null until a camera-mode draw with a frame bitmap has run.
    return new ValidRect(cameraRect, getWidth(), getHeight());
  }

  public void setCircleColor(int color) {
    this.circleColor = color;
    // The explicit color stays until setFirstColor's callback or a reset replaces it.
    invalidate();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // 是否可以点击
    if (!isEnabled()) {
      // When disabled or in camera mode, View's default handling applies and nothing is dragged.
      return super.onTouchEvent(event);
    }
    if (photoType) {
      return super.onTouchEvent(event);
    }
    // 防止被容器的父容器拦截了，不响应事件
    getParent().requestDisallowInterceptTouchEvent(true);
    // Touch coordinates are in this view's space, the same space as photoRect and canMoveRect.
    float x = event.getX(), y = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Only a press inside the hole starts a drag; that press also snaps the hole center onto
        // the touch point.
        dragging = containsPhotoPoint(x, y);
        if (dragging) {
          dragPhotoRect(x, y);
          if (moveListener != null) {
            moveListener.onMove();
          }
        } else {
          // A gesture outside the hole is handed back so the parent may intercept it, for example
          // to scroll.
          getParent().requestDisallowInterceptTouchEvent(false);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (dragging) {
          dragPhotoRect(x, y);
          if (moveListener != null) {
            moveListener.onMove();
          }
        } else {
          getParent().requestDisallowInterceptTouchEvent(false);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // UP and CANCEL apply the last position while dragging and always notify the listener,
        // even for a tap outside the hole.
        handleDragDrop(x, y);
        break;
      default:
        break;
    }
    // Every action is consumed in photo mode, so after consuming ACTION_DOWN the view keeps
    // receiving the rest of the gesture.
    return true;
  }

  private void handleDragDrop(float x, float y) {
    if (dragging) {
      dragPhotoRect(x, y);
    } else {
      getParent().requestDisallowInterceptTouchEvent(false);
    }
    if (moveListener != null) {
      moveListener.onMove();
    }
  }

  private void dragPhotoRect(float x, float y) {
    if (canMoveRect == null) {
      return;
    }
    Log.i(TAG, "x = " + x + " y = " + y);
    // Points outside canMoveRect are ignored, so the hole stays at its last accepted position
    // rather than clamping to the edge.
    if (canMoveRect.contains((int) x, (int) y)) {
      if (photoRect == null) {
        return ;
      }
      //不能大于屏幕边缘
      float xDis = x - photoRect.centerX();
      float yDis = y - photoRect.centerY();
      float left = photoRect.left + xDis;
      float top = photoRect.top + yDis;
      float right= photoRect.right + xDis;
      float bottom= photoRect.bottom + yDis;
      photoRect.set(left, top, right, bottom);
      // Without a frame bitmap, the indicator is placed relative to the hole's top edge instead.
      float shapeTop = shapeBitmap != null ? photoRect.centerY() - shapeBitmap.getHeight() / 2 : photoRect.top;
      float circleLeft = photoRect.centerX() - circleRadius;
      float circleRight = photoRect.centerX() + circleRadius;
      float circleTop = shapeTop - circleSpacing - circleRadius * 2;
      float circleBottom = shapeTop - circleSpacing;
      // Before the first draw circleRect is null and stays unset here; drawBitmapShape creates it
      // later.
      if (circleRect != null) {
        circleRect.set(circleLeft, circleTop, circleRight, circleBottom);
      }
      invalidate();
    }
  }

  private boolean containsPhotoPoint(float x, float y) {
    // Before the first draw photoRect is null, so no press can start a drag.
    if (photoRect != null) {
      if (photoRect.contains(x, y)) {
        return true;
      }
    }
    return false;
  }

  public ValidRect getValidRectByPhoto() {
    if (photoRect == null) {
      return null;
    }
    // The float edges are truncated to int; before the first draw the method returns null instead.
    Rect rect = new Rect((int) photoRect.left, (int) photoRect.top, (int) photoRect.right,
        (int) photoRect.bottom);
    return new ValidRect(rect, getWidth(), getHeight());
  }

  public void setMoveListener(MoveListener moveListener) {
    this.moveListener = moveListener;
  }

  public interface MoveListener {
    void onMove();
  }

  public int getRgb() {
    // Discards the alpha channel, so 0x80FF0000 becomes 0xFFFF0000.
    return Color.argb(255, Color.red(circleColor), Color.green(circleColor), Color.blue(circleColor));
  }
}
