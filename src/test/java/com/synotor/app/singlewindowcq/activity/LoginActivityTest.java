/*
 * Takes LoginActivity through its empty-field checks, the password eye, a rejected login, an
 * accepted login and the 应用推荐 screen. After a successful login, the user must hold a token the
 * server issued, the personal main screen must open, and the account, password and role must be
 * saved in shared preferences.
 */
package com.synotor.app.singlewindowcq.activity;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.start.DeviceToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: login, the eye and 应用推荐. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = DeviceToast.class)
public class LoginActivityTest extends StartTest {

    @Test
    public void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.account_et);
        EditText password = login.findViewById(R.id.password_et);
        // With both fields empty the account is checked first; the password message shows only
        // once the account has text.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        account.setText("zhangsan");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // the eye hides and shows the password
        password.setText("000000");
        // Each click flips the password between masked and plain text.
        login.findViewById(R.id.pwd_eye_ib).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.pwd_eye_ib).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        login.findViewById(R.id.login_button).performClick();
        // settle waits for the login AsyncTask and its main-thread result before the toast is
        // read.
        settle();
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());

        password.setText("123456");
        login.findViewById(R.id.login_button).performClick();
        settle();
        started(login, MainBottomActivity.class);
        // The token kept in Config.user must be one the local server handed out at login.
        assertTrue(server.tokens.containsKey(Config.user.getToken()));
        assertEquals("zhangsan", SharedPreUtils.getSharedString(login, "username", ""));
        assertEquals("123456", SharedPreUtils.getSharedString(login, "password", ""));
        // Role "0" is the value that sends ChooseActivity's browse button to the personal main
        // screen.
        assertEquals("0", SharedPreUtils.getSharedString(login, "roleType", ""));

        // 应用推荐: the version and the QR picture
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The 应用推荐 link opens YingyongActivity, which must show the version text and a QR image as
        // a background.
        login.findViewById(R.id.tv_tuijian).performClick();
        YingyongActivity yingyong = next(login, YingyongActivity.class);
        assertEquals("版本信息:0.0.7", text(yingyong.getWindow().getDecorView(), R.id.tv_version));
        assertTrue(yingyong.findViewById(R.id.iv_tuiijanCode).getBackground() != null);
    }
}
