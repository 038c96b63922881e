package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Stand-in for AndroidPicker's DateTimePicker as the callers use it (time mode -1, a date only):
 * year, month and day wheels limited to the date range; confirm reports the date with the month
 * and day as two-digit strings, and the hour and minute given to setSelectedItem (two digits)
 * unchanged. Without a selection it opens on the end of the range.
 */
public class DateTimePicker extends WheelPicker {

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear, endMonth, endDay;
    private int year, month, day, hour, minute;
    private boolean selected;
    private OnYearMonthDayTimePickListener listener;
    private WheelView yearWheel, monthWheel, dayWheel;
    private int firstMonth, firstDay;

    /**
     * The timeMode argument is ignored in this stub, so only year, month and day wheels are ever
     * built, unlike AndroidPicker, whose 24-hour and 12-hour modes add hour and minute wheels. The
     * hour and minute passed to the listener come only from setSelectedItem and stay 0 without it.
     */
    public DateTimePicker(Activity activity, int timeMode) {
        super(activity);
        Calendar today = Calendar.getInstance();
        endYear = today.get(Calendar.YEAR);
        endMonth = today.get(Calendar.MONTH) + 1;
        endDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setDateRangeStart(int startYear, int startMonth, int startDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
    }

    public void setDateRangeEnd(int endYear, int endMonth, int endDay) {
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.selected = true;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        if (!selected) {
            year = endYear;
            month = endMonth;
            day = endDay;
        }
        year = Math.max(startYear, Math.min(year, endYear));
        LinearLayout row = new LinearLayout(activity);
        yearWheel = makeWheel();
        monthWheel = makeWheel();
        dayWheel = makeWheel();
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        yearWheel.setItems(years);
        yearWheel.setSelectedIndex(year - startYear);
        refreshMonths();
        yearWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                year = startYear + index;
                refreshMonths();
            }
        });
        monthWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                month = firstMonth + index;
                refreshDays();
            }
        });
        dayWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                day = firstDay + index;
            }
        });
        row.addView(yearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(monthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return row;
    }

    private void refreshMonths() {
        firstMonth = year == startYear ? startMonth : 1;
        int lastMonth = year == endYear ? endMonth : 12;
        month = Math.max(firstMonth, Math.min(month, lastMonth));
        monthWheel.setItems(TimePicker.numbers(firstMonth, lastMonth));
        monthWheel.setSelectedIndex(month - firstMonth);
        refreshDays();
    }

    private void refreshDays() {
        firstDay = year == startYear && month == startMonth ? startDay : 1;
        int lastDay = year == endYear && month == endMonth ? endDay
                : new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(firstDay, Math.min(day, lastDay));
        dayWheel.setItems(TimePicker.numbers(firstDay, lastDay));
        dayWheel.setSelectedIndex(day - firstDay);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDateTimePicked(String.valueOf(year), TimePicker.two(month), TimePicker.two(day),
                    TimePicker.two(hour), TimePicker.two(minute));
        }
    }
}
