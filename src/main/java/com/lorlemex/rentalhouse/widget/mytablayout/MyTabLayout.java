/*
 * A tab layout that adds nothing to SmartTabLayout; each of its three constructors passes its
 * arguments straight to the matching superclass constructor.
 */
package com.lorlemex.rentalhouse.widget.mytablayout;

import android.content.Context;
import android.util.AttributeSet;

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

}
