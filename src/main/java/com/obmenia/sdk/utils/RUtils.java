/*
 * Lookups by name happen at run time in the given context's package. The height helper reads
 * resource display metrics, which can leave out system bars, unlike the real-metrics width.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obmenia.BeSdk;

/**
 * 按名称在应用包内查找资源id
 */
public class RUtils {
    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier gives 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int addRInfo(String type, String name) {
        // Uses the context saved by BeSdk.init, so it works only after init.
        return addRInfo(BeSdk.getInstance().getContext(), type, name);
    }

    //包含导航栏的屏幕宽度
    public static int getRealScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
