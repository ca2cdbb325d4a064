/*
 * Bottom-left panel opened from the floating button, listing four entries (account, customer
 * service, gift pack, log out). The row index decides both the icon drawn and the action taken on
 * tap. While the panel is shown, the floating button is made invisible through FloatView. On
 * dismissal the button is made visible again unless the account dialog reported a logout. The
 * panel registers with the event bus in initView and unregisters in onDestroyView, reacting to
 * events that dismiss it or change the red-dot state carried in from the "isRedPoint" argument.
 */
package com.obmenia.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obmenia.BeSdk;
import com.obmenia.demo.eventbus.AccountChangeEvent;
import com.obmenia.demo.eventbus.AccountUpgradeEvent;
import com.obmenia.demo.eventbus.RedDotInFloatViewEvent;
import com.obmenia.demo.eventbus.RedPointShowEvent;
import com.obmenia.demo.eventbus.event.EventBus;
import com.obmenia.demo.eventbus.event.RedDotEvent;
import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.activity.CommonWebActivity;
import com.obmenia.sdk.adapter.CommonAdapter;
import com.obmenia.sdk.adapter.ViewHolder;
import com.obmenia.sdk.dialog.callback.LogOutListern;
import com.obmenia.sdk.floatView.FloatView;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.LoginReturn;
import com.obmenia.sdk.model.NoticeBean;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;
import com.obmenia.sdk.widget.TitleView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 用户中心的全局Dialog
 */

