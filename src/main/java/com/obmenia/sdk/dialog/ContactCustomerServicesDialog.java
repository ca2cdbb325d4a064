/*
 * Reads an optional isRedPoint argument. When it is true, the dialog shows its own red dot and
 * posts RedDotEvent on the SDK bus.
 */
package com.obmenia.sdk.dialog;

import android.os.Bundle;
import android.view.View;

import com.obmenia.demo.eventbus.event.EventBus;
import com.obmenia.demo.eventbus.event.RedDotEvent;
import com.obmenia.sdk.utils.RUtils;

/**
 * 联系客服
 */
public class ContactCustomerServicesDialog extends BaseDialogFragment {
    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        // Null arguments or a false flag leave the dot as the layout sets it, and nothing is
        // posted.
        if (arguments != null && arguments.getBoolean("isRedPoint")) {
            view.findViewById(RUtils.addRInfo("id", "buer_service_red_dot")).setVisibility(View.VISIBLE);
            //客服消息已看到，清除用户中心客服一行的红点
            EventBus.getDefault().post(new RedDotEvent());
        }
    }

    @Override
    public String getLayoutId() {
        return "buer_dialog_contact_customer_services";
    }
}
