/*
 * Runs the three-tab main screen and, at startup, loads the user's gateway from the server.
 * initView builds the tabs first, then requests the gateway list. On success it registers the push
 * ID, stores the first gateway in the App singleton, updates its online state in DeviceManager,
 * posts it as a sticky EventBus event and saves its device keys locally. A failed gateway request
 * opens one of three dialogs, chosen by Wi-Fi state, whether a gateway is already stored and the
 * user's identity. Between onCreate and onDestroy it also receives Integer events that toggle a
 * tab dot, and it needs a second back press within two seconds to exit.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.EventConfig;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.callback.OnTABShowNumListener;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.bean.TabEntity;
import com.bradavan.BarLun.model.db.DeviceKey;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.GateWayGetDeviceResult;
import com.bradavan.BarLun.model.result.GetAllDeviceKey;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.main.fragment.DeletAndReConnectFragment;
import com.bradavan.BarLun.ui.main.fragment.FindFragment;
import com.bradavan.BarLun.ui.main.fragment.HomeFragment;
import com.bradavan.BarLun.ui.main.fragment.LinkGatewayFragment;
import com.bradavan.BarLun.ui.main.fragment.MeFragment;
import com.bradavan.BarLun.ui.main.fragment.NoConectFragment;
import com.bradavan.commondlibs.utils.ActivityManagerUtil;
import com.bradavan.commondlibs.utils.WifiUtils;
import com.bradavan.dtcloud.DeviceManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements OnTABShowNumListener {
    @BindView(R.id.tl_3)
    CommonTabLayout tabLayout;
    @BindView(R.id.fl_change)
    FrameLayout flChange;

    /**
     * addFragment pairs this list with the title and icon arrays by index, so all four must stay
     * in the same order.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * mTitles.length drives the tab loop, so each icon array must be at least as long as this one.
     */
    private int[] mTitles = {
            R.string.tab_first,
            R.string.tab_find,
            R.string.tab_me
    };
    private int[] mIconUnselectIds = {
            R.mipmap.tab_icon_home_nor,
            R.mipmap.tab_icon_find_nor,
            R.mipmap.tab_icon_my_nor
    };
    private int[] mIconSelectIds = {
            R.mipmap.tab_icon_home_sel,
            R.mipmap.tab_icon_find_sel,
            R.mipmap.tab_icon_my_sel
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private View upView;
    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
     * press always show the toast.
     */
    private long exitTime = 0;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The tabs are built synchronously, before the gateway request goes out; its results
        // arrive later on the main thread.
        addFragment();
        getGateWayDevice();
    }

    /**
     * 极光注册
     */
    private void registerJPush() {
        String registrationID = JPushInterface.getRegistrationID(this);
        // The request runs on the io scheduler and its callbacks on the main thread. Push is
        // resumed only when the server accepts the registration ID.
        RetrofitHelper.getMainApis().registerJpush(MainParamsHelper.jiguang(registrationID))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(
                        baseResult -> onJpushResult(baseResult),
                        throwable -> onNetError(throwable));
    }

    final void onJpushResult(BaseResult baseResult) {
        // Any non-zero errcode is ignored and push stays as it was.
        if (baseResult.getErrcode() == 0) {
            JPushInterface.resumePush(this);
        }
    }

    private void getGateWayDevice() {
        // A reply with a non-zero errcode goes to getGatewayResult. Only a transport failure
        // reaches onGatewayError and its dialog.
        RetrofitHelper.getUserApi().gateWayGetDevice(MainParamsHelper.buildGatewayGetDevice())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        gateWayGetDeviceResult -> getGatewayResult(gateWayGetDeviceResult),
                        throwable -> onGatewayError(throwable)
                );
    }

    final void getGatewayResult(GateWayGetDeviceResult gateWayGetDeviceResult) {
        // Push registration runs on every errcode 0 reply, even when the gateway list is empty.
        if (gateWayGetDeviceResult.getErrcode() == 0) {
            //极光注册
            registerJPush();
            if (gateWayGetDeviceResult.getData().size() > 0) {
                // Only the first gateway in the list is used; any others are ignored.
                GateWayDeviceBean dataBean = gateWayGetDeviceResult.getData().get(0);
                App.getInstance().setGateWay(dataBean);
                // Only status "1" counts as online. Calling equals on the literal makes a null
                // status give false instead of throwing.
                boolean isOnline = "1".equals(dataBean.getStatus());
                Log.d(TAG, "getGatewayResult: ----" + isOnline + "-----" + dataBean.getMac());
                DeviceManager.setDevicesState(dataBean.getMac(), isOnline);
                // The event is sticky, so subscribers that register later still get the latest
                // gateway.
                EventBus.getDefault().postSticky(dataBean);
                //设备有添加就获取钥匙
                getAllDeviceKey(dataBean);
            }
        } else if (gateWayGetDeviceResult.getErrcode() == 400006) {
            Log.d(TAG, "getGatewayResult: -----" + gateWayGetDeviceResult.getErrmsg());
        }
    }

    private void getAllDeviceKey(GateWayDeviceBean dataBean) {
        Observable<GetAllDeviceKey> getAllDeviceKeyObservable = RetrofitHelper.getUserApi()
                .deviceGetAllKeyDevice(ParamsHelper.buildDeviceGetAll(dataBean.getId(), "", ""));
        getAllDeviceKeyObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        getResult -> getAllDeviceResult(getResult),
                        throwable -> onError(throwable));
    }

    final void getAllDeviceResult(GetAllDeviceKey getResult) {
        if (getResult.getErrcode() == 0) {
            // The data is a list of lists. A null outer list saves nothing, and each inner list is
            // handed to saveDeviceKey in turn.
            List<List<DeviceKeyBean>> data = getResult.getData();
            if(data != null){
                for (List<DeviceKeyBean> datum : data) {
                    saveDeviceKey(datum);
                }
            }
        }
    }

    /**
     * A failed key fetch is only logged, so keys already stored stay unchanged.
     */
    final void onError(Throwable throwable) {
        Log.d(TAG, "onError: ---" + throwable.toString());
    }

    private void saveDeviceKey(List<DeviceKeyBean> datum) {
        // Null inner lists are skipped, and each bean is saved on its own.
        if (datum != null) {
            for (DeviceKeyBean deviceKeyBean : datum) {
                DeviceKey.saveDeviceKey(deviceKeyBean);
            }
        }
    }

    final void onGatewayError(Throwable throwable) {
        getGatewayFailed();
    }

    private void getGatewayFailed() {
        showMatchDialog();
    }

    /**
     * 添加网关对话框
     */
    public void showMatchDialog() {
        // With no Wi-Fi it shows NoConectFragment. On Wi-Fi with a stored gateway, it shows
        // DeletAndReConnectFragment only when identity_type is "1" and otherwise shows nothing. On
        // Wi-Fi with no stored gateway, it shows LinkGatewayFragment with argument 1.
        if (WifiUtils.isWifiConnected(this)) {
            // In this file the stored gateway is set only by getGatewayResult, so it can come from
            // an earlier successful load.
            GateWayDeviceBean deviceBean = App.getInstance().getGateWay();
            if (deviceBean != null) {//该手机号已经有绑定网关
                boolean isOwner = "1".equals(App.getInstance().getCurrentUser().identity_type);
                if (isOwner) {
                    DeletAndReConnectFragment deletAndReConnectFragment = DeletAndReConnectFragment.newInstance();
                    deletAndReConnectFragment.show(getSupportFragmentManager(), "deletAndReConnectFragment");
                }
            } else {//该手机号没有绑定网关
                LinkGatewayFragment linkGatewayFragment = LinkGatewayFragment.newInstance(1);
                linkGatewayFragment.show(getSupportFragmentManager(), "linkGatewayFragment");
            }
        } else {
            NoConectFragment noConectFragment = NoConectFragment.newInstance();
            noConectFragment.show(getSupportFragmentManager(), "noConectFragment");
        }
    }

    private void addFragment() {
        mFragments.add(HomeFragment.newInstance());
        mFragments.add(FindFragment.newInstance());
        mFragments.add(MeFragment.newInstance());

        for (int i = 0; i < mTitles.length; i++) {
            // TabEntity takes the selected icon before the unselected one.
            mTabEntities.add(new TabEntity(getResources().getString(mTitles[i]), mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // Passing the container id and the fragments lets CommonTabLayout swap the fragments in
        // fl_change itself when a tab is selected.
        tabLayout.setTabData(mTabEntities, this, R.id.fl_change, mFragments);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (upView != null) {
                    upView.setBackgroundResource(0);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void clearNum(int tab) {
        // Implements the listener callback by hiding the badge on the given tab index.
        tabLayout.hideMsg(tab);
    }

    @Override
    public void showNum(int tab) {
        // Shows a plain dot on the given tab index, not a number.
        tabLayout.showDot(tab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second press within 2000 ms of the toast exits the app. For example, a press at
        // t=10000 shows the toast and sets exitTime=10000; a press at 11500 (gap 1500) exits, but
        // one at 13000 shows the toast again. Returning true stops the default back handling from
        // finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showShortToast("再按一次退出APP");
                exitTime = System.currentTimeMillis();
            } else {
                ActivityManagerUtil.getInstance().appExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatUnReadMsg(Integer type) {
        // Only values equal to MSG_SHOW or MSG_HIDE act, on tab index 3; other values are ignored.
        if (type == EventConfig.MSG_SHOW) {
            tabLayout.showDot(3);
        } else if (type == EventConfig.MSG_HIDE) {
            tabLayout.hideMsg(3);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps chatUnReadMsg receiving events for
        // the activity's whole life without holding it after destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
