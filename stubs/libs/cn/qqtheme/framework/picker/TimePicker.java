package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Stand-in for AndroidPicker's TimePicker: an hour wheel (00 to 23) and a minute wheel (00 to 59);
 * confirm reports both as two-digit strings. The mode argument is kept for the callers; every
 * mode shows the 24-hour wheels.
 */
public class TimePicker extends WheelPicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private int selectedHour;
    private int selectedMinute;
    private OnTimePickListener onTimePickListener;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    public TimePicker(Activity activity, int mode) {
        super(activity);
    }

    public void setSelectedItem(int hour, int minute) {
        this.selectedHour = hour;
        this.selectedMinute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.onTimePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        hourWheel = makeWheel();
        // Hours always run 00 to 23 here, whatever the mode. The library's picker narrows the
        // hours for its 12-hour mode and for a range that has been set.
        hourWheel.setItems(numbers(0, 23));
        hourWheel.setSelectedIndex(selectedHour);
        minuteWheel = makeWheel();
        minuteWheel.setItems(numbers(0, 59));
        minuteWheel.setSelectedIndex(selectedMinute);
        row.addView(hourWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(minuteWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(two(hourWheel.getSelectedIndex()), two(minuteWheel.getSelectedIndex()));
        }
    }

    static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(two(i));
        }
        return list;
    }

    static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
