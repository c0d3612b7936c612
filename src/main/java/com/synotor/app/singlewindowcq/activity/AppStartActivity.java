/*
 * Runs the splash screen. It first shows today's date and an icon animation, and after 1.2 seconds
 * switches to a random tip and background with reveal and enlarge animations. When the enlarge
 * animation ends, Android 6.0 and later ask for storage and camera access, and then the update
 * service's reachability is checked off the UI thread. If the service is reachable, the update SDK
 * either shows a blocking update dialog or reports no update. Otherwise, saved credentials drive
 * an automatic login that opens a role-specific main screen, while missing or rejected credentials
 * open ChooseActivity.
 */
package com.synotor.app.singlewindowcq.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.domain.User;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.utils.DateUtils;
import com.synotor.app.singlewindowcq.utils.HttpUtils;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.google.gson.Gson;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity implements Runnable so it can post itself to load_img as the delayed second stage
 * of the splash.
 */
public class AppStartActivity extends AppCompatActivity implements Runnable {

    TextView app_author, app_name;
    ImageView app_ico;
    LinearLayout start_date;
    TextView start_warn;
    ImageView load_img;
    /**
     * UserLoginTask sets this on its background thread when login fails, and onPostExecute reads
     * it as the toast text.
     */
    private String msg = "";
    /**
     * Kept in a field only so the update callback can build its dialog from it.
     */
    private AlertDialog.Builder builder;
    //定义6.0权限重要参数
    private int REQUEST_CODE_CONTACT = 101;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any view lookup below, since every view comes from it.
        setContentView(R.layout.app_start);
        //全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //查找到控件
        findViewById();

    }

    /**
     * A private no-argument overload that binds the splash views, fills in the date and starts the
     * first stage. Calls inside it that pass an id still go to the framework's findViewById.
     */
    private void findViewById() {
        // One asset font is shared by the app name and the tip text.
        Typeface myfontks = Typeface.createFromAsset(getAssets(), "fonts/myfontks.ttf");
        app_name = (TextView) findViewById(R.id.app_name);
        app_author = (TextView) findViewById(R.id.app_author);
        app_name.setTypeface(myfontks);
        load_img = (ImageView) findViewById(R.id.load_img);
        app_ico = (ImageView) findViewById(R.id.app_ico);
        start_date = findViewById(R.id.start_date);
        start_warn = findViewById(R.id.start_warn);
        TextView my_day1 = findViewById(R.id.my_day1);
        TextView my_day2 = findViewById(R.id.my_day2);
        TextView my_day3 = findViewById(R.id.my_day3);
        start_warn.setTypeface(myfontks);
        // Day, weekday and month/year
        my_day1.setText(DateUtils.fillZero(ToolUtils.getDay()));
        my_day2.setText(ToolUtils.getWeekByDate());
        // The month/year label is built as the padded month, a slash, then the year.
        my_day3.setText(DateUtils.fillZero(ToolUtils.getMonth()) + "/" + String.valueOf(ToolUtils.getYear()));

        Animation animationIco = AnimationUtils.loadAnimation(this, R.anim.anim_top_in);
        app_ico.startAnimation(animationIco);

        // Schedules run() on the UI thread after 1200 ms. run() reads load_img's width and height,
        // which are only known once the view has been laid out, so posting through the view defers
        // that work.
        load_img.postDelayed(this, 1200);

    }


    @Override
    public void run() {
        // The second stage hides the name and icon and shows the date block and the tip.
        app_name.setVisibility(View.GONE);
        start_date.setVisibility(View.VISIBLE);
        start_warn.setVisibility(View.VISIBLE);
        app_ico.setVisibility(View.GONE);

        // Picks the tip and background from the random value. Values 1 to 4 pair each tip with its
        // own image, 5 reuses image 1, and any other value shows the sixth tip over image 2.
        switch (ToolUtils.getRandom(6)) {
            case 1:
                start_warn.setText(getResources().getString(R.string.load_warn1));
                load_img.setBackground(getResources().getDrawable(R.mipmap.load_start_img1));
                break;
            case 2:
                start_warn.setText(getResources().getString(R.string.load_warn2));
                load_img.setBackground(getResources().getDrawable(R.mipmap.load_start_img2));
                break;
            case 3:
                start_warn.setText(getResources().getString(R.string.load_warn3));
                load_img.setBackground(getResources().getDrawable(R.mipmap.load_start_img3));
                break;
            case 4:
                start_warn.setText(getResources().getString(R.string.load_warn4));
                load_img.setBackground(getResources().getDrawable(R.mipmap.load_start_img4));
                break;
            case 5:
                start_warn.setText(getResources().getString(R.string.load_warn5));
                load_img.setBackground(getResources().getDrawable(R.mipmap.load_start_img1));
                break;
            default:
                start_warn.setText(getResources().getString(R.string.load_warn6));
                load_img.setBackground(getResources().getDrawable(R.mipmap.load_start_img2));
                break;
        }


        Animation animationIcoAlp = AnimationUtils.loadAnimation(this, R.anim.load_alpha_scale);
        app_ico.startAnimation(animationIcoAlp);

        Animation animationNameAlp = AnimationUtils.loadAnimation(this, R.anim.load_alpha);
        app_name.startAnimation(animationNameAlp);

        // The circular reveal exists only from Lollipop on, so older devices get just the enlarge
        // animation. The reveal grows from a 100 px radius at the image centre to its larger side:
        // for a 1080 by 1920 view it ends at radius 1920 after 3 seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int maxRadius = Math.max(load_img.getWidth(), load_img.getHeight());

            Animator animOuter = ViewAnimationUtils.createCircularReveal(
                    load_img,
                    load_img.getWidth() / 2,
                    load_img.getHeight() / 2,
                    100,
                    maxRadius
            );
            animOuter.setDuration(3000);
            animOuter.start();
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.load_enlarg);
        // Fill-after keeps the enlarged final frame on screen instead of snapping back when the
        // animation ends.
        animation.setFillAfter(true);
        load_img.startAnimation(animation);
        // The listener is attached right after startAnimation, which is still before the end
        // callback because that arrives on a later frame. onAnimationEnd is what moves startup
        // forward.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Android版本>=23时才需要动态申请权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //Android6.0需要动态获取权限的权限
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };

                    // If any one permission is missing, the whole set is requested once and the
                    // method returns. Startup then continues from onRequestPermissionsResult
                    // instead of here.
                    for (String permission : permissions) {
                        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(permissions, REQUEST_CODE_CONTACT);
                            return;
                        }
                    }

                }
                //低于6.0或权限已全部授权
                checkUpdate();


            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Startup continues whatever the user chose: only the request code is matched and the
        // grant results are never read.
        if (requestCode == REQUEST_CODE_CONTACT) {
            checkUpdate();
        }
    }

    /**
     * The reachability check needs network access, so it runs in an AsyncTask whose onPostExecute
     * picks the next step.
     */
    public void checkUpdate() {
        new CheckWebAvailable().execute((Void) null);
    }

    public void checkPgyUpdate() {
        // Each callback unregisters the manager after handling its case, so the listener serves a
        // single check.
        PgyUpdateManager.register(this, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(String result) {
                // 将新版本信息封装到AppBean中
                final AppBean appBean = getAppBeanFromString(result);
                // The dialog cannot be cancelled and its only button starts downloading from
                // appBean's URL, so no login happens on this path.
                builder = new AlertDialog.Builder(AppStartActivity.this);
                builder.setTitle("更新提示")
                        .setMessage("检测到您有新版本,请立即更新")
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        startDownloadTask(
                                                AppStartActivity.this,
                                                appBean.getDownloadURL());
                                    }
                                }).setCancelable(false).show();
                // This runs after show(), so it changes only the builder and not the dialog
                // already on screen.
                builder.setCancelable(false);
                PgyUpdateManager.unregister();
            }

            @Override
            public void onNoUpdateAvailable() {
                // 没有更新时回调此方法, 用已保存的账号登录
                String username = SharedPreUtils.getSharedString(AppStartActivity.this, "username", "");
                String password = SharedPreUtils.getSharedString(AppStartActivity.this, "password", "");

                // Automatic login is tried only when both saved values are non-empty. Otherwise
                // the user goes to ChooseActivity, and the splash finishes so Back does not return
                // to it.
                if (!ToolUtils.isNullOrEmpty(username) && !ToolUtils.isNullOrEmpty(password)) {
                    new AppStartActivity.UserLoginTask(username, password).execute((Void) null);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(AppStartActivity.this, ChooseActivity.class);
                    startActivity(intent);
                    finish();
                }
                PgyUpdateManager.unregister();
            }
        });
    }


    /**
     * 背景检测在线更新
     */
    public class CheckWebAvailable extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Returns whether the update service answers; that alone decides if the update SDK is
            // consulted.
            return HttpUtils.isWebAvailable("https://www.pgyer.com");//检测更新服务是否可访问
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                System.out.println("蒲公英检测更新!");
                checkPgyUpdate();
            } else {
                System.out.println("蒲公英不检测更新!");
                // Same fallback as onNoUpdateAvailable, so an unreachable update service never
                // stops startup.
                String username = SharedPreUtils.getSharedString(AppStartActivity.this, "username", "");
                String password = SharedPreUtils.getSharedString(AppStartActivity.this, "password", "");

                if (!ToolUtils.isNullOrEmpty(username) && !ToolUtils.isNullOrEmpty(password)) {
                    new AppStartActivity.UserLoginTask(username, password).execute((Void) null);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(AppStartActivity.this, ChooseActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }


        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Logs in with the saved credentials on a background thread. doInBackground stores the user in
     * the shared Config fields, and onPostExecute chooses the next screen from them.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        private final String mAccount;
        private final String mPassword;

        UserLoginTask(String account, String password) {
            this.mAccount = account;
            this.mPassword = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Stays false unless the server answers with code 0 and a non-empty data string.
            Boolean res = false;

            Map<String, String> pa = new HashMap<String, String>();
            pa.put("username", mAccount);
            pa.put("password", mPassword);

            // The "login" action is sent with username and password as parameters. The Result
            // carries a code, the data and a message.
            Result result = new DataWare().GetSaveData(AppStartActivity.this, pa, "", "login");
            String data = result.getData();

            if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(data)) {

                // The data string is parsed as JSON into User. Config.user and Config.roleType
                // then hold the session for other screens.
                User user = new Gson().fromJson(data, User.class);

                Config.user = user;
                Config.roleType = Config.user.getType();
                //登陆成功
                res = true;
            } else {
                //失败
                msg = result.getMessage();
            }

            return res;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                Intent intent = new Intent();
                // Type "0" opens MainBottomActivity and type "1" opens MainEntBottomActivity.
                switch (Config.user.getType()) {
                    case "0":
                        intent.setClass(AppStartActivity.this, MainBottomActivity.class);
                        break;
                    case "1":
                        intent.setClass(AppStartActivity.this, MainEntBottomActivity.class);
                        break;
                }
                startActivity(intent);
                finish();
                // The role and credentials are saved after a successful login, so the next start
                // can log in without input and ChooseActivity can read roleType.
                SharedPreUtils.setSharedString(AppStartActivity.this, "roleType", Config.user.getType());
                SharedPreUtils.setSharedString(AppStartActivity.this, "username", mAccount);
                SharedPreUtils.setSharedString(AppStartActivity.this, "password", mPassword);
            } else {
                // The server's message becomes the toast text. The cast below needs the toast's
                // default view to be a LinearLayout, and a blank ImageView is placed first in it.
                Toast toast = Toast.makeText(AppStartActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                //获取toast布局
                LinearLayout toastView = (LinearLayout) toast.getView();
                //实例化ImageView
                ImageView imageCodeProject = new ImageView(AppStartActivity.this.getApplicationContext());
                //将ImageView布局添加到Toast里面
                toastView.addView(imageCodeProject, 0);

                toast.show();

                //登录失败,返回选择页面
                Intent intent = new Intent();
                // After a failed login the user goes to ChooseActivity to sign in by hand.
                intent.setClass(AppStartActivity.this, ChooseActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
