package com.bradavan.BarLun.ui.main.fragment;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

/**
 * Dialog base that keeps the host activity in mContext once attached.
 */
public class AttachDialogFragment extends DialogFragment {

    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
}
