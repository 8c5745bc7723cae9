/*
 * Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.CustomListener
 * (com.contrarywind:Android-PickerView 4.x, not served here): given the root of a custom picker
 * layout (PickerOptions.layoutRes) once it is inflated, to wire views of its own.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
