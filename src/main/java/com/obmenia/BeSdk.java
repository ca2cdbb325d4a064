/*
 * Keeps SDK-wide state on one lazily created instance: init stores the application context rather
 * than the activity, along with the host's listener, and setUser stores the logged-in user, which
 * is null until set. RUtils' two-argument lookups read this context, so init must run before them.
 */
package com.obmenia;

import android.app.Activity;
import android.content.Context;

import com.obmenia.sdk.model.LoginReturn;

/**
 * SDK入口，宿主游戏在Activity中调用init
 */
public class BeSdk {
    private static BeSdk mInstance;
    private Context mContext;
    private SdkListener mListener;
    private LoginReturn mUser;

    /**
     * 宿主接收SDK结果的回调
     */
    public interface SdkListener {
        void onResult(int code, String msg);
    }

    public static BeSdk getInstance() {
        if (mInstance == null) {
            mInstance = new BeSdk();
        }
        return mInstance;
    }

    public void init(Activity activity, SdkListener listener) {
        mContext = activity.getApplicationContext();
        mListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public LoginReturn getUser() {
        return mUser;
    }

    public void setUser(LoginReturn user) {
        mUser = user;
    }

    /**
     * Forwards straight to the host's listener, which is null until init has run.
     */
    public void onResult(int code, String msg) {
        mListener.onResult(code, msg);
    }
}
