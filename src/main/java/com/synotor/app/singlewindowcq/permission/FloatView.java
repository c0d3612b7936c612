/*
 * Draggable image shown in an overlay window that snaps to the nearer side edge when released and
 * remembers where it was. initView reads the screen size, picks the image for the side stored in
 * Config.floatSide, and fills the window parameters, reusing Config.X and Config.Y when both are
 * non-zero. show and hide add and remove the view through the WindowManager, guarded by isShow.
 * onTouchEvent records the press point, moves the window on each move event, and on release counts
 * a short movement as a click before snapping. Only the one-argument constructor calls initView,
 * so an inflated instance needs initView before show.
 */
package com.synotor.app.singlewindowcq.permission;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;

/**
 * 悬浮窗口
 */
public class FloatView extends ImageView {

    /** 悬浮窗 */
    private WindowManager windowManager;
    /** 悬浮窗口参数 */
    private WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
    /** 屏幕宽度 px */
    private int screenWidth;
    /** 屏幕高度 px */
    private int screenHeight;

    /** 判定为点击的移动范围（一个比较小的值） */
    private int controlledSpace = 20;

    /** view是否显示 */
    boolean isShow = false;

    /**
     * imgId is only stored by setImgResource; the images actually shown are chosen from
     * Config.floatSide.
     */
    private int imgId = R.mipmap.home_jiqiren_right;


    /**
     * Offset of the press point inside the view. updateViewPosition subtracts it from the raw
     * finger position so the same spot of the view stays under the finger while dragging.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Latest raw screen coordinates of the finger, shared by onTouchEvent and updateViewPosition.
     * On release, x is overwritten with 0 or screenWidth before the snap.
     */
    private float x;
    private float y;
    /** 按下时的X */
    private int startX;
    /** 按下时的Y */
    private int startY;
    /**
     * Kept here because setOnClickListener is overridden and onTouchEvent consumes every event, so
     * the listener is only reached through the click test on release.
     */
    private View.OnClickListener mClickListener;
    private Context context;
    public FloatView(Context context) {
        super(context);
        initView(context);
    }
    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 初始化view
     *@param context context
     */
    public void  initView(Context context){
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // 分辨率屏幕宽度 px
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // 分辨率屏幕高度 px
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Config.floatSide is static, so the side the view last snapped to survives re-creation: -1
        // left, 0 middle, 1 right.
        switch (Config.floatSide){
            case -1:  //左
                setImageResource(R.mipmap.home_jiqiren_left);
                break;
            case 0:  //中
                setImageResource(R.mipmap.home_jiqiren);
                break;
            case 1:  //右
                setImageResource(R.mipmap.home_jiqiren_right);
                break;
        }
        // 类型
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // 设置flag
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 设置透明背景
        windowManagerParams.format = PixelFormat.RGBA_8888;
        // 设置对齐方式
        windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
        //如果已有xy坐标，则用之前的xy  第一次则用默认的
        if(Config.X==0||Config.Y==0) {
            // A zero in either saved coordinate counts as no saved position. The default puts the
            // window's left edge at x = screenWidth under LEFT|TOP gravity, and its top 171 dp
            // above the screen bottom.
            windowManagerParams.x = screenWidth;
            windowManagerParams.y = screenHeight - dp2px(getContext(),171);
        }else{
            windowManagerParams.x = Config.X;
            windowManagerParams.y = Config.Y;
        }
        //设置悬浮窗口长宽数据
        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    }
    public void setImgResource(int id){
        this.imgId = id;
    }
    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 171 dp at density 2.75 gives
        // 470.25 + 0.5 = 470.75, which truncates to 470.
        return (int) (dp * scale + 0.5f);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        x = event.getRawX();
        y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下时在view内的坐标
                mTouchX = event.getX();
                mTouchY = event.getY();
                // The raw press point, truncated to int, is the reference for the click test on
                // release.
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging passes flag 0, so the middle image is shown while the view moves.
                updateViewPosition(0);
                break;
            case MotionEvent.ACTION_UP:
                // Both axes must move less than controlledSpace (20 px). A press at (100, 200)
                // released at (112, 215) fires the listener; released at (125, 205) it does not.
                if (Math.abs(x - startX) < controlledSpace && Math.abs(y - startY) < controlledSpace) {
                    if (null != mClickListener) {
                        mClickListener.onClick(this);
                    }
                }
                Log.i("tag", "x=" +x+" startX+" + startX + " y=" +y+ " startY=" + startY);
                //当手指离开的时候，根据x坐标是否达到中线 判断 是应该归为左还是右侧
                if (x <= screenWidth/2) {
                    //靠左
                    x = 0;
                    // Storing the side in the static Config.floatSide is what lets initView choose
                    // this same image for the next instance.
                    Config.floatSide = -1;
                } else {
                    //靠右
                    x = screenWidth;
                    Config.floatSide = 1;
                }
                // updateViewPosition still subtracts the press offset from the edge value. With a
                // 1080 px wide screen, a release at x 700 is past 540 and snaps x to 1080; pressed
                // 30 px into the view, the window x becomes 1050.
                updateViewPosition(Config.floatSide);
                break;
        }
        // 消费整个触摸过程，拖动和点击都在上面处理
        return true;
    }

    /**
     * 隐藏
     */
    public void hide() {
        // The isShow check keeps removeView from running for a view that is not added, as the
        // check in show keeps the same view from being added twice.
        if (isShow) {
            windowManager.removeView(this);
            isShow = false;
        }
    }

    /**
     * 显示
     */
    public void show() {
        if (!isShow) {
            windowManager.addView(this, windowManagerParams);
            isShow = true;
        }
    }

    /**
     * 更新View的位置
     */
    private void updateViewPosition(int flag) {
        //更新浮动窗口位置参数
        Config.X = (int) (x - mTouchX);//相对于屏幕左上角的x坐标值
        // Both coordinates are written to Config on every update, so the next instance's initView
        // starts from the last position applied here.
        Config.Y = (int) (y - mTouchY);//相对于屏幕左上角的y坐标值
        windowManagerParams.x = Config.X;
        windowManagerParams.y = Config.Y;//设置的是px!
        switch (flag){
            case -1:  //左
                setImageResource(R.mipmap.home_jiqiren_left);
                break;
            case 0:  //中
                setImageResource(R.mipmap.home_jiqiren);
                break;
            case 1:  //右
                setImageResource(R.mipmap.home_jiqiren_right);
                break;
        }
        //刷新显示
        windowManager.updateViewLayout(this, windowManagerParams);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only stored; View's own click handling is bypassed because onTouchEvent consumes every
        // event.
        mClickListener = l;
    }

}
