/*
 * Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView
 * (com.contrarywind:Android-PickerView 4.x, not served here) in its default year / month / day
 * form: three wheels limited to PickerOptions.startDate..endDate (years 1900..2100 when a bound is
 * missing), starting on today (moved into the range). 确定 reports the chosen day to
 * PickerOptions.timeSelectListener; like the library, the time of day is the one the picker
 * started with.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private NumberPicker yearWheel, monthWheel, dayWheel;
    private Calendar start, end, initial;
    private int firstYear;
    /** Month (1-12) and day last shown, kept across a change of year or month where possible. */
    private int month, day;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    @Override
    protected void initWheels(ViewGroup container) {
        start = Calendar.getInstance();
        end = Calendar.getInstance();
        if (mPickerOptions.startDate != null) {
            start.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        } else {
            start.set(1900, Calendar.JANUARY, 1);
        }
        if (mPickerOptions.endDate != null) {
            end.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
        } else {
            end.set(2100, Calendar.DECEMBER, 31);
        }
        initial = Calendar.getInstance();
        if (initial.before(start)) {
            initial.setTimeInMillis(start.getTimeInMillis());
        } else if (initial.after(end)) {
            initial.setTimeInMillis(end.getTimeInMillis());
        }
        yearWheel = newWheel(container);
        monthWheel = newWheel(container);
        dayWheel = newWheel(container);
        firstYear = start.get(Calendar.YEAR);
        int lastYear = end.get(Calendar.YEAR);
        String[] years = new String[lastYear - firstYear + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (firstYear + i) + "年";
        }
        fill(yearWheel, years, initial.get(Calendar.YEAR) - firstYear);
        refreshMonths(initial.get(Calendar.MONTH) + 1);
        refreshDays(initial.get(Calendar.DAY_OF_MONTH));
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshMonths(month);
                refreshDays(day);
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                month = currentMonth();
                refreshDays(day);
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day = currentDay();
            }
        });
    }

    private int currentYear() {
        return firstYear + yearWheel.getValue();
    }

    private int firstMonth() {
        return currentYear() == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
    }

    private int currentMonth() {
        return firstMonth() + monthWheel.getValue();
    }

    private int firstDay() {
        return currentYear() == start.get(Calendar.YEAR) && currentMonth() == start.get(Calendar.MONTH) + 1
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private int currentDay() {
        return firstDay() + dayWheel.getValue();
    }

    /** Lists the months of the chosen year inside the range and keeps month if it is there. */
    private void refreshMonths(int month) {
        int first = firstMonth();
        int last = currentYear() == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        String[] months = new String[last - first + 1];
        for (int i = 0; i < months.length; i++) {
            months[i] = (first + i) + "月";
        }
        fill(monthWheel, months, Math.max(0, Math.min(month, last) - first));
        this.month = currentMonth();
    }

    /** Lists the days of the chosen month inside the range and keeps day if it is there. */
    private void refreshDays(int day) {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(currentYear(), currentMonth() - 1, 1);
        int first = firstDay();
        int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (currentYear() == end.get(Calendar.YEAR) && currentMonth() == end.get(Calendar.MONTH) + 1) {
            last = end.get(Calendar.DAY_OF_MONTH);
        }
        String[] days = new String[last - first + 1];
        for (int i = 0; i < days.length; i++) {
            days[i] = (first + i) + "日";
        }
        fill(dayWheel, days, Math.max(0, Math.min(day, last) - first));
        this.day = currentDay();
    }

    @Override
    public void returnData(View v) {
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(initial.getTimeInMillis());
        chosen.set(currentYear(), currentMonth() - 1, currentDay());
        mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), v);
    }
}
