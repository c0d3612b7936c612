/*
 * Drives the login screen. A shared text watcher enables the login button only while both fields
 * hold text. attemptLogin validates the input, checks the network, shows a blocking progress
 * dialog and starts UserLoginTask. That task posts the credentials through DataWare under "login"
 * and parses the reply into Config.user and Config.roleType. On success it starts GetMenusTask,
 * opens a main screen chosen by user type, finishes, and saves role type, username and password to
 * shared preferences; on failure it toasts the server message. A mono panorama from assets fills
 * the background, and its rendering follows the activity lifecycle.
 */
package com.synotor.app.singlewindowcq.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.MenuRoleBean;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.domain.User;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.utils.NetworkUtils;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.google.gson.Gson;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_register;
    private TextView tv_mima;
    private TextView tv_tuijian;
    private Button login_button;
    private EditText account_et;
    private EditText password_et;
    private ImageButton acc_clear_ib;
    private ImageButton pwd_eye_ib;
    /**
     * Flipped by the eye button after each toggle. Because it starts false, the first tap applies
     * PasswordTransformationMethod (text hidden) and the next tap makes the text visible.
     */
    private Boolean isHidden = false;
    /**
     * Non-null while a login request is running, so attemptLogin returns early and repeated taps
     * never start a second request. onPostExecute sets it back to null.
     */
    private UserLoginTask mAuthTask = null;
    /**
     * Written by the background tasks with the server message and read on the UI thread by the
     * failure toast in UserLoginTask.onPostExecute.
     */
    private String msg = "";
    /**
     * Taken from the "flag" intent extra, or "" when the extra is absent. "0" hides the back
     * arrow, and the value also picks the screen the back arrow opens.
     */
    private String flag;
    private ProgressDialog pd;
    private List<MenuRoleBean> menusList;

    /**
     * Requests "getMenus" using the token of Config.user, so it can only run after UserLoginTask
     * has stored a user. That task starts this one from its onPostExecute.
     */
    public class GetMenusTask extends AsyncTask<Void, Void,List<MenuRoleBean>> {
        @Override
        protected List<MenuRoleBean> doInBackground(Void... params) {
            Map<String, String> map = new HashMap<>();
            map.put("token", Config.user.getToken());
            Result result = new DataWare().GetSaveData(LoginActivity.this,map,"","getMenus");
            String data = result.getData();
            // A non-zero code or empty data stores the server message in msg. The method then
            // returns the menusList field either way.
            if (result.getCode() != 0 || ToolUtils.isNullOrEmpty(data)) {
                msg = result.getMessage();
            }
            return menusList;
        }

        @Override
        protected void onPostExecute(List<MenuRoleBean> menusList) {
        }

        @Override
        protected void onCancelled() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // Turning a missing extra into "" lets onClick call flag.equals without a null check.
        flag = intent.getStringExtra("flag") == null ? "" : intent.getStringExtra("flag");
        findViewById();
        setListener();
        // Pre-fills the account field with the name of the user still held in Config.user, for
        // example after returning to this screen.
        if(Config.user!=null){
            if(!ToolUtils.isNullOrEmpty(Config.user.getName())){
                account_et.setText(Config.user.getName());
            }
        }
    }

    private void findViewById() {

        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_mima = (TextView) findViewById(R.id.tv_mima);
        tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);


        login_button = (Button) findViewById(R.id.login_button);
        account_et = (EditText) findViewById(R.id.account_et);
        password_et = (EditText) findViewById(R.id.password_et);
        acc_clear_ib = (ImageButton) findViewById(R.id.acc_clear_ib);
        pwd_eye_ib = (ImageButton) findViewById(R.id.pwd_eye_ib);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        // Only the exact string "0" hides the arrow; "1", "" and any other value leave it visible.
        if ("0".equals(flag)) {
            iv_back.setVisibility(View.INVISIBLE);
        }

        // Touch tracking lets the user drag the panorama. The fullscreen, info and stereo buttons
        // are switched off so no controls are drawn over the form.
        vrPanoramaView = (VrPanoramaView) findViewById(R.id.vrPanoramaView);
        vrPanoramaView.setTouchTrackingEnabled(true);
        vrPanoramaView.setFullscreenButtonEnabled(false);
        vrPanoramaView.setInfoButtonEnabled(false);
        vrPanoramaView.setStereoModeButtonEnabled(false);

        // The asset is loaded by name. If it cannot be opened or decoded, the bitmap is null and
        // the view stays empty.
        String panoImage = "splash_pano1.jpg";
        loadPanoramaImage(panoImage);
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (account_et.getText().toString().length() > 0) {
                    acc_clear_ib.setVisibility(View.VISIBLE);
                }
                if (password_et.getText().toString().length() > 0) {
                    pwd_eye_ib.setVisibility(View.VISIBLE);
                } else {
                    pwd_eye_ib.setVisibility(View.INVISIBLE);
                }

                if (account_et.getText().toString().length() > 0 && password_et.getText().toString().length() > 0) {
                    login_button.setEnabled(true);
                } else {
                    login_button.setEnabled(false);
                }

            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setListener() {
        tv_register.setOnClickListener(this);
        tv_mima.setOnClickListener(this);
        tv_tuijian.setOnClickListener(this);
        login_button.setOnClickListener(this);
        account_et.addTextChangedListener(textWatcher);
        password_et.addTextChangedListener(textWatcher);
        acc_clear_ib.setOnClickListener(this);
        pwd_eye_ib.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acc_clear_ib:
                account_et.setText("");
                acc_clear_ib.setVisibility(View.INVISIBLE);
                break;
            case R.id.pwd_eye_ib:
                // Toggling happens only when the trimmed password is non-empty, so a password of
                // only spaces leaves the icon and the visibility unchanged.
                if (!TextUtils.isEmpty(password_et.getText().toString().trim())) {
                    if (isHidden) {
                        //设置EditText文本为可见的
                        password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        pwd_eye_ib.setBackground(getResources().getDrawable(R.mipmap.eye_press));
                    } else {
                        //设置EditText文本为隐藏的
                        password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        pwd_eye_ib.setBackground(getResources().getDrawable(R.mipmap.eye_normal));
                    }
                    isHidden = !isHidden;
                    //游标定位到EditText的末尾位置
                    password_et.setSelection(password_et.getText().toString().trim().length());
                }
                break;
            case R.id.login_button:
                attemptLogin();
                break;
            case R.id.tv_tuijian:
                startActivity(new Intent(this, YingyongActivity.class));
                break;
            // Flags "1" and "0" both open MainEntBottomActivity, while any other value, including
            // "", opens ChooseActivity. The slide animation then plays and finish removes this
            // screen from the back stack.
            case R.id.iv_back:
                if (flag.equals("1")) {
                    startActivity(new Intent(this, MainEntBottomActivity.class));
                } else if (flag.equals("0")) {
                    startActivity(new Intent(this, MainEntBottomActivity.class));
                } else {
                    startActivity(new Intent(this, ChooseActivity.class));
                }
                overridePendingTransition(R.anim.from_left_in, R.anim.from_common_out);
                finish();
                break;
        }
    }

    /**
     * Checks run in a fixed order: request already running, empty username, empty password,
     * network available. When the network check fails, this method shows nothing.
     */
    private void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }
        String username = account_et.getText().toString();
        String password = password_et.getText().toString();
        if (ToolUtils.isNullOrEmpty(username)) {
            Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (ToolUtils.isNullOrEmpty(password)){
            Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
            // The dialog cannot be cancelled by back or by an outside touch, so it stays until
            // onPostExecute dismisses it.
            pd = new ProgressDialog(LoginActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setTitle("请稍候");
            pd.setMessage("正在连接服务器......");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            mAuthTask = new UserLoginTask(username, password);
            mAuthTask.execute((Void) null);
        }
    }


    /**
     * Represents an asynchronous login task used to authenticate
     * the user.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        private final String mAccount;
        private final String mPassword;

        UserLoginTask(String account, String password) {
            mAccount = account;
            mPassword = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The result is true only when the code is 0 and the data is non-empty. In that case
            // Config.user and Config.roleType are set here on the worker thread, before
            // onPostExecute reads them.
            Boolean res = false;

            Map<String, String> map = new HashMap<>();
            map.put("username", mAccount);
            map.put("password", mPassword);
            Result result = new DataWare().GetSaveData(LoginActivity.this,map,"","login");
            String data = result.getData();
            if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(data)) {
                User user = new Gson().fromJson(data,User.class);
                Config.user = user;
                Config.roleType = Config.user.getType();
                res = true;
            }else {
                msg = result.getMessage();
            }

            return res;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clearing the task reference first lets the user retry after a failed attempt.
            mAuthTask = null;
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
            if (success) {
                GetMenusTask getmenus = new GetMenusTask();
                getmenus.execute();
                Intent intent = new Intent();
                // Type "0" opens MainBottomActivity and type "1" opens MainEntBottomActivity. No
                // other value sets a target class.
                switch (Config.user.getType()) {
                    case "0":
                        intent.setClass(LoginActivity.this, MainBottomActivity.class);
                        break;
                    case "1":
                        intent.setClass(LoginActivity.this, MainEntBottomActivity.class);
                        break;
                }
                startActivity(intent);
                finish();
                // These writes run after finish(), which only schedules teardown, so the activity
                // is still usable as a context here.
                SharedPreUtils.setSharedString(LoginActivity.this,"roleType",Config.user.getType());
                SharedPreUtils.setSharedString(LoginActivity.this,"username",mAccount);
                SharedPreUtils.setSharedString(LoginActivity.this,"password",mPassword);

            } else {
                // The toast's default view is cast to LinearLayout, and a blank ImageView is
                // inserted at index 0 before the text.
                Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                LinearLayout toastView = (LinearLayout) toast.getView();
                ImageView imageCodeProject = new ImageView(getApplicationContext());
                toastView.addView(imageCodeProject, 0);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Set in findViewById and used by the lifecycle methods, so those methods require onCreate to
     * have run first.
     */
    public VrPanoramaView vrPanoramaView;

    /**
     * Works as a chain: an asset name becomes a Bitmap, and the bitmap overload passes it to the
     * view.
     */
    private void loadPanoramaImage(String panoImage) {
        loadPanoramaImage(getBitmapFromAssets(panoImage));
    }

    private void loadPanoramaImage(Bitmap bitmap) {
        if (bitmap != null) {
            VrPanoramaView.Options options = new VrPanoramaView.Options();
            // TYPE_MONO treats the bitmap as a single equirectangular image rather than a stereo
            // pair.
            options.inputType = VrPanoramaView.Options.TYPE_MONO;
            vrPanoramaView.loadImageFromBitmap(bitmap, options);
        }
    }

    /**
     * 从Assets中读取图片
     */
    private Bitmap getBitmapFromAssets(String fileName) {
        // Stays null for an empty file name or on IOException. BitmapFactory.decodeStream also
        // returns null for data it cannot decode.
        Bitmap image = null;
        if (!TextUtils.isEmpty(fileName)) {
            try {
                AssetManager am = getAssets();
                InputStream is = am.open(fileName);
                image = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rendering pauses and resumes with the activity. onDestroy calls shutdown before super so
        // the view is released while the activity still exists.
        vrPanoramaView.resumeRendering();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vrPanoramaView.pauseRendering();
    }

    @Override
    protected void onDestroy() {
        vrPanoramaView.shutdown();
        super.onDestroy();
    }
}
