/*
 * An image view that clips its drawing to a rounded rectangle with fixed 12-pixel corners, and can
 * derive its height from its width through a width-to-height ratio. onLayout records the view
 * size, onDraw builds the clip path from it on every draw, and onMeasure applies the ratio. The
 * ratio comes from the first RatioView attribute in XML or from setWidthDHeight.
 */
package com.lorlemex.rentalhouse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorlemex.rentalhouse.R;

/**
 * 带圆角的 imageview
 */

public class CustomRoundAngleImageView extends AppCompatImageView {
    /**
     * -1 means no ratio: onMeasure applies the ratio only when this is above zero.
     */
    public float widthToHeightRatio = -1;
    /**
     * 圆角大小
     */
    private static final float ROUND_ANGLE = 12.0f;

    /**
     * These stay zero until the first layout, so the first draw before layout skips clipping.
     */
    public float viewWidth, viewHeight;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init();
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioView, defStyle, 0);
        // Index 0 is the first attribute of the RatioView styleable. -1 is the default when it is
        // absent.
        widthToHeightRatio = array.getFloat(0, -1f);
        array.recycle();
        init();
    }

    public final void init() {
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A view narrower than 12 or not taller than 12 has no room for the corners and is drawn
        // without clipping.
        if (viewWidth >= ROUND_ANGLE && viewHeight > ROUND_ANGLE) {
            Path path = new Path();

            path.moveTo(ROUND_ANGLE, 0);
            path.lineTo(viewWidth - ROUND_ANGLE, 0);
            // With the true corner as the control point, each quadTo draws a curve that bends
            // through the corner region into the next edge, replacing the sharp corner with a
            // 12-unit rounded one.
            path.quadTo(viewWidth, 0, viewWidth, ROUND_ANGLE);
            path.lineTo(viewWidth, viewHeight - ROUND_ANGLE);
            path.quadTo(viewWidth, viewHeight, viewWidth - ROUND_ANGLE, viewHeight);
            path.lineTo(ROUND_ANGLE, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - ROUND_ANGLE);
            path.lineTo(0, ROUND_ANGLE);
            path.quadTo(0, 0, ROUND_ANGLE, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthToHeightRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 300 and a ratio of 1.5 gives a height of 200. Fractions are
            // truncated, and the parent's height spec is ignored because the height is forced
            // EXACTLY.
            int height = (int) (width / widthToHeightRatio);
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 使用 widthToHeightRatio = width / height 来调节大小，不同于 ImageView 的 scaleType 的调节
     */
    public void setWidthDHeight(float widthDHeight) {
        this.widthToHeightRatio = widthDHeight;
        // requestLayout makes onMeasure run again so the new ratio takes effect.
        requestLayout();
    }


}
