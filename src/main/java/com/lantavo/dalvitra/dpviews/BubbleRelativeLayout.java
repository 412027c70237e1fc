/*
 * Draws a speech-bubble background behind a RelativeLayout: a rounded rectangle joined with a
 * small triangular leg. It is painted first with a shadow paint, then with a white fill shrunk
 * slightly toward the centre, so a thin shadow-coloured rim stays around it. initAttributes reads
 * sizes and colours from XML once, builds both paints and the leg triangle, and sets padding so
 * children sit inside the body. Each onDraw rebuilds the body from the current size, and
 * computeLegMatrix rotates and places the leg from legOrientation, arrowRatio and, for a top leg,
 * the anchor view's screen x. setBubbleLeg and setAnchorView only store values, so their effect
 * shows on the next draw.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.language.LocaleHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 气泡提示
 */
public class BubbleRelativeLayout extends RelativeLayout {
    /**
     * Marks int leg orientations but lists no values, so computeLegMatrix treats 0 as top, 1 as
     * bottom, 3 as right, and every other int, including the default 2, as left.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BubbleLegOrientation {
    }

    /**
     * Bubble padding, default 30
     */
    private int padding = 30;
    /**
     * Half base of the leg triangle, default 30
     */
    private int legHalfBase = 30;
    /**
     * Border drawing line width, default 2
     */
    private float strokeWidth = 2.0f;
    /**
     * Corner radius, default 8
     */
    private float cornerRadius = 8.0f;

    /**
     * The color of the shadow, default 0
     */
    private int shadowColor = 0;

    /**
     * Leg offset, padding plus half base of the leg
     */
    private float legOffset = padding + legHalfBase;

    /**
     * Fill paint
     */
    private Paint colorPaint = null;

    /**
     * Rewound and rebuilt on every draw, while legPath is filled once by buildLegPath and only
     * copied in through a matrix, so the leg's coordinates stay relative to its tip.
     */
    private final Path bubblePath = new Path();
    private final Path legPath = new Path();
    /**
     * Dithered fill paint for the first, shadowed pass over the bubble path.
     */
    private final Paint shadowPaint = new Paint(Paint.DITHER_FLAG);

    /**
     * Opening ratio, default 0.75f
     */
    private float arrowRatio = 0.75f;

    /**
     * Leg orientation, default 2
     *
     * @see BubbleLegOrientation
     */
    private int legOrientation = 2;

    private RectF shadowRect = new RectF();
    private View anchorView;
    /**
     * Filled by setAnchorView with the anchor's screen position, x first; it is read only at that
     * call, so later moves of the anchor are not seen.
     */
    private int[] anchorLocation = new int[2];

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Builds a rotate-then-translate matrix for the leg tip. dx is the larger of arrowRatio and
     * legOffset, so a small ratio has no effect: with the defaults 0.75 and 60, dx is 60.
     */
    private Matrix computeLegMatrix(float w, float h) {
        float x;
        float y;
        float dx = Math.max(arrowRatio, legOffset);
        float dy = Math.min(dx, h - legOffset);

        final Matrix matrix = new Matrix();

        // 0: 按锚点水平定位并旋转90度; 1: 旋转270度; 3: 旋转180度; 其他: 不旋转
        switch (legOrientation) {
            // Top leg: rotating 90 degrees turns the triangle's base downward, so the tip points
            // up from y 0.
            case 0:
                if (anchorView != null) {
                    float centerX = anchorLocation[0] + anchorView.getWidth() / 2f;
                    // With padding 30, legOffset 60 and w 400, an anchor centre of 10 becomes 60,
                    // 390 becomes 340, and 200 stays 200; a centre of 40 also passes unchanged,
                    // because the test bounds are the padding and not the clamped values.
                    if (centerX < padding) {
                        x = padding + legOffset / 2.0f;
                    } else if (centerX > (w - padding)) {
                        x = w - padding - legOffset / 2.0f;
                    } else {
                        x = centerX;
                    }
                } else {
                    // Without an anchor, x is dx capped at w minus legOffset, which gives 60 on a
                    // 400 px wide view.
                    x = Math.min(dx, w - legOffset);
                }
                matrix.postRotate(90f);
                y = 0;
                break;
            case 1:
                x = Math.min(dx, w - legOffset);
                y = h;
                matrix.postRotate(270f);
                break;
            case 3:
                x = w;
                y = Math.min(dx, h - legOffset);
                matrix.postRotate(180f);
                break;
            default:
                x = 0;
                y = dy;
                break;
        }

        // Translating after rotating keeps the rotation centred on the tip, which buildLegPath
        // places at the origin.
        matrix.postTranslate(x, y);

        return matrix;
    }

