/*
 * Shared floating button held in a PopupWindow over the host activity's content; tapping it opens
 * the user center panel and dragging it repositions it. After each release a 100 ms timer counts
 * ticks. At tick 28 it marks the button as shrunk; at tick 30 it swaps in the docked background,
 * pushes the window to the right edge if docked right, and stops. Touch handling cancels that
 * timer on press, moves the window on drag from the stored screen coordinates, and on release
 * either lets a short tap through as a click or snaps the window to the nearer side.
 * startFloatView must run first, since it supplies the activity and builds the views that the
 * other methods check for null.
 */
package com.obmenia.sdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.dialog.UserCenterDialog;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.RUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 全局浮动按钮的封装
 */
public class FloatView extends PopupWindow implements View.OnTouchListener {
    /**
     * Created lazily by getInstance and shared by every caller, including UserCenterDialog, which
     * hides and restores the button.
     */
    private static FloatView mInstance;
    private Activity mContext;
    private ImageButton mFloatView;
    private View mFloatLayout;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private View mParentView;
    //悬浮窗当前的X坐标
    private int mScreenX = 0;
    //拖动时悬浮窗的坐标
    private int dx, dy;
    //自动靠边用
    private int mCnt;
    //靠边完成用于检测弹起后是否完成靠边动作
    private boolean mIsFloatSmall = false;
    private boolean mIsFloatViewSmall;
    /**
     * True when docked at the right edge. In that case mScreenX holds the full screen width rather
     * than the window's left coordinate.
     */
    private boolean isPopInRight = false;
    private int mScreenY = 0;
    //最后的坐标
    private int lastX, lastY;

    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    public void startFloatView(Activity activity) {
        mContext = activity;
        initView();
        startTimer();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mFloatLayout = LayoutInflater.from(mContext).inflate(RUtils.addRInfo("layout", "buer_service_floatwindow"), null, false);
        mFloatView = mFloatLayout.findViewById(RUtils.addRInfo("id", "img_floatwindows"));
        mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "buer_toolbar_normalbtn"));
        // The first child of the decor view is the anchor for showAtLocation; showPop refuses to
        // show while it is null.
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);
        mFloatView.setOnTouchListener(this);
        //单击触发事件
        mFloatView.setOnClickListener(new View.OnClickListener() {
            //处理+事件
            @Override
            public void onClick(View v) {
                // Taps open the user center panel only while the small flag is false; a press on a
                // shrunk button clears it in onTouch.
                if (!mIsFloatViewSmall) {
                    LogReportUtils.getDefault().onReportInterval("150");
                    UserCenterDialog userCenterDialog = new UserCenterDialog();
                    userCenterDialog.show(mContext.getFragmentManager(), "userCenterDialog");
                }
            }
        });
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        setLayoutInScreenEnable(true);
        showPop();
    }

    /**
     * 悬浮在手机内部与外部
     */
    public void setLayoutInScreenEnable(boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Writes PopupWindow's private mLayoutInScreen field by reflection on API 21 and
                // above. On older versions nothing changes, and a missing or inaccessible field is
                // only printed.
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                //利用反射设置这个属性值
                mLayoutInScreen.setAccessible(enable);
                mLayoutInScreen.set(this, enable);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 计时器延时靠边
     */
    private void startTimer() {

        // Restarting resets the shrink flag and tick count and cancels any earlier timer, so only
        // one countdown runs at a time.
        mIsFloatSmall = false;
        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer thread every 100 ms starting at once: tick 1 at 0 ms,
                // tick 28 at 2700 ms, tick 30 at 2900 ms.
                mCnt++;
                //自动吸边
                if (mCnt == 28) {
                    mIsFloatSmall = true;
                }
                if (mCnt >= 30) {
                    //子线程不能刷新ui
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "buer_toolbar_normalbtn_left"));
                            if (isPopInRight) {
                                // When docked right, the window is moved to x equal to the real
                                // screen width at the saved y.
                                getContentView().measure(0, 0);
                                update(RUtils.getRealScreenWidth(mContext), mScreenY, -1, -1);
                            }
                        }
                    });
                    // Cancelling here ends the countdown; the next startTimer comes from a finger
                    // release.
                    cancelTimer();
                    return;
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 100);
    }


    /**
     * 取消计时器
     */
    private void cancelTimer() {
        // Both the Timer and its task are dropped and the count is reset, so startTimer can build
        // fresh ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mCnt = 0;
    }

    /**
     * 全局释放被悬浮窗占用的内存
     */
    public void onDestroyFloatView() {
        // Does nothing before startFloatView has set an activity. Dismissal goes through the UI
        // thread, and its exceptions are only printed.
        if (mContext != null) {
            if (isShowing()) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            cancelTimer();
        }
    }

    /**
     * 显示pop悬浮窗
     */
    public void showPop() {
        Log.i("showPop");
        // Guards against a missing anchor and against showing the window twice.
        if ((mParentView == null) || isShowing()) {
            return;
        }
        //设置悬浮窗的初始坐标将悬浮窗靠边
        String floatViewState = CommonUtils.getStringFromMetaData(mContext, "BUER_FLOATVIEWSTATE");
        if (floatViewState.contains("top")) {
            mScreenY = 0;
            dy = 0;
        } else if (floatViewState.contains("bottom")) {
            mScreenY = RUtils.getScreenHeight(mContext);
            dy = mScreenY;
        }

        if (floatViewState.contains("right")) {
            mScreenX = RUtils.getRealScreenWidth(mContext);
            isPopInRight = true;
        } else {
            mScreenX = 0;
            isPopInRight = false;
        }
        //确定好X与Y的坐标值后调用 showAtLocation（）或 showAsDropDown()
        showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, mScreenX, mScreenY);
        // The window is shown even when BaseInfo disables the button; only the button view is
        // hidden, so showFloatView can reveal it later.
        if (!BaseInfo.isShowFloatView) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void showFloatView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    /**
     * 页面回到
     */
    public void onResume() {
        // VISIBLE restores the button after UserCenterDialog closes; onDismiss uses INVISIBLE so
        // the window keeps its size in the meantime.
        if (mFloatView != null && mFloatView.getContext() != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面消失
     */
    public void onDismiss() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 处理悬浮球的拖动与点击
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelTimer();//取消计时，防止计时在移动事件中靠边，更改已记录的最后坐标
                //获取触摸坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // A press on a shrunk button restores the normal background and clears the small
                // flag. Returning true consumes the press here instead of passing it to the
                // button's own touch handling.
                if (mIsFloatSmall) {
                    mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "buer_toolbar_normalbtn"));
                    mIsFloatViewSmall = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //更具移动事件更新悬浮窗位置
                dx = (int) event.getRawX() - lastX + mScreenX;
                if (isPopInRight) {
                    dx -= getContentView().getWidth();
                }
                dy = (int) event.getRawY() - lastY + mScreenY;
                update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                //确定靠边的y坐标
                mScreenY = dy;
                startTimer();
                //若触摸移动小于10单位距离判定为点击事件
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
                    return false;
                }
                //靠边
                floatViewToGo();
                return true;
        }
        return false;
    }

    /**
     * 悬浮窗靠边
     */
    public void floatViewToGo() {
        // Exits when views or the activity are missing, or when the activity is finishing or (on
        // API 18 and above) destroyed, so no update is made on a dead window.
        if ((mFloatLayout == null) || (mContext == null)) {
            return;
        }
        //如果当前Activity被销毁跳出
        if (mContext.isFinishing()) {
            return;
        }
        //SDK大于17判断当前Activity是否已销毁
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) && mContext.isDestroyed()) {
            return;
        }
        //获取PopupWindow内容View在屏幕上的坐标
        int[] locations = new int[2];
        getContentView().getLocationOnScreen(locations);
        //小于屏幕宽度一半靠左
        if (locations[0] < RUtils.getRealScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            update(0, mScreenY, -1, -1);
            isPopInRight = false;
            return;
        }
        //大于屏幕宽度一半靠右
        getContentView().measure(0, 0);
        mScreenX = RUtils.getRealScreenWidth(mContext);
        update(mScreenX - getContentView().getWidth(), mScreenY, -1, -1);
        isPopInRight = true;
    }
}
