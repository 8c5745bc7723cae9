/*
 * Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView
 * (com.contrarywind:Android-PickerView 4.x, not served here): up to three linked wheels, the
 * second listing options2Items.get(first) and the third options3Items.get(first).get(second).
 * 确定 reports the three indices to PickerOptions.optionsSelectListener (0 for a missing wheel).
 * Items show as their toString().
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    /**
     * Only stores the lists; the wheels are filled in initWheels, unlike the library, whose
     * setPicker loads them at once.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    @Override
    protected void initWheels(ViewGroup container) {
        wheel1 = newWheel(container);
        wheel2 = newWheel(container);
        wheel3 = newWheel(container);
        fill(wheel1, texts(options1Items), 0);
        refreshSecond();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshSecond();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshThird();
            }
        });
    }

    private void refreshSecond() {
        int first = wheel1.getValue();
        List<T> second = options2Items != null && first < options2Items.size() ? options2Items.get(first) : null;
        fill(wheel2, texts(second), 0);
        refreshThird();
    }

    private void refreshThird() {
        int first = wheel1.getValue();
        int second = wheel2.getValue();
        List<T> third = null;
        if (options3Items != null && first < options3Items.size()) {
            List<List<T>> group = options3Items.get(first);
            if (group != null && second < group.size()) {
                third = group.get(second);
            }
        }
        fill(wheel3, texts(third), 0);
    }

    private static <E> String[] texts(List<E> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            // Always uses toString(), unlike the library, which shows getPickerViewText() for
            // IPickerViewData items.
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    @Override
    public void returnData(View v) {
        int o2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
        int o3 = wheel3.getVisibility() == View.VISIBLE ? wheel3.getValue() : 0;
        // Has no null check on the listener, unlike the library, which skips the call when none is
        // set.
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), o2, o3, v);
    }
}
