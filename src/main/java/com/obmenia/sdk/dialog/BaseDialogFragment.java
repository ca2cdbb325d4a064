/*
 * Subclasses only name a layout and fill it in: onCreateView drops the title bar, looks the name
 * up as a layout in the activity's package, inflates it and passes it to initView before returning
 * it.
 */
package com.obmenia.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obmenia.sdk.utils.RUtils;

/**
 * 无标题栏的Dialog基类，按getLayoutId的名称加载布局
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before initView runs, so subclasses can use the activity there, for example for
        // progress dialogs.
        mContext = getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(RUtils.addRInfo(mContext, "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);
}
