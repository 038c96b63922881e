/*
 * Abstract base fragment that inflates its layout once, binds views with ButterKnife, and offers
 * helpers for a custom toolbar, activity launches with slide transitions, a loading dialog and
 * network-error feedback. onCreateView calls initData on every call, but it inflates, binds, calls
 * the subclass's initView and sizes the status-bar spacer only while rootView is still null, so a
 * recreated view reuses the first one. The toolbar helpers depend on initToolbar having run first,
 * since they use the toolBar and titleName fields it fills in. onDestroy releases the ButterKnife
 * binding and the subscribe disposable.
 */
package com.bradavan.BarLun.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradavan.BarLun.R;
import com.bradavan.commondlibs.dialog.LoadingDialog;
import com.bradavan.commondlibs.utils.ActivityManagerUtil;
import com.bradavan.commondlibs.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public abstract class BaseSupportFragment extends Fragment implements View.OnClickListener, Toolbar.OnMenuItemClickListener {

    protected static final String TAG = "BaseSupportFragment";

    /**
     * Binding created once in onCreateView and released in onDestroy, which matches the lifetime
     * of the cached rootView.
     */
    protected Unbinder unbinder;
    /**
     * Cached inflated layout; once it is set, later onCreateView calls return it without inflating
     * again.
     */
    protected View rootView;
    /**
     * Host activity, refreshed from getActivity on every onCreateView call.
     */
    protected Activity context;

    /**
     * Any disposable a subclass stores here is disposed in onDestroy.
     */
    protected Disposable subscribe;
    /**
     * When false, startActivity(Intent) skips the slide transition; showActivityDialog clears it
     * only around its own launch.
     */
    private boolean hasStartAnim = true;
    /**
     * Enter and exit transitions that startActivity(Intent) applies through
     * overridePendingTransition.
     */
    private int startEnterAnim = R.anim.ui_enter_right_to_left;
    private int startExitAnim = R.anim.ui_exit_right_to_left;
    private int finishEnterAnim = R.anim.ui_enter_left_to_right;
    private int finishExitAnim = R.anim.ui_exit_left_to_right;
    /**
     * Created in onCreateView with the host activity; showLoading and hideLoading assume it
     * already exists.
     */
    protected LoadingDialog loadingDialog;

    protected ActivityManagerUtil activityManagerUtil;
    /**
     * Recorded by setTitleBack and checked in onClick for clicks on title_back.
     */
    private boolean is_title_back = true;

    public Toolbar toolBar;
    private LinearLayout linearLayout;
    private TextView titleName;
    /**
     * Guards setRightRes so the menu from getMenuId is inflated only on the first showTitleRes
     * call; inflating again would add the items a second time.
     */
    private boolean title_menu_first = true;
    /**
     * Together with a null check, makes setTitleBack look up and wire title_back only once.
     */
    private boolean title_back_first = true;
    public ImageView titleBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // initData runs before the view check, so it also runs when the cached rootView is
        // returned.
        initData();
        // Only the first call inflates and initializes; later calls, such as when the fragment's
        // view is recreated from the back stack, reuse the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(getLayout(), container, false);
            loadingDialog = new LoadingDialog(context);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Binding happens before initView, so ButterKnife-bound fields are filled in when the
            // subclass sets up its views.
            unbinder = ButterKnife.bind(this, rootView);
            initView(rootView);
            activityManagerUtil = ActivityManagerUtil.getInstance();

            setStatusBarHeight();

        }
        return rootView;
    }

    /*****
     * 设置标题
     *****/
    public void initToolbar() {

        // Requires the layout to contain toolbar_app, title_name and toolbar_line, and must run
        // after onCreateView has set rootView; the title, background and menu helpers below use
        // the fields set here.
        toolBar = rootView.findViewById(R.id.toolbar_app);
        toolBar.setTitle("");
        toolBar.setTitleTextColor(Color.WHITE);

        titleName = toolBar.findViewById(R.id.title_name);

        linearLayout = rootView.findViewById(R.id.toolbar_line);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);
        // The host activity must be an AppCompatActivity for the cast above to succeed;
        // setHasOptionsMenu then lets the fragment take part in the options menu.
        setHasOptionsMenu(true);
    }

    /*****
     * 设置标题文字
     ****/
    protected void setTitleName(String title) {
        titleName.setText(title);
    }

    /*****
     * 设置标题点击事件
     ****/
    protected void setTitleclick() {
        // Title clicks go to the shared onClick below.
        titleName.setOnClickListener(this);
    }

    /****
     * 设置标题背景
     ****/
    public void setBackGroud(int resid) {
        linearLayout.setBackgroundResource(resid);
    }

    /*****
     * 设置标题右边菜单
     ****/
    protected void setRightRes() {
        // getMenuId returns 0 unless it is overridden, so a subclass must supply a real menu
        // resource before this runs.
        toolBar.inflateMenu(getMenuId());
        toolBar.setOnMenuItemClickListener(this);
    }

    /****
     * 右边按钮ID
     ****/
    public int getMenuId() {
        return 0;
    }

    /*****
     * 显示右边图标
     ****/
    protected void showTitleRes(int... itemId) {
        if (title_menu_first) {
            setRightRes();
            title_menu_first = false;
        }

        for (int item : itemId) {
            // Every id passed must exist in the inflated menu; findItem returns null otherwise,
            // and setVisible would then throw.
            toolBar.getMenu().findItem(item).setVisible(true);
        }

    }

    /************隐藏*******/
    protected void goneTitleRes(int... itemId) {
        // Hides the back button on every call, even with no ids, as long as setTitleBack has
        // created it.
        if (titleBack != null) {
            titleBack.setVisibility(View.GONE);
        }
        for (int item : itemId) {
            toolBar.getMenu().findItem(item).setVisible(false);
        }
    }

    /******
     * 右边文字
     ********/
    protected void setTitleRightText(String str) {
        // Reuses the single title_rightTv view, so this and setTitleRightimage share one view and
        // one click listener.
        TextView textView = toolBar.findViewById(R.id.title_rightTv);
        textView.setVisibility(View.VISIBLE);
        textView.setText(str);
        textView.setOnClickListener(this);
    }

    /*****
     * 右边图标
     ******/
    protected void setTitleRightimage(int image_id) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size below; without them the icon would not show.
        Drawable drawable = getResources().getDrawable(image_id);
        /// 这一步必须有
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView textView = toolBar.findViewById(R.id.title_rightTv);
        textView.setVisibility(View.VISIBLE);
        // Places the icon on the left side of the text view.
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back && is_title_back) {

        }
    }

    /********
     * 设置返回按键
     *******/
    protected void setTitleBack(boolean back, int resourcesId) {
        is_title_back = back;
        // Looks up title_back on the first call, or again if the field is null; the listener
        // routes its clicks to onClick.
        if (title_back_first || titleBack == null) {
            titleBack = toolBar.findViewById(R.id.title_back);
            titleBack.setOnClickListener(this);
            title_back_first = false;
        }
        titleBack.setVisibility(View.VISIBLE);
        // With back true the layout's default image stays; only back false replaces it with
        // resourcesId.
        if (!back) {
            titleBack.setImageResource(resourcesId);
        }
    }

    @LayoutRes
    protected abstract int getLayout();

    /**
     * Called once, with the freshly inflated and already bound root view.
     */
    protected abstract void initView(View view);

    /**
     * Empty hook run at the start of each onCreateView, before any view exists.
     */
    protected void initData() {
    }


    public void finish() {
        // Pops the top entry of the fragment manager's back stack rather than finishing the
        // activity.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    /**
     * Delegates to the startActivity(Intent) override below, so the slide transition applies.
     */
    public void startActivity(Class clz) {
        Intent intent = new Intent(getContext(), clz);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition has to follow the launch directly for these transitions to
        // replace the defaults.
        if (hasStartAnim)
            getActivity().overridePendingTransition(startEnterAnim, startExitAnim);
    }

    protected void showActivityDialog(Class clz, Bundle bundle) {
        // Clears hasStartAnim only for this launch, so the activity opens with the default
        // transition; the flag is restored right after.
        hasStartAnim = false;
        Intent intent = new Intent(getContext(), clz);
        intent.putExtras(bundle);
        startActivity(intent);
        hasStartAnim = true;
    }

    /**
     * 带simpleBundle参数的跳转
     *
     * @param clz
     * @param bundle
     */
    public void startActivity(Class clz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clz);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 设置状态栏高度
     */
    private void setStatusBarHeight() {
        // Only layouts that include a status_bar view are changed; other layouts are left alone.
        View view = rootView.findViewById(R.id.status_bar);
        if (view != null) {
            View title = view.findViewById(R.id.status_bar);
            // On KitKat and later, the view's height is set to the system status bar height in
            // pixels and its padding is cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && title != null) {
                ViewGroup.LayoutParams lp = title.getLayoutParams();
                lp.height = getStatusBarHeight();
                title.setLayoutParams(lp);
                title.setPadding(0, 0, 0, 0);
            }
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform dimension status_bar_height from the android package; getIdentifier
        // returns 0 when it is absent, which leaves result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        Log.d(TAG, "getStatusBarHeight: ----" + result);
        return result;
    }

    protected void showLoading() {
        // Checking isShowing keeps repeated calls from showing the dialog twice; loadingDialog
        // exists only after onCreateView.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void onNetError(Throwable throwable) {
        // Closes the loading dialog first so an error does not leave it on screen, then logs the
        // error and shows the network_exception string.
        hideLoading();
        Log.d(TAG, "onNetError: ----" + throwable);
        ToastUtils.showToast(R.string.network_exception);
    }


}
