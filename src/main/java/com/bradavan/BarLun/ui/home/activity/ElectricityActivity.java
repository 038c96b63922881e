/*
 * Shows a power outlet's live readings, its price and its load threshold, and lets the user change
 * the price and the threshold. On start it sends two query commands through SFDDeviceManager.
 * Replies arrive asynchronously in onMessage, which keeps only those for keyBean's MAC and uses
 * byte 2 of the body to pick the parser that fills the text views. The price and the threshold
 * travel together in one set command, so changing either one needs the other already on screen.
 * After a set is confirmed, onMessage queries again so both fields refill.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.dialog.EditDialog;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.commondlibs.utils.PatternUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ElectricityActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {


    @BindView(R.id.tv_user_power)
    TextView tvUserPower;
    @BindView(R.id.tv_electric_price)
    TextView tvElectricPrice;
    @BindView(R.id.tv_change_electric_price)
    TextView tvChangeElectricPrice;
    @BindView(R.id.tv_electric_charge)
    TextView tvElectricCharge;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.tv_electricity)
    TextView tvElectricity;
    @BindView(R.id.tv_power)
    TextView tvPower;
    @BindView(R.id.tv_load)
    EditText tvLoad;
    @BindView(R.id.tv_change_load)
    TextView tvChangeLoad;
    /**
     * Device record passed in by the caller under Constants.DATA_BEAN. Its MAC filters incoming
     * messages, and its device type and MAC address every command.
     */
    HomeDeviceKeyBean keyBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with the static manager lets replies reach onMessage. The matching removal
        // in onDestroy stops replies from reaching this activity once it is destroyed.
        SFDDeviceManager.addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electricity;
    }

    @Override
    protected void initData() {
        // getExtras() must not be null, so whatever starts this screen has to pass the device
        // bean.
        keyBean = (HomeDeviceKeyBean) getIntent().getExtras().getSerializable(Constants.DATA_BEAN);
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("电量统计");
        // The loading view stays up until onMessage gets an outlet reply for this device or a send
        // fails.
        showLoading();
        sendQueryCommand();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Messages carrying a different MAC are dropped here.
        if (mac.equals(keyBean.getMac())) {
            if (MsgType.DEVICE_OUTLET_BACK.equals(msgType)) {
                // Any outlet reply for this device hides the loading view, whatever its byte 2
                // holds.
                hideLoading();
                if (msgBody[2] == 0x01) {//电量信息
                    changeParamInfo(msgBody);
                } else if (msgBody[2] == 0x03) {//电价
                    changePowerPriceInfo(msgBody);
                } else if (msgBody[2] == 0x04) {//设置电价或负荷门限成功
                    // A confirmed set triggers a fresh query, which refills the price and load
                    // fields that the set handlers cleared.
                    sendQueryCommand();

                }
            }

        }

    }

    /**
     * 设置电价和负荷
     *
     * @param msgBody
     */
    private void sendPriceAndLoadCommand(String msgBody) {
        // The fixed prefix is followed by ten digits: four for the price and six for the load,
        // each with two implied decimals (changeLoad shows a worked example).
        sendCommand(MsgType.DEVICE_OUTLET_POWER, "00040005" + msgBody);
    }

    /**
     * 查询电量和电价
     */
    private void sendQueryCommand() {
        sendCommand(MsgType.DEVICE_OUTLET_POWER, "00010000");
        // The second query goes out 500 ms after the first. Observable.timer emits on RxJava's
        // computation scheduler by default, so this send runs off the main thread.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                sendCommand(MsgType.DEVICE_OUTLET_POWER, "00030000");
            }
        });
    }

    /**
     * A failed send hides the loading view and shows why. Otherwise the screen changes only when
     * onMessage receives a reply.
     */
    public void sendCommand(String msgType, String msgBody) {
        SFDDeviceManager.sendCommand(keyBean.getDevice_type(), keyBean.getMac(), msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int i, String s) {
                hideLoading();
                ToastUtils.showToast(o.toString());
            }
        });
    }

    private void changeParamInfo(byte[] msgBody) {
        // A null body, or one shorter than 33 bytes, is ignored and the screen keeps its previous
        // values.
        if (msgBody == null || msgBody.length < 33) {
            return;
        }

        // Each field is a run of bytes whose hex text is read as decimal digits, with a point
        // inserted at a fixed place. For bytes 02 20 15 the text "022015" becomes "022.015", which
        // parses to 22.015. A hex letter in the text makes parseFloat throw NumberFormatException.
        byte[] voltageBytes = Arrays.copyOfRange(msgBody, 5, 8);
        StringBuilder voltageText = new StringBuilder(BinaryUtils.bytesToHexString(voltageBytes));
        voltageText.insert(3, ".");
        float voltage = Float.parseFloat(voltageText.toString());
        tvVoltage.setText(voltage + "");

        byte[] electricityBytes = Arrays.copyOfRange(msgBody, 8, 11);
        StringBuilder electricityText = new StringBuilder(BinaryUtils.bytesToHexString(electricityBytes));
        electricityText.insert(3, ".");
        float electricity = Float.parseFloat(electricityText.toString());
        tvElectricity.setText(electricity + "");

        byte[] powerBytes = Arrays.copyOfRange(msgBody, 11, 14);
        StringBuilder powerText = new StringBuilder(BinaryUtils.bytesToHexString(powerBytes));
        powerText.insert(3, ".");
        float power = Float.parseFloat(powerText.toString());
        tvPower.setText(power + "");

        // Bytes 14 and 15 have one digit before the point, so "0950" becomes 0.950.
        byte[] powerFactorBytes = Arrays.copyOfRange(msgBody, 14, 16);
        StringBuilder powerFactorText = new StringBuilder(BinaryUtils.bytesToHexString(powerFactorBytes));
        powerFactorText.insert(1, ".");
        Float.parseFloat(powerFactorText.toString());

        // Energy and cost count their two decimals from the right, so the integer part grows with
        // the byte count: the eight digits "00012345" become 123.45.
        byte[] energyBytes = Arrays.copyOfRange(msgBody, 16, 20);
        StringBuilder energyText = new StringBuilder(BinaryUtils.bytesToHexString(energyBytes));
        energyText.insert(energyText.length() - 2, ".");
        float energy = Float.parseFloat(energyText.toString());
        tvUserPower.setText(energy + "");

        byte[] costBytes = Arrays.copyOfRange(msgBody, 20, 25);
        StringBuilder costText = new StringBuilder(BinaryUtils.bytesToHexString(costBytes));
        costText.insert(costText.length() - 2, ".");
        float cost = Float.parseFloat(costText.toString());
        tvElectricCharge.setText(cost + "");

    }


    /**
     * Price comes from bytes 5 and 6 with two digits before the point, and load from bytes 7 to 9
     * with four, which are the same layouts the set command builds. For example, "0055" gives 0.55
     * and "300000" gives 3000.0.
     */
    private void changePowerPriceInfo(byte[] msgBody) {

        byte[] priceBytes = Arrays.copyOfRange(msgBody, 5, 7);
        StringBuilder priceText = new StringBuilder(BinaryUtils.bytesToHexString(priceBytes));
        priceText.insert(2, ".");
        float price = Float.parseFloat(priceText.toString());
        tvElectricPrice.setText("" + price);

        byte[] loadBytes = Arrays.copyOfRange(msgBody, 7, 10);
        StringBuilder loadText = new StringBuilder(BinaryUtils.bytesToHexString(loadBytes));
        loadText.insert(4, ".");
        float load = Float.parseFloat(loadText.toString());
        tvLoad.setText("" + load);
    }


    //右上角定时事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the timing screen for this outlet and passes the same device bean on.
        if (v.getId() == R.id.title_rightTv) {
            //定时
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.DATA_BEAN, keyBean);
            startActivity(PowerTimingActivity.class, bundle);
        }
    }

    @OnClick({R.id.tv_change_electric_price, R.id.tv_change_load})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_electric_price:
                //电价
                changeElectricPrice();
                break;
            case R.id.tv_change_load:
                //负荷
                changeLoad();
                break;
        }
    }

    /**
     * 负荷
     */
    private void changeLoad() {
        // Builds the set command from the typed load and the price currently on screen, so the
        // price must already have been received. Example: a price of 0.55 formats as "00.55" and a
        // load of 100 as "0100.00"; joined and stripped of points they give "0055010000".
        String loadStr = tvLoad.getText().toString();
        if (TextUtils.isEmpty(loadStr)) {
            ToastUtils.showToast("请输入的负荷门限值");
        } else {
            boolean numeric = PatternUtils.isNumericzidai(loadStr);
            if (!numeric) {
                ToastUtils.showToast("请仔细确认设置的负荷门限");
            } else {
                String priceStr = tvElectricPrice.getText().toString();
                if (TextUtils.isEmpty(priceStr)) {
                    ToastUtils.showToast("电价信息未获取到");

                } else {
                    // Strips the unit suffix if the text has one; the value written by
                    // changePowerPriceInfo is a bare number.
                    float price = Float.parseFloat(priceStr.replace("元/度", ""));
                    DecimalFormat priceDf = new DecimalFormat("00.00");
                    String bushuPrice = priceDf.format(price).replace(".", "");
                    float load = Float.parseFloat(loadStr);
                    // The threshold must lie between 1 and 3000 inclusive, which also keeps it
                    // within the four integer digits of the "0000.00" pattern.
                    if (load < 1 || load > 3000) {
                        ToastUtils.showToast("请仔细确认设置的负荷门限");
                    } else {
                                DecimalFormat loadDf = new DecimalFormat("0000.00");
                        String loadBuShu = loadDf.format(load);
                        showLoading();
                        sendPriceAndLoadCommand((bushuPrice + loadBuShu).replace(".", ""));
                        // Both fields stay empty until the confirmation reply triggers a query
                        // that refills them.
                        tvElectricPrice.setText("");
                        tvLoad.setText("");
                    }
                }


            }

        }
    }

    /**
     * 电价
     */
    private void changeElectricPrice() {
        // The dialog hands back the typed price, and the load currently in tvLoad is sent again
        // unchanged alongside it.
        EditDialog editDialog = new EditDialog(this, new EditDialog.OnEditTextValueListener() {
            @Override
            public void onEditTextValue(String price) {
                boolean numeric = PatternUtils.isNumericzidai(price);
                if (!numeric) {
                    ToastUtils.showToast("请仔细确认每度电的价格");
                } else {
                    String loadStr = tvLoad.getText().toString();
                    if (TextUtils.isEmpty(loadStr)) {
                        ToastUtils.showToast("负荷门限信息未获取到");
                    } else {
                        // Example: load text "1500.0" formats as "1500.00" and is sent as
                        // "150000".
                        float load = Float.parseFloat(loadStr.replace("瓦", ""));
                        DecimalFormat loadDf = new DecimalFormat("0000.00");
                        String loadbushu = loadDf.format(load).replace(".", "");
                        float mPrice = Float.parseFloat(price);
                        // The price must be above 0 and at most 99 so it fits the two integer
                        // digits of "00.00". For example, 1.2 becomes "01.20" and is sent as
                        // "0120".
                        if (mPrice <= 0 || mPrice > 99) {
                            ToastUtils.showToast("请仔细确认每度电的价格");
                        } else {
                            DecimalFormat priceDf = new DecimalFormat("00.00");
                            String priceBuShu = priceDf.format(mPrice);
                            String priceDigits = priceBuShu.replace(".", "");
                            sendPriceAndLoadCommand(priceDigits + loadbushu);
                            tvElectricPrice.setText("");
                            tvLoad.setText("");
                        }
                    }


                }
            }
        });
        editDialog.setTitleText("请输入每度电的价格 元/度");
        editDialog.show();

    }
}
