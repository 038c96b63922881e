package com.bradavan.BarLun.ui.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.callback.OnTABShowNumListener;
import com.bradavan.BarLun.model.db.PushType;
import com.bradavan.BarLun.ui.main.activity.CommunityanActivity;
import com.bradavan.BarLun.ui.main.activity.VirtualActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Discover tab. It shows an announcement badge counted from stored PushType rows and reports that
 * count to the host activity.
 */
public class FindFragment extends BaseSupportFragment {

    @BindView(R.id.nofi_text_announcement)
    TextView nofiTextAnnouncement;


    OnTABShowNumListener mListener;

    public static FindFragment newInstance() {

        FindFragment fragment = new FindFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        initToolbar();
        setTitleName("发现");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_find;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @OnClick({R.id.community_layout, R.id.ar_layout, R.id.shop_layout, R.id.travel_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.community_layout:
                // Only the community and AR entries open screens; shop and travel clicks do
                // nothing.
                startActivity(CommunityanActivity.class);
                break;
            case R.id.ar_layout:
                startActivity(VirtualActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts on every resume so the badge matches rows changed while the tab was away.
        setPushData(2);
        setPushData(3);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PushType pushType) {
        setPushData(pushType.getMsg_type());
    }

    private void setPushData(int msg_type) {
        // Counts stored rows of this msg_type. Only type 2 drives the badge; other types only
        // reach the clear check below.
        int sum = new Select().from(PushType.class).where("msg_type = ?", msg_type).count();
        if (msg_type == 2) {
            if (sum != 0) {
                nofiTextAnnouncement.setVisibility(View.VISIBLE);
                nofiTextAnnouncement.setText("" + sum);
                nofiTextAnnouncement.setBackgroundResource(R.drawable.red_text_bg);
                mListener.showNum(1);
            } else {
                nofiTextAnnouncement.setVisibility(View.GONE);
            }
        }
        // Runs for every type, so whenever the badge is hidden the host's tab count 1 is cleared.
        if (nofiTextAnnouncement.getVisibility() == View.GONE ) {
            mListener.clearNum(1);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // The host activity must implement OnTABShowNumListener, otherwise attaching fails
            // with ClassCastException.
            mListener = (OnTABShowNumListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement OnTABShowNumListener");
        }

    }
}
