/*
 * Shows a draggable floating logo in the host activity's window, with a pop-out menu for account,
 * real-name, switch-account and support. Touch events move the window by rewriting mWmParams.x and
 * y. On release the logo snaps to the nearer side, and timerForHide schedules a TimerTask whose
 * message to mTimerHandler slides the logo partly past the edge and dims it to 0.7 alpha.
 * mIsRight, mCanHide and mTimerTask are shared by the touch, timer and handler paths. A click
 * either toggles the menu or, when the red-packet flag is 1, opens a red-packet page built from
 * stored role data.
 */
package com.jalrolio.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.activity.WebActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.FloatManager;
import com.jalrolio.utils.Logger;
import com.jalrolio.utils.ScreenUtils;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends FrameLayout so the whole view can be handed to the WindowManager as one window, while
 * touches are taken from the inflated root layout.
 */
public class JzFloatView extends FrameLayout implements View.OnTouchListener {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    private Context mContext;
    private RedBagLandscapePop mLandscapePop;

    private int mScreenWidth;
    private int mScreenHeight;

    //当前摇控水平位置，true，右，false，左
    private boolean mIsRight;

    //触屏监听
    private float mTouchStartX;
    private float mTouchStartY;
    //记录是否拖动
    private boolean mDraging;
    /**
     * Set by timerForHide and cleared by the first hide message that acts on it, so later timer
     * ticks do nothing until the next release or first show.
     */
    private boolean mCanHide;

    private View mRootFloatView;
    private FrameLayout mFlFloatLogo;
    private ImageView mIvFloatLogo;//浮标
    private LinearLayout mLlFloatMenu;//浮标菜单
    private TextView mTvAccount;//账号
    private TextView mTvFloatRealName;//实名认证
    private TextView mTvFloatSwitchAccount;//切换账号
    private TextView mTvFloatKefu;//客服

    private Seference mSeference;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Sent both by the timer task and by hide(); the handler slides and dims the logo only for
     * this code.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;//浮标自动隐藏handler

    public JzFloatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * True until the first show() that makes the view visible; only that call resets alpha and
     * starts the hide timer.
     */
    private boolean mShowLoader = true;//第一次显示是否移动位置
    /**
     * Real display size minus app-usable size, measured once in init: portrait sets only
     * heightCutouts, landscape only widthCutouts. Both are added to touch coordinates in onTouch.
     */
    private int heightCutouts = 0;//高度上多出来的长度
    private int widthCutouts = 0;//宽度上多出来的长度
    @SuppressLint("NewApi")
    private void init(Context context) {
        this.mContext = context;
        mSeference = new Seference(mContext);
        // The cast requires an Activity context; the float is added to that activity's window
        // manager.
        mWindowManager = ((Activity)mContext).getWindowManager();

        //获取屏幕宽和高
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes system decoration areas and getMetrics below does not, so their
        // difference is the space taken by bars or cutouts.
        mWindowManager.getDefaultDisplay().getRealMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        //WindowManager.LayoutParams类的一个实例，这个实例存储了悬浮窗的参数
        mWmParams = new WindowManager.LayoutParams();

        DisplayMetrics dm2 = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm2);

