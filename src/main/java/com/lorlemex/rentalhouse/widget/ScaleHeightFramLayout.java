/*
 * A FrameLayout whose height follows its width: height = width / ratio, the ratio (width / height)
 * coming from the RatioView attribute. Without a ratio it measures like a plain
 * FrameLayout.
 */
package com.lorlemex.rentalhouse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlemex.rentalhouse.R;

public class ScaleHeightFramLayout extends FrameLayout {

    /** width / height; 0 or less means no ratio. */
    public float widthToHeightRatio = -1;

    public ScaleHeightFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        widthToHeightRatio = array.getFloat(R.styleable.RatioView_rv_width_height_ratio, -1f);
        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthToHeightRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / widthToHeightRatio);
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
