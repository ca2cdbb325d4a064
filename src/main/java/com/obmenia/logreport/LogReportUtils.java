/*
 * Sends one event per call as a form POST, for example do=log_report&id=150 for id 150, with no
 * progress dialog. The reply is parsed as a plain Object, and a failed request is only logged, so
 * callers never learn the outcome.
 */
package com.obmenia.logreport;

import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.utils.HttpUtils;

/**
 * 向后台上报打点事件
 */
public class LogReportUtils {
    private static LogReportUtils mInstance;

    public static LogReportUtils getDefault() {
        if (mInstance == null) {
            mInstance = new LogReportUtils();
        }
        return mInstance;
    }

    public void onReportInterval(String id) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("log_report")
                .addParams("id", id)
                .build()
                .execute(new CallBackAdapter<Object>(Object.class) {
                    @Override
                    protected void onNext(Object o) {
                        //不关心返回
                    }
                });
    }
}
