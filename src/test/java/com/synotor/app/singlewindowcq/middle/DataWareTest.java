/*
 * Calls DataWare.GetSaveData the way the app does, with a context, a field map, an empty string
 * and a service id, and checks the Result's code and message. A code of 0 means success and 1
 * means refusal. A successful login returns a User in the data as JSON, and its token is accepted
 * by getMenus while a made-up one is refused. One test calls HttpUtils.getResponse directly with
 * GET. Another points Config.url at an unused port to show an unknown service id fails before any
 * request.
 */
package com.synotor.app.singlewindowcq.middle;

import com.google.gson.Gson;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.domain.User;
import com.synotor.app.singlewindowcq.utils.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class DataWareTest extends StubTest {

    /**
     * fields alternate key and value. For example, ("username", "cqtrade", "password", "123456")
     * gives two entries. An odd count throws at fields[i + 1].
     */
    private Result call(String serviceId, String... fields) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        return new DataWare().GetSaveData(RuntimeEnvironment.getApplication(), map, "", serviceId);
    }

    @Test
    public void loginGivesUserWhoseTokenIsAccepted() {
        Result result = call("login", "username", "cqtrade", "password", "123456");
        assertEquals(0, result.getCode());
        // The data string is parsed with Gson. Type "1" is the account type this login must
        // return.
        User user = new Gson().fromJson(result.getData(), User.class);
        assertEquals("1", user.getType());
        assertNotNull(user.getToken());

        Result menus = call("getMenus", "token", user.getToken());
        assertEquals(0, menus.getCode());
        assertEquals(1, call("getMenus", "token", "forged").getCode());
    }

    @Test
    public void wrongPasswordGivesStubMessage() {
        Result result = call("login", "username", "cqtrade", "password", "bad");
        assertEquals(1, result.getCode());
        assertEquals("用户名或密码错误！", result.getMessage());
    }

    @Test
    public void getSendsAValueWithASpaceWhole() throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("username", "cqtrade"));
        // A GET with a space inside a value must still come back as parsed JSON carrying the
        // wrong-password message.
        params.add(new BasicNameValuePair("password", "123 456"));
        JSONObject answer = HttpUtils.getResponse(RuntimeEnvironment.getApplication(),
                Config.url + "app/login", params, "", HttpUtils.GET);
        assertEquals("用户名或密码错误！", answer.getString("message"));
    }

    @Test
    public void unknownServiceIsRefusedWithoutRequest() {
        // Nothing listens on port 1, so any request would fail. The message expected below is the
        // one for an unknown service instead.
        Config.url = "http://127.0.0.1:1/";
        Result result = call("noSuchService");
        assertEquals(1, result.getCode());
        assertEquals("请求方法获取失败！", result.getMessage());
    }
}
