/*
 * An ImageView that, for shape type 1, clips its content to a rectangle with a separate radius for
 * each corner. It can fill that shape with a background colour before the image is drawn, and
 * outlines it with a border stroke afterwards. The clip path built in clipToRoundRect is reused
 * for the fill and the border in the same onDraw.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanronia.base2home.R;

public class ShapeImageView extends AppCompatImageView {
  /**
   * Only type 1 changes drawing; any other value draws a plain image.
   */
  private int shapeType = 1;
  private int ltRadius;
  private int lbRadius;
  private int rtRadius;
  private int rbRadius;
  private int brokeColor = 0xff646464;
  private int brokeWidth = 1;
  private int shapeBgColor = 0xFFFFFFFF;
  private boolean shapeBgColorApply;
  private Path clipPath = new Path();
  private RectF bounds = new RectF();
  private Paint paint = new Paint();
  //绘制时消除锯齿
  PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

  private void clipToRoundRect(Canvas canvas){
    int viewWidth = getWidth();
    int viewHeight = getHeight();
    bounds.set(0, 0, viewWidth, viewHeight);
    // addRoundRect takes x and y radius pairs in the order top-left, top-right, bottom-right,
    // bottom-left, so each corner gets equal x and y radii.
    float[] radios = new float[8];
    radios[0] = radios[1] = ltRadius;
    radios[2] = radios[3] = rtRadius;
    radios[4] = radios[5] = rbRadius;
    radios[6] = radios[7] = lbRadius;
    clipPath.reset();
    clipPath.addRoundRect(bounds, radios, Path.Direction.CW);
    canvas.clipPath(clipPath);
  }

  public ShapeImageView(Context context) {
    // This constructor skips readAttributes, so the field initialisers apply, such as border
    // colour 0xff646464 and zero radii.
    super(context);
  }

  public ShapeImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint.setAntiAlias(true);
    readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
    shapeType = array.getInt(R.styleable.ShapeImageView_shapeIv_type, 1);
    ltRadius = array.getDimensionPixelSize(R.styleable.ShapeImageView_shapeIv_lt_radius, 0);
    lbRadius = array.getDimensionPixelSize(R.styleable.ShapeImageView_shapeIv_lb_radius, 0);
    rtRadius = array.getDimensionPixelSize(R.styleable.ShapeImageView_shapeIv_rt_radius, 0);
    rbRadius = array.getDimensionPixelSize(R.styleable.ShapeImageView_shapeIv_rb_radius, 0);
    brokeColor = array.getColor(R.styleable.ShapeImageView_shapeIv_brokeColor, 0xfff2f2f2);
    brokeWidth = array.getDimensionPixelSize(R.styleable.ShapeImageView_shapeIv_brokeWidth, 1);
    shapeBgColorApply = array.getBoolean(R.styleable.ShapeImageView_shapeIv_shape_bg_color_apply, false);
    // Falls back to the field's initial white when the attribute is absent.
    shapeBgColor = array.getColor(R.styleable.ShapeImageView_shapeIv_shape_bg_color, shapeBgColor);
    array.recycle();
  }

  protected void onDraw(Canvas canvas) {
    canvas.setDrawFilter(drawFilter);
    if(shapeType == 1){//round rectangle
      // Clipping before super.onDraw keeps the image inside the rounded shape.
      clipToRoundRect(canvas);
      if(shapeBgColorApply){
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(shapeBgColor);
        // Filled before the image so it shows through transparent parts of the image.
        canvas.drawPath(clipPath, paint);
      }
    }

    super.onDraw(canvas);

    if(shapeType == 1){
      paint.setColor(brokeColor);
      paint.setStrokeWidth(brokeWidth);
      paint.setStyle(Paint.Style.STROKE);
      // Drawn after the image on the still-clipped canvas, so only the inner half of the stroke
      // along the path is visible.
      canvas.drawPath(clipPath, paint);
    }
  }
}
