/*
 * Stand-in for Android-PickerView's com.bigkoo.pickerview.configure.PickerOptions
 * (com.contrarywind:Android-PickerView 4.x, not served here): the settings an OptionsPickerView or
 * TimePickerView is built from. Only the fields this app sets are kept: the context, the select
 * listener of each kind, an optional custom layout with its listener, and the date range.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public CustomListener customListener;

    /** First and last selectable day of a time picker; either may stay null (no bound). */
    public Calendar startDate;
    public Calendar endDate;

    public Context context;

    /**
     * Custom layout of an options picker, 0 for the built-in one. A custom layout holds views
     * with the library's ids: btnSubmit, btnCancel and optionspicker (the ViewGroup the wheels are
     * put in).
     */
    public int layoutRes;

    public PickerOptions(int buildType) {
    }
}
