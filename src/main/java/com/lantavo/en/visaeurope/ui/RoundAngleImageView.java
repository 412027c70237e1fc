/*
 * Clips the image view's four corners to quarter-ellipses. draw renders the normal image into an
 * offscreen ARGB bitmap, erases each corner region outside an ellipse of horizontalRadius by
 * verticalRadius with a DST_OUT paint, then copies the bitmap to the real canvas. The radii come
 * from two styleable attributes or default to 8 dp. All four corner methods read the radii and the
 * current width and height at draw time.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lantavo.en.visaeurope.Styleable;

public class RoundAngleImageView extends ImageView {
    private Paint paint;
    private Paint bitmapPaint;
    /**
     * 圆角弧度
     */
    private int horizontalRadius = 8;
    /**
     * Vertical radius of each corner, in pixels once initAttrs has run.
     */
    private int verticalRadius = 8;

    public RoundAngleImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.RoundAngleImageView);
            // Index 1 is the horizontal radius and index 0 the vertical one; when an attribute is
            // missing, the fallback is the raw 8, used as pixels with no density scaling.
            horizontalRadius = typedArray.getDimensionPixelSize(1, horizontalRadius);
            verticalRadius = typedArray.getDimensionPixelSize(0, verticalRadius);
            typedArray.recycle();
        } else {
            // Without attributes the default of 8 is treated as dp: at density 2.0 both radii
            // become 16 px.
            final float density = context.getResources().getDisplayMetrics().density;
            horizontalRadius = (int) (horizontalRadius * density);
            verticalRadius = (int) (verticalRadius * density);
        }



        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // DST_OUT keeps destination pixels only where the drawn shape is transparent, so each
        // opaque corner path erases the bitmap beneath it; the white color only supplies full
        // alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));


        bitmapPaint = new Paint();
        // A null xfermode means the finished bitmap is drawn with normal source-over blending.
        bitmapPaint.setXfermode(null);
    }

    /**
     * 绘制左下角
     *
     * @param canvas Canvas
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        // Each corner path follows the same pattern: two straight edges along the view border,
        // then an arc back along the ellipse, closed so the filled area is only the sliver outside
        // the curve.
        Path path = new Path();
        path.moveTo(0, getHeight() - verticalRadius);
        path.lineTo(0, getHeight());
        path.lineTo(horizontalRadius, getHeight());
        RectF oval = new RectF(0, getHeight() - verticalRadius * 2, 0 + horizontalRadius * 2, getHeight());
        // A start of 90 with a sweep of 90 runs from the oval's bottom point to its left point,
        // and the bottom point equals the current point, so there is no gap.
        path.arcTo(oval, 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制左上角
     *
     * @param canvas Canvas
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, verticalRadius);
        path.lineTo(0, 0);
        path.lineTo(horizontalRadius, 0);
        RectF oval = new RectF(0, 0, horizontalRadius * 2, verticalRadius * 2);
        // The negative sweep goes counterclockwise, from the oval's top point to its left point.
        path.arcTo(oval, -90, -90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制右下角
     *
     * @param canvas Canvas
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - horizontalRadius, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - verticalRadius);
        RectF oval = new RectF(getWidth() - horizontalRadius * 2.0f, getHeight() - verticalRadius * 2.0f, getWidth(), getHeight());
        path.arcTo(oval, 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制右上角
     *
     * @param canvas Canvas
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), verticalRadius);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - horizontalRadius, 0);
        RectF oval = new RectF(getWidth() - horizontalRadius * 2, 0, getWidth(), verticalRadius * 2 + 0);
        path.arcTo(oval, -90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new bitmap is allocated at the current size on every frame and recycled after it is
        // copied.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // Drawing into bitmapCanvas first lets DST_OUT erase pixels of this image alone, not
        // whatever the parent already drew beneath the view.
        super.draw(bitmapCanvas);
        drawTopLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }
}
