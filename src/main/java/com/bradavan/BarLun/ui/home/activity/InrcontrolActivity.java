/*
 * Lists eight infrared remote kinds in a RecyclerView and opens a matching control screen when a
 * row is tapped. initView builds the label list and gives it to InrControlAdapter with the
 * inrcontrl_item_list row layout. The click listener maps the tapped position through a switch to
 * a target activity, so the order of the labels and the order of the cases must stay aligned.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.ui.home.adapter.InrControlAdapter;

import java.util.ArrayList;
import java.util.List;

public class InrcontrolActivity extends BaseActivity {

    @BindView(R.id.inr_list)
    RecyclerView inrList;

    InrControlAdapter adapter;
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inrcontrol;
    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView field inrList to the view with id inr_list in this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("红外遥控");
        // Positions 0 to 7 of this list are the cases in the click switch below. Adding, removing
        // or reordering a label shifts which screen each row opens.
        List<String> list = new ArrayList<>();
        list.add("电视遥控");
        list.add("空调遥控");
        list.add("风扇遥控");
        list.add("投影仪遥控");
        list.add("DVD遥控");
        list.add("机顶盒遥控");
        list.add("功放遥控");
        list.add("自定义遥控");

        inrList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InrControlAdapter(R.layout.inrcontrl_item_list, list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For example, a tap on the third row gives position 2 and opens
                // FanConrolActivity. A position outside 0 to 7 matches no case and does nothing.
                switch (position) {

                    case 0:
                        startActivity(TVControlActivity.class);
                        break;
                    case 1:
                        startActivity(AirConditionConrolActivity.class);
                        break;
                    case 2:
                        startActivity(FanConrolActivity.class);
                        break;
                    case 3:
                        startActivity(ProjectorConrolActivity.class);
                        break;
                    case 4:
                        startActivity(DVDConrolActivity.class);
                        break;

                    case 5:
                        startActivity(SettopBoxConrolActivity.class);
                        break;

                    case 6:
                        startActivity(PowerPlayActivity.class);
                        break;

                    case 7:
                        startActivity(CustomConrolAvtivity.class);
                        break;

                }
            }
        });
        inrList.addItemDecoration(new MyDecoration(this, 1));
        inrList.setAdapter(adapter);

    }
}
