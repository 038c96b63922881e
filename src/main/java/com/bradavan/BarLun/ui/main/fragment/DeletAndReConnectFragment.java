package com.bradavan.BarLun.ui.main.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.EventConfig;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.dialog.LoadingDialog;
import com.bradavan.commondlibs.utils.WifiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog offering to delete the current gateway, reconnect it, or open the gateway code dialog.
 */
public class DeletAndReConnectFragment extends AttachDialogFragment{



    @BindView(R.id.delect_btn)
    Button delectBtn;

    public static DeletAndReConnectFragment newInstance() {

        DeletAndReConnectFragment fragment = new DeletAndReConnectFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style from CustomFragmentDialog; the window size is set later in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME , R.style.CustomFragmentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Dialog width is 85% of the screen width, e.g. 1080 px gives 918 px; height wraps the
        // content.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = inflater.inflate(R.layout.fragment_link_gateway_fragment2, container, false);

        ButterKnife.bind(this, view);

        // Consuming every key, back included, means the dialog closes only through its own
        // buttons.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        return view;
    }

    @OnClick({R.id.close_image, R.id.delect_btn, R.id.reconect_btn,R.id.code_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_image:
                dismiss();
                break;
            case R.id.delect_btn:
                deleteGateway();
                break;
            case R.id.reconect_btn:
                // This dialog is dismissed first. Wi-Fi state then decides whether the link dialog
                // (argument 2) or the no-connection dialog is shown.
                dismiss();
                if (WifiUtils.isWifiConnected(getActivity())) {
                    LinkGatewayFragment linkGatewayFragment = LinkGatewayFragment.newInstance(2);
                    linkGatewayFragment.show(getFragmentManager(), "linkGatewayFragment");
                }else {
                    NoConectFragment noConectFragment = NoConectFragment.newInstance();
                    noConectFragment.show(getFragmentManager(), "noConectFragment");
                }
                break;
            case R.id.code_btn:
                GatewayCodeFragment codeFragment = GatewayCodeFragment.newInstance();
                // Shown with the child fragment manager, so the code dialog belongs to this
                // fragment rather than the activity.
                codeFragment.show(getChildFragmentManager(),"codeFragment");
                break;
        }
    }

    private void deleteGateway() {
        final HintDialog hintDialog = new HintDialog(getActivity());
        hintDialog.setContent("请谨慎确认是否删除当前中控")
                .setTitle("提示");
        hintDialog.setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // Confirm starts the delete request; the hint dialog is not dismissed here.
                deleteAllDevice();
            }

            @Override
            public void onCancelClick(View view) {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();

    }


    LoadingDialog loadingDialog;
    private void deleteAllDevice() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        GateWayDeviceBean gateWayDeviceBean = App.getInstance().getGateWay();
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the dialogs are touched.
        RetrofitHelper.getUserApi().deviceDeleteAllDevice(ParamsHelper.buildDeviceDeleteAll(gateWayDeviceBean.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onDeleteResult,this::onNetError);

    }

    /**
     * On a network error only the loading dialog closes; this dialog stays open.
     */
    final void onNetError(Throwable ex){
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    final void onDeleteResult(BaseResult baseResult){
        // Errcode 0 clears the cached gateway and posts DATA_CHANGE. Any other code closes both
        // dialogs without changing anything.
        if (baseResult.getErrcode() == 0){
            App.getInstance().setGateWay(null);
            EventBus.getDefault().post(EventConfig.DATA_CHANGE);
        }
        loadingDialog.dismiss();
        dismiss();
    }

}
