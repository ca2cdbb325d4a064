/*
 * Gives null, after logging, when the package lookup fails; a key missing from the meta-data also
 * gives null, from Bundle.getString.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obmenia.sdk.log.Log;

public class CommonUtils {
    //读取application的meta-data
    public static String getStringFromMetaData(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("meta-data " + key + ": " + e);
            return null;
        }
    }
}
