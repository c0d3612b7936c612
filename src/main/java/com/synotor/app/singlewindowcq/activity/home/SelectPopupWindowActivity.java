/*
 * Displays a bottom-style consultation dialog as an activity, offering to open the QQ or WeChat
 * app. The window is widened to the full screen width at wrap-content height, and the buttons
 * share one click handler that switches on the view id. Tapping cancel, the background layout or
 * any area that reaches onTouchEvent closes the activity. Each app button checks through ToolUtils
 * that the app is installed, launches it in a new task or shows a toast, and then finishes either
 * way.
 */
package com.synotor.app.singlewindowcq.activity.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.view.DrawableHorizontalButton;

public class SelectPopupWindowActivity extends Activity implements View.OnClickListener {

    private DrawableHorizontalButton btn_qq, btn_weixin;
    private Button btn_cancel;
    private LinearLayout pop_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zaixian_zixun_dialog);
        //设置窗口可以沾满全屏
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        btn_qq = (DrawableHorizontalButton) findViewById(R.id.btn_qq);
        btn_weixin = (DrawableHorizontalButton) findViewById(R.id.btn_weixin);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        //为按钮绑定事件监听器
        pop_layout = (LinearLayout) findViewById(R.id.pop_layout);
        // Clicks on the container close the dialog; clicks on the buttons inside are handled by
        // onClick instead.
        pop_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_qq.setOnClickListener(this);
        btn_weixin.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /* 触屏监听 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果点击了窗口外,做窗口消失处理
        finish();
        // Only touches that no child view consumed reach here; returning true marks them handled
        // after closing.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel://取消按钮
                finish();
                break;
            case R.id.btn_qq://qq
                // The install check comes first because getLaunchIntentForPackage returns null for
                // a package that is not installed.
                if (ToolUtils.isQQClientAvailable(this)) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }
                // Runs in both branches, so the dialog closes whether or not QQ opened.
                finish();
                break;
            case R.id.btn_weixin://微信
                if (ToolUtils.isWeixinAvilible(this)) {
                    // WeChat is started through an explicit component for its launcher activity,
                    // with NEW_TASK so it opens in its own task.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "本机未安装微信应用", Toast.LENGTH_SHORT).show();
                }
                finish();
                break;

            default:
                break;
        }
    }
}
