/*
 * Shows a list of infrared devices, each row with its own nested three-column grid of controls.
 * During binding, every row builds a fresh InfrareItemAdapter over that device's control list and
 * wires its clicks. The add tile opens NewBuildControlActivity to create a control, and the edit
 * icon opens the same screen in edit mode. A regular tile opens InfrareControlMatchActivity. The
 * outer item is captured as final, so each grid's listeners launch screens with the DeviceBean of
 * the row that created them.
 */
package com.bradavan.BarLun.ui.set.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.ui.set.activity.InfrareControlMatchActivity;
import com.bradavan.BarLun.ui.set.activity.NewBuildControlActivity;
import com.bradavan.BarLun.ui.set.model.ControlBean;

import java.util.List;

public class InfraredContAdapter extends BaseMultiItemQuickAdapter<DeviceBean, BaseViewHolder> {


    /**
     * Holds the nested adapter of whichever row was bound most recently. It is reassigned on every
     * bind, so it does not point to a given row's grid.
     */
    InfrareItemAdapter adapter;


    public InfraredContAdapter(List<DeviceBean> data) {

        super(data);
        // Only view type 0 is registered. convert handles only that case, so items of any other
        // type get no binding.
        addItemType(0, R.layout.infrared_item_list);

    }

    @Override
    protected void convert(BaseViewHolder helper, final DeviceBean item) {
        // The tv_edit click is registered before the type switch, so it is reported to the outer
        // item-child click listener whatever the row type.
        helper.addOnClickListener(R.id.tv_edit);
        switch (helper.getItemViewType()) {
            case 0:
                helper.setNestView(R.id.infrare_layout);
                helper.setText(R.id.title_name, item.getDevice_name());

                final RecyclerView controlList = helper.getView(R.id.recyle_list);
                // Three columns means controls fill left to right, so seven controls take three
                // rows, the last holding one tile.
                controlList.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 3));
                controlList.setHasFixedSize(true);

                List<ControlBean> controls = item.getDevice_list();
                // A new adapter and new listeners are built every time the row is bound. Changes
                // to the control list after binding show only once the row is bound again.
                adapter = new InfrareItemAdapter(R.layout.infrare_item_control, controls);
                // Inside the listener, adapter is the parameter for the clicked grid, not the
                // field, so getItem reads from the tapped row's controls.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        final ControlBean controlBean = (ControlBean) adapter.getItem(position);
                        if (controlBean.isAdd()) {
                            Intent intent = new Intent(mContext, NewBuildControlActivity.class);
                            // The "bean" extra carries the DeviceBean here. In the match branch
                            // below, "bean" carries the ControlBean and the device goes under
                            // "devicebean", so a receiver must read the key according to which
                            // screen it is.
                            intent.putExtra("bean", item);
                            intent.putExtra("isedit", false);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, InfrareControlMatchActivity.class);
                            intent.putExtra("bean", controlBean);
                            intent.putExtra("devicebean", item);
                            mContext.startActivity(intent);
                        }
                    }
                });
                // Only image_edit is handled. Other child views registered by InfrareItemAdapter
                // are ignored here.
                adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                        switch (view.getId()) {
                            case R.id.image_edit:

                                final ControlBean controlBean = (ControlBean) adapter.getItem(position);
                                final Intent intent = new Intent(mContext, NewBuildControlActivity.class);
                                // Edit mode sends the device as "bean", the control being edited
                                // as "typebean", and "isedit" true. The add path sends "isedit"
                                // false and no "typebean".
                                intent.putExtra("bean", item);
                                intent.putExtra("typebean", controlBean);
                                intent.putExtra("isedit", true);

                                mContext.startActivity(intent);
                                break;
                        }

                    }
                });

                controlList.setAdapter(adapter);
                break;

        }

    }


}
