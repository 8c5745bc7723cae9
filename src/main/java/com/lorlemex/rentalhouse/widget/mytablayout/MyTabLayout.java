/*
 * A tab layout on the SmartTabLayout library class; each of its three constructors passes its
 * arguments straight to the matching superclass constructor, and setupWithViewPager binds the
 * tabs to a ViewPager (titles from its adapter) under the name the screens call.
 */
package com.lorlemex.rentalhouse.widget.mytablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MyTabLayout extends SmartTabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setViewPager(viewPager);
    }

}
