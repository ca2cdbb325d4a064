/*
 * Shows the current user's name and a logout button. Logout posts do=unlogin with a progress
 * dialog on the hosting activity. On a parsable reply it reports code 8 to the host, turns
 * auto-login off, tells the listener and closes. A failed request only closes the progress dialog,
 * and this dialog stays open.
 */
package com.obmenia.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.obmenia.BeSdk;
import com.obmenia.sdk.dialog.callback.LogOutListern;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;

/**
 * 账号信息，可注销
 */
public class AccountDialog extends BaseDialogFragment {
    private LogOutListern mLogOutListern;

    public void setLogOutListern(LogOutListern logOutListern) {
        mLogOutListern = logOutListern;
    }

    @Override
    public void initView(View view) {
        TextView username = view.findViewById(RUtils.addRInfo("id", "buer_account_username"));
        // With no user set, the name keeps whatever text the layout gives it.
        if (BeSdk.getInstance().getUser() != null) {
            username.setText(BeSdk.getInstance().getUser().getUsername());
        }
        view.findViewById(RUtils.addRInfo("id", "buer_account_logout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtils.getInstance().postBASE_URL().addDo("unlogin")
                        .isShowprogressDia(mContext, true, "正在注销")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn loginReturn) {
                                // Any reply that Gson parses to a non-null object counts as
                                // success, even {} with no username in it.
                                BeSdk.getInstance().onResult(8, "logout success");
                                SPUtils.put(mContext, "isautologin", false);
                                // The listener must be set before the reply arrives, because
                                // mLogOutListern is still null otherwise.
                                mLogOutListern.logOut();
                                dismiss();
                            }
                        });
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "buer_dialog_account";
    }
}
