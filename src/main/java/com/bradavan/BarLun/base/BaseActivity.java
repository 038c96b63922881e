/*
 * Base screen that every page extends: onCreate sets up the window, registers the activity with
 * ActivityManagerUtil, inflates the subclass layout from getLayoutId, binds ButterKnife views,
 * then calls initData and initView. Toolbar helpers work on the toolBar and titleName fields, so
 * initToolbar must run before any of them, usually from initView. The startActivity,
 * startActivityForResult and finish overrides add slide transitions. Network failures passed to
 * onNetError are sorted into an ExceptionReason, and onException shows a toast for each reason.
 */
package com.bradavan.BarLun.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradavan.BarLun.R;
import com.bradavan.commondlibs.dialog.LoadingDialog;
import com.bradavan.commondlibs.utils.ActivityManagerUtil;
import com.bradavan.commondlibs.utils.StatusBarUtil;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.google.gson.JsonParseException;
import com.hitomi.tilibrary.transfer.Transferee;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, Toolbar.OnMenuItemClickListener {
    /**
     * getClass() returns the runtime subclass, so a subclass named LoginActivity logs under
     * "Wisdom:Log--LoginActivity".
     */
    protected final String TAG = "Wisdom:Log--" + getClass().getSimpleName();
    protected Transferee transferee; //查看大图引用
    protected ActivityManagerUtil activityManagerUtil;
    public LoadingDialog loadingDialog;
    /**
     * These flags decide whether finish and the start methods apply the transition pairs below;
     * both start as true.
     */
    private boolean hasFinishAnim = true;
    private boolean hasStartAnim = true;
    /**
     * 默认动画为向右移动到左
     */
    private int startEnterAnim = R.anim.ui_enter_right_to_left;
    private int startExitAnim = R.anim.ui_exit_right_to_left;
    private int finishEnterAnim = R.anim.ui_enter_left_to_right;
    private int finishExitAnim = R.anim.ui_exit_left_to_right;
    private Toolbar toolBar; //重新封装的toolbar
    public TextView titleName;//标题
    private ImageView titleBack;//返回键
    private boolean is_title_back = true;
    public TextView toolbar_right_text;
    private TextView toolbar_right_add;
    /**
     * Both flags start true and are cleared on first use, so the menu is inflated only once and
     * the back view is looked up and wired only once.
     */
    private boolean title_menu_first = true, title_back_first = true;
    private Unbinder unbinder;
    TextView delete_rightTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: window features must be requested before setContentView, ButterKnife can
        // only bind after the layout is set, and initData runs before initView so views can be
        // filled from loaded data. A layout id of 0 skips setContentView but still binds.
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        setSystemBarTransparent();

        activityManagerUtil = ActivityManagerUtil.getInstance();
        activityManagerUtil.pushOneActivity(this);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        unbinder = ButterKnife.bind(this);
        initData();
        initView();
    }

    private void setSystemBarTransparent() {

        // Layout extends under the status bar, which is made transparent on API 21 and up; layouts
        // need their own top spacing for it. Soft keyboard pans instead of resizing, and
        // orientation is locked to portrait.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 初始化toolBar
     */
    public void initToolbar() {
        // Title text is cleared here and shown through the title_name TextView instead.
        toolBar = findViewById(R.id.toolbar_app);
        toolBar.setTitle("");
        toolBar.setTitleTextColor(Color.WHITE);
        titleName = toolBar.findViewById(R.id.title_name);
        setSupportActionBar(toolBar);
    }

    /**
     * 设置页面标题名称
     *
     * @param title
     */
    protected void setTitleName(String title) {
        titleName.setText(title);
    }

    /**
     * 创建toolbar右侧图标
     *
     * @param image_id 图片id
     */
    protected void setTitleRightimage(int image_id) {
        Drawable drawable = getResources().getDrawable(image_id);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView textView = toolBar.findViewById(R.id.title_rightTv);
        textView.setVisibility(View.VISIBLE);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setOnClickListener(this);
    }

    /**
     * 标题右侧显示下拉图标并可点击
     */
    protected void setTitleOnClickListener() {
        // Does nothing when initToolbar has not run yet.
        if (titleName != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_more_sel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleName.setCompoundDrawables(null, null, drawable, null);
            titleName.setCompoundDrawablePadding(10);
            titleName.setOnClickListener(this);
        }
    }

    protected void setRightRes() {
        // getMenuId returns 0 here, so subclasses that call showTitleRes must override it with a
        // real menu resource.
        toolBar.inflateMenu(getMenuId());
        toolBar.setOnMenuItemClickListener(this);
    }

    public int getMenuId() {
        return 0;
    }

    protected void showTitleRes(int... itemId) {
        // First call inflates the menu; each id passed must exist in that menu, since findItem is
        // used without a check.
        if (title_menu_first) {
            setRightRes();
            title_menu_first = false;
        }
        for (int item : itemId) {
            toolBar.getMenu().findItem(item).setVisible(true);
        }
    }

    protected void goneTitleRes(int... itemId) {
        // Also hides the back button view if setTitleBack has looked it up.
        if (titleBack != null) {
            titleBack.setVisibility(View.GONE);
        }
        for (int item : itemId) {
            toolBar.getMenu().findItem(item).setVisible(false);
        }
    }

    /**
     * 设置右边文字
     *
     * @param text
     */
    protected void setTitleRightText(String text) {
        // Same title_rightTv view used by setTitleRightimage, so text and icon can share it;
        // clicks go to onClick.
        toolbar_right_text = toolBar.findViewById(R.id.title_rightTv);
        toolbar_right_text.setVisibility(View.VISIBLE);
        toolbar_right_text.setText(text);
        toolbar_right_text.setOnClickListener(this);
    }

    /**
     * 设置右边文字添加设备
     */
    protected void setRightAdd() {
        toolbar_right_add = toolBar.findViewById(R.id.title_right_add);
        toolbar_right_add.setVisibility(View.VISIBLE);
        toolbar_right_add.setText("调试");
        toolbar_right_add.setOnClickListener(this);
    }

    /**
     * 设置编辑删除
     *
     * @param text
     */

    protected void setdeleteRightText(String text) {
        delete_rightTv = toolBar.findViewById(R.id.delete_rightTv);
        delete_rightTv.setVisibility(View.VISIBLE);
        delete_rightTv.setText(text);
        delete_rightTv.setOnClickListener(this);
    }

    /**
     * 隐藏右边文字
     */
    protected void hideRightText() {
        if (toolbar_right_text != null) {
            toolbar_right_text.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled here; subclasses overriding onClick for their right-side
        // views should call super to keep back navigation.
        if (view.getId() == R.id.title_back) {
            if (is_title_back)
                onBackPressed();
        }
    }


    /**
     * 设置返回按钮是否可以点击和返回的图标
     *
     * @param back        是否可以返回
     * @param resourcesId 返回图标
     */
    protected void setTitleBack(boolean back, int resourcesId) {
        // When back is true a click calls onBackPressed and the default icon stays; when false the
        // click does nothing and resourcesId replaces the icon.
        is_title_back = back;
        if (title_back_first || titleBack == null) {
            titleBack = toolBar.findViewById(R.id.title_back);
            titleBack.setOnClickListener(this);
            title_back_first = false;
        }
        titleBack.setVisibility(View.VISIBLE);
        if (!back)
            titleBack.setImageResource(resourcesId);
    }

    protected void initData() {
    }

    protected void initView() {

    }

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void finish() {
        // overridePendingTransition must follow finish or startActivity directly for the system to
        // apply it to that transition.
        super.finish();
        if (this.hasFinishAnim) {
            overridePendingTransition(finishEnterAnim, finishExitAnim);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (this.hasStartAnim) {
            overridePendingTransition(startEnterAnim, startExitAnim);
        }
    }

    public void startActivity(Class<?> targetActivity) {
        // Class and Bundle overloads build an explicit Intent and route through the overridden
        // Intent versions, so they get the same animation; a null Bundle adds no extras.
        startActivity(targetActivity, null);
    }

    public void startActivityForResult(Class<?> targetActivity, int requestCode) {
        startActivityForResult(targetActivity, null, requestCode);
    }

    public void startActivityForResult(Class<?> targetActivity, Bundle args, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class<?> targetActivity, Bundle args) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same start animation as startActivity, so screens opened for a result slide in the same
        // way.
        super.startActivityForResult(intent, requestCode);
        if (this.hasStartAnim) {
            overridePendingTransition(startEnterAnim, startExitAnim);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the stack registered in onCreate and releases ButterKnife
        // bindings.
        activityManagerUtil.popOneActivity(this);
        if (unbinder != null)
            unbinder.unbind();

    }


    private void setStatusBarHeight() {
        View title = findViewById(R.id.status_bar);
        if (title != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && title != null) {
                ViewGroup.LayoutParams lp = title.getLayoutParams();
                lp.height = StatusBarUtil.getStatusBarHeight(this);
                title.setLayoutParams(lp);
                title.setPadding(0, 0, 0, 0);
            }
        }
    }

    protected void setTranslucentStatus(boolean on) {
        // Acts only when on is true and the API is 19 or higher; passing false leaves the window
        // flags as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && on) {
            Window win = getWindow();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setFlags(bits, bits);
        }
    }

    /**
     * Categories that onNetError maps throwables into; onException picks a toast text for each.
     */
    public enum ExceptionReason {
        PARSE_ERROR,//  解析错误
        BAD_NETWORK,//  网络问题
        CONNECT_ERROR,//连接错误
        CONNECT_TIMEOUT,//超时
        UNKNOWN_ERROR,//未知错误
    }

    public void showLoading() {
        // Skips show when the dialog is already visible, so repeated calls during overlapping
        // requests leave one dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showShortToast(String message) {
        ToastUtils.showToast(message);
    }

    public void showShortToast(@StringRes int strId) {
        ToastUtils.showToast(strId);
    }

    public void onNetError(Throwable e) {
        hideLoading();
        Log.d(TAG, "onNetError: ---" + e.toString());
        // Checks run in order and the first match wins; for example a SocketTimeoutException is an
        // InterruptedIOException and becomes CONNECT_TIMEOUT, while a retrofit HttpException for
        // any non-success status becomes BAD_NETWORK.
        if (e instanceof HttpException) {     //   HTTP错误

            onException(ExceptionReason.BAD_NETWORK);

        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {   //   连接错误

            onException(ExceptionReason.CONNECT_ERROR);

        } else if (e instanceof InterruptedIOException) {   //  连接超时

            onException(ExceptionReason.CONNECT_TIMEOUT);

        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //  解析错误

            onException(ExceptionReason.PARSE_ERROR);

        } else {

            onException(ExceptionReason.UNKNOWN_ERROR);

        }
        hideLoading();
    }

    public void onException(ExceptionReason reason) {
        // Subclasses can override to react per reason instead of only toasting.
        switch (reason) {
            case CONNECT_ERROR:
                ToastUtils.showToast("网络请求错误，请检查网络");
                break;
            case CONNECT_TIMEOUT:
                ToastUtils.showToast("网络超时啦");
                break;
            case BAD_NETWORK:
                ToastUtils.showToast("网络连接错误");
                break;
            case PARSE_ERROR:
                ToastUtils.showToast("数据格式检查了么？");
                break;
            case UNKNOWN_ERROR:
            default:
                ToastUtils.showToast("未知请求错误");
                break;
        }
    }
}