    /**
     * Appends a closed triangle whose tip is at the origin and whose base lies at x equal to
     * getCos30Side, reaching half of legHalfBase up and down. With legHalfBase 30 the base is at x
     * about 25.98, from y -15 to 15. The path is never reset and is built only from
     * initAttributes.
     */
    private void buildLegPath() {
        legPath.moveTo(0, 0);
        float[] points = new float[]{getCos30Side(), -legHalfBase * 1.0f / 2};
        legPath.lineTo(points[0], points[1]);
        points = new float[]{getCos30Side(), legHalfBase * 1.0f / 2};
        legPath.lineTo(points[0], points[1]);
        legPath.close();// 封闭底边
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, AppStyleables.bubble);

            try {
                padding = attr.getDimensionPixelSize(AppStyleables.bubble_bubblePadding, padding);
                // The shadow colour is read as a raw int, and strokeWidth and cornerRadius below
                // as plain floats, so those values are not converted from dp.
                shadowColor = attr.getInt(AppStyleables.bubble_bubbleShadowColor, shadowColor);
                legHalfBase = attr.getDimensionPixelSize(AppStyleables.bubble_bubbleHalfBaseOfLeg, legHalfBase);
                legOffset = padding + legHalfBase;

                // In right-to-left locales legOffset becomes the screen width minus padding and
                // half base, e.g. 1080 minus 60 gives 1020, which then feeds the max and min in
                // computeLegMatrix. Without XML attributes this branch never runs and legOffset
                // stays 60.
                if (LocaleHelper.isRtl(context)) {
                    float outPadding = padding + legHalfBase;
                    legOffset = ScreenUtils.getScreenWidth(context) - outPadding;
                } else {
                    legOffset = padding + legHalfBase;
                }

                strokeWidth = attr.getFloat(AppStyleables.bubble_bubbleStrokeWidth, strokeWidth);
                cornerRadius = attr.getFloat(AppStyleables.bubble_bubbleCornerRadius, cornerRadius);
            } finally {
                if (attr != null) {
                    attr.recycle();
                }
            }
        }

        shadowPaint.setColor(shadowColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeCap(Paint.Cap.BUTT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(strokeWidth);
        shadowPaint.setStrokeJoin(Paint.Join.MITER);
        // Shadow layers on drawn shapes need a software layer on older hardware-accelerated API
        // levels; the later call with colorPaint replaces this layer paint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint);
        }

        // colorPaint is copied before setShadowLayer is applied, so only the shadow pass casts a
        // shadow.
        colorPaint = new Paint(shadowPaint);
        colorPaint.setColor(Color.WHITE);
        // A white-to-white gradient overrides the plain colour, so the body fills with solid
        // white.
        colorPaint.setShader(new LinearGradient(100, 0, 100, 200, Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, colorPaint);
        }
        // Blur 2, offset 2 px right and 5 px down; with the default shadowColor of 0 the shadow is
        // transparent.
        shadowPaint.setShadowLayer(2, 2, 5, shadowColor);
        buildLegPath();
        // Top padding adds legHalfBase, e.g. 30 plus 30 gives 60, leaving room above the children
        // for a top leg.
        setPadding(padding, padding + legHalfBase, padding, padding);
    }

    /**
     * @param orientation 气泡脚的方向
     * @param ratio       气泡脚的位置比例
     */
    public void setBubbleLeg(@BubbleLegOrientation int orientation, float ratio) {
        // Only stores the values and requests no redraw.
        arrowRatio = ratio;
        legOrientation = orientation;
    }

    /**
     * Height of the leg triangle, cos 30 degrees times legHalfBase, so 30 gives about 25.98;
     * onDraw also uses it as the body's top edge so that a top leg fits above the body.
     */
    public float getCos30Side() {
        return (float) (Math.cos(Math.PI / 6) * legHalfBase);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Draws the shadowed path, then scales the canvas about its centre by (size minus strokeWidth)
     * over size before the white fill, e.g. 398/400 = 0.995 on a 400 px width, so the fill sits
     * about 1 px inside on each side.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        final float dw = getWidth();
        final float dh = getHeight();
        bubblePath.rewind();
        shadowRect.set(padding, getCos30Side(), dw - padding, dh - padding);// 设置气泡的背景大小; 此处高度需要加上箭头高度，否则箭头部分会被遮挡;
        bubblePath.addRoundRect(shadowRect, cornerRadius, cornerRadius, Path.Direction.CW);// 画圆角矩形主体
        bubblePath.addPath(legPath, computeLegMatrix(dw, dh));// 画箭头,根据方向旋转箭头图形；

        canvas.drawPath(bubblePath, shadowPaint); //画出背景阴影
        final float deltaX = (dw - strokeWidth) / dw;// 缩放系数
        final float deltaY = (dh - strokeWidth) / dh;// 缩放系数
        canvas.scale(deltaX, deltaY, dw / 2, dh / 2);
        canvas.drawPath(bubblePath, colorPaint); // 画出背景层
    }

    /**
     * computeLegMatrix uses this screen x directly as a local x, so the leg lines up with the
     * anchor's centre when this layout starts at screen x 0.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        if (anchorView != null) {
            anchorView.getLocationOnScreen(anchorLocation);
        }
    }
}
