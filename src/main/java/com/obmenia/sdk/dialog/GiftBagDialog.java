/*
 * Only inflates its gift bag layout; initView adds no behaviour.
 */
package com.obmenia.sdk.dialog;

import android.view.View;

/**
 * 礼包
 */
public class GiftBagDialog extends BaseDialogFragment {
    @Override
    public void initView(View view) {
    }

    @Override
    public String getLayoutId() {
        return "buer_dialog_gift_bag";
    }
}
