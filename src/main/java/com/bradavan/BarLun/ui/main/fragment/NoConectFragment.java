/*
 * Sizes its dialog window to 85% of the screen width in onCreateView, binds its views with
 * ButterKnife, and dismisses when either of its two buttons is tapped. It is created through
 * newInstance with no arguments and reports nothing back to the caller.
 */
package com.bradavan.BarLun.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.BarLun.R;

/**
 * Dialog telling the user the phone is not on Wi-Fi, so no gateway can be linked. It only closes.
 */
public class NoConectFragment extends AttachDialogFragment {

    public static NoConectFragment newInstance() {
        return new NoConectFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog itself is created, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomFragmentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The width comes from the activity's display: on a screen 1080 px wide, 1080 * 0.85 = 918
        // px, cast down to an int, while the height follows the content.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = inflater.inflate(R.layout.fragment_no_conect, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Both the close icon and the confirm button only dismiss.
     */
    @OnClick({R.id.close_image, R.id.sure_btn})
    public void onViewClicked(View view) {
        dismiss();
    }
}
