/*
 * Lists the sensor devices of one category under the current gateway and lets the user open or
 * delete each one. The category comes from the serialized "bean" extra. getAllDevice sends the
 * query and getAllDeviceResult fills the adapter. Deletion runs in three steps. A confirm dialog
 * sends a server delete request, and a zero errcode then sends a DEVICE_DELETE command to the
 * device. A DEVICE_DELETE message reaching onMessage then decides whether the row is removed. The
 * clicked bean and position are held in fields between these steps. The message listener is added
 * in onResume and removed in onDestroy.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.model.bean.DeviceCategoryBean;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.DeviceGetResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.SensorListAdapter;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SensorDeviceActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {

	@BindView(R.id.sensor_list)
	RecyclerView sensorList;
	private SensorListAdapter adapter;
	DeviceCategoryBean categoryBean;

	DeviceBean deviceBean;
	/**
	 * Adapter position captured when delete is tapped. onMessage removes this index later, so it
	 * has to still point at the same row when the DEVICE_DELETE message arrives.
	 */
	private int deletePosition;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sensor_device;
	}

	@Override
	protected void initView() {
		categoryBean = (DeviceCategoryBean) getIntent().getSerializableExtra("bean");
		initToolbar();
		setTitleBack(true, 0);
		setTitleName("传感器");
		List<DeviceBean> deviceList = new ArrayList<>();
		sensorList.setLayoutManager(new LinearLayoutManager(this));
		adapter = new SensorListAdapter(R.layout.sensor_item_list, deviceList);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Stored in the field, not just passed on, because deletDevice reads it after the
				// server call returns. Any later click on any row overwrites it.
				deviceBean = (DeviceBean) adapter.getItem(position);
				switch (view.getId()) {
					case R.id.tv_delete:
						deletePosition = position;
						showDeletDialog(deviceBean);
						break;
					case R.id.layout_tv:
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", deviceBean);
						startActivity(SensorDatailActivity.class, bundle);
						break;
				}
			}
		});
		sensorList.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
		sensorList.setAdapter(adapter);
		getAllDevice();
	}

	/**
	 * 处理删除设备请求的结果
	 *
	 * @param baseResult
	 */
	final void deletDevice(BaseResult baseResult) {
		// Only a zero errcode moves on to the device command. The row is not removed here; that
		// waits for onMessage.
		if (baseResult.getErrcode() == 0) {
			senddelet(deviceBean);
		} else {
			showShortToast(baseResult.getErrmsg());
		}
	}

	private void showDeletDialog(final DeviceBean deviceBean) {
		HintDialog dialog = new HintDialog(this);
		dialog.setContent("是否确定删除设备？");
		dialog.setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
			@Override
			public void onConfirmClick(View view) {
				// Uses the dialog's final parameter, which is the same bean stored in the field at
				// click time.
				RetrofitHelper.getUserApi()
						.deviceDeleteSubDevice(ParamsHelper.buildDeleteSubDevice(deviceBean.getMac(), deviceBean.getDevice_type()))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeOn(Schedulers.io())
						.subscribe(baseResult -> deletDevice(baseResult),
								throwable -> onNetError(throwable)

						);
			}

			@Override
			public void onCancelClick(View view) {

			}
		});
		dialog.show();
	}

	/**
	 * 发送删除指令
	 *
	 * @param deviceBean 设备
	 */
	private void senddelet(DeviceBean deviceBean) {
		// The MAC is passed both as the target and as the message body. Both callbacks are empty,
		// so the outcome is seen only through onMessage.
		SFDDeviceManager.sendCommand(deviceBean.getDevice_type(), deviceBean.getMac(),
				MsgType.DEVICE_DELETE,
				deviceBean.getMac(), new DTIOperateCallback() {
					@Override
					public void onSuccess(Object data, int code) {

					}

					@Override
					public void onFail(Object data, int code, String message) {

					}
				});
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFDDeviceManager.removeMessageListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after initView on first start, so the list is requested there as
		// well. It is refreshed again each time the screen returns to the foreground.
		getAllDevice();
		SFDDeviceManager.addMessageListener(this);

	}

	private void getAllDevice() {
		GateWayDeviceBean gateWay = App.getInstance().getGateWay();
		// No request is sent (and no loading shown) without a gateway. The query is scoped to the
		// gateway id and to the category and type taken from the "bean" extra.
		if (gateWay != null) {
			showLoading();
			RetrofitHelper.getUserApi()
					.deviceGetAllDevice
							(ParamsHelper.buildDeviceGetAll(gateWay.getId(),
									String.valueOf(categoryBean.getDevice_category()), String.valueOf(categoryBean.getType())))
					.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
					deviceGetResult -> getAllDeviceResult(deviceGetResult),
					throwable -> onNetError(throwable));
		}
	}

	/**
	 * 获取所有设备
	 *
	 * @param deviceGetResult
	 */
	final void getAllDeviceResult(DeviceGetResult deviceGetResult) {
		hideLoading();
		DeviceGetResult.DataBean dataBean = deviceGetResult.getData();
		// A zero errcode with null data still falls through to the errmsg toast.
		if (deviceGetResult.getErrcode() == 0 && dataBean != null) {
			// Replaces the whole list with the returned device list rather than appending to it.
			adapter.setNewData(dataBean.getHo_chuan_gan_qi_device());

		} else {
			showShortToast(deviceGetResult.getErrmsg());
		}
	}

	@Override
	public void onMessage(String mac, String msgType, byte[] msgBody) {
		if (StringComUtils.equalsIgnoreCase(msgType, MsgType.DEVICE_DELETE)) {
			// The body is compared as a hex string, so a single byte 0x01 gives "01" and counts as
			// success. Any other body, including an empty one, shows failure and leaves the row in
			// place.
			if (StringComUtils.equalsIgnoreCase(BinaryUtils.bytesToHexString(msgBody), "01")) {
				showShortToast("删除成功");
				adapter.remove(deletePosition);
			} else {
				showShortToast("删除失败");
			}
		}
	}

}
