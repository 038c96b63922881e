package cn.qqtheme.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidPicker's WheelView: a vertical list of choices that shows `offset` rows above
 * and below the selected one. The selected row sits in the middle in the focus colour; a tap on a
 * row or a scroll that comes to rest selects the row in the middle. It never cycles and draws no
 * divider lines (the divider and cycle setters are accepted for the callers).
 */
public class WheelView extends ListView {

    /** Told when the selection changes (used by the pickers that link several wheels). */
    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private int offset = 2;
    private float textSize = 16;
    private int textColorNormal = 0xFF9B9B9B;
    private int textColorFocus = 0xFF4A4A4A;
    private float lineSpaceMultiplier = 2f;
    private int gravity = Gravity.CENTER;
    private OnItemSelectListener onItemSelectListener;
    private final WheelAdapter adapter = new WheelAdapter();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setSelector(android.R.color.transparent);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - offset;
                if (index >= 0 && index < items.size()) {
                    select(index, true);
                }
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    // The first visible row is the top of the window; the middle row is offset rows
                    // below it.
                    int first = getFirstVisiblePosition();
                    if (getChildAt(0).getBottom() < rowHeight() / 2) {
                        first++;
                    }
                    select(Math.max(0, Math.min(first, items.size() - 1)), true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        if (selectedIndex >= items.size()) {
            selectedIndex = Math.max(0, items.size() - 1);
        }
        adapter.notifyDataSetChanged();
        setSelection(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            select(index, false);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    /** Rows shown above and below the selected row. */
    public void setOffset(int offset) {
        this.offset = offset;
        adapter.notifyDataSetChanged();
        requestLayout();
        setSelection(selectedIndex);
    }

    public void setTextSize(float sp) {
        this.textSize = sp;
        adapter.notifyDataSetChanged();
        requestLayout();
    }

    public void setTextColor(int normalColor, int focusColor) {
        this.textColorNormal = normalColor;
        this.textColorFocus = focusColor;
        adapter.notifyDataSetChanged();
    }

    public void setLineSpaceMultiplier(float multiplier) {
        this.lineSpaceMultiplier = multiplier;
        adapter.notifyDataSetChanged();
        requestLayout();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        adapter.notifyDataSetChanged();
    }

    /** The stand-in never cycles. */
    public void setCycleDisable(boolean cycleDisable) {
    }

    /** Rows take the wheel's width whatever the value. */
    public void setUseWeight(boolean useWeight) {
    }

    /** The stand-in draws no divider lines. */
    public void setDividerConfig(DividerConfig config) {
    }

    private void select(int index, boolean notify) {
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        adapter.notifyDataSetChanged();
        setSelection(index);
        if (notify && changed && onItemSelectListener != null) {
            onItemSelectListener.onSelected(index);
        }
    }

    private int rowHeight() {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        return (int) (px * lineSpaceMultiplier + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = rowHeight() * (2 * offset + 1) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The items, with offset blank rows before and after so that every item can sit in the middle. */
    private class WheelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size() + 2 * offset;
        }

        @Override
        public Object getItem(int position) {
            int index = position - offset;
            return index >= 0 && index < items.size() ? items.get(index) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            row.setId(getResources().getIdentifier("stubs_wheel_item", "id", getContext().getPackageName()));
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
            row.setGravity(gravity | Gravity.CENTER_VERTICAL);
            row.setSingleLine(true);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            row.setText((String) getItem(position));
            row.setTextColor(position - offset == selectedIndex ? textColorFocus : textColorNormal);
            return row;
        }
    }

    /** Divider settings; the stand-in keeps them but draws no dividers. */
    public static class DividerConfig {
        private boolean visible;
        private int color;
        private int alpha;
        private float ratio;
        private float thick;

        public DividerConfig setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }
    }
}
