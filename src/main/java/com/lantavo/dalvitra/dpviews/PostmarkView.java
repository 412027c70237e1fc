/*
 * Draws a round stamp over an image: two rings, a line of text running around a circle, and a
 * status word rotated across the middle, which defaults to the translated expired label. onMeasure
 * sets the shared size and ringSize fields from the height, and onDraw derives every offset and
 * font size from them, so drawing relies on a measure pass first. In right-to-left locales the
 * stamp is shifted and its rotations are mirrored.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lantavo.dalvitra.dpviews.dimens.ViewUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import java.util.Locale;

import androidx.core.text.TextUtilsCompat;

public class PostmarkView extends AppCompatImageView {

    private String content;
    private Paint paint;
    /**
     * Side of the square view in pixels, 56% of the height offered by the parent.
     */
    float size;
    /**
     * Ring diameter: 70% of size, truncated to whole pixels.
     */
    int ringSize;

    public PostmarkView(Context context) {
        this(context, null);
    }

    public PostmarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostmarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs is null when built from code; obtainStyledAttributes then returns defaults, and
        // content stays null until onDraw fills it.
        TypedArray a = context.obtainStyledAttributes(attrs, IoUtils.PostmarkView);
        try {
            content = a.getString(IoUtils.PostmarkView_pv_content);
        } finally {
            a.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#9A9A9A"));
    }

    /**
     * Starts at 50 dp and, if the text is wider than 85% of canvasWidth, steps down 2 px at a time
     * until it fits. Example: at 150 px the text measures 300 px against a ring of 210 px, so the
     * target is 178.5. Assuming width scales with size, the loop stops at 88 px, where the text
     * measures about 176.
     */
    private float fitTextSize(Paint paint, String text, double canvasWidth) {
        int textSize = ViewUtils.dp2px(getContext(), 50);
        paint.setTextSize(textSize);
        double targetWidth = canvasWidth * 0.85;

        float textWidth = paint.measureText(text);
        if (textWidth > targetWidth) {
            for (; textSize > 0; textSize -= 2) {
                paint.setTextSize(textSize);
                textWidth = paint.measureText(text);
                if (textWidth < targetWidth) {
                    break;
                }
            }
        }
        return textSize;
    }

    private boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // hs is the rim text size, 12% of size, and ls is the inset, 4% of size.
        float hs = (float) (size * 0.12);
        float ls = (float) (size * 0.04);
        RectF bound = new RectF(0, 0, ringSize, ringSize);
        // Moves the ring bounds to the bottom-right corner, one ls in from the edges. Example: a
        // 500 px height gives size 280, ringSize 196 and ls 11.2, so offset is 72.8 and the ring
        // spans from 72.8 to 268.8.
        float offset = size - ringSize - ls;
        bound.offset(offset, offset);
        canvas.save();
        // In RTL the whole drawing shifts left by offset minus ls, so the ring sits one ls in from
        // the left edge (72.8 becomes 11.2 in the example above).
        if (isRtl()){
            canvas.translate(-offset + ls, 0);
        }

        // 画边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The corner radii equal the centre coordinates, which are at least half the side, so the
        // rectangle renders as a circle.
        canvas.drawRoundRect(bound, bound.centerX(), bound.centerY(), paint);

        RectF rect = new RectF(ls, ls, bound.centerX() * 2 - ls, bound.centerX() * 2 - ls);
        paint.setStrokeWidth((float) (size * 0.03));
        canvas.drawRoundRect(rect, rect.centerX(), rect.centerY(), paint);

        // 画文字
        paint.setStrokeWidth(3);
        paint.setTextSize(hs);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT);
        RectF arcRect = new RectF(bound);
        arcRect.inset(-ls, -ls);
        // Rotating about the ring centre sets where the rim text starts along the circular path.
        canvas.rotate(isRtl() ? -135 : 135, bound.centerX(), bound.centerY());

        Path path = new Path();
        // The rim text follows a clockwise circle through arcRect, whose radius is one ls larger
        // than the ring's.
        path.addCircle(arcRect.centerX(), arcRect.centerY(), (arcRect.bottom - arcRect.top) / 2, Path.Direction.CW);
        canvas.drawTextOnPath("-www.travelclub.example-", path, 0, -ls, paint);

        // Empty content falls back to the translated expired label and then to a literal English
        // word; the result is stored, so the lookup runs only on the first draw that finds it
        // empty.
        if (TextUtils.isEmpty(content)) {
            content = LanguageUtils.getString("card_status_expired");
            if (TextUtils.isEmpty(content)) {
                content = "Expired";
            }
        }

        // The status word is fitted to 85% of the ring diameter, not of the view width.
        float textSize = fitTextSize(paint, content, ringSize);
        paint.setTextSize(textSize);
        canvas.save();
        canvas.rotate(isRtl() ? -210 : 210, bound.centerX(), bound.centerY());
        // Ascent is negative, so this sum is negative; subtracting half of it moves the baseline
        // down and centres the word vertically on the ring centre.
        float textHeight = paint.descent() + paint.ascent();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(content, bound.centerX() - paint.measureText(content) / 2, bound.centerY() - textHeight / 2, paint);
        canvas.restore();

        // Matches the first save and undoes the RTL shift and the rim-text rotation.
        canvas.restore();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is read: the view is forced to a square 56% of that height,
        // whatever width the parent offers.
        size = (float) (MeasureSpec.getSize(heightMeasureSpec) * 0.56);
        ringSize = (int) (size * 0.7);
        int size = MeasureSpec.makeMeasureSpec((int) (this.size), MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }

    /**
     * invalidate is enough because the measured size does not depend on content; a null or empty
     * value brings back the expired label on the next draw.
     */
    public void setContent(String content) {
        this.content = content;
        invalidate();
    }
}
