/*
 * Requests are built by chaining calls on a fresh Request. Fields go into an ordered map, an
 * optional progress dialog is chosen, build returns the same object and execute sends it. The
 * callback gets the body only when the POST returns 200. Otherwise the dialog still closes and
 * nothing else tells the caller.
 */
package com.obmenia.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * 向后台BASE_URL提交表单，在子线程请求，在主线程回调
 */
public class HttpUtils {
    private static HttpUtils mInstance;

    public static HttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtils();
        }
        return mInstance;
    }

    /**
     * Each call returns a new Request, so fields never carry over from one request to the next.
     */
    public Request postBASE_URL() {
        return new Request();
    }

    public static class Request {
        /**
         * Keeps fields in the order they were added; adding a key again replaces its value but
         * keeps its first position.
         */
        private final Map<String, String> mParams = new LinkedHashMap<>();
        private Activity mActivity;
        private String mProgressText;

        public Request addDo(String value) {
            return addParams("do", value);
        }

        public Request addParams(String key, String value) {
            mParams.put(key, value);
            return this;
        }

        public Request isShowprogressDia(Activity activity, boolean isShow, String text) {
            // With isShow false no dialog is shown, whatever activity is passed.
            mActivity = isShow ? activity : null;
            mProgressText = text;
            return this;
        }

        public Request build() {
            return this;
        }

        public void execute(final CallBackAdapter<?> callBack) {
            // The dialog is created on the calling thread, so execute must be called from the main
            // thread whenever a dialog is requested.
            final ProgressDialog dialog = mActivity == null ? null : ProgressDialog.show(mActivity, null, mProgressText);
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String body = post();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog closes on success and failure alike, before the callback
                            // runs.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (body != null) {
                                callBack.onResponse(body);
                            }
                        }
                    });
                }
            }).start();
        }

        //失败时记录日志并返回null
        private String post() {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : mParams.entrySet()) {
                    // Each key and value is URL-encoded as UTF-8, with & only between pairs:
                    // do=log_report then id=150 gives do=log_report&id=150.
                    form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(BaseInfo.BASE_URL).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
                // Any status other than 200 goes down the same exception path as a network error.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // The \A delimiter makes the whole stream one token; an empty body gives an empty
                // string, not null.
                Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            } catch (IOException e) {
                Log.e("请求失败 " + mParams + ": " + e);
                return null;
            }
        }
    }
}
