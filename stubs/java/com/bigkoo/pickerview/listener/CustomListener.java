/*
 * Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.CustomListener
 * (com.contrarywind:Android-PickerView 4.x, not served here): the type of
 * PickerOptions.customListener, which the app only sets to null.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