        //获取横竖屏状态
        int orientation = mContext.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Example: real width 2340 and usable width 2200 give widthCutouts 140.
            widthCutouts = mScreenWidth - dm2.widthPixels;
        }else if (orientation == Configuration.ORIENTATION_PORTRAIT){
            heightCutouts = mScreenHeight - dm2.heightPixels;
        }


        // A type within the application window range, attached to the activity's window rather
        // than shown as a system overlay.
        mWmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mWmParams.format = PixelFormat.RGBA_8888;

        // Not focusable, so key input and the keyboard stay with the activity beneath.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;

        mWmParams.x = 0;
        // Starts at the left edge, halfway down the real screen height.
        mWmParams.y = mScreenHeight/2;

        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Inflation or attach failures are swallowed here.
        try {
            addView(createView(mContext));
            mWindowManager.addView(this, mWmParams);
        } catch (Exception e) {

        }
        // One timer thread is reused for every hide task until destroy cancels it.
        mTimer = new Timer();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //获取屏幕宽和高
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getRealMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        int x = mWmParams.x;
        int y = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if(mIsRight){
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                }else{
                    mWmParams.x = x;
                    mWmParams.y = y;
                }

                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if(mIsRight){
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                }else{
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);

    }


    /**
     * Inflates the float layout and finds each view by resource name through AppConfig.resourceId,
     * then wires the click listeners for the logo and every menu entry.
     */
    private View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootFloatView = inflater.inflate(AppConfig.resourceId(context, "jalrolio_float_view", "layout"), null);
        mFlFloatLogo = mRootFloatView.findViewById(AppConfig.resourceId(context, "float_view", "id"));

        mIvFloatLogo = mRootFloatView.findViewById(AppConfig.resourceId(context, "float_view_icon_imageView", "id"));
        mIvFloatLogo.setVisibility(View.VISIBLE);
        mLlFloatMenu = mRootFloatView.findViewById(AppConfig.resourceId(context, "ll_menu", "id"));

        mTvAccount = mRootFloatView.findViewById(AppConfig.resourceId(context, "tv_account", "id"));
        mTvAccount.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Closes the menu before opening the account page.
                mLlFloatMenu.setVisibility(View.GONE);
                turnToIntent(AppConfig.USERURL);

            }
        });

        //点击实名认证
        mTvFloatRealName = mRootFloatView.findViewById(AppConfig.resourceId(context, "tv_float_realName", "id"));
        mTvFloatRealName.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Unlike turnToIntent, the authentication URL is passed without a version suffix
                // and with an extra type value.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("url", AppConfig.AUTHENTICATION);
                intent.putExtra("type", "AUTHENTICATION");
                intent.setClass(mContext, JzUserinfoActivity.class);
                mContext.startActivity(intent);
            }
        });

        //浮标触屏监听
        mRootFloatView.setOnTouchListener(this);
        //单击事件
        mRootFloatView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {

                //默认红包关闭状态
                if (AppConfig.IS_RED_PACKET == 0){
                    // mDraging is set during ACTION_MOVE, so the click that ends a drag does not
                    // toggle the menu.
                    if(!mDraging) {
                        if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                            mLlFloatMenu.setVisibility(View.GONE);
                        } else {
                            mLlFloatMenu.setVisibility(View.VISIBLE);
                            Utils.getSeferencegameuser(mContext);
                        }
                    }
                    //红包打开状态
                }else if (AppConfig.IS_RED_PACKET == 1){
                    Intent intent = new Intent(context, WebActivity.class);
                    // Missing or empty role fields become empty strings, so the URL never gets the
                    // text null for them; each field is then URL-encoded.
                    String serverId = TextUtils.isEmpty(AppConfig.gameRoleMap.get("serverId"))? "":AppConfig.gameRoleMap.get("serverId");
                    String roleId = TextUtils.isEmpty(AppConfig.gameRoleMap.get("roleId"))? "":AppConfig.gameRoleMap.get("roleId");
                    String roleName = TextUtils.isEmpty(AppConfig.gameRoleMap.get("roleName"))? "":AppConfig.gameRoleMap.get("roleName");
                    String roleLevel = TextUtils.isEmpty(AppConfig.gameRoleMap.get("roleLevel"))? "":AppConfig.gameRoleMap.get("roleLevel");
                    // uid is appended exactly as stored in loginMap, without encoding.
                    final String url = AppConfig.RED_PACKET_URL + "&uid=" + AppConfig.loginMap.get("uid")
                            + "&serverId=" + Uri.encode(serverId) + "&roleId=" + Uri.encode(roleId)
                            + "&rolename=" + Uri.encode(roleName) + "&rolelevel=" + Uri.encode(roleLevel);
                    Logger.d(url);
                    // Portrait opens WebActivity. Landscape shows a pop anchored on the menu view,
                    // reused across clicks with only its URL updated, and hides the float while
                    // the pop is up.
                    if(ScreenUtils.isPortrait((Activity)mContext)){
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }else{
                        if(mLandscapePop == null){
                            mLandscapePop = new RedBagLandscapePop(mContext, mLlFloatMenu, mScreenWidth, url);
                        }else{
                            mLandscapePop.setUrl(url);
                        }

                        mLandscapePop.showPop();
                        FloatManager.hideFloat();
                    }
                }
            }
        });

        //点击切换账号
        mTvFloatSwitchAccount = mRootFloatView.findViewById(AppConfig.resourceId(context, "tv_float_switch", "id"));
        mTvFloatSwitchAccount.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Posts what 3 with obj "logout" to JzApi.handler, clears the shown flag and hides
                // the float; the logout itself is done by that handler.
                AppConfig.ISACCOUNT = false;
                Message msg = JzApi.handler.obtainMessage();
                msg.obj = "logout";
                msg.what = 3;
                JzApi.handler.sendMessage(msg);
                AppConfig.isShow = false;
                FloatManager.hideFloat();
            }
        });

        // Measuring with unspecified specs gives the children measured sizes before any layout
        // pass; the hide handler depends on the logo's measured width.
        mRootFloatView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        //点击客服
        mTvFloatKefu = mRootFloatView.findViewById(AppConfig.resourceId(context, "tv_float_kefu", "id"));
        mTvFloatKefu.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Goes through turnToIntent, so an empty SERVICEURL shows a toast instead.
                turnToIntent(AppConfig.SERVICEURL);

            }
        });
        return mRootFloatView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        removeTimerTask();
        int x = (int)event.getRawX();
        int y = (int)event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start offset is the touch point inside the view plus the cutout width; while
                // dragging, the window origin is the raw position minus this offset.
                mTouchStartX = event.getX() + widthCutouts;
                mTouchStartY = event.getY() + heightCutouts;
                //重置
                mIvFloatLogo.setTranslationX(0);
                mWmParams.alpha = 1.f;
                mWindowManager.updateViewLayout(JzFloatView.this, mWmParams);

                mDraging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX() + widthCutouts;
                float moveY = event.getY() + heightCutouts;
                // Both axes must move more than 3 pixels before the window follows. Example: start
                // (20,20) and move (25,22) is not a drag because y changed by only 2.
                if (Math.abs(mTouchStartX - moveX) > 3 && Math.abs(mTouchStartY - moveY) > 3) {
                    mDraging = true;
                    // Example: raw x 500 with a start offset of 40 places the window at x 460.
                    mWmParams.x= (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);

                    mWindowManager.updateViewLayout(JzFloatView.this, mWmParams);
                    mLlFloatMenu.setVisibility(View.GONE);
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Snaps to the nearer side. With width 1080, x 600 is at or past 540, so it goes
                // to 1080 with mIsRight true; x 300 goes to 0.
                if(mWmParams.x >= mScreenWidth/2){
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                }else if(mWmParams.x < mScreenWidth/2){
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                mIvFloatLogo.setTranslationX(0);
                // Logo gravity and menu margins are matched to the new side before the hide timer
                // restarts.
                refreshFloatMenu(mIsRight);

                timerForHide();

                mWindowManager.updateViewLayout(JzFloatView.this, mWmParams);
                // Clears the start offsets so the next gesture measures from its own ACTION_DOWN.
                mTouchStartY = mTouchStartX = 0;
                break;
        }
        return false;
    }

    /**
     * 取消计时器任务
     */
    private void removeTimerTask(){
        // Cancels only this task; the shared mTimer keeps running for later tasks.
        if (mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 删除悬浮窗
     */
    private void removeFloatView() {
        try {
            // Failures such as the view not being attached are caught and logged.
            mWindowManager.removeView(JzFloatView.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hide() {
        // Hides the whole view and posts the hide message at once; that message only slides and
        // dims the logo if mCanHide is still set.
        removeTimerTask();
        setVisibility(View.GONE);
        Message message = mTimerHandler.obtainMessage();
        message.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(message);
    }

    public void show() {
        //默认红包关闭状态
        if (AppConfig.IS_RED_PACKET == 0){
            mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jalrolio_floatlogo", "drawable"));
            //红包打开状态
        }else if (AppConfig.IS_RED_PACKET == 1){
            mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jz_floatlogo_gif", "drawable"));
        }
        try{
            if(getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);

                if(mShowLoader){
                    mIvFloatLogo.setTranslationX(0);
                    mWmParams.alpha = 1.f;
                    mWindowManager.updateViewLayout(JzFloatView.this, mWmParams);

                    timerForHide();
                    mShowLoader = false;
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * 刷新显示模式
     */
    private void refreshFloatMenu(boolean isRight) {
        // Right side: logo and its frame get right gravity, the first menu item gets a 16dp left
        // margin and the last a 50dp right margin so the menu clears the logo. Left side mirrors
        // this: 50dp before the first item and 16dp after the last.
        if(isRight){
            //logo
            LayoutParams paramsFloatImage = (LayoutParams)mIvFloatLogo.getLayoutParams();
            paramsFloatImage.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(paramsFloatImage);
            LayoutParams paramsFlFloat = (LayoutParams)mFlFloatLogo.getLayoutParams();
            paramsFlFloat.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(paramsFlFloat);

            // Converted with the display density; for example, 4dp at density 3 is 12 pixels.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
            int padding50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());
            //menu
            LinearLayout.LayoutParams paramsMenuAccount = (LinearLayout.LayoutParams)mTvAccount.getLayoutParams();
            paramsMenuAccount.rightMargin = padding;
            paramsMenuAccount.leftMargin = padding * 4;
            mTvAccount.setLayoutParams(paramsMenuAccount);

            LinearLayout.LayoutParams paramsMenuRealName = (LinearLayout.LayoutParams)mTvFloatRealName.getLayoutParams();
            paramsMenuRealName.rightMargin = padding;
            paramsMenuRealName.leftMargin = padding;
            mTvFloatRealName.setLayoutParams(paramsMenuRealName);

            LinearLayout.LayoutParams paramsMenuSwitch = (LinearLayout.LayoutParams)mTvFloatSwitchAccount.getLayoutParams();
            paramsMenuSwitch.rightMargin = padding;
            paramsMenuSwitch.leftMargin = padding;
            mTvFloatSwitchAccount.setLayoutParams(paramsMenuSwitch);

            LinearLayout.LayoutParams paramsMenuKefu = (LinearLayout.LayoutParams)mTvFloatKefu.getLayoutParams();
            paramsMenuKefu.rightMargin = padding50;
            paramsMenuKefu.leftMargin = padding;
            mTvFloatKefu.setLayoutParams(paramsMenuKefu);
        }else{
            //logo
            LayoutParams params = (LayoutParams)mIvFloatLogo.getLayoutParams();
            // Only the left branch resets the logo's margins to zero.
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;

            mIvFloatLogo.setLayoutParams(params);

            LayoutParams paramsFlFloat = (LayoutParams)mFlFloatLogo.getLayoutParams();
            paramsFlFloat.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(paramsFlFloat);

            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
            int padding50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());
            //menu
            LinearLayout.LayoutParams paramsMenuAccount = (LinearLayout.LayoutParams)mTvAccount.getLayoutParams();
            paramsMenuAccount.rightMargin = padding;
            paramsMenuAccount.leftMargin = padding50;
            mTvAccount.setLayoutParams(paramsMenuAccount);

            LinearLayout.LayoutParams paramsMenuRealName = (LinearLayout.LayoutParams)mTvFloatRealName.getLayoutParams();
            paramsMenuRealName.rightMargin = padding;
            paramsMenuRealName.leftMargin = padding;
            mTvFloatRealName.setLayoutParams(paramsMenuRealName);

            LinearLayout.LayoutParams paramsMenuSwitch = (LinearLayout.LayoutParams)mTvFloatSwitchAccount.getLayoutParams();
            paramsMenuSwitch.rightMargin = padding;
            paramsMenuSwitch.leftMargin = padding;
            mTvFloatSwitchAccount.setLayoutParams(paramsMenuSwitch);

            LinearLayout.LayoutParams paramsMenuKefu = (LinearLayout.LayoutParams)mTvFloatKefu.getLayoutParams();
            paramsMenuKefu.rightMargin = padding * 4;
            paramsMenuKefu.leftMargin = padding;
            mTvFloatKefu.setLayoutParams(paramsMenuKefu);
        }
    }

    /**
     * 定时器-隐藏浮标
     */
    private void timerForHide(){
        // Any earlier task is cancelled before a new one is made, so at most one hide task is
        // scheduled.
        mCanHide = true;
        if (mTimerTask != null){
            try{
                mTimerTask.cancel();
                mTimerTask = null;
            }catch (Exception e){}

        }
        mTimerTask = new TimerTask() {
            @Override
            public void run () {
                if (mTimerHandler != null){
                    Message message = mTimerHandler.obtainMessage();
                    message.what = HANDLER_TYPE_HIDE_LOGO;
                    mTimerHandler.sendMessage(message);
                }
            }
        };

        if(mCanHide){
            if(mTimer == null){
                mTimer = new Timer();
            }

            if(mTimer != null){
                // First tick after 3 seconds, then every 3 seconds; only the first tick after
                // mCanHide is set changes anything, because the handler clears the flag.
                mTimer.schedule(mTimerTask, 3000, 3000);
            }
        }
    }

    // handler类接收数据
    final Handler mTimerHandler = new Handler() {

        // The handler is bound to the looper of the thread that built the view, so the timer
        // thread's message is applied to the views on that thread.
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                // Does nothing once the host activity is finishing.
                if(mContext == null || ((Activity)mContext).isFinishing()){
                    return;
                }
                if(mCanHide){
                    mCanHide = false;
                    // Divides first in integers: a 50-pixel logo gives 50/5 = 10, times 3 = 30
                    // pixels of slide.
                    int offset_x = mIvFloatLogo.getMeasuredWidth()/5*3;

                    // A positive translation pushes a right-docked logo toward the right edge, a
                    // negative one a left-docked logo toward the left.
                    if(mIsRight){
                        mIvFloatLogo.setTranslationX(offset_x);
                    }else{
                        mIvFloatLogo.setTranslationX(-offset_x);
                    }

                    mWmParams.alpha= 0.7f;
                    mWindowManager.updateViewLayout(JzFloatView.this, mWmParams);
                    refreshFloatMenu(mIsRight);
                    mLlFloatMenu.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    public void destroy() {
        // Order: hide, detach from the window manager, cancel the task and the timer, then drop
        // any queued hide messages.
        hide();
        removeFloatView();
        removeTimerTask();
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        } catch (Exception e) {

        }
    }

    /**
     * 页面跳转
     */
    private void turnToIntent(String url){
        // An empty URL shows a not-yet-available toast instead of opening a page.
        if(TextUtils.isEmpty(url)){
            Toast.makeText(mContext, "此功能暂未开通", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Appends "&version=1", so the URL is expected to already carry a query string.
        intent.putExtra("url", url + "&version=1");
        intent.setClass(mContext, JzUserinfoActivity.class);
        mContext.startActivity(intent);
    }
}
