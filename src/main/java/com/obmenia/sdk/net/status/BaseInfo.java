/*
 * Static settings shared by the whole process; the tests reset isShowFloatView after changing it.
 */
package com.obmenia.sdk.net.status;

public class BaseInfo {
    //是否显示悬浮按钮
    public static boolean isShowFloatView = true;
    //后台地址，由宿主设置
    public static String BASE_URL;
}
