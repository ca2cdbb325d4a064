/*
 * Row views are recycled: the first time a row is built, its ViewHolder is stored in the view's
 * tag, and later calls for a reused view take the holder back from the tag instead of inflating
 * again.
 */
package com.obmenia.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器，每行由layoutId生成，由convert填充
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayoutId;
    /**
     * Starts as an empty list, so getCount is 0 before setDatas; setDatas keeps the caller's list
     * itself rather than a copy.
     */
    private List<T> mDatas = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        convert((ViewHolder) convertView.getTag(), getItem(position), position, convertView);
        return convertView;
    }

    /**
     * Runs for recycled rows too, so it must set every view it touches, or values from an earlier
     * item stay visible.
     */
    public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}
