package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FlycoTabLayout's CommonTabLayout: a row of equal tabs (icon over title, a red dot
 * when showDot is called). Given fragments and a container, it adds the fragments to the
 * container and shows the one of the selected tab.
 */
public class CommonTabLayout extends LinearLayout {

    /**
     * The colors are fixed here, while FlycoTabLayout takes the selected and unselected title
     * colors from XML attributes.
     */
    private static final int COLOR_SELECTED = 0xFF00D4C2;
    private static final int COLOR_UNSELECTED = 0xFF9B9B9B;

    private final List<CustomTabEntity> tabEntities = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        this.fragmentManager = fa.getSupportFragmentManager();
        this.fragments = fragments;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment);
            transaction.hide(fragment);
        }
        transaction.commit();

        // There is no null or empty check on the tab list here, while FlycoTabLayout throws
        // IllegalStateException for either.
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < tabEntities.size(); i++) {
            View tab = makeTab(tabEntities.get(i).getTabTitle());
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        select(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            tabs.add(tab);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        select(0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** A position past the last tab is the last tab. */
    public void showDot(int position) {
        tabs.get(Math.min(position, tabs.size() - 1)).findViewWithTag("dot").setVisibility(VISIBLE);
    }

    /** A position past the last tab is the last tab. */
    public void hideMsg(int position) {
        tabs.get(Math.min(position, tabs.size() - 1)).findViewWithTag("dot").setVisibility(GONE);
    }

    private void select(int position) {
        currentTab = position;
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == position;
            CustomTabEntity entity = tabEntities.get(i);
            View tab = tabs.get(i);
            ((ImageView) tab.findViewWithTag("icon")).setImageResource(
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) tab.findViewWithTag("title")).setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            tab.setSelected(selected);
        }
        if (fragments != null && position < fragments.size()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == position) {
                    transaction.show(fragments.get(i));
                } else {
                    transaction.hide(fragments.get(i));
                }
            }
            transaction.commit();
        }
    }

    private View makeTab(String title) {
        FrameLayout tab = new FrameLayout(getContext());
        tab.setId(getResources().getIdentifier("stubs_tab", "id", getContext().getPackageName()));
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);

        ImageView icon = new ImageView(getContext());
        icon.setTag("icon");
        content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView text = new TextView(getContext());
        text.setTag("title");
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        content.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        View dot = new View(getContext());
        dot.setTag("dot");
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(0xFFFF3B30);
        dot.setBackground(red);
        dot.setVisibility(GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.topMargin = dp(4);
        dotParams.leftMargin = dp(16);
        tab.addView(dot, dotParams);
        return tab;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
