package com.obmenia;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.obmenia.sdk.floatView.FloatView;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.net.status.BaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's example: what a host game does in its activity.
 */
public class HostActivity extends Activity {
    //the backend's address; the tests point it at the stand-in
    static String backend;
    final List<String> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseInfo.BASE_URL = backend;
        BeSdk.getInstance().init(this, (code, msg) -> results.add(code + " " + msg));
        //the user that the SDK's login handed back
        BeSdk.getInstance().setUser(new Gson().fromJson("{\"username\":\"player1\"}", LoginReturn.class));
        //the button needs the activity's window attached
        getWindow().getDecorView().post(() -> FloatView.getInstance().startFloatView(this));
    }
}
