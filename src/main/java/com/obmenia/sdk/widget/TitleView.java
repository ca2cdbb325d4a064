/*
 * TextView subclass with only the constructor that XML inflation uses.
 */
package com.obmenia.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 对话框标题
 */
public class TitleView extends TextView {
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
