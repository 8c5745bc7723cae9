/*
 * A ViewPager whose horizontal-drag check lets a PinchImageView keep the gesture while it can
 * still scroll itself, so a zoomed image pans before the page changes; other children use the
 * standard check.
 */
package com.lorlemex.rentalhouse.view.imagepreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorlemex.rentalhouse.widget.PinchImageView;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof PinchImageView) {
            // Negating dx follows ViewPager's own convention: a rightward drag (positive dx) asks
            // whether the image can still scroll toward its left edge.
            return ((PinchImageView) v).canScrollHorizontally(-dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
