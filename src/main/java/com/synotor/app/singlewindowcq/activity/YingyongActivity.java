/*
 * Shows an app-info screen with a close button, the installed version name and a recommendation QR
 * image chosen by build. The image depends on the last segment of the package name. Tapping the
 * version text asks the Pgyer SDK for an update, and the SDK listener is registered for each check
 * and unregistered once either answer arrives.
 */
package com.synotor.app.singlewindowcq.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public class YingyongActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_close;
    private LinearLayout ll_image;
    private TextView tv_version;
    private ImageView iv_tuiijanCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian);

        iv_close= (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        ll_image= (LinearLayout) findViewById(R.id.ll_image);

        tv_version= (TextView) findViewById(R.id.tv_version);
        tv_version.setText("版本信息:"+ToolUtils.getVersionName(this));
        tv_version.setOnClickListener(this);

        iv_tuiijanCode= (ImageView) findViewById(R.id.iv_tuiijanCode);
        String pack= getPackageName();
        // Keeps the text after the last dot, so a name ending in ".devdebug" yields "devdebug". A
        // name without a dot is kept whole, since lastIndexOf returns -1 and substring(0) returns
        // the full string.
        pack=pack.substring(pack.lastIndexOf(".") + 1);
        // Only the devdebug package gets the tuijian_cs image; every other package gets
        // tuijian_zs.
        if("devdebug".equals(pack)){
            System.out.println("测试环境二维码！");
            iv_tuiijanCode.setBackground(getResources().getDrawable(R.mipmap.tuijian_cs));
        }else {
            System.out.println("正式环境二维码！");
            iv_tuiijanCode.setBackground(getResources().getDrawable(R.mipmap.tuijian_zs));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_version:
                checkPgyUpdate();
                break;
        }
    }


    /**
     * Each tap registers a fresh listener, and both callbacks unregister it, so each registration
     * lasts for one answer.
     */
    public void checkPgyUpdate() {

        PgyUpdateManager.register(YingyongActivity.this, new UpdateManagerListener() {

            @Override
            public void onUpdateAvailable(final String result) {


                // getAppBeanFromString turns the SDK's result string into an AppBean, whose
                // download URL the dialog button passes to startDownloadTask.
                final AppBean appBean = getAppBeanFromString(result);

                AlertDialog.Builder builder = new AlertDialog.Builder(YingyongActivity.this);
                // The dialog is non-cancelable, so Back and outside taps do not close it. Its
                // single button, which starts the download, is the only way to dismiss it.
                builder.setTitle("更新提示")
                        .setMessage("检测到您有新版本,请立即更新")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownloadTask(
                                        YingyongActivity.this,
                                        appBean.getDownloadURL());
                            }
                        })
                        .setCancelable(false)
                        .show();

                builder.setCancelable(false);
                PgyUpdateManager.unregister();

            }

            @Override
            public void onNoUpdateAvailable() {
                // When no update is found, a short toast says so before the listener is
                // unregistered.
                Toast.makeText(YingyongActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                PgyUpdateManager.unregister();
            }


        });

    }



}
