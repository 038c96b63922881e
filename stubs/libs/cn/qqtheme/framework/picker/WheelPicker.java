package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Stand-in for AndroidPicker's common picker base: a dialog (at the bottom unless setGravity says
 * otherwise) with a cancel and a confirm button over the picker's wheels. Confirm closes it and
 * hands the wheels' choice to the subclass. Shadow, divider and cycle settings are accepted and
 * not drawn.
 */
public abstract class WheelPicker {

    protected final Activity activity;
    private int textSize = 16;
    private int textColorNormal = 0xFF9B9B9B;
    private int textColorFocus = 0xFF4A4A4A;
    private float lineSpaceMultiplier = 2f;
    private int gravity = Gravity.BOTTOM;
    private boolean canceledOnTouchOutside = true;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int topLineColor = 0xFFDDDDDD;
    private int topLineHeight = 1;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** The wheels of this picker, laid out in a row. */
    protected abstract View makeCenterView();

    /** Confirm was tapped: report the wheels' choice. */
    protected abstract void onSubmit();

    protected WheelView makeWheel() {
        WheelView wheel = new WheelView(activity);
        wheel.setTextSize(textSize);
        wheel.setTextColor(textColorNormal, textColorFocus);
        wheel.setLineSpaceMultiplier(lineSpaceMultiplier);
        return wheel;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColorNormal, int textColorFocus) {
        this.textColorNormal = textColorNormal;
        this.textColorFocus = textColorFocus;
    }

    public void setLineSpaceMultiplier(float multiplier) {
        this.lineSpaceMultiplier = multiplier;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    public void setTopLineColor(int color) {
        this.topLineColor = color;
    }

    public void setTopLineHeight(int height) {
        this.topLineHeight = height;
    }

    /**
     * Wheels here never cycle, whatever the value. In the library, false lets a wheel wrap from
     * its last item to its first.
     */
    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerRatio(float ratio) {
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
    }

    public void setShadowColor(int color, int alpha) {
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(activity);
        // There is no title between the two buttons here, whereas the library's confirm bar also
        // holds a title view.
        TextView cancel = makeButton("取消", cancelTextColor, "stubs_picker_cancel");
        TextView submit = makeButton("确定", submitTextColor, "stubs_picker_submit");
        topBar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        topBar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        cancel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        submit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        root.addView(topBar);

        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topLineHeight));
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView makeButton(String text, int color, String idName) {
        TextView button = new TextView(activity);
        button.setId(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
