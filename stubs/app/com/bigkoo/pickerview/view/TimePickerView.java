/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a month picker over a
 * date range, listing each month as "yyyy-MM"; submit hands the first day of the chosen month
 * to the listener.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerView {

    private final OptionsPickerView<String> mPicker;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar start, Calendar end,
                          Calendar date) {
        List<Date> months = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.US);
        Calendar month = (Calendar) start.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        int selected = 0;
        // Months from start's month through end's go into one list, where the library shows
        // separate year and month wheels.
        while (!month.after(end)) {
            if (month.get(Calendar.YEAR) == date.get(Calendar.YEAR) && month.get(Calendar.MONTH) == date.get(Calendar.MONTH)) {
                selected = months.size();
            }
            months.add(month.getTime());
            labels.add(format.format(month.getTime()));
            month.add(Calendar.MONTH, 1);
        }
        mPicker = new OptionsPickerView<>(context,
                (options1, options2, options3, v) -> listener.onTimeSelect(months.get(options1), v),
                "", context.getString(android.R.string.ok), selected);
        mPicker.setPicker(labels);
    }

    public void show() {
        mPicker.show();
    }
}
