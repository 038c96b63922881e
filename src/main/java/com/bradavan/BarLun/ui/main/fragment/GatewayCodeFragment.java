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
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.dialog.LoadingDialog;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Dialog that sends a four-bit code chosen with check boxes to the gateway as command "EE". It
 * closes on the "EE" reply.
 */
public class GatewayCodeFragment extends AttachDialogFragment implements SFDDeviceManager.OnMessageListener{

    @BindView(R.id.check1)
    CheckBox check1;
    @BindView(R.id.check2)
    CheckBox check2;
    @BindView(R.id.check3)
    CheckBox check3;
    @BindView(R.id.check4)
    CheckBox check4;
    @BindView(R.id.mac_tv)
    TextView mac_tv;

    public static GatewayCodeFragment newInstance() {

        Bundle args = new Bundle();

        GatewayCodeFragment fragment = new GatewayCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomFragmentDialog);
        // Registered here and removed in onDestroy, so a reply can close the dialog only while it
        // exists.
        SFDDeviceManager.addMessageListener(this);
        // Created once and reused by startPanId and onMessage.
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = inflater.inflate(R.layout.fragment_gateway_code, container, false);
        ButterKnife.bind(this, view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        GateWayDeviceBean gateWayDevice = App.getInstance().getGateWay();
        // Without a cached gateway, the MAC line keeps its layout text.
        if (gateWayDevice!=null){
            mac_tv.setText("mac:"+gateWayDevice.getMac());
        }

        return view;
    }

    @OnClick({R.id.sure_btn, R.id.canel_btn, R.id.close_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                startPanId();
                break;
            case R.id.canel_btn:
                dismiss();
                break;
            case R.id.close_image:
                dismiss();
                break;
        }
    }

    private void showHintDialog() {
        HintDialog hintDialog = new HintDialog(getActivity());
        hintDialog.setTitle("提示")
                .setContent("请再次检查确认设置是否和机器pin码相同")
                .setCancelText("去确认")
                .setConfirmText("已确认");
        hintDialog.setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
            @Override
            public void onConfirmClick(View view) {
                hintDialog.dismiss();
            }

            @Override
            public void onCancelClick(View view) {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }
    LoadingDialog loadingDialog;
    private void startPanId() {
        loadingDialog.show();
        // check1 is the most significant bit. Ticking check1 and check4 gives "1001", so panid is
        // 9. The range is 0 to 15.
        String code = (check1.isChecked()?"1":"0")+(check2.isChecked()?"1":"0")+(check3.isChecked()?"1":"0")+(check4.isChecked()?"1":"0");
        int panid = Integer.parseInt(code, 2);

        // The payload is one byte, "0" plus the hex digit: 9 sends "09", 12 sends "0c".
        SFDDeviceManager.sendCommand(MsgType.PANID,"0"+Integer.toHexString(panid),new DTIOperateCallback() {
            @Override
            public void onSuccess(Object result, int code) {
                // Callbacks only close the loading dialog; this dialog closes when the "EE" reply
                // arrives in onMessage.
                loadingDialog.dismiss();
            }

            @Override
            public void onFail(Object reason, int errorCode, String errorMessage) {
                loadingDialog.dismiss();

            }
        });

    }

    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Needs at least two body bytes. Byte 1 equal to 0x00 means failure and any other value
        // means success. Replies from any mac are accepted.
        if (MsgType.PANID.equals(msgType)&&msgBody.length>=2){
            ToastUtils.showToast(msgBody[1]==0x00?"配置失败":"配置成功");
            loadingDialog.dismiss();
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
    }
}
