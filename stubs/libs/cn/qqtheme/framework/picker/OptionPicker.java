package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Stand-in for AndroidPicker's OptionPicker: one wheel of strings (with an optional label after
 * it); confirm reports the chosen index and string.
 */
public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final List<String> items;
    private int selectedIndex;
    private String label;
    private int itemWidth;
    private OnOptionPickListener onOptionPickListener;
    private WheelView wheel;

    public OptionPicker(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = new ArrayList<>(items);
    }

    /** Preselects the first item equal to the given one; an unknown item leaves the selection. */
    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Width of the wheel in dp. */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        wheel = makeWheel();
        wheel.setItems(items);
        wheel.setSelectedIndex(selectedIndex);
        int width = itemWidth > 0
                ? (int) (itemWidth * activity.getResources().getDisplayMetrics().density + 0.5f)
                : 0;
        row.addView(wheel, itemWidth > 0
                ? new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (label != null) {
            TextView labelView = new TextView(activity);
            labelView.setText(label);
            labelView.setPadding(0, 0, (int) (16 * activity.getResources().getDisplayMetrics().density), 0);
            row.addView(labelView);
        }
        return row;
    }

    @Override
    protected void onSubmit() {
        int index = wheel.getSelectedIndex();
        if (onOptionPickListener != null && index < items.size()) {
            onOptionPickListener.onOptionPicked(index, items.get(index));
        }
    }
}
