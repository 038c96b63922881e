/*
 * Builds a delay-time screen with two wheels, hours and minutes, each filled with two-digit
 * labels. initView sets up the toolbar with a confirm text and then configures both wheels. The
 * wheels share the same colors, text size, centred layout and padding. Only the minute wheel gets
 * an offset.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.view.Gravity;
import android.view.MenuItem;

import butterknife.BindView;

import cn.qqtheme.framework.widget.WheelView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *     延时执行-时间选择页面
 */
public class LongTimeActivity  extends BaseActivity {

    @BindView(R.id.wheel_view_hour)
    WheelView wheelViewHour;
    @BindView(R.id.wheel_view_min)
    WheelView wheelViewMin;
    /**
     * Unselected text color, selected text color and divider color, shared by both wheels.
     */
    private int colorNormal = 0xFFB0ADAC;
    private int colorFocus = 0xFF00D5C3;
    private int dividerColor = 0xFF6A6766;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_long_time;
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("延时执行");
        setTitleRightText("确定");

        initTimerPicker();

    }

    private void initTimerPicker() {
        initHourWheel();
        initMinWheel();
    }

    private void initHourWheel() {

        wheelViewHour.setItems(getHourData());
        wheelViewHour.setCycleDisable(true);
        wheelViewHour.setTextColor(colorNormal, colorFocus);
        wheelViewHour.setTextSize(24);
        wheelViewHour.setUseWeight(true);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setColor(dividerColor);
        dividerConfig.setVisible(true);
        // A ratio of 0f, together with setVisible(true), is the divider setup both wheels use.
        dividerConfig.setRatio(0f);
        wheelViewHour.setDividerConfig(dividerConfig);
        wheelViewHour.setGravity(Gravity.CENTER);
        wheelViewHour.setPadding(60, 0, 60, 0);
    }


    private void initMinWheel() {

        wheelViewMin.setItems(getMinData());
        wheelViewMin.setCycleDisable(true);
        wheelViewMin.setTextColor(colorNormal, colorFocus);
        wheelViewMin.setTextSize(24);
        wheelViewMin.setUseWeight(true);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setColor(dividerColor);
        dividerConfig.setVisible(true);
        dividerConfig.setRatio(0f);
        wheelViewMin.setDividerConfig(dividerConfig);
        wheelViewMin.setGravity(Gravity.CENTER);
        wheelViewMin.setPadding(60, 0, 60, 0);
        // Only the minute wheel sets this; the hour wheel keeps the library default.
        wheelViewMin.setOffset(2);
    }

    /**
     * Returns 24 labels whose index equals the hour: 0–9 get a leading "0" ("00" to "09"), then
     * "10" to "23".
     */
    private List<String> getHourData() {

        List<String> hourData = new ArrayList<>();

        for (int i =0; i<10; i++){
            hourData.add("0" +  i);
        }

        for (int i =10; i<24; i++){
            hourData.add("" + i);
        }

        return hourData;
    }

    /**
     * Returns 60 labels whose index equals the minute, so index 7 is "07" and index 42 is "42".
     */
    private List<String> getMinData() {
        List<String> minData = new ArrayList<>();

        for (int i =0; i<10; i++){
            minData.add("0" +  i);
        }

        for (int i =10; i<60; i++){
            minData.add( Integer.toString(i));
        }

        return minData;
    }



    /**
     * No menu items are handled here.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }
}
