package com.synotor.app.singlewindowcq;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.domain.User;
import com.synotor.app.singlewindowcq.middle.DataWare;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free port of 127.0.0.1 for each test and points Config.url at it.
 */
public abstract class StubTest {

    protected StubServer server;

    @Before
    public void startStub() throws Exception {
        server = StubServer.start(0);
        Config.url = server.url();
        Config.user = null;
    }

    @After
    public void stopStub() {
        server.stop();
    }

    /** Logs in through the app's own DataWare, as LoginActivity does, and keeps the user in Config. */
    protected User login(String username, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        Result result = new DataWare().GetSaveData(RuntimeEnvironment.getApplication(), map, "", "login");
        Config.user = new Gson().fromJson(result.getData(), User.class);
        Config.roleType = Config.user.getType();
        return Config.user;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the AsyncTasks finish and the main looper idle. */
    protected void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
