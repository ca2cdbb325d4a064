/*
 * Used by HttpUtils: each onResponse builds a new Gson, and only a non-null parse result reaches
 * onNext.
 */
package com.obmenia.sdk.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obmenia.sdk.log.Log;

/**
 * 把后台返回的JSON解析成clazz后交给onNext
 */
public abstract class CallBackAdapter<T> {
    private final Class<T> mClazz;

    public CallBackAdapter(Class<T> clazz) {
        mClazz = clazz;
    }

    protected abstract void onNext(T t);

    public void onResponse(String json) {
        T t;
        try {
            t = new Gson().fromJson(json, mClazz);
        } catch (JsonParseException e) {
            // Malformed JSON is logged and dropped. An empty body parses to null and is dropped as
            // well, so onNext never runs for either.
            Log.e("解析失败: " + json);
            return;
        }
        if (t != null) {
            onNext(t);
        }
    }
}
