/*
 * A zoomable image view that drives its own image matrix. The scale detector and the gesture
 * detector both feed zoomBy or translate the shared matrix, and applyMatrix then moves the image
 * so no gap opens at an edge. The field scale tracks zoom relative to the fitted size and is reset
 * by fitImage whenever the drawable or the view size changes. onTouchEvent passes every event to
 * both detectors and tells the parent to stay out while zoomed or while several fingers are down.
 */
package com.lantavo.en.visaeurope.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A zoomable image: fitted to the view at first, pinch or double-tap to zoom (up to 4x), drag to
 * move while zoomed. A single tap is a click. While not zoomed, swipes go to the parent (a pager).
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Limits are relative to the fitted image, where 1 means the whole image fits in the view.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Shared by every gesture: postScale and postTranslate accumulate on it, and each change is
     * followed by setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Reused scratch rectangle for the image's mapped bounds, so no object is allocated on each
     * gesture frame.
     */
    private final RectF bounds = new RectF();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type makes the view draw with the matrix set here; any other scale type
        // would ignore it.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true is needed so the detector keeps tracking the gesture and later
                // reports scrolls, taps and double taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: when zoomed it returns to 1, otherwise it targets 2.5. From
                // scale 1 the factor is 2.5 / 1 = 2.5; from scale 3 it is 1 / 3, which brings the
                // scale back to 1.
                zoomBy((scale > 1f ? 1f : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // The distances are the previous position minus the current one, so negating
                    // them moves the image with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the whole image in the view, zoom reset. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // matrix is checked because the superclass constructor can call the overridden
        // setImageDrawable (for a src attribute) before this class's field initialisers run. The
        // size checks skip a view that is not laid out yet and drawables with no intrinsic size.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        scale = 1f;
        // CENTER scales uniformly to fit and then centres: a 1000x500 image in a 500x800 view is
        // scaled by 0.5 to 500x250 and shifted (800 - 250) / 2 = 275 px down.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the accumulated zoom to 1..4 and recomputes the factor actually applied: at scale
        // 3 a pinch factor of 2 would reach 6, so the target becomes 4 and the factor 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Keeps the image over the view: centred on an axis where it is smaller, else edge to edge. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // Smaller than the view on an axis: centre it. Larger: move only if an edge has come
        // inside the view. For example, width 1000 in a 500 view with left at 100 gives dx = -100.
        if (bounds.width() <= getWidth()) {
            dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        } else if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.height() <= getHeight()) {
            dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees each event first, so a pinch has already updated scale when the
        // parent check below reads it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // The parent may intercept only at the fitted size with one finger down, which lets a
            // pager take swipes.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Consuming every event keeps the rest of each gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