public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView buer_iv_close_dia;
    private TextView buer_tv_announcement;
    private TextView buer_tv_forum;
    private TextView buer_tv_gift_bag;
    private TextView buer_tv_customer_service;
    private TextView buer_tv_official_website;
    private TextView buer_tv_account;
    private TextView buer_tv_user_account;
    private ImageView buer_iv_red_dot;
    private ImageView buer_iv_personicon;
    private LinearLayout buer_ll_top;
    /**
     * Set only by the account dialog's logout callback; when true, onDismiss leaves the floating
     * button hidden.
     */
    private boolean isLogOut=false;
    private TitleView buer_user_center_banner_tv;
    private TextView buer_user_center_account;
    private ListView buer_user_center_lv;
    private CommonAdapter<String> adapter;
    private ArrayList<String> datas;
    /**
     * Row order matters because convert and onItemClick both pick icons and actions by position:
     * index 0 is account, 1 service, 2 gift pack and 3 logout.
     */
    private String[] datasArrays = {"账号", "客服", "礼包", "注销"};
    /**
     * Whether the customer-service row shows its red dot; read from arguments in initView and
     * cleared by RedDotEvent.
     */
    boolean isRedPoint = false;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog or its window can be null here, so the animation style is applied only when
        // both exist.
        if(getDialog()!=null&&getDialog().getWindow()!=null){
            int style = RUtils.addRInfo(mContext, "style", "FragmentDialogAnimation");
            getDialog().getWindow().getAttributes().windowAnimations = style;
            //设置窗口弹出动画
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size is read from the host activity so the window can be sized relative to it
        // below.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            //这里是横屏还是竖屏
            dialogWindow.setAttributes(lp);
            // Landscape sizes both sides from the screen height, so a 1920x1080 screen gives a
            // 918x972 window. Portrait 1080x1920 gives 756 wide by 1824 high.
            if(dm.widthPixels>dm.heightPixels){
                getDialog().getWindow().setLayout((int) (0.85 * dm.heightPixels), (int) (0.9 * dm.heightPixels));
            }else{
                getDialog().getWindow().setLayout((int) (0.7 * dm.widthPixels), (int) (0.95 * dm.heightPixels));
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView(View view) {
        // Registering first makes the event handlers below live for as long as the view exists;
        // onDestroyView undoes it.
        EventBus.getDefault().register(this);
        buer_user_center_banner_tv = view.findViewById(RUtils.addRInfo("id", "buer_user_center_banner_tv"));
        buer_user_center_banner_tv.setText("账号");
        buer_user_center_account = view.findViewById(RUtils.addRInfo("id", "buer_user_center_account"));
        buer_iv_red_dot = view.findViewById(RUtils.addRInfo("id", "buer_iv_red_dot"));
        // The username label is left untouched when no user is logged in.
        if(BeSdk.getInstance().getUser()!=null){
            buer_user_center_account.setText(BeSdk.getInstance().getUser().getUsername());
        }
        // ArrayList copy of the fixed labels; its order defines the row positions used everywhere
        // else.
        datas = new ArrayList<>(Arrays.asList(datasArrays));
        buer_user_center_lv = view.findViewById(RUtils.addRInfo("id", "buer_user_center_lv"));
        Bundle arguments = getArguments();
        if (arguments != null) {
            isRedPoint = arguments.getBoolean("isRedPoint");
        }
        adapter = new CommonAdapter<String>(mContext, RUtils.addRInfo("layout", "buer_item_account")) {
            @Override
            public void convert(ViewHolder holder, String item, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id", "buer_account_tv"), item);
                // Each row gets the icon for its index. Because list rows are reused, row 1 sets
                // its red dot explicitly to shown or hidden on every bind rather than only when
                // true.
                if (position == 0) {
                    holder.setImageResource(RUtils.addRInfo("id", "buer_account_iv"), RUtils.addRInfo("drawable", "buer_account_account"));
                }
                if (position == 1) {
                    holder.setImageResource(RUtils.addRInfo("id", "buer_account_iv"), RUtils.addRInfo("drawable", "buer_account_service"));
                    if (isRedPoint) {
                        holder.setVisible(RUtils.addRInfo("id", "buer_account_reddot_iv"), true);
                    } else {
                        holder.setVisible(RUtils.addRInfo("id", "buer_account_reddot_iv"), false);
                    }
                }
                if (position == 2) {
                    holder.setImageResource(RUtils.addRInfo("id", "buer_account_iv"), RUtils.addRInfo("drawable", "buer_account_gift"));
                }
                if (position == 3) {
                    holder.setImageResource(RUtils.addRInfo("id", "buer_account_iv"), RUtils.addRInfo("drawable", "buer_account_logout"));
                }
            }
        };
        adapter.setDatas(datas);
        buer_user_center_lv.setAdapter(adapter);
        // Removing the divider and then setting a height of 32 leaves a gap between rows with
        // nothing drawn in it.
        buer_user_center_lv.setDivider(null);
        buer_user_center_lv.setDividerHeight(32);
        buer_user_center_lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch reports a fixed code through LogReportUtils before opening its screen. Here
        // the logout callback sets isLogOut before dismiss, so onDismiss sees it.
        if (position == 0) {
            LogReportUtils.getDefault().onReportInterval("190");
            AccountDialog accountDialog = new AccountDialog();
            accountDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    isLogOut=true;
                    dismiss();
                }
            });
            accountDialog.show(getFragmentManager(), "accountDialog");
        } else if (position == 1) {
            LogReportUtils.getDefault().onReportInterval("530");
            ContactCustomerServicesDialog fragment = new ContactCustomerServicesDialog();
            // Arguments stay null unless the red dot is on, so the service dialog receives the
            // flag only in that case.
            Bundle bundle=null;
            if (isRedPoint) {
               bundle= new Bundle();
                bundle.putBoolean("isRedPoint", true);
               }
            fragment.setArguments(bundle);
            fragment.show(mContext.getFragmentManager(), "contactCustomerServicesDialog");
        } else if (position == 2) {
            LogReportUtils.getDefault().onReportInterval("400");
            GiftBagDialog giftBagDialog = new GiftBagDialog();
            giftBagDialog.show(getFragmentManager(), "giftBagDialog");
        } else {
            LogReportUtils.getDefault().onReportInterval("370");
            HttpUtils.getInstance().postBASE_URL().addDo("unlogin")
                    .isShowprogressDia(mContext,true,"正在注销")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            BeSdk.getInstance().onResult(8, "logout success");
                            SPUtils.put(mContext, "isautologin", false);
                            dismiss();
                        }
                    });
        }
    }

    /**
     * Asks the server for the notice count of type "0", then shows the header red dot when the
     * count is above zero and hides it otherwise; triggered by RedPointShowEvent.
     */
    private void initRedPoint() {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("get_gg")
                .addParams("type", "0")
                .build()
                .execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onNext(NoticeBean noticeBean) {
                        Log.e("未读消息数量:" + noticeBean.getNums());
                        if (noticeBean.getNums() > 0) {
                            buer_iv_red_dot.setVisibility(View.VISIBLE);
                        } else {
                            buer_iv_red_dot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void startWeb(String title, String url) {
        mContext.startActivity((new Intent(mContext, CommonWebActivity.class)).putExtra("url", url));
    }

    @Override
    public String getLayoutId() {
        return "buer_dialog_user_center_n";
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing this panel hides the floating button as INVISIBLE, so it keeps its place until
        // onDismiss restores it.
        super.show(manager, tag);
        FloatView.getInstance().onDismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After a logout reported by the account dialog, the floating button stays hidden.
        if (!isLogOut){
            FloatView.getInstance().onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the red dot was cleared while open, or never set, the floating button is told to drop
        // its red dot too. Unregistering afterwards stops further events reaching this fragment.
        if (!isRedPoint) {
            EventBus.getDefault().post(new RedDotInFloatViewEvent(false));
        }
        EventBus.getDefault().unregister(this);
    }

    //触发红点
    public void onEvent(RedPointShowEvent event) {
        // Only a read value of "0" triggers a fetch of the unread count.
        if (event.getRead().equals("0")) {
            initRedPoint();
        }
    }

    //切换账号与升级账号
    public void onEvent(AccountUpgradeEvent event) {
        // Switching or upgrading the account closes the panel.
        dismiss();
    }

    public void onEventMainThread(AccountChangeEvent event) {
        dismiss();
    }

    public void onEventMainThread(RedDotEvent event) {
        // Clearing the flag and refreshing the list re-binds row 1 with its red dot hidden;
        // onDestroyView will then post the false red-dot event.
        isRedPoint = false;
        adapter.notifyDataSetChanged();
    }
}
