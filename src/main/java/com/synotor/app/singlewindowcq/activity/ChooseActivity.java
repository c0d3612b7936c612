/*
 * Serves as the entry screen when startup does not log in automatically. One control opens
 * LoginActivity, another opens the main screen for the saved role, and a checkbox turns a floating
 * window on or off. The checkbox state lives in Config.startJQR and is saved under the startJQR
 * preference. The main-screen target is fixed once in initView from the saved roleType, so a later
 * role change is only seen after the activity is recreated.
 */
package com.synotor.app.singlewindowcq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

public class ChooseActivity extends AppCompatActivity {

    public VrPanoramaView vrPanoramaView;
    private CheckBox cb_jiqiren;
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

        //全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    /**
     * 完成控件的实例化
     */
    private void initView() {
        TextView guang_tv = findViewById(R.id.guang_tv);
        TextView choose_login = findViewById(R.id.choose_login);

        choose_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ChooseActivity.this, LoginActivity.class);
                startActivity(intent);
                //启动动画
                overridePendingTransition(R.anim.from_right_in, R.anim.from_common_out);
                //结束此Activity
                finish();
            }
        });


        cb_jiqiren = findViewById(R.id.cb_jiqiren);

        String startJQR = SharedPreUtils.getSharedString(this, "startJQR", "");
        // Only the exact string "true" checks the box and any other non-empty value unchecks it.
        // An empty value leaves both the checkbox and Config.startJQR unchanged.
        if (!ToolUtils.isNullOrEmpty(startJQR)) {
            if (startJQR.equals("true")) {
                cb_jiqiren.setChecked(true);
                Config.startJQR = true;
            } else {
                cb_jiqiren.setChecked(false);
                Config.startJQR = false;
            }
        }
        // The listener is attached after the saved state is restored, so the setChecked calls
        // above do not show the window or rewrite the preference.
        cb_jiqiren.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Config.startJQR = true;
                    FloatWindowManager.getInstance().applyOrShowFloatWindow(ChooseActivity.this);
                } else {
                    Config.startJQR = false;
                    FloatWindowManager.getInstance().dismissWindow();
                }
                 // Saves "true" or "false", the exact strings read back when this screen is next
                 // created.
                 SharedPreUtils.setSharedString(ChooseActivity.this, "startJQR", String.valueOf(Config.startJQR));
            }
        });
        final Intent intent = new Intent();


        // Falls back to Config.roleType when no role is saved, and a non-empty saved value
        // replaces it. Type "0" targets MainBottomActivity and "1" targets MainEntBottomActivity.
        String type = SharedPreUtils.getSharedString(this, "roleType", Config.roleType);
        if (!ToolUtils.isNullOrEmpty(type)) {
            Config.roleType = type;
        }
        switch (Config.roleType) {
            case "0":
                intent.setClass(ChooseActivity.this, MainBottomActivity.class);
                break;
            case "1":
                intent.setClass(ChooseActivity.this, MainEntBottomActivity.class);
                break;
        }

        guang_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the window enabled, the screen is left only once Config.isStarted is true.
                // Otherwise the window is requested again and the user stays here.
                if (Config.startJQR) {
                    checkPermission();
                    if (Config.isStarted) {
                        startActivity(intent);
                        //启动动画
                        overridePendingTransition(R.anim.from_right_in, R.anim.from_common_out);

                        //结束此Activity
                        finish();
                    } else {
                        checkPermission();

                    }
                } else {
                    startActivity(intent);
                    //启动动画
                    overridePendingTransition(R.anim.from_right_in, R.anim.from_common_out);
                    //结束此Activity
                    finish();
                }

            }
        });


    }

    /**
     * Asks FloatWindowManager to request or show the floating window, and records in flag that a
     * request was made.
     */
    public void checkPermission() {
        FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
        flag = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
